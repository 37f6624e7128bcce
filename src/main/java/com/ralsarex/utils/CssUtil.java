/*
 * Formats numbers for display and styles views by a value's sign, reading settings from the
 * MainApplication behind the stored Activity. Every digits overload ends in digits(String), which
 * adds thousands separators only when getIfThousands returns "Y"; digits(String,int) first fixes
 * the decimal places. colorChoose and arrowChoose pick a plus, minus or zero color or drawable,
 * and their String overloads parse the value first.
 */
package com.ralsarex.utils;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class CssUtil {
    private Activity activity;

    public CssUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shared instance: getInstance builds it with the first caller's Activity, and later calls
     * return it, ignoring the Activity they pass.
     */
    private static CssUtil css_ = null;

    public static CssUtil getInstance(Activity activity) {
        if (css_ == null) {
            css_ = new CssUtil(activity);
        }
        return css_;
    }

    /**
     * 将数字类型转换为 有千分位的 String
     * @param 数字
     * 				String
     * @return String
     */
    public String digits(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        // A bare fraction such as ".5" becomes "0.5" so the integer part has a digit.
        if (value.startsWith(".")) {
            value = "0" + value;
        }
        
        String isThousands = ((MainApplication)activity.getApplication()).getGlobalField().getIfThousands();
        String tmp = "";

        StringBuffer returnValue = new StringBuffer();
        if ("Y".equals(isThousands)) {// 加千分位
            // The fraction, dot included, is split off at the last dot and appended unchanged
            // after grouping.
            if (value.indexOf(".") != -1) {
                tmp = value.substring(value.lastIndexOf("."), value.length());
                value = value.substring(0, value.lastIndexOf("."));
            }
            // The minus sign goes to the output first so it is not counted as a digit when
            // grouping.
            if (value.charAt(0) == '-') {// 正负值处理
                returnValue.append("-");
                value = value.substring(1, value.length());
            }
            // Example: "1234567" has length 7, so the 7 % 3 = 1 leading digit "1" is written, then
            // the loop adds ",234" at i=1 and ",567" at i=4; with sign and tmp ".89" this gives
            // "-1,234,567.89". When the length is a multiple of 3 the lead is empty and the i != 0
            // test keeps a comma off the front.
            if (value.length() > 3) {
                returnValue.append(value.substring(0, value.length() % 3));
                for (int i = value.length() % 3; i < value.length();) {
                    if (i != 0) {
                        returnValue.append(",");
                    }
                    returnValue.append(value.substring(i, i + 3));
                    i = i + 3;
                }
            } else {
                returnValue.append(value);
            }
            returnValue.append(tmp);
            value = returnValue.toString();
        } 
        // If the flag is not "Y" the text comes back ungrouped, apart from any "0" added before a
        // leading dot.
        return value;
    }

    /**
     * 将数字类型转换为 加千分位的 保留固定位数小数的String 
     * @param 数字
     * 				String
     * @param 小数位数
     * 				int
     * @return String
     */
    public String digits(String value,int num) {
        // Null gives "0", unlike the empty string the one-argument overload returns.
        if (value == null) {
            return "0";
        }
        boolean minus = false;
        // The sign is removed here and restored only in the final call, so rounding and padding
        // work on the magnitude.
        if (value.startsWith("-")) {
            value = value.substring(1, value.length());
            minus = true;
        } 
        
        if (value.startsWith(".")) {
            value = "0" + value;
        }
        
        if (value.indexOf(".") == -1) {
            
            // Integers get a dot and num zeros, e.g. "12" with num 2 becomes "12.00"; with num 0
            // or less they stay as they are.
            if (num > 0) {// 小数位数大于0 处理
                value += ".";
                for (int i = 0; i < num; i++) {
                    value += "0";
                }
            } else if (num == 0) {
                value = 
                        value.substring(0, value.length());
            }
            
        } else {
            
            int dotIndex = value.lastIndexOf(".");
            String fraction = value.substring(dotIndex + 1, value.length());
            // 小数位数超出时四舍五入
            if (fraction.length() > num) {
                // Too many decimals: num 2 builds the pattern "##0.00", so "3.14159" formats to
                // "3.14" using DecimalFormat's default half-even rounding.
                if(num != 0){
                    String formatStr = "##0.";
                    for (int i = 0; i < num; i++) {
                        formatStr += "0";
                    }
                    DecimalFormat df = new DecimalFormat(formatStr);
                    value =df.format(Double.parseDouble(value));
                }else{
                    // With num 0 the magnitude is rounded half up by adding 0.5 and truncating, so
                    // "2.5" gives "3" and "2.49" gives "2".
                    double val1 = Double.parseDouble(value);
                    int val2 = (int)(0.5+val1);
                    value = String.valueOf(val2);
                }
            } else {// 不够补0
                // Too few decimals are padded, e.g. "1.5" with num 3 becomes "1.500".
                for (int j = 0; j < num - fraction.length(); j++) {
                    value += "0";
                }
            }
        }
        return digits(minus ? ("-" + value) : value);
    }

    /**
     * 将数值类型转化为有千分位的String
     * @param 数值
     * 				double
     * @return String
     */
    public String digits(double value) {
        // A finite double is turned into plain decimal text without exponent form before grouping;
        // NaN and infinities keep their usual text.
        return digits(Double.isNaN(value) || Double.isInfinite(value) ? value + ""
                : BigDecimal.valueOf(value).toPlainString());
    }

    /**
     * 将数值类型转化为有千分位的String
     * @param 数值
     * 				int
     * @return String
     */
    public String digits(int value) {
        // For example 1234567 becomes "1234567", and "1,234,567" when the flag is "Y".
        return digits(value + "");
    }

    /**
     * 颜色选择
     * @param TextView
     * @param 数值
     * 				String
     * @return
     */
    public TextView colorChoose(TextView text, String value) {
        // Double.parseDouble throws on null or non-numeric text, and nothing here catches it.
        double dValue = Double.parseDouble(value);
        return colorChoose(text, dValue);
    }

    /**
     * 颜色选择
     * @param TextView
     * @param 数值
     * 				double
     * @return
     */
    public TextView colorChoose(TextView text, double value) {
        // Colors are strings from the application's color field, parsed by Color.parseColor; zero,
        // and NaN too since both comparisons are false for it, take the zero color.
        if (value > 0.0) {
            text.setTextColor(Color
                    .parseColor(((MainApplication)activity.getApplication()).getColorField().getPlusColor()));
        } else if (value < 0.0) {
            text.setTextColor(Color
                    .parseColor(((MainApplication)activity.getApplication()).getColorField().getMinusColor()));
        } else {
            text.setTextColor(Color
                    .parseColor(((MainApplication)activity.getApplication()).getColorField().getZeroColor()));
        }
        return text;
    }

    /**
     * 箭头选择
     * @param ImageView
     * @param 数值
     * 				String
     * @param 图片类型
     * 				String
     * @return
     */
    public ImageView arrowChoose(ImageView view, String value, String type) {
        double dValue = Double.parseDouble(value);
        return arrowChoose(view, dValue, type);
    }

    /**
     * 箭头选择
     * @param ImageView
     * @param 数值
     * 				double
     * @param 图片类型
     * 				String
     * @return
     */
    public ImageView arrowChoose(ImageView view, Double value, String type) {

        // Drawable names join sign, type and a code from the color field, e.g. type "small" with
        // plus code "1" gives arrow_plus_small_1.
        String plusPic = "arrow_plus_" + type + "_"
                + ((MainApplication)activity.getApplication()).getColorField().getPlusPicCode();
        String minusPic = "arrow_minus_" + type + "_"
                + ((MainApplication)activity.getApplication()).getColorField().getMinusPicCode();
        String zeroPic = "arrow_zero_" + type + "_"
                + ((MainApplication)activity.getApplication()).getColorField().getZeroPicCode();

        // A null Double fails on unboxing inside this try, so it is only printed like a lookup
        // failure.
        try {
            if (value > 0.0) {
                // The name is resolved by reflection on R.drawable's static int fields, so getInt
                // ignores its argument; a name with no field throws, is caught below, and leaves
                // the image unchanged.
                view.setImageResource(R.drawable.class.getDeclaredField(plusPic)
                        .getInt(this));
            } else if (value < 0.0) {
                view.setImageResource(R.drawable.class.getDeclaredField(
                        minusPic).getInt(this));
            } else {
                view.setImageResource(R.drawable.class.getDeclaredField(zeroPic)
                        .getInt(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 箭头选择(背景处理)
     * @param TextView
     * @param 数值
     * 				String
     * @param 图片类型
     * 				String
     * @return
     */
    public TextView arrowChoose(TextView view, String value, String type) {
        double dValue = Double.parseDouble(value);
        return arrowChoose(view, dValue, type);
    }

    /**
     * 箭头选择(背景处理)
     * @param TextView
     * @param 数值
     * 				double
     * @param 图片类型
     * 				String
     * @return
     */
    public TextView arrowChoose(TextView view, Double value, String type) {

        // Same naming scheme as the ImageView version, but the drawable is set as the TextView's
        // background, and failed lookups leave the background as it was.
        String plusPic = "arrow_plus_" + type + "_"
                + ((MainApplication)activity.getApplication()).getColorField().getPlusPicCode();
        String minusPic = "arrow_minus_" + type + "_"
                + ((MainApplication)activity.getApplication()).getColorField().getMinusPicCode();
        String zeroPic = "arrow_zero_" + type + "_"
                + ((MainApplication)activity.getApplication()).getColorField().getZeroPicCode();

        try {
            if (value > 0.0) {
                view.setBackgroundResource(R.drawable.class.getDeclaredField(plusPic)
                        .getInt(this));
            } else if (value < 0.0) {
                view.setBackgroundResource(R.drawable.class.getDeclaredField(
                        minusPic).getInt(this));
            } else {
                view.setBackgroundResource(R.drawable.class.getDeclaredField(zeroPic)
                        .getInt(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
