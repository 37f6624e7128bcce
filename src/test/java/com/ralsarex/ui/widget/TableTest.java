/*
 * Builds the table widgets on a WidgetHost from header and row definitions given as JSON, then
 * inspects the views they create. ScrollListView is checked for column widths taken as percentages
 * of its width, a spanning group title, a header that scrolls with the body, and sorting by a
 * tapped column. TableUI is checked for merged titles, the first page of rows with its load-more
 * row, bar cell widths, and the CSV written on a long press. TableUI.actualWidth is static, so
 * tearDown puts it back to 0 after each test.
 */
package com.ralsarex.ui.widget;

import static com.ralsarex.ui.widget.WidgetHost.find;
import static com.ralsarex.ui.widget.WidgetHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.fusion.FusionCode;
import com.ralsarex.ui.widget.table.ScrollListView;
import com.ralsarex.ui.widget.table.TableUI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The tables keep their headers in step with their rows: widths, spans, scrolling and sorting; TableUI's CSV export. */
@RunWith(RobolectricTestRunner.class)
public class TableTest {

	@Test
	public void scrollListHeaderSpansScrollsAndSortsWithItsRows() throws Exception {
		WidgetHost host = WidgetHost.open();
		List<Object> tapped = new ArrayList<Object>();
		// 720 is the width that the percentage widths are taken from.
		ScrollListView table = new ScrollListView(host, 720);
		// The first array is the group title row: an empty cell, then 新增 spanning two columns.
		table.setInfoPhone(new JSONArray("[[{tableName:'',colspan:1},{tableName:'新增',colspan:2}]]"),
				new JSONArray("[{tableName:'地市',tableCode:'name',tableWidth:30,tableType:'S'},"
						+ "{tableName:'发展量',tableCode:'dev',tableWidth:40,tableType:'INT'},"
						+ "{tableName:'环比',tableCode:'chain',tableWidth:40,tableType:'%'}]"),
				new JSONArray("[{name:'南京',dev:'1200',chain:'3.5'},{name:'无锡',dev:'800',chain:'-2.1'},"
						+ "{name:'苏州',dev:'1500',chain:'1.0'}]"));
		// Column 0 goes into the fixed left table, and the rest go into the scrolling right table.
		table.setFixColumnIndex(0);
		table.setSplitClos("1,2");
		table.setRowListener(v -> tapped.add(v.getTag()));
		table.create();
		host.root.addView(table);
		// Idling the main looper runs any posted work before widths and scroll positions are read.
		shadowOf(Looper.getMainLooper()).idle();

		// 30% and 40% of 720, with the split lines after columns 1 and 2, in the header as in the rows
		TableLayout head = table.getRightTableHead();
		TableRow row = (TableRow) table.getRightTableLayout().getChildAt(0);
		// 40% of 720 is 288 and 30% is 216. The 1 is a split line as wide as one pixel.
		assertEquals("[288, 1, 288]", widths((TableRow) head.getChildAt(head.getChildCount() - 1)));
		assertEquals("[288, 1, 288]", widths(row));
		assertEquals("[216, 1]", widths((TableRow) table.getLeftTableLayout().getChildAt(0)));
		TextView title = find(head, "新增");
		// The group title spans every child of a right-hand row, here 3: both columns and the
		// split line.
		assertEquals(row.getChildCount(), ((TableRow.LayoutParams) title.getLayoutParams()).span);

		((HorizontalScrollView) table.getRightTableLayout().getParent()).scrollTo(100, 0);
		// Scrolling the body's HorizontalScrollView to x 100 moves the header to the same x.
		assertEquals(100, head.getScrollX());

		assertEquals("南京 无锡 苏州", texts(table.getLeftTableLayout()));
		View devTitle = (View) find(head, "发展量").getParent();
		devTitle.performClick();
		// The first tap on 发展量 sorts ascending: 800, 1200, 1500. The right table's rows move with
		// the left, and the % column gains its sign.
		assertEquals("无锡 南京 苏州", texts(table.getLeftTableLayout()));
		assertEquals("800 -2.1% 1200 3.5% 1500 1.0%", texts(table.getRightTableLayout()));
		assertEquals(View.VISIBLE, ((ViewGroup) devTitle).getChildAt(0).getVisibility());
		// Only the sorted column shows its first child; 地市's stays hidden.
		assertEquals(View.GONE, ((ViewGroup) find(table.getLeftTableHead(), "地市").getParent()).getChildAt(0).getVisibility());
		devTitle.performClick();
		// A second tap on the same column reverses the order to 1500, 1200, 800.
		assertEquals("苏州 南京 无锡", texts(table.getLeftTableLayout()));
		table.getRightTableLayout().getChildAt(0).performClick();
		// Each row's tag is its JSON object, so after sorting the first row is 苏州's.
		assertEquals("苏州", ((JSONObject) tapped.get(0)).getString("name"));
	}

	@After
	public void tearDown() {
		TableUI.actualWidth = 0;
	}

	@Test
	public void tableUiTitlesCoverTheirColumnsAndRowsComeFiftyAPage() throws Exception {
		WidgetHost host = WidgetHost.open();
		TableUI.actualWidth = 320; // 1 dp a pixel
		JSONArray rows = new JSONArray();
		// 51 rows are one more than a page of fifty.
		for (int i = 0; i < 51; i++) {
			rows.put(new JSONObject().put("name", "区" + i).put("dev", "" + i).put("day", "20261212").put("chain", "1.5"));
		}
		LinearLayout parent = new LinearLayout(host);
		TableUI table = new TableUI(host);
		// The two adjacent 发展 columns share one title, so the title row has three cells.
		table.drawTable(new JSONObject().put("tableArray", rows).put("tableHead", new JSONArray(
				"[{tableName:'地市',tableCode:'name',tableWidth:60,tableType:'S'},{tableName:'发展',tableCode:'dev',tableWidth:50,tableType:'INT'},"
						+ "{tableName:'发展',tableCode:'day',tableWidth:50,tableType:'DATE'},{tableName:'环比',tableCode:'chain',tableWidth:40,tableType:'%'}]")),
				parent, null);
		TableRow titles = (TableRow) ((TableLayout) parent.getChildAt(0)).getChildAt(0);
		assertEquals("地市 发展 环比", texts(titles));
		// The merged title is as wide as both columns together: 50 + 50 = 100.
		assertEquals("[60, 100, 40]", minWidths(titles));
		TableLayout body = (TableLayout) ((ScrollView) parent.getChildAt(1)).getChildAt(0);
		// The DATE value 20261212 shows as 12-12, and the % value gets a percent sign.
		assertEquals("区0 0 12-12 1.5%", texts(body.getChildAt(1)));
		assertEquals("[60, 50, 50, 40]", minWidths((ViewGroup) body.getChildAt(1)));
		assertEquals(51, rows(body));
		find(body, "点击加载更多").performClick();
		// The count is 51 both before and after the tap, while the last child becomes 区50, the row
		// past the first fifty.
		assertEquals(51, rows(body));
		assertEquals("区50 50 12-12 1.5%", texts(body.getChildAt(body.getChildCount() - 1)));

		// a bar's parts share the column's width by their values
		TableRow bar = new TableRow(host);
		// The parts 1, 1 and 2 make 4, so a width of 100 splits as 25, 25 and 50.
		table.barChartView("1;1;2", 100, bar);
		assertEquals("[25, 25, 50]", minWidths((ViewGroup) bar.getChildAt(0)));
	}

	@Test
	public void aLongPressedTableIsExportedAsCsvOnConfirm() throws Exception {
		// External storage is marked as mounted for the export path under SD_ROOTPATH.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WidgetHost host = WidgetHost.open();
		LinearLayout parent = new LinearLayout(host);
		// a table as a report's answer carries it
		new TableUI(host).drawTable(new JSONObject("{title:'新智能机新用户',tableHead:["
				+ "{tableName:'地市',tableCode:'name',tableWidth:60,tableType:'S'},{tableName:'销量',tableCode:'sales',tableWidth:50,tableType:'INT'}],"
				+ "tableArray:[{name:'南京',sales:'1,200'},{name:'无锡',sales:'900'}]}"), parent, null);
		View body = ((ScrollView) parent.getChildAt(1)).getChildAt(0);
		// The file is named after the table's title.
		File file = new File(FusionCode.SD_ROOTPATH + "/MobileBI_RC/Mail/新智能机新用户.csv");
		body.performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		// Cancel writes nothing.
		assertFalse(file.exists());
		body.performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		// The file is read as GBK, and 1,200 is quoted because it holds a comma.
		assertEquals(Arrays.asList("地市,销量", "南京,\"1,200\"", "无锡,900"), Files.readAllLines(file.toPath(), Charset.forName("GBK")));
		assertEquals("表格已导出到" + file.getPath(), ShadowToast.getTextOfLatestToast());
		// a write that fails (a folder stands where the file goes) says why
		file.delete();
		file.mkdir();
		body.performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		// The toast carries the failed write's message.
		assertEquals(file.getPath() + " (Is a directory)", ShadowToast.getTextOfLatestToast());
		file.delete();
	}

	/**
	 * Reads each child's layout-params width, where the split lines show as 1.
	 */
	private static String widths(ViewGroup row) {
		List<Integer> widths = new ArrayList<Integer>();
		for (int i = 0; i < row.getChildCount(); i++) {
			widths.add(row.getChildAt(i).getLayoutParams().width);
		}
		return widths.toString();
	}

	/**
	 * Reads the minimum widths TableUI gives its cells. Every child must be a TextView, or the
	 * cast fails.
	 */
	private static String minWidths(ViewGroup row) {
		List<Integer> widths = new ArrayList<Integer>();
		for (int i = 0; i < row.getChildCount(); i++) {
			widths.add(((TextView) row.getChildAt(i)).getMinWidth());
		}
		return widths.toString();
	}

	/**
	 * Counts only TableRow children, so any other child of the body is skipped.
	 */
	private static int rows(TableLayout body) {
		int rows = 0;
		for (int i = 0; i < body.getChildCount(); i++) {
			rows += body.getChildAt(i) instanceof TableRow ? 1 : 0;
		}
		return rows;
	}
}
