/*
 * Turns numeric strings into display text. Amounts are scaled by 0.01 to two decimals, distances
 * are shown in m or km, and large counts use 万, w or 亿 units. replace0 trims trailing zeros for
 * several of these.
 */
package com.calletro.card.lingqi.android.lib.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 格式化工具类
 */
public class NumberUtils {

    public static String format2(String valueStr) {
        if(EmptyUtils.isEmpty(valueStr))
            return "0.00";
        DecimalFormat format = new DecimalFormat("#0.00");
        format.setRoundingMode(RoundingMode.HALF_UP);
        // Empty input gives "0.00", while non-numeric text throws. Example: "12345" becomes
        // 123.45, rounded half up.
        return format.format(Double.parseDouble(valueStr) * 0.01f);
    }

    public static String format2(Float value) {
        // No scaling, and DecimalFormat's default half-even rounding applies here.
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        return decimalFormat.format(value);
    }

    

    public static String formatDistance(double distance) {
        if (distance < 1000) {
            // Below 1000 the value is truncated, so 999.9 gives "999m". Example: 1500 gives
            // "1.50", which becomes "1.5km".
            return (int)distance + "m";
        } else {
            DecimalFormat format = new DecimalFormat("#0.00");
            return replace0(format.format(distance / 1000.0)) + "km";
        }
    }

    /**
     * 去掉小数点后面的0, 传进来的是String
     */
    public static String replace0(String number) {
        if (!TextUtils.isEmpty(number) && number.indexOf(".") > 0) {
            //如果有小数点
            //正则表达式
            number = number.replaceAll("0+?$", "");//去掉多余的0
            number = number.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return number;
    }


    public static String replace0(double num) {
        // String.valueOf(5.0) gives "5.0", which is trimmed to "5".
        String numStr = String.valueOf(num);
        if (!TextUtils.isEmpty(numStr) && numStr.indexOf(".") > 0) {
            //如果有小数点
            //正则表达式
            numStr = numStr.replaceAll("0+?$", "");//去掉多余的0
            numStr = numStr.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return numStr;
    }

    /**
     *格式化金额  传入的是String  保留两位小数，四舍五入
     */
    public static String formatAndReplace0(String money) {
        if (EmptyUtils.isEmpty(money)) {
            return "0.00";
        }
        DecimalFormat format = new DecimalFormat("#0.00");
        format.setRoundingMode(RoundingMode.HALF_UP);
        // Example: "1050" gives "10.50", trimmed to "10.5". Empty input returns "0.00" untrimmed.
        return replace0(format.format(Double.parseDouble(money) * 0.01f));
    }
    /**
     * 数量达到万时以万为单位显示
     * 处理返回
     */
    public static String num2Thousand(String num) {
        if (TextUtils.isEmpty(num)) {
            return "0";
        }
        double number = Double.parseDouble(num);
        String thousand = "0";
        // Zero and negative values both show as "0".
        if (number <= 0) {
            return "0";
        } else if (number < 10000) {
            // Example: "123" parses to 123.0, which trims to "123".
            thousand = replace0(String.valueOf(number));
        } else {
            // Example: 12345 gives 1.2345, rounded to 1.23, so "1.23万"; 20000 gives "2.0万" because
            // doubleValue keeps one decimal.
            BigDecimal bigDecimal = new BigDecimal(number / 10000).setScale(2, BigDecimal.ROUND_HALF_UP);
            thousand = bigDecimal.doubleValue() + "万";
        }
        return thousand;
    }

    /**
     * 参数，传递价格或者评论数量
     * 格式化数量，以万或亿为单位
     */
    public static String formatNum(String i) {
        StringBuffer sb = new StringBuffer();
        if(EmptyUtils.isEmpty(i))
            return "0";
        BigDecimal kBignum = new BigDecimal("1000");
        BigDecimal wBignum = new BigDecimal("10000");
        BigDecimal yBignum = new BigDecimal("100000000");
        BigDecimal ibignum = new BigDecimal(i);
        String str = "";
        String units = "";
        if(ibignum.compareTo(wBignum) == -1){
            //小于万
            sb.append(ibignum.toString());//拿到值
        }else{
            // The first conjunct can never hold, so this branch is taken for any value below
            // 100000000.
            if(ibignum.compareTo(wBignum) == 0 && ibignum.compareTo(wBignum) == 1 || ibignum.compareTo(yBignum) == -1){
                str = ibignum.divide(wBignum,2,RoundingMode.HALF_UP).toString();
                units = "w";
            }else if(ibignum.compareTo(yBignum) == 0 || ibignum.compareTo(yBignum) == 1){
                str = ibignum.divide(yBignum,2,RoundingMode.HALF_UP).toString();
                units = "亿";
            }
        }
        if(!"".equals(str)){
            int first = str.indexOf(".");//返回第一次找到的指定字符的索引
            if(first == -1){
                sb.append(str);
                sb.append(units);
            }else{
                // Keeps one decimal by cutting, not rounding: 123456 gives 12.35, which shows as
                // "12.3w".
                String str1 = str.substring(first+1,first+2);
                sb.append(str.substring(0,first+2));
                sb.append(units);
            }
        }
        if(sb.length() == 0) 
            return "0";
        return sb.toString();
    }
}
