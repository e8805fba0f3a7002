package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting by pattern.
 */
public final class TimeUtils {
    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Without the year, the pattern's year field and the separator after it (or before it, when the
     * year comes last) are left out: "yyyy-MM-dd" gives "MM-dd" and "dd.MM.yyyy" gives "dd.MM".
     */
    public static String formatDate(Date date, String pattern, boolean withYear) {
        return formatDate(date, withYear ? pattern : pattern.replaceAll("y+[^a-zA-Z]*|[^a-zA-Z]*y+$", ""));
    }

    /** The date that text gives in the pattern, or null when it does not match. */
    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The time (ms) that text gives as "yyyy-MM-dd HH:mm", or the default when it gives none. */
    public static long getTimeOrDefault(String text, long defaultTime) {
        Date date = text == null ? null : parseDate(text, "yyyy-MM-dd HH:mm");
        return date == null ? defaultTime : date.getTime();
    }

    /** The date and time written the way the UI language writes them. */
    public static String formatLocalized(Date date, Language language) {
        java.util.Locale locale = language == Language.UILanguage_chinese ? java.util.Locale.CHINA : java.util.Locale.getDefault();
        return java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.SHORT, locale).format(date);
    }
}
