/*
 * Static helpers that format, parse, shift and compare Date values. All date formatting and
 * parsing go through sdf. Day comparisons reduce to isSameDay, which matches year and day-of-year
 * using the default time zone of Calendar.getInstance. getRelativeTime combines minutesBetween,
 * DateUtils.isToday and getFormattedTime into a short age label.
 */
package se.dravavia.aceupgrade.utils;

import android.support.annotation.NonNull;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarUtil {

    private static final String EMPTY_STRING = "";

    public static Date getTime() {

        return Calendar.getInstance().getTime();

    }

    public static String getDateString(@NonNull Date date) {
        return sdf("yyyyMMdd").format(date);
    }

    public static String getFormattedDateString(@NonNull Date date) {
        return sdf("yyyy-MM-dd").format(date);
    }

    public static String getTimeString(Date dt) {
        return dt == null ? EMPTY_STRING : sdf("HH:mm:ss").format(dt);
    }

    public static String getFormattedTime(Date dt) {
        // A date from today gives only HH:mm, and any other date gives dd/MM HH:mm; both results
        // end with a tab, and null gives an empty string.
        return dt == null ? EMPTY_STRING
                : isToday(dt) ? getFormatTime(dt) + "\t"
                : sdf("dd/MM HH:mm").format(dt) + "\t";
    }

    /**
     * Unlike getFormattedTime, a date that is not today gives an empty string instead of a day and
     * month.
     */
    public static String getTime(Date dt) {
        return dt == null ? EMPTY_STRING
                : isToday(dt) ? sdf("HH:mm").format(dt) + "\t"
                : EMPTY_STRING;
    }

    public static String getFormatTime(Date dt) {
        return dt == null ? EMPTY_STRING
                : sdf("HH:mm").format(dt);
    }

    public static Date addDays(Date dt, int days) {
        Date newDate = new Date();
        // Adds a fixed 86,400,000 ms per day rather than calendar days. The 1000L literal makes
        // the product long, so large day counts do not overflow int; for example, days = 2 adds
        // 172,800,000 ms.
        newDate.setTime(dt.getTime() + (days * 1000L * 60 * 60 * 24));

        return newDate;
    }

    public static Date addSeconds(Date dt, int seconds) {
        Date newDate = new Date();
        newDate.setTime(dt.getTime() + (seconds * 1000L));

        return newDate;
    }

    public static boolean isToday(Date someday) {
        return isSameDay(someday, Calendar.getInstance());
    }

    public static boolean isYesterday(Date someday) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTime(addDays(getTime(), -1));
        return isSameDay(someday, yesterday);
    }

    private static boolean isSameDay(Date d1, Calendar d2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d1);
        return c1.get(Calendar.YEAR) == d2.get(Calendar.YEAR) &&
                c1.get(Calendar.DAY_OF_YEAR) == d2.get(Calendar.DAY_OF_YEAR);
    }

    public static String getRelativeTime(Date fromdate, String strNow) {
        long then = fromdate.getTime();
        Date date = new Date(then);

        StringBuilder dateStr = new StringBuilder();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        Calendar now = Calendar.getInstance();
        int minutes = minutesBetween(calendar.getTime(), now.getTime());
        int hours = minutes / 60;


        // Example: 30 seconds ago is 0.5 minutes, which rounds to 1 and gives "1 min". 20 seconds
        // ago rounds to 0 and gives strNow. 90 minutes ago, still today, gives 90 minutes, so
        // hours = 1 and the label is "1 h".
        if (minutes == 0) {
            dateStr.append(strNow);
        } else if (minutes < 60) {
            dateStr.append(minutes).append(" min");
        } else if (DateUtils.isToday(then)) {
            dateStr.append(hours).append(" h");
        } else {
            dateStr.append(getFormattedTime(fromdate).replace(" ", "\n"));
        }

        return dateStr.toString();
    }

    public static int minutesBetween(Date d1, Date d2) {
        // Rounds to the nearest whole minute with float division, while hoursBetween truncates
        // toward zero.
        return Math.round((d2.getTime() - d1.getTime()) / (60 * 1000.0f));
    }

    public static int hoursBetween(Date d1, Date d2) {
        return (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60));
    }

    public static Date convertToDateAcceptedByLock(String date) throws ParseException {
        return sdf("yyyyMMddHHmmss").parse(date);
    }

    public static boolean isDateWithinPeriod(Date date, Date from, Date to) {
        // Half-open range: from is included and to is excluded; any null argument gives false.
        return date != null && from != null && to != null && date.getTime() >= from.getTime() && date.getTime() < to.getTime();
    }

    public static String getDayAndMonthString(@NonNull Date date) {
        return sdf("d MMM").format(date);
    }

    public static SimpleDateFormat sdf(String format) {
        // A new instance on each call means no SimpleDateFormat, which is not thread-safe, is
        // shared. Locale.US keeps month names and digits the same whatever the device locale.
        return new SimpleDateFormat(format, Locale.US);
    }
}
