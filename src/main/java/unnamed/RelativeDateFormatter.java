/*
 * Turns a modification time in milliseconds into a short relative label, giving whole days, hours
 * or minutes ago, or an absolute date once 30 days have passed.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.R;

import java.util.Date;

/**
 * Relative Time Formatter
 */
public final class RelativeDateFormatter {

    public static String formatRelativeDate(Context context, long modifyDate) {
        final Date d = new Date(modifyDate);
        final Date now = new Date();
        final long delta = now.getTime() - modifyDate;
        // 30 days and more: absolute date
        if (delta >= 2592000000L) {
            // The year is shown only when it differs from the current year.
            final boolean withYear = d.getYear() != now.getYear();
            return TimeUtils.formatDate(d, AppConfig.DATE_FORMAT_YEAR, withYear);
        }
        if (delta >= 86400000L) {
            // Integer division rounds down: a file changed 50 hours ago shows 2 days.
            final long days = delta / 86400000L;
            return String.format(context.getString(R.string.home_file_date_day), days);
        }
        if (delta >= 3600000L) {
            final long hours = delta / 3600000L;
            return String.format(context.getString(R.string.home_file_date_hour), hours);
        }
        if (delta >= 60000L) {
            final long minutes = delta / 60000L;
            return String.format(context.getString(R.string.home_file_date_minute), minutes);
        }
        // Anything under a minute, including a time ahead of now, shows as 1 minute.
        return String.format(context.getString(R.string.home_file_date_minute), 1);
    }
}
