/*
 * Contract for a picture-insert callback: the implementer says which editor context the insertion
 * targets and receives the inserted picture's path.
 */
package unnamed;

public interface InsertPicCallback {
    enum InsertPicType {
        InsertPicDataID_writer,
        InsertPicDataID_writer_background,
        InsertPicDataID_spreadsheet,
        InsertPicDataID_presentation,
        InsertPicDataID_home
    }

    InsertPicType getInsertType();

    void onPicInserted(String dpPath);
}
