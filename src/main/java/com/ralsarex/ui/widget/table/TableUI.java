/*
 * Builds a scrollable Android table from a JSON object whose "tableHead" array describes the
 * columns and whose "tableArray" array holds one object per row. drawTable first parses the
 * header, which fills the shared column arrays (codes, scaled widths, types), and only then draws
 * body rows with drawTabRow, which reads those arrays. Rows are shown fifty at a time, and a
 * trailing "load more" row appends the next page when tapped, tracked by currentPage. A long press
 * on the body offers a CSV export of the whole stored JSON. Every pixel width passes through
 * dip2px, which scales against the static actualWidth.
 */
package com.ralsarex.ui.widget.table;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.moudle.ColorDefault;
import com.ralsarex.ui.widget.PromptDialogBuilder;
import com.ralsarex.utils.CssUtil;
import com.ralsarex.utils.CsvExportUitl;
import com.ralsarex.utils.PromptUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TableUI {

	// 表格表头名
	private String[] tableTitle = null;
	// 表格列代码名
	private String[] tableCode = null;
	// 表格列宽度
	private int[] tableWidth = null;
	// 表格类型
	private String[] tableType = null;
	// 默认拉伸列
	private String stretchColumns;

	/**
	 * When false the header is still parsed, so the column arrays are filled, but its layout is
	 * not added to the parent.
	 */
	private boolean hasTableHead = true;
	private Activity activity;
	private Context context;

	/**
	 * Holds a 1px divider view before every row; while more pages remain, its last two children
	 * are a divider and the load-more row, which the load-more click removes.
	 */
	TableLayout bodyLayout;

	ScrollView sv;

	public TableUI(Activity activity) {
		this.activity = activity;
		// Views are built on the base context, while the dialog, strings and colours go through
		// the activity itself.
		this.context = activity.getBaseContext();
	}

	/**
	 * Kept from drawTable so the export dialog can write every row, not just the pages already
	 * shown.
	 */
	private JSONObject tableJSON;

	public void drawTable(JSONObject tableObject, LinearLayout parentLayOut,
			OnClickListener listener) throws JSONException {
		tableJSON = tableObject;
		// drawTabTitle must run before any row is drawn, because it fills tableCode, tableType and
		// tableWidth, which drawTabRow reads.
		parentLayOut.setOrientation(LinearLayout.VERTICAL);
		// 动态加载表头
		TableLayout titleTableLayout = drawTabTitle(tableObject);
		// 表头添加
		if (hasTableHead) {
			parentLayOut.addView(titleTableLayout, LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		bodyLayout = new TableLayout(context);
		if (listener != null) {
			bodyLayout.setOnClickListener(listener);

		}
		// 读取表格json数据
		tableArray = tableObject.getJSONArray("tableArray");
		TableRow tempRow;
		// With fewer rows than a page, all rows are drawn and no load-more row is added; otherwise
		// only the first pageNum rows are drawn.
		if (tableArray.length() < pageNum) {
			for (int i = 0; i < tableArray.length(); i++) {
				TableRow tabRow = new TableRow(context);
				// Each row is preceded by its own divider view, so body children alternate divider
				// and row.
				View v = new View(context);
				v.setBackgroundColor(Color.parseColor("#9A9A9A"));
				bodyLayout.addView(v, LayoutParams.FILL_PARENT, 1);
				JSONObject dateObject = tableArray.getJSONObject(i);
				tempRow = drawTabRow(dateObject, tableCode, tableType,
						tableWidth);
				bodyLayout.addView(tempRow);
			}
		}

		else {
			for (int i = 0; i < pageNum; i++) {
				TableRow tabRow = new TableRow(context);
				View v = new View(context);
				v.setBackgroundColor(Color.parseColor("#9A9A9A"));
				bodyLayout.addView(v, LayoutParams.FILL_PARENT, 1);
				JSONObject dateObject = tableArray.getJSONObject(i);
				tempRow = drawTabRow(dateObject, tableCode, tableType,
						tableWidth);
				bodyLayout.addView(tempRow);

				// 本页最后一行之后，添加分割线和加载更多行
				if (i == pageNum - 1) {
					View v1 = new View(context);
					v1.setBackgroundColor(Color.parseColor("#9A9A9A"));
					bodyLayout.addView(v1, LayoutParams.FILL_PARENT, 1);

					// This divider and load-more row are the two children the load-more click
					// removes before appending the next page.
					TableRow tabRowTemp = addEventRow();
					bodyLayout.addView(tabRowTemp);

				}

			}

		}

		// 长按表格触发导出
		bodyLayout.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				showCSVExportDialog();
				// Returning true consumes the long press, so the body's click listener does not
				// also fire for it.
				return true;
			}
		});
		// Only the body scrolls; the header sits above it in the parent, so column titles stay
		// visible.
		sv = new ScrollView(context);
		sv.addView(bodyLayout, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		sv.setVerticalScrollBarEnabled(false);
		sv.setVerticalFadingEdgeEnabled(false);
		sv.setPadding(2, 0, 2, 0);
		// 表身添加
		parentLayOut.addView(sv, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

	}

	/**
	 * Rows per page, used both for the first draw and for every load-more step.
	 */
	private int pageNum = 50;
	JSONArray tableArray;
	/**
	 * Pages already shown; starts at 1 because drawTable draws the first page itself.
	 */
	private int currentPage = 1;

	/**
	 * Needs drawTable to have run first, since the confirm handler reads tableJSON.
	 */
	public void showCSVExportDialog() {
		TextView messageTv = new TextView(activity);
		messageTv.setText(R.string.csv_export);
		messageTv.setTextColor(activity.getResources().getColor(R.color.color1));
		PromptDialogBuilder builder = new PromptDialogBuilder(activity);
		builder.setTitle(activity.getString(R.string.prompt));
		builder.setView(messageTv);
		builder.setConfirmListener(R.string.confirm, new OnClickListener() {
			@Override
			public void onClick(View v) {
				CsvExportUitl csv = new CsvExportUitl();
				// The file name comes from the JSON "title" field, falling back to "table", so a
				// missing title gives table.csv.
				csv.setCsvUrlFileName(null, tableJSON.optString("title", "table") + ".csv");
				try {
					// Any failure while writing is shown to the user as a toast with the exception
					// message, instead of propagating.
					csv.WriteCsv(tableJSON);
					PromptUtils.instance.displayToastString(activity, false, activity.getString(R.string.csv_export_done, csv.getCsvUrlFileName()));
				} catch (Exception e) {
					PromptUtils.instance.displayToastString(activity, false, e.getMessage());
				}
			}
		});
		builder.setCancelListener(R.string.cancel, null);
		builder.create().show();
	}

	/**
	 * The label spans every column so it fills the row; its click handler re-creates a fresh
	 * load-more row when further rows remain.
	 */
	private TableRow addEventRow() {
		TableRow tabRow = new TableRow(context);
		tabRow.setPadding(0, 5, 0, 5);
		// 自定义表格行
		TextView titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.BLACK);
		titleView.setPadding(0, 6, 6, 6);
		titleView.setText("点击加载更多");
		titleView.getPaint().setFakeBoldText(true);
		titleView.setTextSize(14);
		LayoutParams tlp = new LayoutParams();
		tlp.span = tableCode.length;

		titleView.setLayoutParams(tlp);
		titleView.setGravity(Gravity.CENTER);

		tabRow.addView(titleView);
		titleView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				try {

					// 移除table中的分割线以及加载更多行，加载下一页时再重新添加
					bodyLayout.removeViewAt(bodyLayout.getChildCount() - 1);
					bodyLayout.removeViewAt(bodyLayout.getChildCount() - 1);
					// With currentPage 1 and pageNum 50, indices 50 to 99 are drawn; indices past
					// the array end are skipped.
					for (int i = currentPage * pageNum; i < (currentPage + 1)
							* pageNum; i++) {
						if (i < tableArray.length()) {
							TableRow tabRow = new TableRow(context);
							View v = new View(context);
							v.setBackgroundColor(Color.parseColor("#9A9A9A"));
							bodyLayout.addView(v, LayoutParams.FILL_PARENT, 1);
							JSONObject dateObject = tableArray.getJSONObject(i);
							TableRow tempRow = drawTabRow(dateObject,
									tableCode, tableType, tableWidth);
							bodyLayout.addView(tempRow);
							// A new load-more row is added only when the page's last slot is
							// filled and it is not the final row: with 120 rows, index 99 adds
							// one, while the next tap draws 100 to 119 and adds none.
							if (i != tableArray.length() - 1) {
								if (i == (currentPage + 1) * pageNum - 1) {
									View v1 = new View(context);
									v1.setBackgroundColor(Color
											.parseColor("#9A9A9A"));
									bodyLayout.addView(v1,
											LayoutParams.FILL_PARENT, 1);
									TableRow tabRowTemp = addEventRow();
									bodyLayout.addView(tabRowTemp);
								}
							}
						}
					}

				} catch (Exception e) {
				}

				// Advanced after the attempt, so the next tap starts one page further on.
				currentPage = currentPage + 1;

			}
		});
		return tabRow;

	}

	/**
	 * Besides returning the header layout, this resets the column arrays to the size of
	 * "tableHead", replacing any values set through the setters.
	 */
	public TableLayout drawTabTitle(JSONObject tableObject) throws JSONException {

		TableLayout tabLayout = new TableLayout(context);

		TableRow tabRow = new TableRow(context);
		JSONArray headArray = tableObject.getJSONArray("tableHead");
		tabRow.setPadding(0, 5, 0, 5);
		tabRow.setGravity(Gravity.BOTTOM);
		tableTitle = new String[headArray.length()];
		tableCode = new String[headArray.length()];
		tableWidth = new int[headArray.length()];
		tableType = new String[headArray.length()];
		// An empty "tableHead" makes this lookup throw JSONException.
		String olderTableTitle = headArray.getJSONObject(0).getString(
				"tableName");
		// 表头名
		String curTableTitle = null;
		int tempWidth = 0;
		for (int i = 0; i < headArray.length(); i++) {
			JSONObject headObject = headArray.getJSONObject(i);

			// 动态拼接表头需要
			curTableTitle = headObject.getString("tableName");

			tableCode[i] = headObject.getString("tableCode");
			// Widths are stored already scaled by dip2px, so later callers use them as pixels.
			tableWidth[i] = dip2px(context, headObject.getInt("tableWidth"));
			tableType[i] = headObject.getString("tableType");

			// Consecutive columns sharing a name merge into one title spanning their summed width:
			// names A, A, B with widths 40, 40, 60 at scale 1 give a title A of 80 and B of 60.
			// Only adjacent runs merge, so A, B, A gives three titles.
			if (olderTableTitle.equals(curTableTitle)) {
				tempWidth = tempWidth
						+ dip2px(context, headObject.getInt("tableWidth"));

			} else {
				// 自定义表格行
				TextView titleView = new TextView(context);

				titleView.setText(olderTableTitle);
				titleView.getPaint().setFakeBoldText(true);
				titleView.setTextSize(14);
				titleView.setWidth(tempWidth);
				titleView.setTextColor(Color.parseColor("#000000"));
				if (tableType[i - 1].startsWith("%")
						|| tableType[i - 1].equals("INT")) {
					titleView.setGravity(Gravity.CENTER);
				} else {
					titleView.setGravity(Gravity.CENTER);
				}
				tabRow.addView(titleView);
				if (!olderTableTitle.equals(curTableTitle)) {
					olderTableTitle = curTableTitle;
					tempWidth = dip2px(context, headObject
							.getInt("tableWidth"));
				}

			}

		}
		// 添加最后一组表头

		TextView titleView = new TextView(context);
		// The loop only emits a title when the name changes, so the last run is emitted here.
		titleView.setText(olderTableTitle);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setTextSize(14);
		titleView.setWidth(tempWidth);

		if (tableType[tableType.length - 1].startsWith("%")
				|| tableType[tableType.length - 1].equals("INT")) {
			titleView.setGravity(Gravity.CENTER);
		} else {
			titleView.setGravity(Gravity.CENTER);
		}
		titleView.setTextColor(Color.parseColor("#000000"));
		tabRow.addView(titleView);
		tabLayout.addView(tabRow);
		return tabLayout;
	}

	/**
	 * Cells follow the column order in tabNames, one or two views per column depending on its
	 * type.
	 */
	public TableRow drawTabRow(JSONObject json, String[] tabNames,
			String[] tabtypes, int[] widths) throws JSONException {
		CssUtil css = new CssUtil(activity);
		TableRow tabRow = new TableRow(context);
		tabRow.setPadding(0, 5, 0, 5);
		for (int i = 0; i < tabNames.length; i++) {

			TextView indexView = new TextView(context);
			indexView.setTextSize(14);
			indexView.setPadding(2, 2, 2, 2);
			indexView.setWidth(widths[i]);
			indexView.setTextColor(Color.parseColor("#000000"));
			// getString throws JSONException when a row lacks a column code.
			String cellValue = json.getString(tabNames[i]);
			// 将字符前后的空格去掉
			cellValue = cellValue.trim();

			// Types are matched case-insensitively and exactly, so "%C" and "%CI" never fall into
			// this plain "%" branch.
			if ("%".equalsIgnoreCase(tabtypes[i])) {// 百分比
				if (cellValue.equals("-")) {
					try {
						indexView.setText("-");
					} catch (Exception e) {
						indexView.setText(cellValue);
					}

					indexView.setGravity(Gravity.RIGHT);
					tabRow.addView(indexView);
				} else {
					try {
						// The percent sign is appended only to values that parse as numbers;
						// anything else is shown as is.
						Double.parseDouble(cellValue);
						indexView.setText(cellValue + "%");
					} catch (Exception e) {
						indexView.setText(cellValue);
					}

					indexView.setGravity(Gravity.RIGHT);
					tabRow.addView(indexView);
				}
			}

			// ↑↓ 图片
			else if ("I".equalsIgnoreCase(tabtypes[i])) {
				ImageView imageView = new ImageView(context);
				imageView.setPadding(12, 5, 2, 3);
				// The arrow image is chosen from the cell value by CssUtil.
				css.arrowChoose(imageView, cellValue, "small");
				tabRow.addView(imageView, widths[i],
						LayoutParams.WRAP_CONTENT);
			}

			// 百分比_颜色
			else if ("%C".equalsIgnoreCase(tabtypes[i])) {
				if (cellValue.equals("--")) {
					indexView.setText(cellValue + "%");
				} else if (cellValue.equals("-")) {
					indexView.setText("-");
				} else {
					css.colorChoose(indexView, cellValue);
					indexView.setText(cellValue + "%");
				}
				indexView.setGravity(Gravity.RIGHT);
				tabRow.addView(indexView);
			}

			// 百分比_颜色_图片
			else if ("%CI".equalsIgnoreCase(tabtypes[i])) {
				css.colorChoose(indexView, cellValue);
				indexView.setText(cellValue + "%");
				indexView.setGravity(Gravity.RIGHT);
				// The text is narrowed by 20 scaled dp so the text and arrow share the column
				// width.
				indexView.setWidth(widths[i] - dip2px(context, 20));
				ImageView imageView = new ImageView(context);
				imageView.setPadding(12, 5, 2, 3);
				css.arrowChoose(imageView, cellValue, "small");

				tabRow.addView(indexView);
				tabRow.addView(imageView);
			}

			else if ("BAR".equalsIgnoreCase(tabtypes[i])) {
				// The bar chart replaces the text view for this cell.
				barChartView(cellValue, widths[i], tabRow);

			}

			else if ("INT".equalsIgnoreCase(tabtypes[i])) {
				if (cellValue.equals("--")) {
				
					indexView.setText(cellValue);
					
				} else {
					// Numbers are reformatted through CssUtil's digits helper, except the "--"
					// placeholder.
					indexView.setText(CssUtil.getInstance(activity).digits(
							cellValue));
				}
				indexView.setGravity(Gravity.CENTER);
				tabRow.addView(indexView);

			}

			else if ("DATE".equalsIgnoreCase(tabtypes[i])) {

				// 日期格式为 yyyy-MM-dd 或 yyyyMMdd，显示为 MM-dd
				if (cellValue.contains("-")) {

					// A dashed value drops its first five characters, turning yyyy-MM-dd into
					// MM-dd.
					indexView.setText(cellValue.substring(5));
				} else {
					// A compact value takes characters 4 to 5 and 6 to 7 joined by a dash; values
					// shorter than eight characters throw StringIndexOutOfBoundsException.
					cellValue = cellValue.substring(4, 6) + "-"
							+ cellValue.substring(6, 8);
					indexView.setText(cellValue);
				}
				indexView.setGravity(Gravity.CENTER);
				tabRow.addView(indexView);

			}

			else {
				indexView.setText(cellValue);

				indexView.setGravity(Gravity.CENTER);
				tabRow.addView(indexView);
			}

		}

		return tabRow;
	}

	/**
	 * barValues is a semicolon-separated list of numbers; each becomes a coloured segment sized by
	 * its share of the total, and a non-numeric part throws NumberFormatException.
	 */
	public void barChartView(String barValues, int width, TableRow tabRow) {

		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		String[] numbArray = barValues.split(";");
		double num = 0;
		for (int i = 0; i < numbArray.length; i++) {
			double x = Double.parseDouble(numbArray[i]);
			num += x;
		}
		int allWidth = 0;
		int wid;
		for (int i = 0; i < numbArray.length; i++) {

			double x = Double.parseDouble(numbArray[i]);

			if (i == numbArray.length - 1) {
				// The last segment takes the remaining width, so truncation never shrinks the
				// whole: "1;1;1" at width 100 gives 33, 33 and 34.
				wid = width - allWidth;
			} else {
				wid = (int) ((x / num) * width);
				allWidth += wid;
			}

			Button dxBtn = new Button(context);
			// Colours are picked by segment index, so more segments than entries in
			// ColorDefault.Colors would index past that array.
			dxBtn.setBackgroundColor(ColorDefault.Colors[i]);
			dxBtn.setWidth(wid);
			dxBtn.setHeight(dip2px(context, 20));
			dxBtn.setTextColor(Color.WHITE);
			layout.addView(dxBtn);
		}
		// The 20 dp left padding is added outside the segment widths, which already sum to the
		// full column width.
		layout.setPadding(dip2px(context, 20), 0, 0, 0);
		tabRow.addView(layout);

	}

	public String[] getTableTitle() {
		return tableTitle;
	}

	public void setTableTitle(String[] tableTitle) {
		this.tableTitle = tableTitle;
	}

	public String[] getTableCode() {
		return tableCode;
	}

	/**
	 * Values set here are replaced the next time drawTabTitle runs.
	 */
	public void setTableCode(String[] tableCode) {
		this.tableCode = tableCode;
	}

	public int[] getTableWidth() {
		return tableWidth;
	}

	public void setTableWidth(int[] tableWidth) {
		this.tableWidth = tableWidth;
	}

	public String[] getTableType() {
		return tableType;
	}

	public void setTableType(String[] tableType) {
		this.tableType = tableType;
	}

	public boolean isHasTableHead() {
		return hasTableHead;
	}

	public void setHasTableHead(boolean hasTableHead) {
		this.hasTableHead = hasTableHead;
	}

	public String getStretchColumns() {
		return stretchColumns;
	}

	public void setStretchColumns(String stretchColumns) {
		this.stretchColumns = stretchColumns;
	}

	/**
	 * Screen width in pixels; must be assigned before drawing, since while it is 0 every dip2px
	 * result is 0.
	 */
	public static int actualWidth;

	/**
	 * 按实际屏幕宽度（以320为基准）将dp转化成px
	 */
	public static int dip2px(Context context, float dpValue) {
		// Scales against a 320-wide baseline and rounds half up: with actualWidth 480, 20 dp gives
		// 20 × 1.5 + 0.5 = 30.5, truncated to 30.
		final float scale = (float) actualWidth / 320;

		return (int) (dpValue * scale + 0.5f);
	}

}
