/*
 * Builds the choices for an appointment picker: fifteen date labels and, for each label, the
 * half-hour start times that can be booked. The constructor runs buildTimeSlots, which first calls
 * getDates; getDates records the current hour, which buildTimeSlots then reads to decide whether
 * today gets its own shorter list. getTimesForDate looks a label up in the map built at
 * construction and returns a copy.
 */
package com.fennefen.manager.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 工单预约时间 帮助类
 */

public class AppointmentTimeHelper {
    /**
     * Keyed by the exact label strings getDates produced during construction.
     */
    private HashMap<String, List<String>> timeSlots = new HashMap<>();
    private boolean todayAvailable = false;
    /**
     * Hour of day captured by the latest getDates call; buildTimeSlots needs it set before it
     * reads it.
     */
    private int currentHour;

    public AppointmentTimeHelper(Context context) {
        buildTimeSlots();
    }

    public ArrayList<String> getDates() {
        ArrayList<String> dates = new ArrayList<>();

        GregorianCalendar calendar = new GregorianCalendar();
        dates.clear();
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);

        //今天之后要追加的天数
        int preDay = 0;
        //20点钟之后就显示15项，不包括今天
        if (currentHour >= 20) {
            preDay = 15;
        } else {
            todayAvailable = true;
            preDay = 14;
            int dayPos = calendar.get(Calendar.DAY_OF_MONTH);
            // Calendar counts Sunday as 1, so subtracting one gives 0 for Sunday through 6 for
            // Saturday, the range weekdayName maps.
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            int month = calendar.get(Calendar.MONTH) + 1;


            String monthStr;
            if (month < 10) {
                monthStr = "0" + month;
            } else {
                monthStr = String.valueOf(month);
            }


            String dateStr;

            if (dayPos < 10) {
                dateStr = "0" + dayPos;
            } else {
                dateStr = String.valueOf(dayPos);
            }


            String date = "周" + weekdayName(weekDay) + "，" + monthStr + "-" + dateStr;
            dates.add(date);
        }

        for (int i = 0; i < preDay; i++) {
            // The lenient calendar carries an overflowing day into the next month, so the 31st
            // plus one becomes the 1st of the following month.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
            int month = calendar.get(Calendar.MONTH) + 1;
            int dayPos = calendar.get(Calendar.DAY_OF_MONTH);
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            String dateStr;
            String monthStr;
            if (month < 10) {
                monthStr = "0" + month;

            } else {
                monthStr = String.valueOf(month);
            }

            if (dayPos < 10) {
                dateStr = "0" + dayPos;

            } else {
                dateStr = String.valueOf(dayPos);

            }
            String date = "周" + weekdayName(weekDay) + "，" + monthStr + "-" + dateStr;
            dates.add(date);

        }
        return dates;
    }

    public HashMap<String, List<String>> buildTimeSlots() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        Date date = null;
        Date nextTime = null;

        List<String> timeList = new ArrayList<>();
        List<String> todayTimeList = new ArrayList<>();


        ArrayList<String> dateSlots = getDates();


        //现在时间大于20则不显示
        int firstDateIndex = 0;
        // Before 20:00 today is the first label and gets slots from the next whole hour, so the
        // loop over the other dates starts at index 1.
        if (currentHour < 20) {
            firstDateIndex = 1;
            date = null;
            nextTime = null;
            String startTime = "";
            startTime = currentHour + 1 + ":" + "00";
            todayTimeList.clear();
            // The count covers every half hour from the next hour through 20:00: at hour 17 the
            // start is 18:00 and j = (20 - 18) * 2 + 1 = 5, giving 18:00, 18:30, 19:00, 19:30 and
            // 20:00. At hour 19 only 20:00 remains.
            for (int i = 0, j = (20 - (currentHour + 1)) * 2 + 1; i < j; i++) {
                try {

                    date = dateFormat.parse(startTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                    date = null;
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                cal.add(Calendar.MINUTE, 30);
                nextTime = cal.getTime();
                String time = startTime;
                // Date.toString has the form EEE MMM dd HH:mm:ss zzz yyyy, so characters 11 to 16
                // are HH:mm and 11 to 13 the hour.
                startTime = nextTime.toString().substring(11, 16);
                int hour = Integer.parseInt(nextTime.toString().substring(11, 13));
                // A slot is kept only while the half hour after it still falls in hour 20 or
                // earlier, which makes 20:00 the last start time.
                if (hour > 20) {
                    break;
                }
                todayTimeList.add(time);

            }
            timeSlots.put(dateSlots.get(0), todayTimeList);
        }

        //20点之后不用显示当天的时间
        for (int i = firstDateIndex; i < dateSlots.size(); i++) {
            date = null;
            nextTime = null;
            String startTime = "";
            startTime = "08:00";
            // The same list object is cleared and refilled for each date, so every date after
            // today maps to one shared list; the contents are identical, and getTimesForDate hands
            // out copies.
            timeList.clear();
            // Twenty-five half-hour steps from 08:00 end exactly at 20:00, so the break is not
            // reached here.
            for (int j = 0; j < 25; j++) {
                try {
                    date = dateFormat.parse(startTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                    date = null;
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                cal.add(Calendar.MINUTE, 30);
                nextTime = cal.getTime();
                String time = startTime;
                startTime = nextTime.toString().substring(11, 16);
                int hour = Integer.parseInt(nextTime.toString().substring(11, 13));
                if (hour > 20) {
                    break;
                }
                timeList.add(time);

            }
            timeSlots.put(dateSlots.get(i), timeList);
        }


        return timeSlots;
    }

    public ArrayList<String> getTimesForDate(String date) {
        // A label not built at construction yields null here, and the loop then throws
        // NullPointerException.
        List<String> result = timeSlots.get(date);
        ArrayList<String> resultList = new ArrayList<>();
        for (String str : result) {
            resultList.add(str);
        }
        return resultList;
    }

    private String weekdayName(int day) {
        String weekday = "";
        switch (day) {
            case 0:
                weekday = "日";
                break;
            case 1:
                weekday = "一";
                break;
            case 2:
                weekday = "二";
                break;
            case 3:
                weekday = "三";
                break;
            case 4:
                weekday = "四";
                break;
            case 5:
                weekday = "五";
                break;
            case 6:
                weekday = "六";
                break;
        }
        return weekday;

    }
}
