/*
 * Shows a map of the region chosen by the caller, lets the user pick grid cells by text search or
 * by tapping, outlines a county, and marks the device position once a remote service has placed
 * the coordinates. getBundles fills type, city_code and county_code, which initView then needs to
 * pick layer URLs, build the layers and register the tap and status listeners. When the map
 * initializes, the location service starts; the first fix goes to initLocationData, which sends a
 * request on a ServiceThread whose reply reaches setPosition through the main-thread handler. The
 * search button opens GisMapSearchActivity, and its result flows through onActivityResult,
 * showSearchGrid and MyFindTask. Every redraw empties graphicsLayer and adds back the other stored
 * graphics, so the location, grid and county graphics stay shown together.
 */
package com.ralsarex.ui.gis;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.LocationService;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;
import com.esri.android.map.event.OnSingleTapListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Unit;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleFillSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.symbol.SimpleMarkerSymbol;
import com.esri.core.tasks.ags.find.FindParameters;
import com.esri.core.tasks.ags.find.FindResult;
import com.esri.core.tasks.ags.find.FindTask;
import com.esri.core.tasks.ags.identify.IdentifyParameters;
import com.esri.core.tasks.ags.identify.IdentifyResult;
import com.esri.core.tasks.ags.identify.IdentifyTask;
import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.remote.ServiceThread;
import com.ralsarex.ui.base.BaseNormalPageActivity;
import com.ralsarex.ui.gis.util.GisMapManager;
import com.ralsarex.ui.gis.util.GisMapUrlManager;
import com.ralsarex.utils.PromptUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class GisMapActivity extends BaseNormalPageActivity {

	// Gis地图URL以及图层
	private String mapLayerUrl = "";
	/**
	 * An empty URL means initView neither creates nor adds the matching layer; gridLayerUrl is
	 * also the endpoint used by the grid find and identify tasks.
	 */
	private String calloutLayerUrl = "";
	private String chartletLayerUrl = "";
	private String newChartletLayerUrl = "";
	private String gridLayerUrl = "";

	private MapView mapView;
	private EditText editText;
	private Button button;

	/**
	 * Service layers are added in initView in declaration order, so later layers draw over earlier
	 * ones.
	 */
	private ArcGISTiledMapServiceLayer mapLayer;
	private ArcGISTiledMapServiceLayer calloutLayer;
	private ArcGISTiledMapServiceLayer chartletLayer;
	private ArcGISTiledMapServiceLayer newChartletLayer;
	private ArcGISDynamicMapServiceLayer gridLayer;

	/**
	 * Added after every service layer, so its graphics draw above them; it holds at most the three
	 * graphics below.
	 */
	private GraphicsLayer graphicsLayer;
	/**
	 * Each of these graphics is kept so the other redraw paths can add it back after calling
	 * removeAll.
	 */
	private Graphic myLocationGraphic;
	private Graphic gridGraphic;
	private Graphic countryGraphic;

	/**
	 * Built once in initView and overwritten on every tap with the tapped point, the map size and
	 * the current extent.
	 */
	private IdentifyParameters identifyParams;

	private UserCredentials creds;// Gis地图认证信息，添加到图层时候用到

	// 百度地图
	private LocationClient locationClient;

	/**
	 * getBundles calls type.equals, so a missing "type" extra throws NullPointerException.
	 */
	private String type="";//1==本地市 2==选择市，3==选择区县
	/**
	 * Zero in either coordinate is treated as no fix; the listeners write these values and the
	 * location button reads them.
	 */
	private double longitude=0;
	private double latitude=0;
	
	// 百度地图定位监听器
	private BDLocationListener bdLocationListener = new BDLocationListener() {

		@Override
		public void onReceivePoi(BDLocation bdLocation) {

		}

		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// The coordinates are stored even when zero, so the location button can try again
			// later; a position request is made only once the map has loaded.
			if (bdLocation == null) {
				return;
			}
			longitude = bdLocation.getLongitude();
			latitude = bdLocation.getLatitude();
			if (longitude==0.0 || latitude==0.0) {
				PromptUtils.instance.displayToastString(GisMapActivity.this, false, "无法获取位置信息，请到户外空旷处打开GPS再次尝试！");
			}else {
				if (mapView.isLoaded()) {
					initLocationData(longitude, latitude);
				}                 
			}
			
		}
	};

	// 定位监听器
	private LocationListener locationListener = new LocationListener() {
		// Only the first fix is handled; later updates are ignored for the rest of this listener's
		// life.
		boolean locationChanged = false;

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onLocationChanged(Location location) {
			if (!locationChanged) {
				locationChanged = true;
				longitude = location.getLongitude();
				latitude = location.getLatitude();
				if (longitude==0.0 || latitude==0.0) {
					PromptUtils.instance.displayToastString(GisMapActivity.this, false, "无法获取位置信息，请到户外空旷处打开GPS再次尝试！");
				}else {
					if (mapView.isLoaded()) {
						initLocationData(longitude, latitude);
					} 
				}
			}
		}
	};

	private OnSingleTapListener singleTabListener = new OnSingleTapListener() {

		private static final long serialVersionUID = 1L;

		@Override
		public void onSingleTap(float x, float y) {
			// Taps before the map has loaded are ignored.
			if (mapView.isLoaded()) {
				// 点击后查询地图，获取相应图层的数据
				Point pointClicked = mapView.toMapPoint(x, y);
				// The server needs the map's pixel size and extent to turn the 3-pixel tolerance
				// set in initView into a search distance in map units.
				identifyParams.setGeometry(pointClicked);
				identifyParams.setSpatialReference(mapView
						.getSpatialReference());
				identifyParams.setMapHeight(mapView.getHeight());
				identifyParams.setMapWidth(mapView.getWidth());

				Envelope env = new Envelope();
				mapView.getExtent().queryEnvelope(env);
				identifyParams.setMapExtent(env);

				// A new task is made per tap because an AsyncTask instance can run only once; the
				// tapped point becomes the callout anchor.
				MyIdentifyTask mIdenitfy = new MyIdentifyTask(pointClicked);
				mIdenitfy.execute(identifyParams);
			}
		}
	};

	private OnClickListener mClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String content = editText.getText().toString();
			if (TextUtils.isEmpty(content)) {
				PromptUtils.instance.displayToastString(GisMapActivity.this, false, "搜索内容不能为空！");
			} else {
				// Request code 1 is the one onActivityResult handles.
				Intent intent = new Intent(GisMapActivity.this,
						GisMapSearchActivity.class);
				intent.putExtra("gridName", content);
				intent.putExtra("city_code", city_code);
				intent.putExtra("topicCode", topicCode);
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}
	};
	
	@Override
	public void getBundles() {
		Bundle bundle = this.getIntent().getExtras();
		// For type "1" the codes come from the global settings by range_id: "1" gives city_code
		// "3", "2" gives the global city code, and "3" gives both the global city and county
		// codes; any other range_id leaves the codes unchanged.
		range_id = ((MainApplication) this.getApplication()).getGlobalField()
				.getRange_id();
		topicCode = bundle.getString("topicCode");
		statDate = bundle.getString("statDate");
		type = bundle.getString("type");//1==本地,2==选择市,3==选择区县
		
		if (type.equals("1")) {
			// 本地市
			if (range_id.equals("1")) {
				city_code = "3";
			} else if (range_id.equals("2")) {
				// 市级
				city_code = ((MainApplication) this.getApplication())
						.getGlobalField().getCity_code();
			} else if (range_id.equals("3")) {
				// 区县级
				city_code = ((MainApplication) this.getApplication())
						.getGlobalField().getCity_code();
				county_code = ((MainApplication) this.getApplication())
						.getGlobalField().getCounty_code();
			}
		}else if (type.equals("2")) {
			//选择市
			city_code = bundle.getString("city_code");
		}else if (type.equals("3")) {
			//选择区县
			county_code = bundle.getString("city_code");
			// For type "3" the "city_code" extra holds a county code, and GisMapManager derives
			// the city code from it.
			GisMapManager manager = new GisMapManager(county_code);
			
			city_code = manager.getCity(county_code);
			
		}
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_gis_map, null);
		mContainerLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mTitleTv.setText("地图");
		mSpecialIv.setVisibility(View.VISIBLE);
		mSpecialIv.setBackgroundResource(R.drawable.ic_gis__location_btn);
		mSpecialIv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Re-sends the last stored fix; before any fix both values are 0, so
				// initLocationData only shows a toast.
				initLocationData(longitude,latitude);
			}
		});

		mapView = (MapView) findViewById(R.id.mapView);
		editText = (EditText) findViewById(R.id.content);
		button = (Button) findViewById(R.id.button);
		button.setOnClickListener(mClickListener);

		// 地图认证
		creds = new UserCredentials();
		creds.setUserAccount("GIS_USER", "GIS_PASSWORD");
		creds.setTokenServiceUrl("http://203.0.113.10:8007/arcgis/tokens");

		// region 地图图层Url配置和图层添加
		GisMapUrlManager urlManager = new GisMapUrlManager(city_code,
				county_code);
		mapLayerUrl = urlManager.getMapLayerUrl();
		calloutLayerUrl = urlManager.getCalloutLayerUrl();
		chartletLayerUrl = urlManager.getChartletLayerUrl();
		newChartletLayerUrl = urlManager.getNewChartletLayerUrl();
		gridLayerUrl = urlManager.getGirdLayerUrl();

		// 添加图层

		if (!mapLayerUrl.equals("")) {
			mapLayer = new ArcGISTiledMapServiceLayer(mapLayerUrl, creds);
			mapView.addLayer(mapLayer);
		}
		if (!calloutLayerUrl.equals("")) {
			calloutLayer = new ArcGISTiledMapServiceLayer(calloutLayerUrl,
					creds);
			mapView.addLayer(calloutLayer);
		}
		if (!chartletLayerUrl.equals("")) {
			chartletLayer = new ArcGISTiledMapServiceLayer(chartletLayerUrl,
					creds);
			mapView.addLayer(chartletLayer);
		}
		if (!newChartletLayerUrl.equals("")) {
			newChartletLayer = new ArcGISTiledMapServiceLayer(
					newChartletLayerUrl, creds);
			mapView.addLayer(newChartletLayer);
		}
		if (!gridLayerUrl.equals("")) {
			gridLayer = new ArcGISDynamicMapServiceLayer(gridLayerUrl,
					new int[] { 2 }, creds);
			gridLayer.setOpacity(0.4f);
			mapView.addLayer(gridLayer);
		}

		// 缩放地图到当前中心位置
		mapView.zoomTo(mapView.getCenter(), (float) 100);

		// 创建图标显示层
		graphicsLayer = new GraphicsLayer();
		// Added last so graphics draw above the service layers.
		mapView.addLayer(graphicsLayer);

		// 获取图层的属性信息实体
		identifyParams = new IdentifyParameters();
		// Tolerance is in pixels; with DPI 96 and layer id 2 the identify request targets the same
		// sublayer that gridLayer displays.
		identifyParams.setTolerance(3);
		identifyParams.setDPI(96);
		identifyParams.setLayers(new int[] { 2 });
		identifyParams.setLayerMode(0);

		mapView.setOnSingleTapListener(singleTabListener);

		// Location updates start only after the map reports it has initialized, through the
		// listener registered here.
		initMapView();

		// A county code exists only for type "3", or for type "1" with range_id "3", so only those
		// cases outline a county.
		if (!TextUtils.isEmpty(county_code)) {
			searchCountryMap();
		}

	}

	@Override
	public void initAllLayout() throws Exception {
	}

	@Override
	public void addParamObject(JSONObject paramObj) throws JSONException {
	}

	// 获取区县区域
	private void searchCountryMap() {

		// Runs a find for features on the county layer whose BSS_AREA_ID equals county_code;
		// CountrySearchFindTask draws the first matching result.
		GisMapManager gisManager = new GisMapManager(county_code);
		String coutryUrl = gisManager.getCountryUrl();
		int countryLayerId = gisManager.getCountryLayerId();

		FindParameters findParams = new FindParameters();
		findParams.setLayerIds(new int[] { countryLayerId });
		findParams.setOutputSpatialRef(mapView.getSpatialReference());
		findParams.setSearchFields(new String[] { "BSS_AREA_ID" });
		findParams.setSearchText(county_code);
		findParams.setReturnGeometry(true);
		CountrySearchFindTask findTask = new CountrySearchFindTask(coutryUrl);
		findTask.execute(findParams);
	}

	/**
	 * 定位监听策略
	 * 
	 */
	private void initMapView() {
		mapView.setOnStatusChangedListener(new OnStatusChangedListener() {
			private static final long serialVersionUID = 1L;

			@Override
			public void onStatusChanged(Object source, STATUS status) {
				// Events from any other source, and any status other than INITIALIZED, are
				// ignored.
				if (source == mapView && status == STATUS.INITIALIZED) {
					LocationService ls = mapView.getLocationService();
					if (ls == null) {
						PromptUtils.instance.displayToastString(GisMapActivity.this, false, "设备无法定位！");
					} else {
						// Auto-pan is off, so the map does not follow the device; centering
						// happens only in setPosition.
						ls.setAutoPan(false);

						ls.setLocationListener(new LocationListener() {
							boolean locationChanged = false;

							@Override
							public void onStatusChanged(String provider,
									int status, Bundle extras) {

							}

							@Override
							public void onProviderEnabled(String provider) {

							}

							@Override
							public void onProviderDisabled(String provider) {

							}

							@Override
							public void onLocationChanged(Location location) {
								if (!locationChanged) {
									locationChanged = true;
									longitude = location.getLongitude();
									latitude = location.getLatitude();
									if (longitude == 0.0 || latitude==0.0) {
										PromptUtils.instance.displayToastString(GisMapActivity.this, false, "无法获取位置信息，请到户外空旷处打开GPS再次尝试！");
									}else {
										// If the map has not loaded yet, the fix is only stored
										// for the location button.
										if (mapView.isLoaded()) {
											initLocationData(longitude, latitude);
										}										
									}
								}
							}
						});

						ls.start();
					}
				}
			}
		});
	}

	// 根据返回的坐标在地图上显示当前位置图标
	private void setPosition(JSONObject jsonObj) throws JSONException {
		// A status of "0" is a failure whose msg is shown. Otherwise the reply must match the
		// current region: when city_code is "84" county_code is compared with BSS_AREA_ID_4, else
		// city_code with BSS_AREA_ID; for example city_code "5" with BSS_AREA_ID "5" passes, and
		// any mismatch returns without drawing.
		if (jsonObj.getString("status").equals("0")) {
			String msg = jsonObj.getString("msg");
			PromptUtils.instance.displayToastString(this, false, msg);
		} else {
			String BSS_AREA_ID = jsonObj.getString("BSS_AREA_ID");
			String BSS_AREA_ID_4 = jsonObj.getString("BSS_AREA_ID_4");
			if (!city_code.equals("84")) {
				if (!city_code.equals(BSS_AREA_ID)) {
					PromptUtils.instance.displayToastString(this, false, "您当前位置不在该区域");
					return;
				}
			} else {
				if (!county_code.equals(BSS_AREA_ID_4)) {
					PromptUtils.instance.displayToastString(this, false, "您当前位置不在该区域");
					return;
				}
			}
			// x and y are used as map coordinates directly, with no reprojection in this code.
			Double x = Double.valueOf(jsonObj.getString("x"));
			Double y = Double.valueOf(jsonObj.getString("y"));
			// 清除图层之前的位置图标
			graphicsLayer.removeAll();
			// Only the location marker is replaced; the grid and county graphics are added back.
			if (gridGraphic != null) {
				graphicsLayer.addGraphic(gridGraphic);
			}
			if (countryGraphic != null) {
				graphicsLayer.addGraphic(countryGraphic);
			}
			// 设置地图定位中心
			Point point = new Point(x, y);

			// 构造定位图标
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_my_location);
			PictureMarkerSymbol picSymbol = new PictureMarkerSymbol(
					new BitmapDrawable(bitmap));
			// 定义缩放区域
			Unit mapUnit = mapView.getSpatialReference().getUnit();
			// Converts 5 of the unit with code 9035 into the map's unit, and the envelope uses
			// that value as both width and height around the point; the point is the envelope's
			// center, so clipping returns the point.
			double zoomWidth = Unit.convertUnits(5, Unit.create(9035), mapUnit);
			Envelope zoomExtent = new Envelope(point, zoomWidth, zoomWidth);
			// 按缩放区域裁剪定位点
			Geometry geom = GeometryEngine.clip(point, zoomExtent,
					mapView.getSpatialReference());
			// 添加定位图标到地图图层
			myLocationGraphic = new Graphic(geom, picSymbol);
			graphicsLayer.addGraphic(myLocationGraphic);

			// The map is recentered with animation on the new marker.
			mapView.centerAt(point, true);
		}
	}

	// 显示网格范围
	private void showHighlightGrid(String gridId, String typeName,
			Geometry geom) {
		// Each call picks a new color; nextInt(255) gives each channel a value from 0 to 254.
		Random r = new Random();
		int color = Color.rgb(r.nextInt(255), r.nextInt(255), r.nextInt(255));

		// The symbol follows the geometry type name: a 20-pixel square marker for points, a 5-wide
		// line for polylines, and a fill with alpha 75 out of 255 for polygons.
		if (typeName.equalsIgnoreCase("point")) {
			SimpleMarkerSymbol sms = new SimpleMarkerSymbol(color, 20,
					SimpleMarkerSymbol.STYLE.SQUARE);
			gridGraphic = new Graphic(geom, sms);
		} else if (typeName.equalsIgnoreCase("polyline")) {
			SimpleLineSymbol sls = new SimpleLineSymbol(color, 5);
			gridGraphic = new Graphic(geom, sls);
		} else if (typeName.equalsIgnoreCase("polygon")) {
			SimpleFillSymbol sfs = new SimpleFillSymbol(color);
			sfs.setAlpha(75);
			gridGraphic = new Graphic(geom, sfs);
		}
		// The layer is emptied and refilled with the location marker, the county outline and then
		// the new grid graphic, in that order.
		graphicsLayer.removeAll();
		if (myLocationGraphic != null) {
			graphicsLayer.addGraphic(myLocationGraphic);
		}
		if (countryGraphic != null) {
			graphicsLayer.addGraphic(countryGraphic);
		}
		graphicsLayer.addGraphic(gridGraphic);
	}

	// 地图气泡
	private View initNameView(final String gridId, final String gridName) {
		// Builds the callout view; tapping it opens GisMapDetailActivity with the grid id and name
		// plus statDate and topicCode from this screen.
		View view = View.inflate(this, R.layout.view_gis_map_name, null);
		TextView text = (TextView) view.findViewById(R.id.textView);
		text.setText(gridName);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("gridId", gridId);
				bundle.putString("gridName", gridName);
				bundle.putString("statDate", statDate);
				bundle.putString("topicCode", topicCode);
				forward(GisMapActivity.this, bundle,
						GisMapDetailActivity.class, false, true);
			}
		});
		return view;
	}

	/**
	 * Only request code 1 with RESULT_OK is handled; data must then carry gridId and gridName.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				String mGridId = data.getStringExtra("gridId");
				String mGridName = data.getStringExtra("gridName");
				// 显示搜到的网格名字
				editText.setText(mGridName);
				// 地图上显示网格区域
				showSearchGrid(mGridId);
			}
		}
	}

	// 显示搜索出来的网格区域
	private void showSearchGrid(String gridId) {
		// find parameters
		FindParameters findParams = new FindParameters();
		// Searches the GRID_ID field on sublayer 2 of the grid service, returning geometry in the
		// map's spatial reference so it can be drawn as is.
		findParams.setSearchText(gridId);
		findParams.setSearchFields(new String[] { "GRID_ID" });
		findParams.setLayerIds(new int[] { 2 });
		findParams.setReturnGeometry(true);
		findParams.setOutputSpatialRef(mapView.getSpatialReference());
		// find task
		MyFindTask findTask = new MyFindTask();
		findTask.execute(findParams);
	}

	// 网格的find task
	private class MyFindTask extends
			AsyncTask<FindParameters, Void, FindResult[]> {
		/**
		 * Created in onPreExecute on the UI thread, before doInBackground uses it.
		 */
		FindTask mFindTask;

		@Override
		protected FindResult[] doInBackground(FindParameters... params) {
			// If the find throws, resultList stays empty and a zero-length array is returned; if
			// execute returns null, null is returned. Both cases end in the "not found" toast.
			FindResult[] mResult = null;
			List<FindResult> resultList = new ArrayList<FindResult>();
			if (params != null && params.length > 0) {
				FindParameters mParams = params[0];
				try {
					resultList = mFindTask.execute(mParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (resultList != null) {
				int len = resultList.size();
				mResult = new FindResult[len];
				for (int i = 0; i < len; i++) {
					mResult[i] = resultList.get(i);
				}
				return mResult;
			} else {
				return mResult;
			}
		}

		@Override
		protected void onPostExecute(FindResult[] results) {
			// Results whose display-field attribute is null are dropped and only the first
			// remaining one is used; for example, results [A with null display value, B] use B.
			if (results != null && results.length > 0) {
				ArrayList<FindResult> resultList = new ArrayList<FindResult>();
				for (int index = 0; index < results.length; index++)
					if (results[index].getAttributes().get(
							results[index].getDisplayFieldName()) != null)
						resultList.add(results[index]);

				if (resultList.isEmpty()) {
					PromptUtils.instance.displayToastString(GisMapActivity.this, false, "没有找到该网格！");
					return;
				}
				Geometry geometry = resultList.get(0).getGeometry();
				String typeName = geometry.getType().name();
				Envelope envelope = new Envelope();
				geometry.queryEnvelope(envelope);
				// The center of the geometry's bounding envelope is both the new map center and
				// the callout anchor.
				Point point = envelope.getCenter();

				FindResult res = resultList.get(0);
				Map<String, Object> map = res.getAttributes();
				String gridName = (String) map.get("GRID_NAME");
				String gridId = (String) map.get("GRID_ID");
				mapView.centerAt(point, true);
				mapView.getCallout().show(point, initNameView(gridId, gridName));
				showHighlightGrid(gridId, typeName, geometry);
			} else {
				PromptUtils.instance.displayToastString(GisMapActivity.this, false, "没有找到该网格！");
			}
		}

		@Override
		protected void onPreExecute() {
			mFindTask = new FindTask(gridLayerUrl);
		}
	}

	// 网格identify task
	private class MyIdentifyTask extends
			AsyncTask<IdentifyParameters, Void, IdentifyResult[]> {

		IdentifyTask mIdentifyTask;
		Point mAnchor;

		/**
		 * The tapped point anchors the callout, not the center of the identified geometry.
		 */
		public MyIdentifyTask(Point anchorPoint) {
			mAnchor = anchorPoint;
		}

		@Override
		protected IdentifyResult[] doInBackground(IdentifyParameters... params) {
			IdentifyResult[] mResult = null;

			if (params != null && params.length > 0) {

				IdentifyParameters mParams = params[0];
				try {

					// The identify task returns an array directly; on an exception mResult stays
					// null and onPostExecute shows the toast.
					mResult = mIdentifyTask.execute(mParams);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return mResult;
		}

		@Override
		protected void onPostExecute(IdentifyResult[] results) {
			if (results != null && results.length > 0) {
				ArrayList<IdentifyResult> resultList = new ArrayList<IdentifyResult>();
				for (int index = 0; index < results.length; index++)
					if (results[index].getAttributes().get(
							results[index].getDisplayFieldName()) != null)
						resultList.add(results[index]);

				if (resultList.isEmpty()) {
					PromptUtils.instance.displayToastString(GisMapActivity.this, false, "没有该网格数据！");
					return;
				}
				// As in MyFindTask, the first result with a non-null display-field value is
				// highlighted and named in the callout.
				Geometry geometry = resultList.get(0).getGeometry();
				String typeName = geometry.getType().name();

				IdentifyResult res = resultList.get(0);
				Map<String, Object> map = res.getAttributes();

				String gridName = (String) map.get("GRID_NAME");
				String gridId = (String) map.get("GRID_ID");
				showHighlightGrid(gridId, typeName, geometry);

				mapView.getCallout().show(mAnchor,
						initNameView(gridId, gridName));

			} else {
				PromptUtils.instance.displayToastString(GisMapActivity.this, false, "没有该网格数据！");
			}
		}

		@Override
		protected void onPreExecute() {
			mIdentifyTask = new IdentifyTask(gridLayerUrl);
		}
	}

	// 区县范围的find task
	private class CountrySearchFindTask extends
			AsyncTask<FindParameters, Void, FindResult[]> {

		FindTask mFindTask;
		/**
		 * Comes from GisMapManager.getCountryUrl and is used to build the FindTask in
		 * onPreExecute.
		 */
		String countryUrl;

		public CountrySearchFindTask(String countryUrl) {
			this.countryUrl = countryUrl;
		}

		@Override
		protected FindResult[] doInBackground(FindParameters... params) {
			FindResult[] mResult = null;
			List<FindResult> resultList = new ArrayList<FindResult>();
			if (params != null && params.length > 0) {
				FindParameters mParams = params[0];
				try {
					resultList = mFindTask.execute(mParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Converts the list to an array the same way MyFindTask does, with the same empty and
			// null outcomes.
			if (resultList != null) {
				int len = resultList.size();
				mResult = new FindResult[len];
				for (int i = 0; i < len; i++) {
					mResult[i] = resultList.get(i);
				}
				return mResult;
			} else {
				return mResult;
			}
		}

		@Override
		protected void onPostExecute(FindResult[] results) {
			if (results != null && results.length > 0) {
				ArrayList<FindResult> resultList = new ArrayList<FindResult>();
				for (int index = 0; index < results.length; index++)
					if (results[index].getAttributes().get(
							results[index].getDisplayFieldName()) != null)
						resultList.add(results[index]);

				if (resultList.isEmpty()) {
					PromptUtils.instance.displayToastString(GisMapActivity.this, false, "没有找到该网格！");
					return;
				}
				FindResult res = resultList.get(0);
				Geometry geometry = res.getGeometry();
				Envelope envelope = new Envelope();
				geometry.queryEnvelope(envelope);
				Point point = envelope.getCenter();

				SimpleLineSymbol symbol = new SimpleLineSymbol(Color.BLUE, 5);

				// 清除图层之前的位置图标
				graphicsLayer.removeAll();
				// The location marker and grid highlight are kept, and the county graphic is
				// replaced and added last.
				if (myLocationGraphic != null) {
					graphicsLayer.addGraphic(myLocationGraphic);
				}
				if (gridGraphic != null) {
					graphicsLayer.addGraphic(gridGraphic);
				}
				countryGraphic = new Graphic(geometry, symbol);
				graphicsLayer.addGraphic(countryGraphic);

				mapView.centerAt(point, true);
			} else {
				PromptUtils.instance.displayToastString(GisMapActivity.this, false, "没有找到该网格！");
			}
		}

		@Override
		protected void onPreExecute() {
			mFindTask = new FindTask(countryUrl);
		}
	}
	
	/**
	 *按照经纬度找地图定位
	 */
	private void initLocationData(double longit,double latit){
		// Either coordinate being exactly 0 counts as no position. Otherwise the query string ends
		// with "lonlat=" then the longitude, a comma and the latitude; for example 113.25 and
		// 23.13 give "lonlat=113.25,23.13".
		if (longit==0 || latit==0) {
			PromptUtils.instance.displayToastString(this, false, "无法获取设备的经纬度！");
		}
		else{
			// 换算参数
			StringBuilder result = new StringBuilder(
					"http://203.0.113.10:8006/gisintf/gis/coord/"
					+ "CoordCnvt84to54Controller/cityJudgeByLonLat.do?");
			result.append("token");
			result.append("=");
			result.append("YOUR_GIS_TOKEN");
			result.append("&");
			result.append("lonlat");
			result.append("=");

			result.append(longit);
			result.append(",");
			result.append(latit);

			String url = result.toString();
			JSONObject param = new JSONObject();
			// The request runs off the UI thread, and handler reads the reply from the message's
			// "state" entry.
			new ServiceThread(url, param, this, handler).start();
		}
	}
	/**
	 * 在主线程处理返回数据并更新UI
	 */
	protected final Handler handler = new Handler(Looper.getMainLooper()) {
		// The handler is bound to the main looper, so setPosition can touch views; a reply that is
		// not valid JSON is printed and no marker is drawn.
		@Override
		public void handleMessage(Message msg) {
			String state = msg.getData().getString("state");
			try {
				JSONObject jsonObj = new JSONObject(state);
				setPosition(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	

	@Override
	protected void onPause() {
		super.onPause();
		// The map view is paused and resumed along with the activity.
		mapView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.unpause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.destroyDrawingCache();
	}
}
