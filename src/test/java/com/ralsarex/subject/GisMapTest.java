package com.ralsarex.subject;

import static com.ralsarex.subject.SubjectScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleFillSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.ralsarex.R;
import com.ralsarex.Start;
import com.ralsarex.TestSupport;
import com.ralsarex.ui.gis.GisMapActivity;
import com.ralsarex.ui.gis.GisMapDetailActivity;
import com.ralsarex.ui.gis.GisMapSearchActivity;
import com.ralsarex.ui.gis.util.GisMapManager;
import com.ralsarex.ui.subject.fourPenetrate.FourPenetrateDetailActivity;
import com.ralsarex.ui.widget.table.ScrollListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The GIS map as the app opens it: 四通专题's report from the subject tab, a KPI's detail pages, and there a city's row
 * (the city's map, type 2) or a county's (the county's, type 3); with the device's position, grid taps, search and KPIs.
 */
@RunWith(RobolectricTestRunner.class)
public class GisMapTest {

	/** Staff logged in: 四通总览 from the subject tab, and its first KPI's detail pages (移动收入, the latest month). */
	private static Activity detail(String staffId) throws Exception {
		login(staffId);
		Activity four = ModuleScreens.fromTab("MZ001", "MZ00101");
		shows(four, "移动收入（万元）");
		tap(four, "移动收入（万元）");
		Activity detail = Start.next(FourPenetrateDetailActivity.class);
		shows(detail, "地市排名");
		return detail;
	}

	/** With the device at lon, lat, taps the row of a city or county in the detail's tables and returns the map it opens, loaded. */
	private static GisMapActivity map(Activity detail, String row, double lon, double lat) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(lon);
		location.setLatitude(lat);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		tap(TestSupport.views(detail.getWindow().getDecorView(), ScrollListView.class).stream()
				.filter(table -> Screens.find(table, row) != null).findFirst().get(), row);
		GisMapActivity map = Start.next(GisMapActivity.class);
		TestSupport.idleUntil(() -> mapView(map).isLoaded());
		return map;
	}

	private static MapView mapView(Activity map) {
		return map.findViewById(R.id.mapView);
	}

	private static List<Graphic> graphics(Activity map) {
		List<Layer> layers = mapView(map).getLayers();
		return ((GraphicsLayer) layers.get(layers.size() - 1)).getGraphics();
	}

	private static Point center(Graphic graphic) {
		Envelope box = new Envelope();
		graphic.getGeometry().queryEnvelope(box);
		return box.getCenter();
	}

	private static void assertAt(double x, double y, Point point) {
		assertEquals(x, point.getX(), 1e-9);
		assertEquals(y, point.getY(), 1e-9);
	}

	@Test
	public void cityMapShowsItsLayersAndTheDeviceWhereItIs() throws Exception {
		GisMapActivity map = map(detail("2001"), "南京", 118.785, 32.044);
		assertTrue(mapView(map).getLayers().get(2).getUrl().endsWith("/NJGrid/MapServer"));
		TestSupport.idleUntil(() -> !graphics(map).isEmpty());
		Graphic me = graphics(map).get(0);
		assertTrue(me.getSymbol() instanceof PictureMarkerSymbol);
		assertAt(118.785, 32.044, center(me));
		assertAt(118.785, 32.044, mapView(map).getCenter());
	}

	@Test
	public void deviceOutsideTheMapsAreaIsToldSo() throws Exception {
		// the province user's city ranking lists both cities (a city user's lists his own)
		Activity detail = detail("1001");
		map(detail, "南京", 120.30, 31.57);
		TestSupport.idleUntil(() -> "您当前位置不在该区域".equals(ShadowToast.getTextOfLatestToast()));
		map(detail, "无锡", 110.0, 30.0);
		TestSupport.idleUntil(() -> "当前位置不在服务范围内".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A county's map is its city's; counties outside Nanjing (Wuxi's user's) are outlined from the shared county service (Nanjing's: FourPenetrateTest). */
	@Test
	public void countyMapOutlinesTheCounty() throws Exception {
		GisMapActivity map = map(detail("2002"), "梁溪区", 118.80, 32.06);
		assertTrue(mapView(map).getLayers().stream().anyMatch(l -> l.getUrl() != null && l.getUrl().endsWith("/WXGrid/MapServer")));
		TestSupport.idleUntil(() -> graphics(map).stream().anyMatch(g -> g.getSymbol() instanceof SimpleLineSymbol));
		Graphic outline = graphics(map).stream().filter(g -> g.getSymbol() instanceof SimpleLineSymbol).findFirst().get();
		assertAt(120.3, 31.57, center(outline));
		// a Suqian county is Suqian's (84), outlined from the shared service; a Suzhou county is Suzhou's (20)
		GisMapManager suqian = new GisMapManager("85");
		assertEquals("84 1", suqian.getCity("85") + " " + suqian.getCountryLayerId());
		assertEquals("20", suqian.getCity("74"));
	}

	private static void tapMap(MapView view, double x, double y) {
		Point screen = view.toScreenPoint(new Point(x, y));
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
				(float) screen.getX(), (float) screen.getY(), 0));
	}

	@Test
	public void tapIdentifiesTheGridAndItsNameOpensTheGridsKpis() throws Exception {
		GisMapActivity map = map(detail("2001"), "南京", 118.785, 32.044);
		tapMap(mapView(map), 118.76, 32.02);
		TestSupport.idleUntil(() -> "没有该网格数据！".equals(ShadowToast.getTextOfLatestToast()));
		tapMap(mapView(map), 118.795, 32.044);
		TestSupport.idleUntil(() -> TestSupport.texts(map).contains("新街口网格二"));
		Graphic grid = graphics(map).stream().filter(g -> g.getSymbol() instanceof SimpleFillSymbol).findFirst().get();
		assertAt(118.795, 32.044, center(grid));

		((View) map.findViewById(R.id.textView).getParent()).performClick();
		Intent next = shadowOf(map).getNextStartedActivity();
		assertEquals(GisMapDetailActivity.class.getName(), next.getComponent().getClassName());
		Activity detail = Robolectric.buildActivity(GisMapDetailActivity.class, next).setup().get();
		TestSupport.idleUntil(() -> TestSupport.texts(detail).contains("宽带用户数 | 980 | 户 | 移动渗透率 | 61.2 | %"));
		assertTrue(TestSupport.texts(detail).startsWith("新街口网格二"));
	}

	/** Types text in the map's search box and searches; returns the result list the map opens. */
	private static Activity search(GisMapActivity map, String text) {
		((EditText) map.findViewById(R.id.content)).setText(text);
		map.findViewById(R.id.button).performClick();
		return Robolectric.buildActivity(GisMapSearchActivity.class, shadowOf(map).getNextStartedActivityForResult().intent).setup().get();
	}

	@Test
	public void searchFindsTheCitysGridsHoldingTheTextAndTheChosenOneIsShownOnTheMap() throws Exception {
		GisMapActivity map = map(detail("2001"), "南京", 118.785, 32.044);
		map.findViewById(R.id.button).performClick();
		assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());

		// part of a name: every grid of the map's city (Nanjing) holding it, and only those
		Activity part = search(map, "网格");
		TestSupport.idleUntil(() -> TestSupport.texts(part).contains("网格"));
		assertEquals("搜索结果 | 新街口网格一 | 新街口网格二 | 河西网格 | ", TestSupport.texts(part));
		search(map, "梁溪");
		TestSupport.idleUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));

		// a full name: that grid alone, shown on the map when chosen
		Activity whole = search(map, "新街口网格二");
		TestSupport.idleUntil(() -> TestSupport.texts(whole).contains("网格"));
		assertEquals("搜索结果 | 新街口网格二 | ", TestSupport.texts(whole));
		((ListView) whole.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		assertTrue(whole.isFinishing());

		shadowOf(map).receiveResult(whole.getIntent(), Activity.RESULT_OK, shadowOf(whole).getResultIntent());
		TestSupport.idleUntil(() -> graphics(map).stream().anyMatch(g -> g.getSymbol() instanceof SimpleFillSymbol));
		assertTrue(TestSupport.texts(map).contains("新街口网格二 | 搜索 | 新街口网格二"));
		assertAt(118.795, 32.044, mapView(map).getCenter());
	}
}
