/*
 * Formats a number of seconds as a clock-style duration and a past timestamp as a relative English
 * phrase. Both methods log their computed parts at level 0 on every call.
 */
package com.chat.fidaa.utils;

public class TimeUtils {


    public static String formatDuration(int duration) {
        return formatDuration((long) duration);
    }

    /**
     * Minutes and seconds are zero-padded, while hours are not padded and appear only when
     * nonzero. For example, 3725 gives 1:02:05 and 125 gives 02:05.
     */
    public static String formatDuration(long secondLong) {
        int hour = (int) (secondLong / 60) / 60;
        int minute = (int) (secondLong / 60) % 60;
        int second = (int) (secondLong % 60);
        AppUtils.logMessage(0,"MsgTimeUtil","second = "+second+
                "\nminute = "+minute+
                "\nhour = "+hour);
        String hourStr = "";
        String minuteStr = "";
        String secondStr = "";

        if (hour == 0) {
            hourStr = "";
        } else {
            hourStr = "" + hour;
        }

        if (minute < 10) {
            minuteStr = "0" + minute;
        } else {
            minuteStr = "" + minute;
        }
        if (second < 10) {
            secondStr = "0" + second;
        } else {
            secondStr = "" + second;
        }

        if (hour == 0) {
            return minuteStr + ":" + secondStr;
        } else {
            return hourStr + ":" + minuteStr + ":" + secondStr;
        }
    }
    /**
     * timeAgo is in epoch milliseconds. Each unit is a separate whole division of the same
     * difference, so 30 hours gives hours 30 and days 1 and lands in the Yesterday branch.
     */
    public static String formatTimeAgo(long timeAgo) {

        long now = System.currentTimeMillis();
        long sub = (now - timeAgo) ;
        long second = sub/1000;
        long minute = sub/60000;
        long hours = sub/3600000;
        long days = sub/86400000;
        long year = sub/(86400000L*365);
        AppUtils.logMessage(0,"MsgTimeUtil","second = "+second+
                "\nminute = "+minute+
                "\nhour = "+hours+
                "\nday = "+days+
                "\nyear = "+year);

        // Checks run from the smallest unit up. A timestamp in the future makes the difference
        // negative, so it reads as Just now.
        if (second < 10) {
            return "Just now";
        } else if (second < 60) {
            return String.format("%s seconds ago",second);
        } else if (minute == 1) {
            return "1 minute ago";
        } else if (minute < 60) {
            return String.format("%s minutes ago",minute);
        } else if (hours == 1) {
            return "Last hour";
        } else if (hours < 24) {
            return String.format("%s hours ago",hours);
        }else if (days == 1) {
            return String.format("Yesterday %s",AppUtils.formatDate(timeAgo));
        }else if (days < 7) {
            String dates = AppUtils.formatDate(timeAgo);
            return String.format("%1$s days ago %2$s",days,dates);
        }else {
            // year is 0 for ages from 7 to 364 days, so those ages and ages of two or more years
            // use formatDateTimeMinutes. Only an age of exactly one whole year uses
            // formatDefaultDate.
            if(year==1){
                return AppUtils.formatDefaultDate(timeAgo);
            }else return AppUtils.formatDateTimeMinutes(timeAgo);
        }
    }
}
