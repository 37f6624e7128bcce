/*
 * Builds a row of single-line TextView buttons inside a given LinearLayout and keeps one of them
 * highlighted once any exist. Each click goes through select, which recolours every button and
 * records selectedIndex, and then through backFunc, which reflectively calls a public no-argument
 * method named methodName on the Context object. setValue, getValue and getText read or change
 * selectedIndex without triggering that call. names and codes are matched by index.
 */
package com.ralsarex.ui.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.R;

import java.lang.reflect.Method;

/**
 * 一组并排的按钮，同一时刻选中一个：点击时选中它，并通过反射调用宿主上名为methodName的public无参方法
 */
public class ButtonGroupUI {
	private Context context;
	private String[] names;
	private String[] codes;
	private String methodName;
	private TextView[] buttons;
	/**
	 * -1 means nothing is selected; it stays that way only when names is empty, since the
	 * constructor selects the first button.
	 */
	private int selectedIndex = -1;

	/**
	 * @param parentLayout 按钮放入的布局
	 * @param width 按钮组总宽度，不大于0时各按钮平分布局宽度
	 */
	public ButtonGroupUI(Context context, LinearLayout parentLayout, String[] names, String[] codes,
			String methodName, int textSize, int width) {
		this.context = context;
		this.names = names;
		this.codes = codes;
		this.methodName = methodName;
		buttons = new TextView[names.length];
		for (int i = 0; i < names.length; i++) {
			TextView button = new TextView(context);
			button.setText(names[i]);
			button.setGravity(Gravity.CENTER);
			button.setSingleLine(true);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			button.setPadding(0, 10, 0, 10);
			final int index = i;
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					select(index);
					backFunc();
				}
			});
			// With a positive width each button gets a fixed share and no weight, e.g. width 600
			// with 3 names gives 200 px each; otherwise width 0 with weight 1 splits the layout's
			// free width evenly.
			parentLayout.addView(button, new LinearLayout.LayoutParams(width > 0 ? width / names.length : 0,
					LinearLayout.LayoutParams.WRAP_CONTENT, width > 0 ? 0 : 1));
			buttons[i] = button;
		}
		if (names.length > 0) {
			select(0);
		}
	}

	private void select(int index) {
		selectedIndex = index;
		for (int i = 0; i < buttons.length; i++) {
			// Every button is repainted on each call, so the previous selection loses its
			// highlight without being tracked separately.
			buttons[i].setBackgroundColor(context.getResources().getColor(i == index ? R.color.color5 : R.color.white));
			buttons[i].setTextColor(context.getResources().getColor(i == index ? R.color.white : R.color.color1));
		}
	}

	private void backFunc() {
		if (methodName != null && methodName.trim().length() > 0) {
			try {
				// getMethod finds only public methods, inherited ones included, so the callback
				// must be public on the Context's runtime class; a missing or throwing method is
				// printed and otherwise ignored.
				Method method = context.getClass().getMethod(methodName);
				method.invoke(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 选中编码为code的按钮(不回调)；没有该编码时不变
	 */
	public void setValue(String code) {
		for (int i = 0; i < codes.length; i++) {
			if (codes[i].equals(code)) {
				select(i);
				return;
			}
		}
	}

	public String getValue() {
		// Reads codes at the selected index, so codes needs an entry for every button.
		return selectedIndex < 0 ? null : codes[selectedIndex];
	}

	public String getText() {
		return selectedIndex < 0 ? null : names[selectedIndex];
	}

	/**
	 * 重新加载后要选中的序号：按钮为lineCount条线(编码0..lineCount-1)加末尾编码为lineCount的"日K"；
	 * 原先选中"日K"(旧编码的最后一个)时仍选"日K"，原序号超出新的线数时回到0
	 */
	public static int indexAfterReload(String[] oldCodes, int index, int lineCount) {
		// Example: old codes {"0","1","2"} (two lines plus the day-K button) with index 2 matches
		// the last code, so with lineCount 4 the result is 4, the new day-K position; index 3 with
		// lineCount 2 and no match falls back to 0.
		if (oldCodes != null && oldCodes[oldCodes.length - 1].equals(String.valueOf(index))) {
			return lineCount;
		}
		return index >= lineCount ? 0 : index;
	}
}
