package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * Reads the paging cursor off a roaming list: how many records it holds and the span of their
 * times. Ad placeholders in the list are no records.
 */
public final class RecordPaging {
    /** Takes the ad placeholders out of the list. */
    public static void prepareRecords(List<FileItem3> records) {
        Iterator<FileItem3> it = records.iterator();
        while (it.hasNext()) {
            if (it.next().isAdItem) {
                it.remove();
            }
        }
    }

    /** The oldest record's time, 0 for no records. */
    public static long getStartTime(List<FileItem3> records) {
        long start = 0;
        for (FileItem3 item : records) {
            if (!item.isAdItem && (start == 0 || item.modifyDate < start)) {
                start = item.modifyDate;
            }
        }
        return start;
    }

    /** The newest record's time, 0 for no records. */
    public static long getEndTime(List<FileItem3> records) {
        long end = 0;
        for (FileItem3 item : records) {
            if (!item.isAdItem && item.modifyDate > end) {
                end = item.modifyDate;
            }
        }
        return end;
    }

    public static int countRecords(List<FileItem3> records) {
        int count = 0;
        for (FileItem3 item : records) {
            if (!item.isAdItem) {
                count++;
            }
        }
        return count;
    }
}
