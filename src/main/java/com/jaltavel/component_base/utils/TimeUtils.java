/*
 * Static helpers that turn second counts into display strings and read the current time as a Date
 * or formatted text. The two second formatters differ: second2TimeSecond uses Chinese unit labels
 * and drops leading zero units, while secToTime gives colon-separated mm:ss or hh:mm:ss. Date
 * helpers build a new SimpleDateFormat on each call, using the default locale and time zone.
 */
package com.jaltavel.component_base.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeUtils {
    private static final String TAG = TimeUtils.class.getSimpleName();

    private TimeUtils(){};

    public static String second2TimeSecond(long second){
        // Splits into hours, minutes and seconds; e.g. 3725 gives h=1, m=2, s=5.
        long h = second/3600;
        // the minutes part, from 0 to 59
        long m = second%3600/60;
        long s = second%60;
        String sh;
        String sm;
        String ss;
        // Pads each part to two digits; the zero case and the single-digit case give the same
        // form.
        if (h < 10){
            if (h==0){
                sh = "0"+"0";
            }else{
                sh = "0"+String.valueOf(h);
            }
        }else{
            sh = String.valueOf(h);
        }

        if (m < 10){
            if (m==0){
                sm = "0"+"0";
            }else{
                sm = "0"+String.valueOf(m);
            }
        }else{
            sm = String.valueOf(m);
        }

        if (s < 10){
            if (s==0){
                ss = "0"+"0";
            }else{
                ss = "0"+String.valueOf(s);
            }
        }else{
            ss=String.valueOf(s);
        }

        // Leading zero units are dropped: 3725 gives "01时02分05秒", 125 gives "02分05秒", 5 gives
        // "05秒"; once hours show, minutes show too, even as "00".
        if (!sh.equals("00")){
            return sh+"时"+sm+"分"+ss+"秒";
        }else{
            if (!sm.equals("00")){
                return sm+"分"+ss+"秒";
            }else{
                return ss+"秒";
            }
        }

    }

    /*
     * 将秒数转换为时间字符串
     */
    public static String secToTime(long tm) {
        // Zero or negative input gives "00:00".
        if (tm<=0){
            return "00:00";
        }else{
            int m = (int)tm/60;
            // Under an hour uses mm:ss, e.g. 125 gives "02:05"; from 3600 up it switches to
            // hh:mm:ss, e.g. 3725 gives m=62, then h=1, m=2, s=5, so "01:02:05".
            if (m<60){
                int s = (int)tm%60;
                return unitFormat(m)+":"+unitFormat(s);
            }else{
                int h = m/60;
                // Any value of 100 hours or more, i.e. tm of 360000 and up, is capped at this
                // fixed string.
                if (h > 99) return "99:59:59";
                m = m%60;
                int s = (int)tm-(h*3600+m*60);
                return unitFormat(h)+":"+unitFormat(m)+":"+unitFormat(s);
            }
        }
    }

    private static String unitFormat(int i){
        String retStr;
        // Pads 0–9 with one leading zero; 10 and above, and negatives, are printed as they are.
        if (i >= 0 && i < 10) {
            retStr = "0"+Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    public static Date getNowDate() {
        Date currentTime = new Date();
        // Formatting and then parsing with the same pattern drops the milliseconds, so the Date
        // lands on a whole second.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        ParsePosition pos = new ParsePosition(0);
        return formatter.parse(dateString, pos);
    }

    public static Date getNowDateShort() {
        Date currentTime = new Date();
        // The same round trip with a date-only pattern gives midnight at the start of today in the
        // default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(currentTime);
        ParsePosition pos = new ParsePosition(0);
        return formatter.parse(dateString, pos);
    }

    public static String getStringDate() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(currentTime);
    }
    public static String getStringDate(long longTime) {
        // longTime is in epoch milliseconds.
        Date currentTime = new Date(longTime);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(currentTime);
    }
    public static String getStringDateShort() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(currentTime);
    }

    public static long getSecondOffset(long start,long end){
        long offset = end - start;  //两个时间相差毫秒数
        // Integer division truncates toward zero: 1999 ms gives 1, and -1500 ms gives -1.
        return offset/1000;         //返回相差秒数
    }
}
