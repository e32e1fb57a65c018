/*
 * Number parsing and formatting helpers built on BigDecimal. The string-to-number methods first
 * check the input with isNumber, which accepts plain decimals and an uppercase-E exponent form,
 * and return a default instead of throwing. Rounding is HALF_UP, moveLast0 trims trailing
 * fractional zeros, getStartStr cuts text by display width, and the discount helpers work on a
 * 10-point scale.
 */
package com.ixritec.getdoll.common.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtils {

    /**
     * 随机获取一个int整数
     */
    public static int getRandomNumber(int startInt, int endInt) {
        // Both ends are inclusive: for 3..5 the range is 3 wide, so 3 + (int)([0,1) * 3) gives 3,
        // 4 or 5.
        return startInt + (int) (Math.random() * (endInt + 1 - startInt));
    }

    public static double getScaleValue(double number, int scale) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675 with scale 2 becomes 2.67,
        // since its stored value is slightly below 2.675.
        BigDecimal ss = new BigDecimal(number);
        return ss.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String getScaleValueAndMoveLast0(String number, int scale) {
        if (TextUtils.isEmpty(number)) return "0";
        return getScaleValueAndMoveLast0NotEmpty(number, scale);
    }

    public static String getScaleValueAndMoveLast0NotEmpty(String number, int scale) {
        try {
            BigDecimal ss = new BigDecimal(number);
            double doubleValue = ss.doubleValue();
            // Zero returns at once; values that round to zero, such as "0.001" at scale 2, still
            // end as "0" through moveLast0.
            if (doubleValue == 0) return "0";
            ss = ss.setScale(scale, BigDecimal.ROUND_HALF_UP);
            doubleValue = ss.doubleValue();
            // For example "3.14159" at scale 2 gives 3.14 and "3.14", and "2.50" gives 2.5 and
            // "2.5".
            return moveLast0(doubleValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * 向上去整
     */
    public static int getUpValue(double value) {
        // Rounding to three places first keeps float noise from pushing the value up: 2.0004 gives
        // 2, 2.0006 gives 2.001 and then 3; ROUND_UP goes away from zero, so -1.2 gives -2.
        BigDecimal ss = new BigDecimal(getScaleValue(value, 3));
        return ss.setScale(0, BigDecimal.ROUND_UP).intValue();
    }

    public static double getDouble(String strNum) {
        if (StringUtil.isEmpty(strNum) || !isNumber(strNum)) {
            return 0;
        }
        BigDecimal decimal = new BigDecimal(strNum);
        return decimal.doubleValue();
    }

    public static int getIntValue(String strNum) {
        return getIntValue(strNum, 0);
    }

    public static int getIntValue(String strNum, int defaultValue) {
        if (StringUtil.isEmpty(strNum) || !isNumber(strNum)) {
            return defaultValue;
        }
        BigDecimal decimal = new BigDecimal(strNum);
        // intValue drops the fraction, so "3.9" gives 3 and "-3.9" gives -3.
        return decimal.intValue();
    }

    public static long getLongValue(String strNum) {
        if (StringUtil.isEmpty(strNum) || !isNumber(strNum)) {
            return 0;
        }
        BigDecimal decimal = new BigDecimal(strNum);
        return decimal.longValue();
    }

    public static boolean isNumber(String str) {
        if (str == null) return false;
        // Needs digits before any dot and after it, so ".5" and "5." are rejected and "+5.0"
        // passes.
        Pattern pattern = Pattern.compile("^[-+]?[0-9]+(\\.[0-9]+)?$");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) return true;
        // Only an uppercase E is recognised; "1.5E3" passes because "1.5" and "3" both pass
        // isNormalNumber, while "1.5e3" is rejected.
        if (str.contains("E")) {
            String[] array = str.split("E");
            if (array.length > 1) {
                return isNormalNumber(array[0]) && isNormalNumber(array[1]);
            } else return false;
        } else return false;
    }

    /**
     * 区分正常数字与科学计数
     */
    public static boolean isNormalNumber(String str) {
        if (str == null) return false;
        Pattern pattern = Pattern.compile("^[-+]?[0-9]+(\\.[0-9]+)?$");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) return true;
        else return false;
    }

    public static String moveLast0(double fp) {
        return moveLast0(String.valueOf(fp));
    }

    public static String moveLast0(String stringFp) {
        try {
            if (stringFp == null) return "";
            // Going through BigDecimal turns an exponent form from String.valueOf, such as
            // "1.0E-5", into plain digits before trimming.
            BigDecimal decimal = new BigDecimal(stringFp);
            stringFp = decimal.toString();
            if (stringFp.contains(".")) {
                String[] split = stringFp.split("\\.");
                // A fraction that parses to zero keeps only the integer part, so "5.00" gives "5".
                if (Integer.parseInt(split[1]) > 0) {
                    if (split[1].endsWith("0")) {
                        // The string ends in "0", so lastIndexOf finds that last character and one
                        // zero is removed per pass; "1.2300" gives "1.230", and the recursive call
                        // gives "1.23".
                        int last0IndexOf = split[1].lastIndexOf("0");
                        stringFp = split[0] + "." + split[1].substring(0, last0IndexOf);
                        if (stringFp.endsWith("0"))
                            return moveLast0(stringFp);
                    } else {
                        stringFp = split[0] + "." + split[1];
                    }
                } else stringFp = split[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringFp;
    }

    public static String getStartStr(String originStr, int length, String abbreviation) {
        if (!StringUtil.isEmpty(originStr)) {
            int index = 0;
            int count = 0;
            while (index < originStr.length()) {
                char ch = originStr.charAt(index);//遍历到具体某个字符
                // Characters in the CJK unified ideograph block count as width 2, all others as 1.
                if (ch >= '\u4E00' && ch <= '\u9FA5') {//中文直接+2
                    count += 2;
                } else count++;
                // Cuts before the character that pushes the width past length; for "ab中文" with
                // length 3 the count reaches 4 at index 2, giving "ab" plus the abbreviation. The
                // index > 0 check keeps at least one character.
                if (count > length && index > 0) {
                    return originStr.substring(0, index)+ abbreviation;
                }
                index++;
            }
        }
        return originStr;
    }

    public static String getDiscountName(String discountName) {
        if (StringUtil.isEmpty(discountName)) return discountName;
        // Only an exact ".0" ending is removed: "9.0" gives "9", while "8.50" is unchanged.
        if (discountName.endsWith(".0")) return discountName.substring(0, discountName.length() - 2);
        return discountName;
    }

    public static double getDiscountPrice(double price,double discount) {
        BigDecimal b1 = new BigDecimal(Double.toString(price));
        BigDecimal b2 = new BigDecimal(Double.toString(10.0d));
        BigDecimal b3 = new BigDecimal(Double.toString(discount));
        // Dividing by 10 always gives a terminating decimal, so divide() without a scale does not
        // throw; price 50 and discount 8 give 5 * 8 = 40.0.
        b1 = b1.divide(b2);
        b3 = b3.multiply(b1);
        return b3.doubleValue();
    }

}
