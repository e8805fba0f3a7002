/*
 * Builds one left-menu list of documents, taken from the app's label records for open documents or
 * from the recent-file store otherwise, and decides which rows to show. The constructor fills the
 * list at once through refresh. loadItems trims it to FIRST_ITEMS and adds a show-more, show-less
 * or refresh row, and bindItem gives each row its text. A chosen action is kept between calls, so
 * an expanded list stays expanded.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.multi.bean.LabelRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of the left menu: the documents open in other windows, or the recent documents. It shows
 * three of them with a "show more" row, all of them with a "show less" row, and a "refresh" row
 * when it has none.
 */
public final class MenuFileList implements FileListView {
    /**
     * Rows shown while collapsed; a list longer than this also gets a show-more or show-less row.
     */
    static final int FIRST_ITEMS = 3;
    private final Context context;
    private final FileItem2.ItemType type;
    private final List<FileItem2> items = new ArrayList<>();
    private FileItem2.ItemAction action = FileItem2.ItemAction.NONE;
    /**
     * Path left out of the open-documents list; the constructor's refresh runs before it can be
     * set, so it only takes effect on a later refresh.
     */
    String currentPath;

    public MenuFileList(Context context, FileItem2.ItemType type) {
        this.context = context;
        this.type = type;
        refresh();
    }

    @Override
    public List<FileItem2> loadItems(boolean more, FileItem2.ItemAction action) {
        // NONE keeps the stored action, so a caller passing NONE does not collapse a list that was
        // expanded earlier.
        if (action != FileItem2.ItemAction.NONE) {
            setAction(action);
        }
        List<FileItem2> shown = new ArrayList<>();
        if (items.isEmpty()) {
            shown.add(FileItem2.createRefresh(type));
            return shown;
        }
        // With five items and neither more nor a stored SHOW_MORE, rows 0 to 2 plus a show-more
        // row come back; with more set, all five plus a show-less row. Exactly three items give
        // just those three.
        boolean all = more || this.action == FileItem2.ItemAction.SHOW_MORE;
        shown.addAll(all || !hasMore() ? items : items.subList(0, FIRST_ITEMS));
        if (hasMore()) {
            shown.add(all ? FileItem2.createShowLess(type) : FileItem2.createShowMore(type));
        }
        return shown;
    }

    @Override
    public void setAction(FileItem2.ItemAction action) {
        this.action = action;
    }

    @Override
    public void addItem(FileItem2 item) {
        item.setType(type);
        items.add(item);
    }

    @Override
    public boolean hasMore() {
        return items.size() > FIRST_ITEMS;
    }

    @Override
    public void refresh() {
        items.clear();
        if (type == FileItem2.ItemType.OPEN_DOCUMENTS) {
            for (LabelRecord record : OfficeApp.getInstance().getLabelRecords().getRecords()) {
                // Records without a path, the current document and DM records are skipped.
                if (record.filePath != null && !record.filePath.equals(currentPath) && record.type != LabelRecord.ActivityType.DM) {
                    FileItem2 item = newItem(record.filePath);
                    item.setLabelRecord(record.type);
                    addItem(item);
                }
            }
        } else {
            for (String path : RecentFileStore.getPaths()) {
                addItem(newItem(path));
            }
        }
    }

    private static FileItem2 newItem(String path) {
        FileItem2 item = new FileItem2();
        item.setPath(path);
        // The row's name is the last path element, so a/b/report.doc gives report.doc.
        item.setName(new File(path).getName());
        return item;
    }

    @Override
    public void dispose() {
        items.clear();
    }

    @Override
    public FileItem2.ItemType getType() {
        return type;
    }

    @Override
    public FileItem2.ItemAction getAction() {
        return action;
    }

    @Override
    public String getTitle() {
        return context.getString(type == FileItem2.ItemType.OPEN_DOCUMENTS ? R.string.public_leftmenu_open_documents
                : R.string.public_leftmenu_recent_documents);
    }

    @Override
    public void bindItem(FileItem2 item, TextView itemView) {
        switch (item.getAction()) {
            case SHOW_MORE:
                itemView.setText(R.string.public_leftmenu_show_more);
                break;
            case SHOW_LESS:
                itemView.setText(R.string.public_leftmenu_show_less);
                break;
            case REFRESH:
                itemView.setText(R.string.public_leftmenu_refresh);
                break;
            default:
                itemView.setText(item.getName());
        }
    }
}
