/*
 * Static helpers that turn millisecond timestamps and second counts into display strings, parse
 * date strings back to milliseconds, and compute day gaps, ages and relative "ago" labels. Several
 * methods build on one another: getCountryDateTime reuses cached en-US formatters keyed by
 * pattern, getLanguageStyle picks that pattern from the app language, and getFriendlyTime falls
 * back to both for times older than yesterday. dailyOnce ties a date stamp to values read and
 * written through UserUtils. The shared SimpleDateFormat fields and the formatter cache are static
 * and created once, so every caller uses the same instances.
 */
package com.ixritec.getdoll.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import i.CF;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Holds milliseconds, not seconds: 24*60*60*1000 = 86,400,000. getFriendlyTime divides local
     * milliseconds by it to get day numbers.
     */
    public static final long DAY_SECOND = 24 * 60 * 60 * 1000;
    public static final long HOUR_SECOND = 60 * 60 * 1000;
    public static final String FORMAT_YYMMDD = "MMM dd, yyyy";
    public static final String FORMAT_YYMMDD_ = "yyyy-MM-dd";
    public static final String FORMAT_ZH = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_EN = "HH:mm:ss, MMM dd,yyyy";
    public static final String FORMAT_ZH_NO_SS = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_EN_NO_SS = "HH:mm, MMM dd,yyyy";
    public static final String FORMAT_EN_MDY = "MMM dd,yyyy";
    public static final String FORMAT_ZH_MDY = "yyyy.MM.dd";
    /**
     * Lazily created by getCountryDateTime, so it stays null until that method first runs.
     */
    private static HashMap<String, SimpleDateFormat> sFormatMap;
    public static final SimpleDateFormat HHmm = new SimpleDateFormat("HH:mm");
    public static SimpleDateFormat dateFormatYMDHMS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static int USER_CENTER_QQ = 1;
    public static int RECHARGE_BUBBLE_1 = 2;
    public static int RECHARGE_BUBBLE_2 = 3;
    private static final String TAG = "DateUtils";
    private static Locale sLocalEn;
    /**
     * Used by getFriendlyTime only to compare calendar days by their formatted text.
     */
    private static SimpleDateFormat yyyyFormatEN = new SimpleDateFormat(FORMAT_EN_MDY);

    /**
     * Splits a decimal yyyyMMddHHmmss number: the low six digits give hour, minute and second, and
     * the rest give year, month and day. Each field is then OR-ed in after a 4-bit left shift, in
     * the order year, month, day, hour, minute, second, and the last OR-ed value ends in the
     * lowest bits.
     */
    public static int dateTimeLong2Int(long timeLong) {
        int dateLong = (int) (timeLong / 1000000);
        timeLong = timeLong % 1000000;
        int hour = (int) (timeLong / 10000);
        timeLong = timeLong % 10000;
        int minute = (int) (timeLong / 100);
        int second = (int) (timeLong % 100);

        int year = dateLong / 10000;
        dateLong = dateLong % 10000;
        int month = dateLong / 100;
        int day = dateLong % 100;

        int date = 0;
        date <<= 4;
        date |= year;

        date <<= 4;
        date |= month;

        date <<= 4;
        date |= day;

        // the packed date is shifted in front of the time fields
        int time = date;
        time <<= 4;
        time |= hour;

        time <<= 4;
        time |= minute;

        time <<= 4;
        time |= second;

        return time;
    }

    /**
     * Treats temp as seconds and divides by 24 and 3600 in long arithmetic before the float
     * conversion, then splits the float's text at the dot. For example, 90000 gives 1 and the text
     * "1.0", so before is 1, after is 0, and the result is 1. A whole part of 0 or less returns 0.
     */
    public static int getDays(long temp) {
        int days = 0;
        String str = String.valueOf((float) (temp / 24 / 3600));
        String before = str.substring(0, str.indexOf("."));
        String after = str.substring(str.indexOf(".") + 1, str.length());
        if (0 < Integer.parseInt(before)) {
            days = Integer.parseInt(before);
            if (0 < Integer.parseInt(after)) {
                days = days + 1;
            }
        }
        return days;

    }


    public static String getDateStr(long time) {
        return dateFormatYMDHMS.format(new Date(time));
    }

    public static String getCurrentHHmmTime() {
        return HHmm.format(new Date());
    }

    /**
     * Zero-pads each part to two digits, for example 3725 gives "01:02:05". Hours of 100 or more
     * keep all their digits.
     */
    public static String convertSecToHHmmss(long time) {

        String _hour = String.valueOf(time / 3600);
        String _min = String.valueOf(time % 3600 / 60);
        String _second = String.valueOf(time % 60);

        _hour = _hour.length() == 1 ? "0" + _hour : _hour;
        _min = _min.length() == 1 ? "0" + _min : _min;
        _second = _second.length() == 1 ? "0" + _second : _second;

        StringBuilder sb = new StringBuilder();

        sb.append(_hour);
        sb.append(":");
        sb.append(_min);
        sb.append(":");
        sb.append(_second);

        return sb.toString();
    }


    /**
     * Joins only the non-zero parts with single spaces, using localized resources. For example,
     * 3605 gives the hour and second strings with no minute part, and 0 gives an empty string.
     */
    public static String convertSecToHHmmss2(long time) {
        StringBuilder timeStr = new StringBuilder();

        int hour = (int) (time / 3600);
        int min = (int) (time % 3600 / 60);
        int second = (int) (time % 60);


        if (hour > 0) {
            timeStr.append(CF.getInstance().getString(R.string.time_hour, hour));
        }

        if (min > 0) {
            if (hour > 0) {
                timeStr.append(" ");
            }
            timeStr.append(CF.getInstance().getString(R.string.time_min, min));
        }

        if (second > 0) {
            if (timeStr.length() > 0) {
                timeStr.append(" ");
            }
            timeStr.append(CF.getInstance().getString(R.string.time_second, second));
        }


        return timeStr.toString();
    }

    public static String getDateToString(long milSecond, String pattern) {
        Date date = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    public static String getDateToString(Date date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * Parses in the GMT+8 zone with a Chinese locale whatever the device zone is. An empty or null
     * pattern falls back to the seconds-precision pattern.
     */
    public static long getStringToDate(String strDate, String datePattern) {
        if (datePattern == null || datePattern.isEmpty()) {
            datePattern = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, Locale.CHINESE);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        Date date = null;
        try {
            date = dateFormat.parse(strDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Reads the stored stamp for the type and overwrites it with today's yyyyMMdd in the same
     * call. It therefore returns true only on the first call of a local day. An unknown type
     * leaves before empty, stores nothing, and always returns true.
     */
    public static boolean dailyOnce(Context context, int type) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String now = sdf.format(System.currentTimeMillis());
        String before = "";

        if (type == USER_CENTER_QQ) {
            before = UserUtils.getUserCenterQQTime(context);
            UserUtils.setUserCenterQQTime(context, now);
        } else if (type == RECHARGE_BUBBLE_1) {
            before = UserUtils.getRechargeBubbleTime1(context);
            UserUtils.setRechargeBubbleTime1(context, now);
        } else if (type == RECHARGE_BUBBLE_2) {
            before = UserUtils.getRechargeBubbleTime2(context);
            UserUtils.setRechargeBubbleTime2(context, now);
        }

        return !now.equals(before);
    }

    // 得到两个日期相差的天数
    public static int getGapCount(Date startDate, Date endDate) {
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(startDate);
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MILLISECOND, 0);

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(endDate);
        toCalendar.set(Calendar.HOUR_OF_DAY, 0);
        toCalendar.set(Calendar.MINUTE, 0);
        toCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.MILLISECOND, 0);

        return (int) Math.round((double) (toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (1000 * 60 * 60 * 24));
    }

    /**
     * Two times count as the same day when their "MMM dd, yyyy" text matches in the default locale
     * and time zone.
     */
    public static boolean isSameOneDay(long time1, long time2) {
        return TextUtils.equals(getDateToString(time1, FORMAT_YYMMDD), getDateToString(time2, FORMAT_YYMMDD));
    }


    /**
     * Expects yyyyMMdd. The age drops by one when this year's month and day have not yet reached
     * the birth month and day, and a birthday later than now throws.
     */
    public static Integer getAge(String birthDateStr) throws Exception {
        SimpleDateFormat dft = new SimpleDateFormat("yyyyMMdd");
        Date birthday = dft.parse(birthDateStr);
        Calendar cal = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        cal.setTime(new Date());
        born.setTime(birthday);   //生日

        if (born.after(cal)) {
            throw new IllegalArgumentException(
                    "Can't be born in the future");
        }
        /**
         * 获取当前年
         */
        int year_now = cal.get(Calendar.YEAR);
        /**
         * 获取生日年
         */
        int year_birth = born.get(Calendar.YEAR);
        int age = year_now - year_birth;
        if (cal.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (cal.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && cal.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }

        return age;
    }

    public static String getCountryDateTime(long time) {
        String formatStr = getLanguageStyle();
        return getCountryDateTime(time, formatStr);
    }


    public static String getLanguageStyle() {
        String langStyle = LanguageUtils.isChinese() ? FORMAT_ZH : FORMAT_EN;
        return langStyle;
    }

    public static String getLanguageStyleNoSS() {
        String langStyle = LanguageUtils.isChinese() ? FORMAT_ZH_NO_SS : FORMAT_EN_NO_SS;
        return langStyle;
    }

    private static void checInitLocalEn() {
        if (sLocalEn == null) {
            sLocalEn = new Locale("en", "US");
        }
    }

    /**
     * Each pattern's formatter is built once in US English and kept in sFormatMap, so later calls
     * with the same pattern reuse that instance.
     */
    public static String getCountryDateTime(long time, String formatStr) {
        SimpleDateFormat formatEN;
        if (sFormatMap == null) {
            sFormatMap = new HashMap<String, SimpleDateFormat>();
        }
        if (sFormatMap.containsKey(formatStr)) {
            formatEN = sFormatMap.get(formatStr);
        } else {
            checInitLocalEn();
            formatEN = new SimpleDateFormat(formatStr, sLocalEn);
            sFormatMap.put(formatStr, formatEN);
        }
        return formatEN.format(time);
    }

    /**
     * 获取国家时间
     */
    public static String getCountrySimpleDateTime(long time) {
        // Uses the MEDIUM date style in US English, so only the date appears, with no time.
        checInitLocalEn();
        return DateFormat.getDateInstance(DateFormat.MEDIUM, sLocalEn).format(time);
    }

    public static String getFormatDayStyle() {
        return LanguageUtils.isChinese() ? FORMAT_ZH_MDY : FORMAT_EN_MDY;
    }

    /**
     * Same-day times show whole hours ago, or minutes ago when under an hour, with the minute
     * count floored at 1 so a time seconds away, or in the future, still shows 1.
     */
    public static String getFriendlyTime(long time) {
        Date date = new Date(time);
        Context context = CF.getInstance();
        String ftime = "";
        Calendar cal = Calendar.getInstance();

        //判断是否是同一天
        String curDate = yyyyFormatEN.format(cal.getTime());
        String paramDate = yyyyFormatEN.format(date);
        if (curDate.equals(paramDate)) {
            int hour = (int) ((cal.getTimeInMillis() - date.getTime()) / (60 * 60 * 1000));
            if (hour == 0) {
                ftime = context.getString(R.string.date_min_ago, String.valueOf(Math.max(
                        (cal.getTimeInMillis() - date.getTime()) / (60 * 1000), 1)));
            } else {
                ftime = context.getString(R.string.date_hours_ago, String.valueOf(hour));
            }
        } else {
            // This branch counts days by local day numbers, which split at local midnight.
            // The days == 0 case keeps the hours-ago branch.
            TimeZone tz = TimeZone.getDefault();
            long lt = (date.getTime() + tz.getOffset(date.getTime())) / DAY_SECOND;
            long ct = (cal.getTimeInMillis() + tz.getOffset(cal.getTimeInMillis())) / DAY_SECOND;
            int days = (int) (ct - lt);
            if (days == 0) {
                int hours = (int) ((cal.getTimeInMillis() - date.getTime()) / (60 * 60 * 1000));
                if (hours == 0) {
                    ftime = context.getString(R.string.date_min_ago, String.valueOf(Math.max(
                            (cal.getTimeInMillis() - date.getTime()) / (60 * 1000), 1)));
                } else {
                    ftime = context.getString(R.string.date_hours_ago, String.valueOf(hours));
                }
            } else if (days == 1) {
                // A difference of exactly one local day number shows the "yesterday" text.
                // Anything larger uses the full language-dependent date-time pattern.
                ftime = context.getString(R.string.date_yesterday);
            } else {
                ftime = getCountryDateTime(time, getLanguageStyle());
            }
        }

        return ftime;
    }

}
