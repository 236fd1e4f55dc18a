/*
 * Bottom-anchored, screen-wide dialog with one or two scroll wheels. setData fills the wheels
 * either as a single list or as a second wheel that depends on the first. The confirm button
 * reports the chosen indices to the listener and then dismisses the dialog.
 */
package com.ralveno.zkguanjia.module.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 自定义滚动选择控件dialog
 */
public class PickerViewDialog extends Dialog {

	Context context;
	private NumberPicker valuepicker, np_month;
	private TextView tv_title, tv_cancel, tv_sure;
	private onSureListener mOnSureListener;

	/**
	 * Unlike the other constructors this one never calls init, so the layout, wheels and buttons
	 * are not set up.
	 */
	protected PickerViewDialog(Context context, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public PickerViewDialog(Context context) {
		super(context, R.style.dialog2);
		this.context = context;
		init();
	}

	public PickerViewDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		init();
	}

	/**
	 * Uses reflection to find NumberPicker's declared field named mSelectionDivider and replaces
	 * the divider drawable with a flat color. If no such field exists, nothing changes; a failed
	 * set is only printed.
	 */
	private void setColor(NumberPicker picker, int color) {
		Field[] pickerFields = NumberPicker.class.getDeclaredFields();
		for (Field pf : pickerFields) {
			if (pf.getName().equals("mSelectionDivider")) {
				pf.setAccessible(true);
				try {
					pf.set(picker, new ColorDrawable(color));
				} catch (IllegalArgumentException | Resources.NotFoundException | IllegalAccessException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	private void init() {
		setCanceledOnTouchOutside(false);
		View view = getLayoutInflater().inflate(
				R.layout.dialog_time, null, false);
		setContentView(view);
		Window dialogWindow = getWindow();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		params.width = display.getWidth();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setAttributes(params);

		createDialogContentview(this, view);
	}

	public interface onSureListener {
		void sure(int value, int monthValue);
	}

	private void createDialogContentview(final Dialog dialog, View view) {
		valuepicker = (NumberPicker) view.findViewById(R.id.valuepicker);
		np_month = (NumberPicker) view.findViewById(R.id.np_month);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_sure = (TextView) view.findViewById(R.id.tv_sure);

		valuepicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//禁止弹出键盘编辑
		np_month.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//禁止弹出键盘编辑

		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnSureListener != null) {
					// Reports positions within the wheels, not their labels; callers map them back
					// to their own lists.
					mOnSureListener.sure(valuepicker.getValue(), np_month.getValue());
				}
				PickerViewDialog.this.dismiss();
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PickerViewDialog.this.dismiss();
			}
		});
		// The color string has alpha 00, so the divider lines are fully transparent.
		setColor(valuepicker, Color.parseColor("#00ffffff"));
		setColor(np_month, Color.parseColor("#00ffffff"));
	}

	/**
	 * 设置title
	 *
	 * @param title
	 */
	public void setTitle(String title) {
		tv_title.setText(title);
	}

	public void setData(ArrayList<String> optionsItems) {
		// An empty list leaves both wheels as they were, including the second wheel's visibility.
		if (optionsItems.size() > 0) {
			valuepicker.setMinValue(0);
			valuepicker.setMaxValue(optionsItems.size() - 1);
			valuepicker.setDisplayedValues(optionsItems.toArray(new String[optionsItems.size()]));
			// Example: ["A","B","C"] gives a range of 0 to 2 labelled A to C, starting on A, with
			// the second wheel hidden.
			valuepicker.setValue(0);
			valuepicker.setWrapSelectorWheel(false);// 滚轮

			np_month.setVisibility(View.GONE);
		}
	}

	public void setData(ArrayList<String> options1Items,
			final ArrayList<ArrayList<String>> optionsItems) {
		// Each inner list becomes the second wheel's labels while the first wheel sits at the same
		// index, so the two outer lists are expected to match in size.
		final ArrayList<String[]> month = new ArrayList<String[]>();
		for (int i = 0; i < optionsItems.size(); i++) {
			month.add(optionsItems.get(i).toArray(new String[0]));
		}
		valuepicker.setDisplayedValues(options1Items.toArray(new String[optionsItems.size()]));
		valuepicker.setMinValue(0);
		valuepicker.setMaxValue(optionsItems.size() - 1);
		valuepicker.setValue(0);
		valuepicker.setWrapSelectorWheel(false);// 滚轮
		valuepicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					// Displayed values are cleared before the range changes, so the old labels
					// never have to fit the new range. Example: moving to index 1 of
					// [["a","b"],["c"]] gives a range of 0 to 0 labelled c.
					np_month.setDisplayedValues(null);
					np_month.setMaxValue(month.get(newVal).length - 1);
					np_month.setMinValue(0);
					np_month.setDisplayedValues(month.get(newVal));
			}


		});
		np_month.setMinValue(0);
		// The second wheel starts on the group for index 0, so optionsItems needs at least one
		// inner list.
		np_month.setMaxValue(month.get(0).length - 1);
		np_month.setValue(0);
		np_month.setDisplayedValues(month.get(0));
		np_month.setWrapSelectorWheel(false);// 滚轮
	}

	/**
	 * 接收确定按钮点击事件
	 *
	 * @param onSureListener
	 */
	public void setOnSureListener(onSureListener onSureListener) {
		// A null listener is ignored, so an existing listener cannot be cleared this way.
		if (onSureListener != null) {
			this.mOnSureListener = onSureListener;
		}
	}

}
