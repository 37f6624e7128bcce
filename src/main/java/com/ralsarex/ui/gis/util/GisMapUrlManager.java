/*
 * Chooses the ArcGIS service URLs for the map, callout, chartlet and grid layers from a city code,
 * and for city 20 also from a county code. The constructor does all the work through a chain of
 * string comparisons, and the getters only return what it set. The city codes are the same values
 * GisMapManager.getCity returns. Any URL a branch does not set stays an empty string, and that is
 * what its getter returns.
 */
package com.ralsarex.ui.gis.util;

public class GisMapUrlManager {
	/**
	 * All five default to an empty string. Only city 3 sets the callout URL, and only city 20 sets
	 * the two chartlet URLs.
	 */
	private String mapLayerUrl = "";
	private String calloutLayerUrl = "";
	private String chartletLayerUrl = "";
	private String newChartletLayerUrl = "";
	private String gridLayerUrl = "";

	/**
	 * city_Code must not be null, because equals is called on it first. country_Code is read only
	 * inside the city 20 branch, where a null value would throw NullPointerException. An unmatched
	 * city code leaves every URL empty. Example: city 3 sets the map, callout and grid URLs and
	 * leaves both chartlet URLs empty, while city 15 sets only map and grid.
	 */
	public GisMapUrlManager(String city_Code, String country_Code) {
		// 南京
		if (city_Code.equals("3")) {
			mapLayerUrl = "http://203.0.113.27:8007/arcgis/rest/services/nanjing_map_1301/MapServer";
			calloutLayerUrl = "http://203.0.113.27:8007/arcgis/rest/services/nanjing_ann_1301/MapServer";
			gridLayerUrl = "http://203.0.113.27:8003/grid1/arcgis/rest/services/NJGrid/MapServer";
		} else {
			// 无锡
			if (city_Code.equals("15")) {
				mapLayerUrl = "http://203.0.113.27:8007/arcgis/rest/services/wuxi_map_1304/MapServer";
				gridLayerUrl = "http://203.0.113.27:8003/grid1/arcgis/rest/services/WXGrid/MapServer";
			} else {
				// 常州
				if (city_Code.equals("69")) {
					mapLayerUrl = "http://203.0.113.27:8007/arcgis/rest/services/changzhou_map_3D_1303/MapServer";
					gridLayerUrl = "http://203.0.113.27:8003/grid1/arcgis/rest/services/CZGrid/MapServer";
				} else {
					// 南通
					if (city_Code.equals("26")) {
						mapLayerUrl = "http://203.0.113.27:8007/arcgis/rest/services/nantong_map_1304/MapServer";
						gridLayerUrl = "http://203.0.113.27:8003/grid1/arcgis/rest/services/NTGrid/MapServer";
					} else {
						// 扬州
						if (city_Code.equals("33")) {
							mapLayerUrl = "http://203.0.113.27:8007/arcgis/rest/services/yangzhou_map_1302/MapServer";
							gridLayerUrl = "http://203.0.113.27:8003/grid1/arcgis/rest/services/YZGrid/MapServer";
						} else {
							// 泰州
							if (city_Code.equals("79")) {
								mapLayerUrl = "http://203.0.113.27:8007/arcgis/rest/services/taizhou_map_1303/MapServer";
								gridLayerUrl = "http://203.0.113.27:8003/grid1/arcgis/rest/services/TZGrid/MapServer";
							} else {
								// 镇江
								if (city_Code.equals("4")) {
									mapLayerUrl = "http://203.0.113.27:8007/arcgis/rest/services/zhenjiang_map_1303/MapServer";
									gridLayerUrl = "http://203.0.113.27:8003/grid1/arcgis/rest/services/ZJGrid/MapServer";
								} else {
									// 徐州
									if (city_Code.equals("48")) {
										mapLayerUrl = "http://203.0.113.27:8007/arcgis/rest/services/xuzhou_map_1303/MapServer";
										gridLayerUrl = "http://203.0.113.27:8003/grid1/arcgis/rest/services/XZGrid/MapServer";
									} else {
										// 盐城
										if (city_Code.equals("39")) {
											mapLayerUrl = "http://203.0.113.27:8007/arcgis/rest/services/yancheng_map_1303/MapServer";
											gridLayerUrl = "http://203.0.113.27:8003/grid1/arcgis/rest/services/YCGrid/MapServer";
										} else {
											// 连云港
											if (city_Code.equals("63")) {
												mapLayerUrl = "http://203.0.113.27:8007/arcgis/rest/services/lianyungang_map_1303/MapServer";
												gridLayerUrl = "http://203.0.113.27:8003/grid1/arcgis/rest/services/LYGGrid/MapServer";
											} else {
												// 淮安
												if (city_Code.equals("60")) {
													mapLayerUrl = "http://203.0.113.27:8007/arcgis/rest/services/huaian_map_1303/MapServer";
													gridLayerUrl = "http://203.0.113.27:8003/grid1/arcgis/rest/services/HAGrid/MapServer";
												} else {
													// 宿迁
													if (city_Code.equals("84")) {
														mapLayerUrl = "http://203.0.113.27:8007/arcgis/rest/services/suqian_map_1303/MapServer";
														gridLayerUrl = "http://203.0.113.27:8003/grid1/arcgis/rest/services/SQGrid/MapServer";
													} else {
														// 苏州
														if (city_Code.equals("20")) {
															// These defaults apply to any city 20 county not
															// matched below. For example, county 99 keeps all
															// four of them, including both chartlet URLs.
															mapLayerUrl = "http://203.0.113.27:8007/arcgis/rest/services/szdt_500/MapServer";
															chartletLayerUrl = "http://203.0.113.27:8007/arcgis/rest/services/sz_tt_ailk_1304/MapServer";
															newChartletLayerUrl = "http://203.0.113.27:8007/arcgis/rest/services/sz_tt_add_ailk_130523/MapServer";
															gridLayerUrl = "http://203.0.113.27:8003/grid1/arcgis/rest/services/SZGrid/MapServer";
															
															// County 21 assigns exactly the defaults again, so
															// its result is the same as the fallback.
															if (country_Code.equals("21")) {// 苏州
																mapLayerUrl = "http://203.0.113.27:8007/arcgis/rest/services/szdt_500/MapServer";
																chartletLayerUrl = "http://203.0.113.27:8007/arcgis/rest/services/sz_tt_ailk_1304/MapServer";
																newChartletLayerUrl = "http://203.0.113.27:8007/arcgis/rest/services/sz_tt_add_ailk_130523/MapServer";
																gridLayerUrl = "http://203.0.113.27:8003/grid1/arcgis/rest/services/SZGrid/MapServer";
															} else {
																if (country_Code.equals("23")) {// 吴江
																	// Kunshan sets no chartlet URL, and only Suzhou
																	// proper sets the new chartlet URL. Each listed
																	// county clears the defaults above that it does
																	// not use.
																	mapLayerUrl = "http://203.0.113.27:8007/arcgis/rest/services/wjdzdt/MapServer";
																	newChartletLayerUrl = "";
																	chartletLayerUrl = "http://203.0.113.27:8007/arcgis/rest/services/wj_tt/MapServer";
																	gridLayerUrl = "http://203.0.113.27:8003/grid1/arcgis/rest/services/WJGrid/MapServer";
																} else {
																	if (country_Code.equals("74")) {// 昆山
																		mapLayerUrl = "http://203.0.113.27:8007/arcgis/rest/services/sz_ksdt_0924/MapServer";
																		chartletLayerUrl = "";
																		newChartletLayerUrl = "";
																		gridLayerUrl = "http://203.0.113.27:8003/grid1/arcgis/rest/services/KSGrid/MapServer";
																	} else {
																		// Counties 75, 76 and 77 follow the same pattern as
																		// 23: each sets its own map, chartlet and grid URLs
																		// and clears the new chartlet URL.
																		if (country_Code.equals("75")) {// 太仓
																			mapLayerUrl = "http://203.0.113.27:8007/arcgis/rest/services/tcdzdt1108/MapServer";
																			newChartletLayerUrl = "";
																			chartletLayerUrl = "http://203.0.113.27:8007/arcgis/rest/services/tc_tt/MapServer";
																			gridLayerUrl = "http://203.0.113.27:8003/grid1/arcgis/rest/services/TCGrid/MapServer";
																		} else {
																			if (country_Code.equals("76")) {// 常熟
																				mapLayerUrl = "http://203.0.113.27:8007/arcgis/rest/services/sz_csdt_0924/MapServer";
																				newChartletLayerUrl = "";
																				chartletLayerUrl = "http://203.0.113.27:8007/arcgis/rest/services/cs_tt/MapServer";
																				gridLayerUrl = "http://203.0.113.27:8003/grid1/arcgis/rest/services/CSGrid/MapServer";
																			} else {
																				if (country_Code.equals("77")) {// 张家港
																					mapLayerUrl = "http://203.0.113.27:8007/arcgis/rest/services/zjgdzdt/MapServer";
																					newChartletLayerUrl = "";
																					chartletLayerUrl = "http://203.0.113.27:8007/arcgis/rest/services/zjg_tt/MapServer";
																					gridLayerUrl = "http://203.0.113.27:8003/grid1/arcgis/rest/services/ZJGGrid/MapServer";
																				}
																			}

																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Getters return the values fixed by the constructor and recompute nothing.
	 */
	public String getMapLayerUrl() {
		return mapLayerUrl;
	}

	/**
	 * Non-empty only for city 3.
	 */
	public String getCalloutLayerUrl() {
		return calloutLayerUrl;
	}

	/**
	 * Non-empty only for city 20, except county 74.
	 */
	public String getChartletLayerUrl() {
		return chartletLayerUrl;
	}

	/**
	 * Non-empty only for city 20 with a county other than 23, 74, 75, 76 or 77.
	 */
	public String getNewChartletLayerUrl() {
		return newChartletLayerUrl;
	}

	/**
	 * Returns the grid layer URL. Every matched city sets it, so an empty result means the city
	 * code matched no branch.
	 */
	public String getGirdLayerUrl() {
		return gridLayerUrl;
	}
}
