/*
 * Turns millisecond timestamps into Chinese display text in two ways. format labels by calendar
 * day, today, yesterday or the day before, followed by the time, and falls back to a full date.
 * getTimeStateNew labels by elapsed time, counting days, hours or minutes ago, and also accepts
 * second-based input.
 */
package com.mt.copyidea.utils;

import android.annotation.SuppressLint;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeStampUtil {


    /**
     * 时间戳转字符串
     * @param timestamp
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String format(long timestamp){
        StringBuilder resultTime=new StringBuilder();
        //获取现在的时间戳
        long now = System.currentTimeMillis();
        Date dateTime =new Date(now);
        //获取今天凌晨时间
        long dateTimeStamp=now-now%1000-((dateTime.getHours()*60*60+dateTime.getMinutes()*60+dateTime.getSeconds())*1000);

        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("HH:mm:ss");
        // Future timestamps also count as today.
        if (timestamp>=dateTimeStamp){//判断是否是今天

            resultTime.append("今天");
        }else if((timestamp<dateTimeStamp)&&timestamp>=dateTimeStamp-(24*60*60*1000)){//判断是否是在昨天
            resultTime.append("昨天");
        }else if((timestamp<dateTimeStamp-(24*60*60*1000)&&timestamp>=dateTimeStamp-(24*60*60*1000)*2)){//判断是否是前天
            resultTime.append("前天");
        }else {
            simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return simpleDateFormat.format(new Date(timestamp));
        }
        // A tab separates the label from the time, e.g. "今天\t09:05:00".
        resultTime.append('\t');
        resultTime.append(simpleDateFormat.format(new Date(timestamp)));
        return resultTime.toString();

    }

    /**
     * 获取时间转文字显示
     *
     * @param timeStamp
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getTimeStateNew(String timeStamp) {

        // A value in [1e9, 1e12) is treated as seconds and gets "000" appended, e.g. "1600000000"
        // becomes "1600000000000"; non-numeric input throws NumberFormatException.
        if (Long.valueOf(timeStamp)/Long.valueOf("1000000000000") < 1 &&
                Long.valueOf(timeStamp)/Long.valueOf("1000000000")>= 1) {
            timeStamp = timeStamp + "000";
        }

        String timeState = "";
        // 用当前时间减去帖子发布时间
        Timestamp start = new Timestamp(Long.valueOf(timeStamp));
        Timestamp end = new Timestamp(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        long diff = end.getTime() - start.getTime(); // 相差毫秒

        // Integer division truncates, so 50 hours gives 2 and "2天前"; a future start gives a
        // negative diff, which falls through to "刚刚".
        long days = diff / (1000 * 60 * 60 * 24);// 计算差多少天

        // Three or more whole days show only the start date, e.g. "2020-09-13".
        if (days < 3) {
            if (days <= 2 && days >= 1) {
                timeState = days + "天前";
            } else {
                // 计算差多少小时
                long hours = diff / (1000 * 60 * 60);
                if (hours >= 1) {
                    timeState = hours + "小时前";
                } else {
                    // 计算差多少分钟
                    long minutes = diff / (1000 * 60);
                    if (minutes >= 1) {
                        timeState = minutes + "分钟前";
                    } else {
                        timeState = "刚刚";
                    }
                }

            }
        } else {
            timeState = sdf.format(start);
        }

        return timeState;
    }
}
