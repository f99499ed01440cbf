/*
 * Custom view that shows a row of single-character EditText boxes for a verification code. The
 * constructor sets defaults, overrides them from VerificationCodeView styled attributes, then
 * builds one box per codeLength, each with a touch listener and a text watcher. Those helpers
 * share this view's state: inputViews, the handler and pendingVerify used to debounce completion,
 * and currentIndex/currentEditText set by focusInput. codeLength must hold its final value before
 * buildInputViews runs, because it fixes the number of boxes.
 */
package com.fenlevo.minisdk.module.login.mfa;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.neo.neosdk.R;
import com.fenlevo.minisdk.base.NeoUtils;

import java.util.ArrayList;

public class NeoCodeInput extends RelativeLayout {
	/**
	 * Number of boxes. It is also the length the joined text must reach before completion fires,
	 * and the loop bound in focusInput, so it must equal inputViews.size().
	 */
	public int codeLength = 6;
	public int textColor;
	public float textSize;
	public int itemWidth;
	public int itemHeight;
	public int itemMargin;
	public int normalBackground;
	public int focusBackground;
	/**
	 * Bound to the looper of the thread that constructs the view; the watcher posts and cancels
	 * pendingVerify on it.
	 */
	public final Handler handler;
	/**
	 * Untyped list of the boxes in left-to-right order; each element is cast to EditText when
	 * read.
	 */
	public final ArrayList inputViews;
	public OnCodeCompleteListener completeListener;
	public int currentIndex;
	public EditText currentEditText;
	/**
	 * The last scheduled completion task, kept so that a newer full entry can cancel it before it
	 * runs.
	 */
	public CodeCompleteTask pendingVerify;

	public NeoCodeInput(Context context) {
		this(context, null);
	}

	/**
	 * 不是直接new创建View的时候，Android 系统会调用该构造方法；比如在xml文件中声明，
	 * 依赖 LayoutInflater.inflate()方法来构造View时，就会执行该构造方法；
	 */
	public NeoCodeInput(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NeoCodeInput(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.codeLength = 6;
		this.handler = new Handler();
		this.inputViews = new ArrayList();
		this.normalBackground = R.drawable.verification_code_et_bg_normal;
		this.focusBackground = R.drawable.verification_code_et_bg_focus;
		this.itemMargin = dpToPx(12.0F);
		this.itemWidth = dpToPx(40.0F);
		this.itemHeight = dpToPx(40.0F);
		this.textColor = -16777216;
		this.textSize = dpToPx(16.0F);
		// The loop visits only attributes that are present, so any absent attribute keeps the
		// default set above, for example 40dp boxes and a 12dp margin.
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VerificationCodeView, defStyle, 0);

		for (int i = 0; i < typedArray.getIndexCount(); i++) {
			int attr = typedArray.getIndex(i);
			if (attr == R.styleable.VerificationCodeView_vCodeDataLength) {
				this.codeLength = typedArray.getInteger(attr, 6);
			} else if (attr == R.styleable.VerificationCodeView_vCodeTextColor) {
				this.textColor = typedArray.getColor(attr, -16777216);
			} else if (attr == R.styleable.VerificationCodeView_vCodeTextSize) {
				this.textSize = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(2, 8.0F, this.getResources().getDisplayMetrics()));
			} else if (attr == R.styleable.VerificationCodeView_vCodeWidth) {
				this.itemWidth = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(1, 45.0F, this.getResources().getDisplayMetrics()));
			} else if (attr == R.styleable.VerificationCodeView_vCodeHeight) {
				this.itemHeight = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(1, 45.0F, this.getResources().getDisplayMetrics()));
			} else if (attr == R.styleable.VerificationCodeView_vCodeMargin) {
				this.itemMargin = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(1, 10.0F, this.getResources().getDisplayMetrics()));
			} else if (attr == R.styleable.VerificationCodeView_vCodeBackgroundNormal) {
				this.normalBackground = typedArray.getResourceId(attr, R.drawable.verification_code_et_bg_normal);
			} else if (attr == R.styleable.VerificationCodeView_vCodeBackgroundFocus) {
				this.focusBackground = typedArray.getResourceId(attr, R.drawable.verification_code_et_bg_focus);
			}
		}

		// Recycled before the boxes are built; every needed value has already been copied into
		// fields.
		typedArray.recycle();
		this.buildInputViews();
	}

	/**
	 * Applies the given type to every existing box, replacing the TYPE_CLASS_TEXT set while
	 * building.
	 */
	public void setInput(int inputType) {
		for (int index = 0; index < this.inputViews.size(); index++) {
			EditText editView = (EditText) this.inputViews.get(index);
			editView.setInputType(inputType);
		}

	}

	public void setInputData(String data) {
	}

	/**
	 * 构建输入框
	 */
	public final void buildInputViews() {
		// 创建一个水平布局作为输入框容器
		LinearLayout linearLayout = new LinearLayout(this.getContext());
		this.addView(linearLayout);
		// The params are read only after addView, because adding the view is what gives it
		// RelativeLayout params to cast and edit.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
		layoutParams.width = LayoutParams.MATCH_PARENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		// 输入框容器设置水平排列输入框
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER);

		for (int i = 0; i < this.codeLength; i++) {
			// 按codeLength创建每个输入框
			EditText editText = new EditText(this.getContext());
			// 添加到容器中
			linearLayout.addView(editText);
			// 设置输入框的width、height、margin
			LinearLayout.LayoutParams editLayoutParams = (LinearLayout.LayoutParams) editText.getLayoutParams();
			// As with the container, these params exist only because the box was added just above.
			editLayoutParams.width = this.itemWidth;
			editLayoutParams.height = this.itemHeight;
			if (i == this.codeLength - 1) {
				// 最后一个输入框右边不需要设置边距
				editLayoutParams.rightMargin = 0;
			} else {
				editLayoutParams.rightMargin = this.itemMargin;
			}
			// 设置输入框的背景
			editText.setBackgroundResource(this.normalBackground);
			editText.setGravity(Gravity.CENTER);
			// 设置输入框的字体大小
			editText.setTextSize(0, this.textSize);
			// 设置输入框的字体颜色
			editText.setTextColor(this.textColor);
			// 禁止键盘全屏显示
			editText.setImeOptions(33554432);
			// 设置输入框不能显示光标
			editText.setCursorVisible(false);
			// 设置输入框只能显示为文本
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			editText.setGravity(Gravity.CENTER);
			// 设置 输入框的点击监听
			editText.setOnTouchListener(new CodeInputTouchListener(this, i));
			// 设置 文本的监听
			editText.addTextChangedListener(new CodeInputTextWatcher(this, editText, i));
			// List position equals the index given to both listeners, which they use to find the
			// next box.
			this.inputViews.add(editText);
		}

		// Focus starts on the first box, which also runs NeoUtils.openInput on it.
		this.focusInput(0);
	}

	/**
	 * 将dp转换为px，四舍五入取整。
	 */
	public final int dpToPx(float dp) {
		float density = this.getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 12dp at density 1.33 gives
		// 15.96, plus 0.5 is 16.46, truncated to 16.
		return (int) (dp * density + 0.5F);
	}

	public final void focusInput(int index) {
		// Fetched first, so an index outside inputViews fails before any background changes.
		EditText editText = (EditText) this.inputViews.get(index);

		// Every box is reset to the normal background, so only the chosen box shows the focus
		// background.
		for (int i = 0; i < this.codeLength; i++) {
			((EditText) this.inputViews.get(i)).setBackgroundResource(this.normalBackground);
		}

		editText.setBackgroundResource(this.focusBackground);
		editText.requestFocus();
		NeoUtils.openInput(editText);

		try {
			// Places the cursor after any existing character; failures are ignored.
			editText.setSelection(editText.getText().length());
		} catch (Exception e) {
		}

		this.currentEditText = editText;
		this.currentIndex = index;
		if (index == 0) {
			((EditText) this.inputViews.get(0)).requestFocus();
		}

	}

	public final void clearCode() {
		// Clearing each box fires its watcher. Empty text skips the focus move, and the joined
		// text then contains spaces, so no completion is scheduled.
		for (int i = 0; i < this.inputViews.size(); i++) {
			((EditText) this.inputViews.get(i)).setText("");
		}

		this.focusInput(0);
	}

	/**
	 * Must be set before a posted completion task runs, because the task reads this field only
	 * when it fires.
	 */
	public void setOnVerificationCodeCompleteListener(OnCodeCompleteListener listener) {
		this.completeListener = listener;
	}

}
