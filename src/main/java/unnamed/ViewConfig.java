package unnamed;

import cn.norvavio.moffice.R;

/**
 * The tabs of the file browser, by index: all documents, then each kind (see FileListManager).
 */
public final class ViewConfig {
    public static final int[] TABS = {R.string.public_filebrowser_tab_all, R.string.public_filebrowser_tab_doc,
            R.string.public_filebrowser_tab_ppt, R.string.public_filebrowser_tab_xls, R.string.public_filebrowser_tab_pdf,
            R.string.public_filebrowser_tab_txt, R.string.public_filebrowser_tab_other};
}
