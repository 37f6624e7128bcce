/*
 * Chooses an ArcGIS map service for a county by first resolving the county code to its city code.
 * getCity tests the code against one fixed array per city in turn and returns that city's code.
 * The constructor then picks one service URL and layer id for city 3, and another for every other
 * result.
 */
package com.ralsarex.ui.gis.util;

public class GisMapManager {
	private String countryUrl = "";
	private int countryLayerId = 0;
	/**
	 * @param country_code
	 *            返回属于哪市的区县号
	 */
	public GisMapManager(String country_code) {
		// An unknown or null county code makes getCity return an empty string, which takes the
		// else branch with layer 1. Example: county 10 resolves to 3, giving layer 0; county 21
		// resolves to 20, giving layer 1.
		if (getCity(country_code).equals("3")) {// 如果是南京
			countryUrl = "http://203.0.113.27:8007/arcgis/rest/services/js_map_city_nj/MapServer";
			countryLayerId = 0;
		} else {
			countryUrl = "http://203.0.113.27:8007/arcgis/rest/services/js_map_city_54/MapServer";
			countryLayerId = 1;
		}
	}

	public String getCountryUrl() {
		return countryUrl;
	}

	public int getCountryLayerId() {
		return countryLayerId;
	}

	/**
	 * Returns an empty string when no array holds the code. The arrays share no values, so the
	 * order of the checks does not change the result.
	 */
	public String getCity(String country_code) {
		String city_Code = ""; // 区域代码city_code
		String[] NJ_CountryArray = { "9", "10", "11", "12", "13", "14" };// 南京
		String[] ZJ_CountyArray = { "5", "6", "7", "8" };// 镇江
		String[] WX_CountyArray = { "16", "18", "19" };// 无锡
		String[] NT_CountyArray = { "24", "25", "27", "28", "29", "30", "31" };// 南通
		String[] YZ_CountyArray = { "32", "34", "36", "37", "38" };// 扬州
		String[] YC_CountyArray = { "40", "41", "42", "43", "44", "45", "46", "47" };// 盐城
		String[] XZ_CountyArray = { "49", "50", "51", "52", "53", "54", "55", "90" };// 徐州
		String[] HA_CountyArray = { "56", "57", "58", "59", "61", "62", "89" };// 淮安
		String[] LYG_CountyArray = { "64", "65", "66", "67", "68" };// 连云港
		String[] CZ_CountyArray = { "70", "72", "73" };// 常州
		String[] TZ_CountyArray = { "78", "80", "81", "82", "83" };// 泰州
		String[] SQ_CountyArray = { "85", "86", "87", "88" };// 宿迁
		String[] SZ_CountyArray = { "21", "23", "74", "75", "76", "77" };// 苏州
		
		if (hasItem(NJ_CountryArray, country_code)) {
			city_Code = "3";
		} else {
			if (hasItem(ZJ_CountyArray, country_code)) {
				city_Code = "4";
			} else {
				if (hasItem(WX_CountyArray, country_code)) {
					city_Code = "15";
				} else {
					if (hasItem(NT_CountyArray, country_code)) {
						city_Code = "26";
					} else {
						if (hasItem(YZ_CountyArray, country_code)) {
							city_Code = "33";
						} else {
							if (hasItem(YC_CountyArray, country_code)) {
								city_Code = "39";
							} else {
								if (hasItem(XZ_CountyArray, country_code)) {
									city_Code = "48";
								} else {
									if (hasItem(HA_CountyArray, country_code)) {
										city_Code = "60";
									} else {
										if (hasItem(LYG_CountyArray, country_code)) {
											city_Code = "63";
										} else {
											if (hasItem(CZ_CountyArray, country_code)) {
												city_Code = "69";
											} else {
												if (hasItem(TZ_CountyArray, country_code)) {
													city_Code = "79";
												} else {
													if (hasItem(SQ_CountyArray, country_code)) {
														city_Code = "84";
													} else {
														if (hasItem(SZ_CountyArray, country_code)) {
															city_Code = "20";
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
		return city_Code;
	}

	/**
	 * Calls equals on each array element rather than on country_code, so a null code gives false
	 * instead of throwing. The loop scans the whole array even after a match.
	 */
	public boolean hasItem(String[] countryArray, String country_code) {
		Boolean found = false;
		for (int i = 0; i < countryArray.length; i++) {
			if (countryArray[i].equals(country_code)) {
				found = true;
			}
		}
		return found;
	}
}
