/*
 * Backs the account drop-down list: each row shows one saved account name with a select area and a
 * delete button, sized by ScreenScaler. Row views are recycled through a ViewHolder kept as the
 * view's tag, so the child lookups happen once per inflated view. Each bind attaches new
 * ItemSelectListener and AccountDeleteClickListener objects that carry this adapter and the row
 * position. The listeners given to the two setters sit in public fields those per-row objects can
 * reach through the adapter they receive.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlevo.minisdk.base.baseutils.ResUtil;
import com.fenlevo.minisdk.module.NeoManager;

import java.util.ArrayList;

/**
 * Lists the saved accounts with a select and a delete button per row.
 */
public final class AccountListAdapter extends BaseAdapter {
    public UnusedCallback itemClickListener;
    public UnusedMarker delClickListener;
    public ArrayList<String> accounts;
    public final LayoutInflater inflater;

    public AccountListAdapter(Activity activity, ArrayList<String> accounts) {
        // The empty list made here is replaced by the caller's list below, so the adapter reads
        // the caller's list directly and each getView sees its current contents.
        this.accounts = new ArrayList<String>();
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.accounts = accounts;
    }

    public final int getCount() {
        return this.accounts.size();
    }

    public final Object getItem(int position) {
        return this.accounts.get(position);
    }

    public final long getItemId(int position) {
        // Positions double as ids, so an id stops naming the same account once the list shifts.
        return position;
    }

    public final View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ResUtil instance = ResUtil.getInstance(NeoManager.getInstance().getContext());
        // On first use of a row view, the item layout is inflated and its three children are
        // cached in a holder set as the tag; a recycled view skips this and reads the tag instead.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(instance.getLayoutId("neo_login_item"), null);
            holder.layout = (RelativeLayout) convertView.findViewById(instance.getIdentifier("input_selectitem_item", "id"));
            holder.textView = (TextView) convertView.findViewById(instance.getIdentifier("input_selectitem_account", "id"));
            holder.button = (ImageButton) convertView.findViewById(instance.getIdentifier("input_selectitem_delete", "id"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Sizes are reset on every bind, recycled views included: the text fills the parent width
        // (-1 is MATCH_PARENT) at a scaled height of 35, and the delete button is a scaled 20 by
        // 20 square.
        android.view.ViewGroup.LayoutParams params = holder.textView.getLayoutParams();
        params.width = -1;
        params.height = ScreenScaler.scaleByMinSide(35.0f);
        holder.textView.setLayoutParams(params);
        params = holder.button.getLayoutParams();
        params.width = ScreenScaler.scaleByMinSide(20.0f);
        params.height = ScreenScaler.scaleByMinSide(20.0f);
        holder.button.setLayoutParams(params);
        holder.textView.setText((CharSequence) this.accounts.get(position));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the scaled size is applied as raw pixels.
        holder.textView.setTextSize(0, (float) ScreenScaler.scaleByMinSide(16.0f));
        // Listeners are created on every bind so that a recycled view carries the position it now
        // shows, not the one it was first built for.
        holder.layout.setOnClickListener(new ItemSelectListener(this, position));
        holder.button.setOnClickListener(new AccountDeleteClickListener(this, position));
        return convertView;
    }

    public void setOnDelBtnClickListener(UnusedMarker listener) {
        this.delClickListener = listener;
    }

    public void setOnItemClickListener(UnusedCallback listener) {
        this.itemClickListener = listener;
    }
}
