/*
 * Robolectric tests that drive the business-report tab as user 1001. They cover the reports it
 * lists, downloading a report and opening it in a viewer, the catalog reached through More,
 * search, and, from the side menu, the downloads list and cache clearing. Each test starts in
 * openTab, which removes earlier downloads, and builds on the helpers around, download and viewed.
 * Downloads are compared byte for byte with the server stub's files. viewed checks that an opened
 * file reaches the viewer through a granted content link, not a file path.
 */
package com.ralsarex.businessreport;

import static com.ralsarex.subject.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.OpenableColumns;
import android.text.format.Formatter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.TestSupport;
import com.ralsarex.fusion.CacheField;
import com.ralsarex.fusion.FusionCode;
import com.ralsarex.ui.broadside.MyDownLoadActivity;
import com.ralsarex.ui.businessreport.BusinessReportActivity;
import com.ralsarex.ui.businessreport.BusinessReportSubActivity;
import com.ralsarex.ui.function.comment.CommentActivity;
import com.ralsarex.ui.main.MainActivity;
import com.ralsarex.utils.DataCleanUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONObject;

import java.io.File;
import java.lang.ref.SoftReference;
import java.nio.file.Files;

/** The business-report tab: its reports, downloading and opening one, and "my downloads". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class BusinessReportTest {

	/**
	 * Folder below the SD root where downloaded reports are checked and removed.
	 */
	private static final String DIR = "/MobileBI_RC/Download/";
	private Activity tab;

	@Before
	public void openTab() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// as the system has it for an app that targets Android 7 or later: a file:// link in an intent is refused
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
		// Deletes the reports earlier runs downloaded, so each test downloads them afresh and the
		// byte comparison checks this run's download.
		for (String name : new String[] { "jyfx_202611.pdf", "zt_5g_202612.pdf" }) {
			new File(FusionCode.SD_ROOTPATH + DIR + name).delete();
		}
		TestSupport.login(RuntimeEnvironment.getApplication(), "1001");
		tab = TestSupport.openTab(BusinessReportActivity.class);
		shows(tab, "企业分析报告", "月度经营分析", "11月经营分析报告", "9月经营分析报告", "专题分析报告", "5G终端市场分析");
	}

	/** The view with the id in the row or cell that shows the text. */
	private static View around(Activity screen, String text, int id) {
		// Starts at the view showing the text and climbs its parents until one contains the id.
		// The text must be shown, because find gives null otherwise.
		View v = find(screen.getWindow().getDecorView(), text);
		while (v.findViewById(id) == null) {
			v = (View) v.getParent();
		}
		return v.findViewById(id);
	}

	/** Taps the download icon of the report shown under its title, and waits until it is downloaded. */
	private static File download(Activity screen, String title, String file) throws Exception {
		View icon = around(screen, title, R.id.image);
		icon.performClick();
		// The icon's background switching to ic_br_load is taken as the sign that the download has
		// finished.
		TestSupport.idleUntil(() -> shadowOf(icon.getBackground()).getCreatedFromResId() == R.drawable.ic_br_load);
		File local = new File(FusionCode.SD_ROOTPATH + DIR + file);
		// The local copy must equal the server stub's file byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/" + file).toPath()),
				Files.readAllBytes(local.toPath()));
		// downloaded, the icon opens it
		icon.performClick();
		assertEquals(local.getPath(), viewed());
		return local;
	}

	/** The file the app asked to view as a PDF, which the viewer finds through the link it is granted. */
	private static String viewed() throws Exception {
		// Takes the next intent started from the application, which is the one the last tap sent.
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// Queries the link through the content resolver, which answers from the provider owning
		// its authority. The size column must equal the file's length, so the link resolves to the
		// real file.
		try (Cursor file = RuntimeEnvironment.getApplication().getContentResolver().query(view.getData(), null, null, null, null)) {
			assertTrue(file.moveToFirst());
			assertEquals(new File(view.getData().getPath()).length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
		}
		// The link's path is the file path, so callers compare it with their local file.
		return view.getData().getPath();
	}

	@Test
	public void reportDownloadsAndOpensAndMyDownloadsListsAndDeletesIt() throws Exception {
		// The tab shows only three reports of the category, so the fourth is absent here.
		assertNull("a row shows three reports", find(tab.getWindow().getDecorView(), "8月经营分析报告"));
		File local = download(tab, "11月经营分析报告", "jyfx_202611.pdf");

		MainActivity.mActionsView.findViewById(R.id.myDownloadLayout).performClick(); // 侧边菜单
		Activity mine = open(next(MyDownLoadActivity.class), "jyfx_202611.pdf");
		shows(mine, "我的下载");
		tap(mine, "jyfx_202611.pdf");
		assertEquals(local.getPath(), viewed());
		// The delete button is found within the file's own row. The file is gone at once, but the
		// row disappears only after the list reloads.
		around(mine, "jyfx_202611.pdf", R.id.button).performClick();
		assertFalse(local.exists());
		TestSupport.idleUntil(() -> find(mine.getWindow().getDecorView(), "jyfx_202611.pdf") == null);
	}

	@Test
	public void moreListsTheCatalogsReportsWhichDownloadAndTakeComments() throws Exception {
		tab.findViewById(R.id.more).performClick();
		// The catalog lists the report the tab leaves out as well.
		Activity catalog = open(next(BusinessReportSubActivity.class), "文档标题：8月经营分析报告");
		shows(catalog, "月度经营分析", "发布日期：20261210", "内容摘要：收入、用户与渠道发展");
		download(catalog, "文档标题：11月经营分析报告", "jyfx_202611.pdf").delete();
		tap(catalog, "评论");
		Intent comment = next(CommentActivity.class);
		// The comment screen receives the report's codes and title as extras.
		assertEquals("GN001", comment.getStringExtra("rptCode"));
		assertEquals("11月经营分析报告", comment.getStringExtra("title"));
		assertEquals("D0111", comment.getStringExtra("docCd"));
	}

	@Test
	public void searchFindsReportsByTitleAndNeedsAText() throws Exception {
		tab.findViewById(R.id.search).performClick();
		// An empty search box is refused with a toast.
		assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) tab.findViewById(R.id.searchContent)).setText("5G");
		tab.findViewById(R.id.search).performClick();
		Activity found = open(next(BusinessReportSubActivity.class), "文档标题：5G终端市场分析");
		shows(found, "搜索结果");
		// Results hold only the reports whose titles match the text.
		assertNull(find(found.getWindow().getDecorView(), "文档标题：11月经营分析报告"));
		((TextView) found.findViewById(R.id.searchContent)).setText("年报");
		found.findViewById(R.id.search).performClick();
		// A text that matches no title gives a toast instead of results.
		assertEquals("没有搜索到相关内容！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sideMenuShowsTheCacheSizeAndClearsIt() throws Exception {
		// Empties both cache folders first, so sizes come only from the files written here.
		for (String dir : new String[] { "/MobileBI_RC/", "/CrashInfos/" }) {
			DataCleanUtil.cleanCustomCache(FusionCode.SD_ROOTPATH + dir);
		}
		write("/MobileBI_RC/Download/a.pdf", 600);
		write("/CrashInfos/crash.log", 400);
		// Written outside the cache folders, so it must not be counted.
		write("/Music/song.mp3", 5000);
		// An in-memory cache entry, which clearing must also drop.
		CacheField.mKpiChartCache.put("kpi", new SoftReference<JSONObject>(new JSONObject()));
		// Recomputes the side menu's cache text from what is on disk now.
		MainActivity.mActionsView.refreshCache();
		TextView size = (TextView) MainActivity.mActionsView.findViewById(R.id.cacheText);
		// Only the two cache folders count: 600 + 400 = 1000 bytes, shown through the system's
		// size formatter.
		assertEquals(Formatter.formatFileSize(tab, 1000), size.getText().toString());

		MainActivity.mActionsView.findViewById(R.id.cacheLayout).performClick();
		assertEquals("缓存已清空", ShadowToast.getTextOfLatestToast());
		// After clearing, both cache folders hold zero bytes.
		assertEquals(0, DataCleanUtil.getFileSize(new File(FusionCode.SD_ROOTPATH + "/MobileBI_RC/"))
				+ DataCleanUtil.getFileSize(new File(FusionCode.SD_ROOTPATH + "/CrashInfos/")));
		// Clearing leaves files outside the cache folders untouched.
		assertEquals(5000, new File(FusionCode.SD_ROOTPATH + "/Music/song.mp3").length());
		assertTrue(CacheField.mKpiChartCache.isEmpty());
		// nothing downloaded now
		MainActivity.mActionsView.findViewById(R.id.myDownloadLayout).performClick();
		// Builds the downloads screen from the intent the menu started. With the folder emptied,
		// it shows the empty toast.
		Robolectric.buildActivity(MyDownLoadActivity.class, next(MyDownLoadActivity.class)).setup();
		assertEquals("暂无内容！", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Writes a file of the given number of zero bytes below the SD root, creating its folders
	 * first.
	 */
	private static void write(String path, int size) throws Exception {
		File file = new File(FusionCode.SD_ROOTPATH + path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[size]);
	}
}
