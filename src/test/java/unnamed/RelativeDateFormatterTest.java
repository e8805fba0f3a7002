/*
 * Checks RelativeDateFormatter across its ranges: minutes, hours and days ago, and after that a
 * calendar date that shows the year only when it differs from the current one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class RelativeDateFormatterTest {
    private static String ago(long millis) {
        Context c = RuntimeEnvironment.getApplication();
        // A negative millis gives a time in the future.
        return RelativeDateFormatter.formatRelativeDate(c, System.currentTimeMillis() - millis);
    }

    @Test
    public void showsMinutesHoursDaysThenDate() {
        assertEquals("1 minutes ago", ago(5000));
        // A time one hour ahead reads the same as 5 seconds ago, 1 minute.
        assertEquals("1 minutes ago", ago(-3600000));
        assertEquals("59 minutes ago", ago(3590000));
        // 3,610,000 ms is just over an hour, so hours begin. 86,390,000 ms is 10 s short of a day
        // and stays at 23 hours.
        assertEquals("1 hours ago", ago(3610000));
        assertEquals("23 hours ago", ago(86390000));
        assertEquals("2 days ago", ago(50 * 3600000L));
        // 2,592,000,000 ms is 30 days, so 10 s less still counts as days.
        assertEquals("29 days ago", ago(2592000000L - 10000));

        long old = System.currentTimeMillis() - 400 * 86400000L;
        // 400 days back always falls in an earlier year, so the full date is expected.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(old)), ago(400 * 86400000L));
        long month = 31 * 86400000L;
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(System.currentTimeMillis() - month);
        // 31 days back can fall in the previous year during January, so the expected pattern is
        // chosen by the same year test.
        String pattern = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        assertEquals(new SimpleDateFormat(pattern).format(then.getTime()), ago(month));
    }
}
