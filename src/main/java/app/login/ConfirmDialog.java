/*
 * Base for two-button confirmation dialogs. The constructor inflates the subclass's layout, finds
 * the title, content, cancel and OK views by resource name, and sets localised button labels and
 * the content text. onCreate later sizes the window to a fixed dp width with content height.
 * Callers attach click handlers through setButtonListeners after construction.
 */
package app.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.baseutils.ResUtil;

public abstract class ConfirmDialog extends Dialog 
{
    public final Context context;
    public View contentView;
    public TextView titleText;
    public TextView contentText;
    public Button cancelButton;
    public Button okButton;

    public ConfirmDialog(Context context, String content)
    {
        // The theme is looked up by the name "DialogStyle" at runtime.
        super(context, ResUtil.getInstance(context).getStyleId("DialogStyle"));
        this.context = context;
        // Runs inside the constructor, so getLayoutId2 is called before subclass field
        // initialisers run. An override must not depend on subclass instance fields.
        initViews(content);
    }

    /**
     * The first argument goes to the OK button and the second to the cancel button. Both buttons
     * exist once the constructor has returned.
     */
    public void setButtonListeners(View.OnClickListener confirmClickListener, View.OnClickListener cancelClickListener)
    {
        cancelButton.setOnClickListener(cancelClickListener);
        okButton.setOnClickListener(confirmClickListener);
    }

    /**
     * Subclasses return the layout resource that initViews inflates.
     */
    public abstract int getLayoutId2();
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        
        // 根据设备类型调整宽度
        if (DensityHelper.isTablet(getContext()))
        {
            // The width is fixed in dp and converted for the current density: 420 dp on tablets,
            // 330 dp otherwise.
            lp.width = DensityHelper.dpToPx(getContext(), 420.0F);
        }
        else
        {
            lp.width = DensityHelper.dpToPx(getContext(), 330.0F);
        }

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public final void show()
    {
        super.show();
    }

    /**
     * The buttons are found through the dialog's findViewById, so setContentView must come first.
     * The text views are searched inside contentView directly.
     */
    public void initViews(String content)
    {
        // 创建布局
        contentView = LayoutInflater.from(context).inflate(getLayoutId2(), null);
        setContentView(contentView);
        setCanceledOnTouchOutside(false); 

        // 初始化控件
        contentText = (TextView)ViewFinder.findViewByName(context, "tv_content", contentView);
        titleText = (TextView)ViewFinder.findViewByName(context, "tv_title", contentView);
        cancelButton = (Button)findViewById(ResUtil.getInstance(context).getViewId("btn_cancel"));
        okButton = (Button)findViewById(ResUtil.getInstance(context).getViewId("btn_ok"));

        // 设置文本
        okButton.setText(NeoLanguageData.getInstance().getString("Neo_sure"));
        cancelButton.setText(NeoLanguageData.getInstance().getString("Neo_cancel"));

        contentText.setText(content);
        // The back key can still dismiss the dialog, while outside touches were disabled above.
        setCancelable(true);
    }
}
