/*
 * Supplies the spreadsheet share-play controller. Its handler is a SpreadsheetEventHandler
 * registered under AppType.SPREADSHEET, and getSpreadsheetHandler reads it back through the base
 * getEventHandler.
 */
package unnamed;

import android.content.Context;

public final class SpreadsheetController extends ShareplayController {
    private static SpreadsheetController sInstance = null;
    
    public SpreadsheetController(Context context) {
        super(context);
    }
    
    /**
     * The shared instance is created only by a call with isSync true; until such a call, this
     * returns null.
     */
    public static SpreadsheetController getInstance(Context context, boolean isSync) {
        if (sInstance == null && isSync) {
            sInstance = new SpreadsheetController(context);
        }
        return sInstance;
    }
    
    public final SpreadsheetEventHandler getSpreadsheetHandler() {
        return (SpreadsheetEventHandler) super.getEventHandler();
    }
    
    @Override
    public final AppType getControlerAppType() {
        return AppType.SPREADSHEET;
    }

    @Override
    protected final void initEventHandle() {
        handle = new SpreadsheetEventHandler(this);
        manager.regeditEventHandle(handle, AppType.SPREADSHEET);
    }
}
