/*
 * Formats and parses text as yyyy-MM-dd HH:mm:ss in the default time zone, using a new
 * SimpleDateFormat on every call so no formatter instance is shared between calls.
 */
package cn.sh.chineseall.framework.lang.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class DateFormatUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String format(Date date) {
        return new SimpleDateFormat(PATTERN).format(date);
    }

    /**
     * Returns null for text that does not match yyyy-MM-dd HH:mm:ss.
     */
    public static Date parse(String text) {
        try {
            // The format is lenient, so out-of-range fields roll over (month 13 becomes the next
            // year's first month), and any text after a matching prefix is ignored.
            return new SimpleDateFormat(PATTERN).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
