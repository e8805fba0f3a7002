package unnamed;

import cn.norvavio.moffice.OfficeApp;

/**
 * What the app knows of the local documents: the records of the documents opened on this device.
 */
public final class FileInfoHelper {
    private static final FileInfoHelper INSTANCE = new FileInfoHelper();

    public static FileInfoHelper getInstance() {
        return INSTANCE;
    }

    /** How many local document records there are. */
    public int getRecordCount() {
        return OfficeApp.getInstance().getLabelRecords().getRecords().size();
    }

    /** A file that is open in a document window shows a status icon in the lists. */
    public boolean hasStatusIcon(String path) {
        return OfficeApp.getInstance().getLabelRecords().find(path) != null;
    }
}
