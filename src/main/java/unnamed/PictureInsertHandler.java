/*
 * Takes the path of a picked image and, on the main thread, dispatches an Object_adding event to
 * ObjectManager. A path that does not start with the app's temp directory is first copied there,
 * and the copy's path is sent instead. onDestroy drops the sheet book reference.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;

public final class PictureInsertHandler implements InsertPicCallback, AutoDestroy.OnDestroyListener {
    private Context mContext;

    private SheetBook spreadsheet;

    public PictureInsertHandler(SheetBook sheetBook, Context context) {
        this.spreadsheet = sheetBook;
        this.mContext = context;
    }

    @Override
    public final InsertPicCallback.InsertPicType getInsertType() {
        return InsertPicCallback.InsertPicType.InsertPicDataID_spreadsheet;
    }

    @Override
    public final void onPicInserted(String imgPath) {
        // A null path is ignored. Posting to the main looper runs the dispatch on the UI thread
        // whichever thread calls this.
        if (imgPath != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    String tmpDirectory = OfficeApp.getInstance().getPathStorage().getTempDirectory();
                    ObjectManager.getInstance().dispatch(ObjectManager.ObjectEvent.Object_adding, Integer.valueOf(0), imgPath.startsWith(tmpDirectory) ? imgPath : PathUtils.copyToDirectory(tmpDirectory, imgPath));
                }
            });
        }
    }

    @Override
    public final void onDestroy() {
        this.spreadsheet = null;
    }

}
