/*
 * Holds shared, mutable static strings for the chosen first- and second-level city codes and
 * names, all starting empty, and builds period choices for a date type.
 */
package com.ralsarex.utils;

import org.json.JSONArray;

public class ConstantUtils {
    //一级城市的ID
    public static String FIRSET_CODE = "";
    //一级城市的Name
    public static String FIRSET_NAME = "";
    //二级城市的ID
    public static String SECOND_CODE = "";
    //二级城市的Name
    public static String SECOND_NAME = "";
    /**
     * The incoming array's contents are never read: "D" gives two day options (codes 10 and 20),
     * anything else, null included, gives three month options (4, 8, 12); jsArr comes back
     * unchanged only if parsing fails.
     */
    public static JSONArray randDate(JSONArray jsArr, String dateType) {
        if (null != dateType
                        && dateType.equals("D")) {
                    try {
                        jsArr = new JSONArray(
                                "[{\"name\":\"10天\",\"code\":\"10\"},{\"name\":\"20天\",\"code\":\"20\"}]");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        jsArr = new JSONArray(
                                "[{\"name\":\"4个月\",\"code\":\"4\"},{\"name\":\"8个月\",\"code\":\"8\"},{\"name\":\"12个月\",\"code\":\"12\"}]");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        return jsArr;
    }
}
