/*
 * Formats the current time or a seconds-based timestamp with a new SimpleDateFormat per call, in
 * the default locale and time zone. It also turns a timestamp into a relative description of
 * elapsed seconds, minutes, hours or days.
 */
package com.lanvelio.headline.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String getTime(String pattern) {
        Date date = new Date();
        DateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * 转换格式   2016年5月10日
     *
     * @return
     */
    public static String getCurrentDate() {
        Date d = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
        return sf.format(d);
    }

    /**
     * 提供一个时间戳，返回对应的时间
     *
     * @param time 以秒为单位，时间戳
     * @return
     */
    public static String getDateToString(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        // Seconds are converted to the milliseconds Date expects.
        return sdf.format(new Date(time * 1000L));
    }

    /**
     * 提供一个时间戳，返回对应的时间
     *
     * @param time 以秒为单位，时间戳
     * @return
     */
    public static String getDateToString(long time, String spattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(spattern);
        return sdf.format(new Date(time * 1000L));
    }


    /**
     * 获取距今的时间描述，如"5分钟前"
     *
     * @param timeStr 以秒为单位的时间戳
     * @return
     */
    public static String getStandardDate(String timeStr) {

        StringBuffer sb = new StringBuffer();

        // Throws NumberFormatException when timeStr is null or not a whole number.
        long t = Long.parseLong(timeStr);
        long time = System.currentTimeMillis() - (t * 1000);
        // time / 1000 is integer division, so ceil has nothing to round and second is truncated,
        // e.g. 1999 ms gives 1.
        long second = (long) Math.ceil(time / 1000);//秒前
        // The other units use float division, so ceil rounds up, e.g. 61 seconds gives minute 2.
        long minute = (long) Math.ceil(time / 60 / 1000.0f);// 分钟前
        long hour = (long) Math.ceil(time / 60 / 60 / 1000.0f);// 小时
        long day = (long) Math.ceil(time / 24 / 60 / 60 / 1000.0f);// 天前

        // Example: 90 seconds ago gives second 90, minute ceil(1.5) = 2, hour 1, day 1, so the
        // result is "2分钟前". Under 2 seconds, or a future time, gives "刚刚".
        if (day - 1 > 0) {
            sb.append(day + "天");
        } else if (hour - 1 > 0) {
            // hour is 24 only for ages above 23 hours up to 24, where day is still 1, so they read
            // as 1天.
            if (hour >= 24) {
                sb.append("1天");
            } else {
                sb.append(hour + "小时");
            }
        } else if (minute - 1 > 0) {
            if (minute == 60) {
                sb.append("1小时");
            } else {
                sb.append(minute + "分钟");
            }
        } else if (second - 1 > 0) {
            if (second == 60) {
                sb.append("1分钟");
            } else {
                sb.append(second + "秒");
            }
        } else {
            sb.append("刚刚");
        }
        // Every result except 刚刚 gets the ago suffix.
        if (!sb.toString().equals("刚刚")) {
            sb.append("前");
        }
        return sb.toString();

    }
}
