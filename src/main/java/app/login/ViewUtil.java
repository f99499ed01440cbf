/*
 * Static helpers that build login-screen pieces in code rather than from layout XML. They make a
 * row with forgot-password and sign-up cells, wrap a login button with a small corner image
 * button, and add a back row with a title. A shake animation for an error label is also here.
 * Sizes come from ScreenScaler.scaleByMinSide and dp conversions from
 * DimensionUtil.applyDimension. Views go straight into the RelativeLayout passed in, so the caller
 * owns that layout and its placement. Texts come from NeoLanguageData keys and colours from named
 * resources.
 */
package app.login;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ResUtil;

import java.util.Map;

public abstract class ViewUtil {
    /**
     * Adds to linearLayout a bar of two cells, each width / 2 wide, at a scaled top margin of 301:
     * forgot password on the left and sign up on the right. A centered 1dp vertical divider
     * separates them, and a 1dp horizontal rule is added across the width. For width 600, the left
     * cell spans 0 to 300 and the right cell starts at margin 300.
     */
    public static void buildSignUpRow(Activity activity, int width, RelativeLayout linearLayout, Dialog dialog) {
        String TAG = "NeoLoginDialog";
        NeoLog.d(TAG + " login neo_to_mobile:" + false);
        // The stored login_type is read only to be logged. A failure reading it is logged and the
        // row is still built.
        try {
            String login_type = PrefsUtil.readPreference(activity, "login_type", "login_type_key");
            NeoLog.i("login_type" + " get type:" + login_type);
        } catch (Exception e) {
            NeoLog.e("get login_type Exception:", e);

        }
        RelativeLayout.LayoutParams layoutPara_btn = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutPara_btn.height = ScreenScaler.scaleByMinSide(50);
        layoutPara_btn.width = ScreenScaler.scaleByMinSide(50);
        layoutPara_btn.setMarginStart(0);


        RelativeLayout Facebook_layout = new RelativeLayout(activity);
        Facebook_layout.setPadding(0, 0, 0, 0);
        Facebook_layout.setBackground(NeoUtils.createRectangleDrawable(Color.WHITE, Color.WHITE, 0, 20));

        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearParams.height = ScreenScaler.scaleByMinSide(50);
        linearParams.width = width;
        linearParams.setMarginStart((int) DimensionUtil.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 0));


        ImageView logo = new ImageView(activity);
        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.width = ScreenScaler.scaleByMinSide(26);
        logoParams.height = ScreenScaler.scaleByMinSide(26);
        logoParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        LinearLayout.LayoutParams textParams_mobile = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        textParams_mobile.height = ScreenScaler.scaleByMinSide(50);


        RelativeLayout relativeLayout = new RelativeLayout(activity);
        RelativeLayout relativeLayout1 = new RelativeLayout(activity);

        relativeLayout.setBackground(NeoUtils.createRectangleDrawable(Color.WHITE, Color.WHITE, 0, 20));
        relativeLayout1.setBackground(NeoUtils.createRectangleDrawable(Color.WHITE, Color.WHITE, 0, 20));
        NeoLog.d(TAG + " login neo_to_mobile:");

        relativeLayout.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams layoutPara_table = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Left cell: half the width with no start margin.
        layoutPara_table.width = width / 2;
        layoutPara_table.setMarginStart((int) DimensionUtil.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 0));
        layoutPara_table.topMargin = ScreenScaler.scaleByMinSide(301);


        relativeLayout1.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams layoutPara_table1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutPara_table1.width = width / 2;
        // The right cell starts where the left one ends, at width / 2.
        layoutPara_table1.setMarginStart(width / 2);
        layoutPara_table1.topMargin = ScreenScaler.scaleByMinSide(301);


        TextView btn = new TextView(activity);
        // The empty-string prefix forces a String; a null lookup would show as the text "null".
        btn.setText("" + NeoLanguageData.getInstance().getString("Neo_FORGOT_PASSWORD"));
        btn.setGravity(Gravity.CENTER);
        btn.setTextColor(NeoUtils.getColor(activity, "neo_on_text_color"));
        // The size is given in raw px, from the scaled 13, so it is not rescaled by the font
        // setting.
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scaleByMinSide(13));
        RelativeLayout.LayoutParams layoutPara_text5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutPara_text5.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutPara_text5.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The whole left cell, not just its text, takes the tap.
        relativeLayout.setOnClickListener(new ForgotPasswordClickListener(activity));
        TextView btn1 = new TextView(activity);
        btn1.setText("" + NeoLanguageData.getInstance().getString("Neo_sign_up"));
        btn1.setGravity(Gravity.CENTER);
        relativeLayout1.setOnClickListener(new SignUpClickListener(activity, linearLayout, dialog));

        // Sign-up text colour comes from loginInfo. Status "4" or "5", or is_reg_open 0, gives
        // neo_text_color; any other combination gives neo_on_text_color; a null map gives
        // neo_text_color. For example, status "1" with is_reg_open 1 gives neo_on_text_color. The
        // click listener is attached in every case, and only the colour differs.
        Map recode = SdkInitializer.getInstance().loginInfo;
        if (recode != null) {
            // Both keys must be present and is_reg_open must parse as an int; otherwise these
            // calls throw out of the method.
            String status = recode.get("status").toString();
            int is_reg_open = Integer.parseInt(recode.get("is_reg_open").toString());
            if (status.equals("4") || status.equals("5") || is_reg_open == 0) {
                btn1.setTextColor(NeoUtils.getColor(activity, "neo_text_color"));

            } else {
                btn1.setTextColor(NeoUtils.getColor(activity, "neo_on_text_color"));
            }
        } else {
            btn1.setTextColor(NeoUtils.getColor(activity, "neo_text_color"));
        }


        btn1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scaleByMinSide(13));
        RelativeLayout.LayoutParams layoutPara_text1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutPara_text1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutPara_text1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        relativeLayout.addView(btn, layoutPara_text5);
        relativeLayout1.addView(btn1, layoutPara_text1);


        NeoUtils.setOnTouch(btn, false);
        NeoUtils.setOnTouch(btn1, false);


        View public_Line1 = new View(activity);
        public_Line1.setBackgroundColor(NeoUtils.getColor(activity, "neo_dark_color"));
        // 1dp wide and full height, centered horizontally, starting at the same scaled 301 top
        // margin as the cells.
        RelativeLayout.LayoutParams layoutPara_public_Line1 = new RelativeLayout.LayoutParams((int) DimensionUtil.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 1), ViewGroup.LayoutParams.MATCH_PARENT);
        layoutPara_public_Line1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutPara_public_Line1.topMargin = ScreenScaler.scaleByMinSide(301);


        // The cells are added before the divider, and a RelativeLayout draws children in order, so
        // the divider draws over their shared edge.
        linearLayout.addView(relativeLayout, layoutPara_table);
        linearLayout.addView(relativeLayout1, layoutPara_table1);
        linearLayout.addView(public_Line1, layoutPara_public_Line1);


        TextView public_Line2 = new TextView(activity);
        RelativeLayout.LayoutParams layoutPara_public_Line2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutPara_public_Line2.height = (int) DimensionUtil.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 1);
        layoutPara_public_Line2.width = (int) DimensionUtil.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, width);

        layoutPara_public_Line2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutPara_public_Line2.topMargin = ScreenScaler.scaleByMinSide(50);

        public_Line2.setText("");
        public_Line2.setBackgroundColor(NeoUtils.getColor(activity, "neo_dark_color"));


        TextView public_Line = new TextView(activity);
        RelativeLayout.LayoutParams layoutPara_public_Line = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutPara_public_Line.height = (int) DimensionUtil.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 1);
        layoutPara_public_Line.width = width;

        layoutPara_public_Line.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The horizontal rule sits at scaleByMinSide(302) minus 2 px, width px wide.
        layoutPara_public_Line.topMargin = ScreenScaler.scaleByMinSide(302) - 2;

        public_Line.setText("");
        public_Line.setBackgroundColor(NeoUtils.getColor(activity, "neo_dark_color"));
        // Added last, so it draws above the cells where they overlap.
        linearLayout.addView(public_Line, layoutPara_public_Line);
    }

    /**
     * Wraps loginButton in a FrameLayout together with a 20 by 20 scaled image button pinned to
     * the top-end corner, then adds the frame to relativeLayout with layoutParams. The image
     * button is added after loginButton, so the frame draws it on top. loginButton must have no
     * parent yet, since addView rejects a child that already has one.
     */
    public static void addZujiButton(Activity activity, RelativeLayout relativeLayout, RelativeLayout.LayoutParams layoutParams, Button loginButton) {

        FrameLayout buttonLayout = new FrameLayout(activity);
        Button internalButton = new Button(activity);
        Drawable myImage = new BitmapDrawable(activity.getResources(), ResUtil.getBitmap(activity, "fenlevo/img/zuji-icon.png"));
        internalButton.setBackground(myImage);
        FrameLayout.LayoutParams internalParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        internalParams.height = ScreenScaler.scaleByMinSide(20);
        internalParams.width = ScreenScaler.scaleByMinSide(20);
        internalParams.gravity = Gravity.TOP | Gravity.END;
        internalButton.setLayoutParams(internalParams);
        internalButton.bringToFront();
        // A rectangle with 10 px rounded corners; no fill colour is set on it.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(10);
        buttonLayout.setBackground(gd);

        buttonLayout.addView(loginButton);
        buttonLayout.addView(internalButton);
        relativeLayout.addView(buttonLayout, layoutParams);

    }

    /**
     * Paints the passed layout white with a 20 radius. It then adds a 40 by 40 scaled tap area
     * holding a 20 by 20 scaled back image, and a black title from "Neo_GOTO_LoginView" at 15
     * scaled px.
     */
    public static void buildBackRow(Activity activity, RelativeLayout linearLayout, Dialog dialog) {
        RelativeLayout forgotPasswordLayout = new RelativeLayout(activity);
        linearLayout.setBackground(NeoUtils.createRectangleDrawable(Color.WHITE, Color.WHITE, 0, 20));

        RelativeLayout.LayoutParams backRowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backRowParams.height = ScreenScaler.scaleByMinSide(40);
        backRowParams.width = ScreenScaler.scaleByMinSide(40);

        backRowParams.setMarginStart((int) DimensionUtil.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 0));
        // Both margins convert 0dp and so evaluate to 0 px.
        backRowParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, activity.getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.height = ScreenScaler.scaleByMinSide(20);
        imageParams.width = ScreenScaler.scaleByMinSide(20);
        imageParams.topMargin = LayoutUtil.applyMargins(20, imageParams, 14);
        TextView backButton = new TextView(activity);
        Drawable myImage = new BitmapDrawable(activity.getResources(), ResUtil.getBitmap(activity, "fenlevo/img/back"));
        backButton.setBackground(myImage);
        NeoUtils.setOnTouch(backButton, true);
        // The listener sits on the 40 by 40 area, so taps anywhere in it count, not only on the 20
        // by 20 image.
        forgotPasswordLayout.setOnClickListener(new ForgotPasswordClickListener2(activity, linearLayout, dialog));
        forgotPasswordLayout.addView(backButton, imageParams);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = LayoutUtil.applyMargins(40, textParams, 12);
        TextView title = new TextView(activity);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scaleByMinSide(15));
        title.setText("   " + NeoLanguageData.getInstance().getString("Neo_GOTO_LoginView"));
        // The back area is added before the title, so the title draws above it where they overlap.
        linearLayout.addView(forgotPasswordLayout, backRowParams);
        linearLayout.addView(title, textParams);
    }

    /**
     * Shakes the view sideways with shrinking swings: translationX goes 0, 25, -25, 15, -15, 6, -6
     * and back to 0 px. Each step starts where the previous one ended, so the motion is continuous
     * and the view comes to rest in its place.
     */
    public static void shakeView(TextView tvCodeErrorTips) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tvCodeErrorTips, "translationX", 0.0F, 25.0F);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(tvCodeErrorTips, "translationX", 25.0F, -25.0F);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(tvCodeErrorTips, "translationX", -25.0F, 15.0F);
        ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(tvCodeErrorTips, "translationX", 15.0F, -15.0F);
        ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(tvCodeErrorTips, "translationX", -15.0F, 6.0F);
        ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(tvCodeErrorTips, "translationX", 6.0F, -6.0F);
        ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(tvCodeErrorTips, "translationX", -6.0F, 0.0F);
        AnimatorSet shakeAnimatorSet = new AnimatorSet();
        // playSequentially runs the seven steps one after another rather than together.
        shakeAnimatorSet.playSequentially(objectAnimator, objectAnimator2, objectAnimator3, objectAnimator4, objectAnimator5, objectAnimator6, objectAnimator7);
        // AnimatorSet.setDuration sets each child to 50 ms, so the whole shake takes 7 * 50 = 350
        // ms.
        shakeAnimatorSet.setDuration(50L);
        shakeAnimatorSet.start();
    }
}
