/*
 * Supplies the single writer share-play controller. Its handler is a WriterEventHandler registered
 * under AppType.WRITER, and getEventHandler returns it.
 */
package unnamed;

import android.content.Context;

public final class WriterController extends ShareplayController {
    private static WriterController sInstance = null;
    
    public WriterController(Context context) {
        super(context);
    }
    
    /**
     * No flag is taken, unlike the presentation and spreadsheet controllers: the first call always
     * creates the instance.
     */
    public static WriterController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WriterController(context);
        }
        return sInstance;
    }
    
    public final WriterEventHandler getWriterHandler() {
        return (WriterEventHandler) handle;
    }

    @Override
    public final AppType getControlerAppType() {
        return AppType.WRITER;
    }

    @Override
    public final ShareplayEventHandler getEventHandler() {
        return getWriterHandler();
    }

    @Override
    protected final void initEventHandle() {
        handle = new WriterEventHandler(this);
        manager.regeditEventHandle(handle, AppType.WRITER);
    }
}
