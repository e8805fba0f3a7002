package cn.norvavio.moffice.main.tv.browser;

import android.content.Context;
import android.util.AttributeSet;

import cn.norvavio.moffice.common.beans.KCustomFileListView;
import cn.norvavio.moffice.common.beans.customfilelistview.FileItem;

/** The file list of the TV file browser: shows a folder and keeps its place in it. */
public class TvCustomFileListView extends KCustomFileListView {
    public TvCustomFileListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lists the folder that the refresh callback gives again. */
    public void onRefresh() {
        refresh();
    }

    /** Scrolls to the row at position, offset pixels from the top. */
    public void setScrollPosition(int position, int offset) {
        getListView().setSelectionFromTop(position, offset);
    }

    public void setCurrentFolder(FileItem folder) {
        setFileItem(folder);
    }
}
