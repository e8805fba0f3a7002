/*
 * Represents one entry of a file list: its name, path, time, list type and activity type. The
 * three factory methods instead build control rows (show more, show less, refresh) that carry only
 * an action and the list type they belong to. Items sort newest first by time. Comparing an item
 * whose time was never set, as with the factory rows, throws a NullPointerException.
 */
package unnamed;

import cn.norvavio.moffice.common.multi.bean.LabelRecord;

import java.util.Date;

public class FileItem2 implements Comparable {
    protected String name;
    private String path;
    private Date time;
    /**
     * Items start in the open-documents list with no action until setType or a factory changes
     * this.
     */
    protected ItemType type = ItemType.OPEN_DOCUMENTS;
    private ItemAction action = ItemAction.NONE;
    private LabelRecord.ActivityType activityType;

    public static final FileItem2 createShowMore(ItemType type) {
        FileItem2 item = new FileItem2();
        item.action = ItemAction.SHOW_MORE;
        item.type = type;
        return item;
    }

    public static final FileItem2 createShowLess(ItemType type) {
        FileItem2 item = new FileItem2();
        item.action = ItemAction.SHOW_LESS;
        item.type = type;
        return item;
    }

    public static final FileItem2 createRefresh(ItemType type) {
        FileItem2 item = new FileItem2();
        item.action = ItemAction.REFRESH;
        item.type = type;
        return item;
    }

    public final ItemType getType() {
        return this.type;
    }

    public final ItemAction getAction() {
        return this.action;
    }

    public final LabelRecord.ActivityType getLabelRecord() {
        return this.activityType;
    }

    public final void setLabelRecord(LabelRecord.ActivityType activityType) {
        this.activityType = activityType;
    }

    // newest first
    @Override
    public int compareTo(Object o) {
        FileItem2 item = (FileItem2) o;
        // Comparing the argument's time to this one reverses Date order. For example, this item at
        // 9:00 against one at 10:00 gives a positive result, so the 10:00 item sorts first. A
        // non-FileItem2 argument throws ClassCastException.
        return item.time.compareTo(this.time);
    }

    public final void setType(ItemType type) {
        this.type = type;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setTime(Date time) {
        this.time = time;
    }

    public enum ItemType {
        CUSTOM,
        OPEN_DOCUMENTS,
        RECENT_DOCUMENTS
    }

    public static enum ItemAction {
        NONE,
        SHOW_MORE,
        SHOW_LESS,
        REFRESH
    }
}
