/*
 * Shows a tap-to-open picker that walks a nested JSONArray level by level, with one wheel per
 * level, and reports the chosen code path. init sizes every per-level array from the initial
 * selection, resolves those codes to indexes and names, builds the wheel name lists along that
 * path, then builds the button and dialog. Changing a wheel resets the wheels below it and
 * rebuilds their lists from the new path. Confirming reads the wheels back into codes and names,
 * relabels the button and calls a named public no-argument method on the context by reflection.
 * The hide* arrays hold the committed choice and the select* arrays hold the working one.
 */
package com.ralsarex.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.ui.widget.adapter.ArrayWheelAdapter;
import com.ralsarex.ui.widget.util.OnWheelChangedListener;
import com.ralsarex.ui.widget.util.WheelView;
import com.ralsarex.utils.ResourceUtils;
import com.ralsarex.utils.Utils;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiSelectUI extends LinearLayout {
	private Context context;
	private JSONArray jsArr;// json数组
	private String diloagTitle;// 弹出框标题
	/**
	 * Committed codes per level; complieSelect makes this the same array object as selectValue, so
	 * an edit to one shows in the other.
	 */
	private String[] hideValue;// 当前选中列表
	private String[] selectValue;// 临时选中列表
	/**
	 * Committed index per level within that level's JSON array.
	 */
	private int[] hideOrder; // 当前选中项前
	private int[] selectOrder;// 已选中项前
	private String[] selectName;// 弹出框名称列表
	private WheelView[] wheelViews;// 弹出框滚轮
	private String[][] wheelNamesAdapt;// 弹出框适配器
	private TextView dateButton;// 选择按钮
	/**
	 * Index path the wheel name lists follow: order[i] picks the entry at level i whose child
	 * array feeds level i+1.
	 */
	private int[] order; // 辅助排序标记
	private String methodName = null;// 确定后执行的方法名称
	/**
	 * Depth counters for the recursive walks; each walk resets its counter before it starts at the
	 * top-level array.
	 */
	private int currCodeIndex = 0;// 获取选中项序列
	private int currOrderIndex = 0;// 获取排列序列(迭代)
	private int selectIndex = 0;// 选中项前
	private int selectedName = 0;// 选中项前名称

	private Dialog mDialog;
	private String code = "areaCode";
	private String name = "areaName";
	private String arrayName = "areaArray";
	/**
	 * True when the last level visited by the code lookup matched, or after any wheel change;
	 * while false, setDefaultValue and getSelectValue fall back to the first top-level entry.
	 */
	private boolean tag = false;// 标记是否已加载数据后的排序

	/**
	 * Does not call init, so dateButton, the dialog and the per-level arrays stay null.
	 */
	public MultiSelectUI(Context context) {
		super(context);
	}

	/**
	 * The number of levels and wheels equals initSelect.length; arrayName keeps its default child
	 * key.
	 */
	public MultiSelectUI(Context context, String tilte, JSONArray jsArr,
			String methodName, String[] initSelect, String code, String name) {
		super(context);
		this.context = context;
		this.jsArr = jsArr;
		this.diloagTitle = tilte;
		this.methodName = methodName;
		this.selectValue = initSelect;
		this.code = code;
		this.name = name;
		init();
	}

	public MultiSelectUI(Context context, String tilte, JSONArray jsArr,
			String methodName, String[] initSelect, String code, String name,
			String arrName) {
		super(context);
		this.context = context;
		this.jsArr = jsArr;
		this.diloagTitle = tilte;
		this.methodName = methodName;
		this.code = code;
		this.name = name;
		this.arrayName = arrName;
		this.selectValue = initSelect;
		init();
	}

	/**
	 * Order matters: complieSelect allocates the arrays that the next two walks fill, and the
	 * button text reads selectName, which those walks set.
	 */
	public void init() {
		complieSelect(selectValue);
		getSelectNameAndOrder();
		getNamesAdapt();
		// 初始化按钮
		dateButton = new TextView(context);
		dateButton.setGravity(Gravity.CENTER);
		dateButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		dateButton.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		dateButton.setSingleLine(true);
		dateButton.setTextColor(Color.BLACK);
		dateButton.setText(getSelectLastName());
		dateButton.setOnClickListener(mDialogShowListener);
		this.setGravity(Gravity.CENTER); // 属性居中
		// Cleared again by removeAllViews in setSelectValue before init adds a new button.
		this.addView(dateButton, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// 设置弹出框布局LinearLayout
		LinearLayout wheelLayout = new LinearLayout(context);
		for (int i = 0; i < wheelViews.length; i++) {
			wheelViews[i] = new WheelView(context);
			wheelViews[i].setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
			wheelLayout.addView(wheelViews[i]);
		}

		// Minimum dialog width is 1000 dip when Utils.getDeviceType() returns true and 450 dip
		// otherwise.
		if (Utils.getDeviceType()) {
			wheelLayout.setMinimumWidth(ResourceUtils.getRawSize(context,
					TypedValue.COMPLEX_UNIT_DIP, 1000));
		} else {
			wheelLayout.setMinimumWidth(ResourceUtils.getRawSize(context,
					TypedValue.COMPLEX_UNIT_DIP, 450));
		}

		PromptDialogBuilder builder = new PromptDialogBuilder(context);
		builder.setTitle(diloagTitle);
		builder.setTitleLocation(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		builder.setView(wheelLayout);// 设置对话框布局
		builder.setConfirmListener(R.string.confirm, mConfirmListener);
		builder.setCancelListener(R.string.cancel, mCancelListener);
		mDialog = builder.create();
		// 设置默认值
		setDefaultValue();
	}

	// 条件数据完善
	public void complieSelect(String[] initSelect) {
		// Both fields take the caller's array itself, so null entries are also replaced with "" in
		// the caller's array.
		selectValue = initSelect;
		hideValue = initSelect;
		for (int i = 0; i < selectValue.length; i++) {
			if (selectValue[i] == null) {
				selectValue[i] = "";
				hideValue[i] = "";
			}
		}
		selectOrder = new int[selectValue.length];
		hideOrder = new int[selectValue.length];
		order = new int[selectValue.length];
		selectName = new String[selectValue.length];
		wheelViews = new WheelView[selectValue.length];
		wheelNamesAdapt = new String[selectValue.length][];
	}

	/**
	 * Resets the depth to the top level; tag is not reset here, so it keeps its previous value if
	 * the first level finds no match.
	 */
	public void getSelectNameAndOrder() {
		currCodeIndex = 0;
		getSelectNameAndOrderIterator(jsArr);
	}

	// 辅助转换方法(迭代)
	public void getSelectNameAndOrderIterator(JSONArray jsArr) {
		// 计算选中项
		try {
			// A missing key or a non-object entry throws JSONException, which the empty catch
			// swallows, leaving the deeper levels unset.
			for (int i = 0; i < jsArr.length(); i++) {
				JSONObject tempObj = jsArr.getJSONObject(i);
				// Codes are compared after trimming both sides; the first match wins and the break
				// ends this level.
				if (tempObj.getString(code).trim()
						.equals(selectValue[currCodeIndex].trim())) {
					tag = true;// 已加载数据后的排序
					selectOrder[currCodeIndex] = i;
					hideOrder[currCodeIndex] = i;
					order[currCodeIndex] = i;
					selectName[currCodeIndex] = tempObj.getString(this.name);
					// Descends only while the entry has a child array and a deeper slot remains.
					// tag is cleared first, so it ends true only if the deeper level also matches.
					// Example: with codes ["11","1101"], if "11" is at index 2 and "1101" is at
					// index 0 of its children, the orders become [2,0] and tag ends true.
					if (tempObj.has(arrayName)
							&& currCodeIndex < selectValue.length - 1) {
						currCodeIndex++;
						tag = false;
						getSelectNameAndOrderIterator(tempObj
								.getJSONArray(arrayName));
					}
					break;
				}
			}
		} catch (Exception e) {
		}
	}

	// 再次计算选中项(迭代)
	private void getSelectNameAndValue() {
		currOrderIndex = 0;
		getSelectNameAndValueIterator(jsArr);
	}

	// 再次计算选中项（迭代）
	private void getSelectNameAndValueIterator(JSONArray jsArr) {
		try {
			// Follows selectOrder down the tree and copies each picked entry's code and name into
			// selectValue and selectName. The walk stops at an entry with no child array; a child
			// array deeper than the level count throws on the array index, and the catch ends the
			// walk.
			JSONObject tempObj = jsArr.getJSONObject(selectOrder[currOrderIndex]);
			selectValue[currOrderIndex] = tempObj.getString(code);
			selectName[currOrderIndex] = tempObj.getString(name);
			if (tempObj.has(arrayName)) {
				currOrderIndex++;
				getSelectNameAndValueIterator(tempObj.getJSONArray(arrayName));
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Every level starts as an empty list, so levels below the end of the path show empty wheels
	 * instead of stale names.
	 */
	public void getNamesAdapt() {
		currOrderIndex = 0;
		for (int i = 0; i < wheelNamesAdapt.length; i++) {
			wheelNamesAdapt[i] = new String[0];
		}
		getNamesAdaptIterator(jsArr);
	}

	private void getNamesAdaptIterator(JSONArray jsArr) {
		try {
			wheelNamesAdapt[currOrderIndex] = new String[jsArr.length()];
			for (int i = 0; i < jsArr.length(); i++) {
				wheelNamesAdapt[currOrderIndex][i] = jsArr.getJSONObject(i)
						.getString(name);
			}
			// Only the entry at order[level] supplies the next level's list, so the lists match
			// the current path.
			JSONObject tempObj = jsArr.getJSONObject(order[currOrderIndex]);
			if (tempObj.has(arrayName)) {
				currOrderIndex++;
				getNamesAdaptIterator(tempObj.getJSONArray(arrayName));
			}
		} catch (Exception e) {

		}
	}

	// 设置默认选中值
	public void setDefaultValue() {
		try {
			// Shows the first top-level name when the lookup did not end on a match, replacing the
			// text from getSelectLastName.
			if (tag == false) {
				JSONObject tempObj = jsArr.getJSONObject(0);
				dateButton.setText(tempObj.getString(this.name));
			}
		} catch (JSONException jsone) {
			jsone.printStackTrace();
		}
	}

	// 执行方法
	// 此处方法必须在本context中为public类型，否则反射为找见该方法
	public void backFunc() {
		if (null != this.methodName && this.methodName.trim().length() > 0) {
			Class<?> yourClass;
			try {
				// getMethod finds only public methods, including inherited ones, and invokes them
				// with no arguments; any reflection failure is printed and ignored.
				yourClass = Class.forName(this.context.getClass().getName());
				Method method = yourClass.getMethod(this.methodName);
				method.invoke(this.context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 获取当前最后名称
	public String getSelectLastName() {
		// Starts from the deepest name and scans upward, falling back one level when a level's
		// code is blank or the name chosen so far is "全部". Example: codes ["11","1101",""] with
		// names ["A","B",null] yield "B" at i=2. Names ["A","B","全部"] with all codes set also
		// yield "B".
		String selectName = this.selectName[this.selectName.length - 1];
		for (int i = this.selectValue.length - 1; i >= 0; i--) {
			if (i == 0) {// 若首项为空,则显示首项选中；否则显示空项选中
				if (this.selectValue[i].trim().length() == 0) {
					selectName = this.selectName[i];
				}
			} else {
				if (this.selectValue[i].trim().length() == 0
						|| "全部".equals(selectName)) {
					selectName = this.selectName[i - 1];
				}
			}

		}
		return selectName;
	}

	public String[] getSelectValue() {

		try {
			// While tag is false, the returned array is replaced by a one-element array holding
			// the first top-level code.
			if (tag == false) {
				JSONObject tempObj = jsArr.getJSONObject(0);
				this.selectValue = new String[]{tempObj.getString(this.code)};
			}
		} catch (JSONException jsone) {
			jsone.printStackTrace();
		}
		return this.selectValue;
	}

	public String[] getSelectName() {
		return selectName;
	}

	public void setSelectValue(String[] selectValue) {
		// Drops the old button and rebuilds everything from the new codes, including a new dialog,
		// then runs the callback as a confirm would.
		this.removeAllViews();
		this.selectValue = selectValue;
		init();
		backFunc();
	}

	/**
	 * Looks up only the first-level code in the top-level array and returns 0 when it is not
	 * found.
	 */
	public int getSelectIndex() {
		String selectedCode = this.selectValue[0];
		for (int i = 0; i < this.jsArr.length(); i++) {
			try {
				if (this.jsArr.getJSONObject(i).getString(this.code).equals(selectedCode)) {
					return i;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * Rebuilds with a single-level selection, so the new picker has one wheel; on a bad index the
	 * exception is printed and init reuses the previous selectValue.
	 */
	public void setSelectValue(int selectIndex) {
		this.removeAllViews();
		try {
			this.selectValue = new String[]{this.jsArr.getJSONObject(selectIndex).getString(code)};
		} catch (JSONException e) {
			e.printStackTrace();
		}
		init();
		backFunc();
	}

	public TextView getTextView() {
		return this.dateButton;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public JSONArray getJsArr() {
		return jsArr;
	}

	public void setJsArr(JSONArray jsArr) {
		this.jsArr = jsArr;
	}

	public String getDiloagTitle() {
		return diloagTitle;
	}

	public void setDiloagTitle(String diloagTitle) {
		this.diloagTitle = diloagTitle;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getArrayName() {
		return this.arrayName;
	}

	public void setArrayName(String arrayName) {
		this.arrayName = arrayName;
	}

	public void setColor(int color) {
		this.dateButton.setTextColor(color);
	}

	public void setBackGroundSource(int resource) {
		this.dateButton.setBackgroundResource(resource);
	}

	public void setBackGroundColor(int color) {
		this.dateButton.setBackgroundColor(color);
	}

	View.OnClickListener mConfirmListener = new View.OnClickListener() {
		public void onClick(View v) {
			// 记录当前选择
			for (int i = 0; i < wheelViews.length; i++) {
				// Only the working order changes here; hideOrder keeps the committed indexes until
				// the assignment below.
				selectOrder[i] = wheelViews[i].getCurrentItem();
			}
			getSelectNameAndValue();
			dateButton.setText(getSelectLastName());
			// Commits the working selection by pointing the committed fields at the same arrays.
			hideValue = selectValue;
			hideOrder = selectOrder;
			// 执行切换后方法
			backFunc();
		}
	};

	View.OnClickListener mCancelListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Points the working fields back at the committed arrays before dismissing.
			selectValue = hideValue;
			selectOrder = hideOrder;
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}

		}
	};

	View.OnClickListener mDialogShowListener = new View.OnClickListener() {

		public void onClick(View v) {
			// 滚轮监听事件
			OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue,
						int newValue) {
					// Snapshots every wheel into order, then zeroes the wheels after the changed
					// one. equalIndex is set before the test in the same pass, so the changed
					// wheel keeps its item. Example: if the middle of three wheels moves to 4,
					// order becomes [a,4,0].
					int equalIndex = -1;
					for (int i = 0; i < wheelViews.length; i++) {
						order[i] = wheelViews[i].getCurrentItem();
					}
					for (int i = 0; i < wheelViews.length; i++) {
						if (wheelViews[i] == wheel) {
							equalIndex = i;
						}
						if ((i > equalIndex) && equalIndex > -1) {
							order[i] = 0;
							wheelViews[i].setCurrentItem(0);
						}
					}
					// Rebuilds the lists along the new path and resets all adapters, so lower
					// wheels show the children of the new parent.
					getNamesAdapt();
					for (int i = 0; i < wheelViews.length; i++) {
						wheelViews[i]
								.setAdapter(new ArrayWheelAdapter<String>(
										wheelNamesAdapt[i]));
					}
					tag = true;
				}
			};
			// 设置地址适配器
			for (int i = 0; i < wheelViews.length; i++) {
				WheelView tempWheel = wheelViews[i];
				tempWheel.setAdapter(new ArrayWheelAdapter<String>(
						wheelNamesAdapt[i]));
				// Wheels open on the committed indexes, not on unconfirmed wheel changes.
				tempWheel.setCurrentItem(hideOrder[i]);
				tempWheel.addChangingListener(wheelListener);
			}
			mDialog.show();
		}
	};
}
