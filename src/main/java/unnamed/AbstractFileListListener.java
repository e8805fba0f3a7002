package unnamed;

import cn.norvavio.moffice.common.beans.KCustomFileListView;
import cn.norvavio.moffice.common.beans.customfilelistview.FileItem;

/**
 * A file list listener for lists without pins or radio choices: only taps and new contents.
 */
public abstract class AbstractFileListListener implements KCustomFileListView.CustomFileListViewListener {
    @Override
    public void onThumbtackClick(boolean thumbtackEnabled, FileItem fileItem, boolean checked) {
    }

    @Override
    public void onSelectRadioChecked(int position, FileItem fileItem) {
    }
}
