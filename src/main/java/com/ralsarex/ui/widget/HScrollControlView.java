/*
 * Draws a row of page-indicator dots. On each page change it can also call a named public method
 * on the hosting context with the new page index. Every screenChange call rebuilds the row from
 * scratch, so no per-dot state is kept.
 */
package com.ralsarex.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralsarex.R;

import java.lang.reflect.Method;

public class HScrollControlView extends LinearLayout implements HScrollFrame.OnScreenChangeListener {

	private String methodName;
	private Context context;
	private int mDotClick = R.drawable.ic_dot_click;
	private int mDotNormal = R.drawable.ic_dot_normal;
	
	public HScrollControlView(Context context,String methodName) {
		super(context);
		this.context = context;
		this.methodName = methodName;
		this.setGravity(Gravity.CENTER);
		this.setOrientation(LinearLayout.HORIZONTAL);
	}
	
	public HScrollControlView(Context context,String methodName,int dotClick,int dotNormal) {
		this(context,methodName);
		mDotClick = dotClick;
		mDotNormal = dotNormal;
	}

	@Override
	public void screenChange(int currentTab, int totalTab) {
		this.removeAllViews();
		if(methodName != null && !"".equals(methodName.trim())) {
			backUp(currentTab);
		}
		// With one page or none, no dots are drawn, but the reflective callback has already run.
		// For totalTab 3 and currentTab 1 the children are dot, gap, highlighted dot, gap, dot,
		// gap.
		if(totalTab > 1) {
			for(int i = 0;i<totalTab;i++) {
				ImageView iv = new ImageView(context);
				if(i == currentTab) {
					iv.setImageResource(mDotClick);
				}else {
					iv.setImageResource(mDotNormal);
				}
				this.addView(iv);	
				// An empty child 8 pixels wide and 0 high spaces the dots apart.
				this.addView(new View(context),8,0);
			}
		}
	}
	
	/**
	 * 通过反射调用 context 上名为 methodName 的方法，传入当前页码
	 */
	private void backUp(int currentNum) {
		// getMethod finds only public methods, inherited ones included, that take a single int.
		// Any lookup or invocation failure is caught and ignored, so the callback is then skipped.
		try {
			Class<?> yourClass = Class.forName(context.getClass().getName());
			Method method;
			method = yourClass.getMethod(methodName,int.class);
			method.setAccessible(true);
			method.invoke(context, currentNum);
		} catch (Exception e) {
		}
	}

	

}
