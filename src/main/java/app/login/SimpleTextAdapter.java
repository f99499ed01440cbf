/*
 * Array adapter that shows each list item as one line of text in a row inflated from the
 * neo_simple_array_item layout. getView reuses recycled rows through a TextHolder stored as the
 * view's tag. On every bind it resets the row's width, height, text and text size, so a recycled
 * row never keeps stale values.
 */
package app.login;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenlevo.minisdk.base.baseutils.ResUtil;
import com.fenlevo.minisdk.module.NeoManager;

import java.util.ArrayList;

public final class SimpleTextAdapter extends ArrayAdapter {
    public SimpleTextAdapter(Activity activity, ArrayList arrayList) {
        super(activity, 0, arrayList);
    }

    @Override
    public final View getView(int i2, View view, ViewGroup viewGroup) {
        TextHolder textHolder;
        ResUtil resUtilInstance = ResUtil.getInstance(NeoManager.getInstance().getContext());
        if (view == null) {
            textHolder = new TextHolder();
            // The layout and view ids are looked up by name through ResUtil; inflating with a null
            // parent leaves the sizing to the params set below.
            view = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(resUtilInstance.getLayoutId("neo_simple_array_item"), null);
            textHolder.textView = (TextView) view.findViewById(resUtilInstance.getIdentifier("simple_text", "id"));
            view.setTag(textHolder);
        } else {
            textHolder = (TextHolder) view.getTag();
        }
        ViewGroup.LayoutParams layoutParams = textHolder.textView.getLayoutParams();
        // Width -1 is MATCH_PARENT, and text size unit 0 is COMPLEX_UNIT_PX, which matches the
        // pixel values returned by scaleByMinSide.
        layoutParams.width = -1;
        layoutParams.height = ScreenScaler.scaleByMinSide(25.0f);
        textHolder.textView.setLayoutParams(layoutParams);
        // Items are cast to CharSequence, so the list passed in must hold strings or other
        // CharSequence values.
        textHolder.textView.setText((CharSequence) getItem(i2));
        textHolder.textView.setTextSize(0, ScreenScaler.scaleByMinSide(12.0f));
        return view;
    }
}
