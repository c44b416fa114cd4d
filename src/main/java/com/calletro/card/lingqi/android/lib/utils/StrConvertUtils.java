/*
 * Parses text into boxed numbers, returning zero instead of throwing on null or unparsable input.
 * Because of this, a real "0" cannot be told apart from a failure.
 */
package com.calletro.card.lingqi.android.lib.utils;

public class StrConvertUtils {
    public static Integer safeStrToInt(String str){
        Integer intNum ;
        try {
            // Integer.valueOf accepts only an optional sign and digits, so " 12", "12.5" and
            // values beyond the int range all give 0.
            intNum =  Integer.valueOf(str);
        }catch (Exception e){
            intNum = 0;
        }
        return intNum;
    }

    public static Float safeStrToFloat(String str){
        Float floatNum;
        try {
            // Float.valueOf trims surrounding whitespace, so " 1.5" parses to 1.5.
            floatNum = Float.valueOf(str);
        }catch (Exception e){
            floatNum = 0.00f;
        }
        return floatNum;
    }

    public static Double safeStrToDouble(String str){
        Double doubleNum;
        try {
            doubleNum = Double.valueOf(str);
        }catch (Exception e){
            doubleNum = 0.00;
        }
        return doubleNum;
    }

    public static Long safeStrToLong(String str){
        Long longNum;
        try {
            longNum = Long.valueOf(str);
        }catch (Exception e){
            // Overflow also falls here, e.g. "9223372036854775808" gives 0.
            longNum = 0l;
        }
        return longNum;
    }


}
