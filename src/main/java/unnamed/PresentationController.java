/*
 * Supplies the single presentation share-play controller. Its event handler is a
 * PresentationEventHandler, registered with the manager under AppType.PRESENTATION when a manager
 * exists.
 */
package unnamed;

import android.content.Context;

public final class PresentationController extends ShareplayController {
    private static PresentationController sInstance = null;

    private PresentationController(Context context) {
        super(context);
    }
    
    /**
     * Creates the instance only when isSync is true and none exists yet. Otherwise it returns the
     * existing one, which is null if no earlier call passed true.
     */
    public static PresentationController getInstance(Context context, boolean isSync) {
        if (sInstance == null && isSync) {
            sInstance = new PresentationController(context);
        }
        return sInstance;
    }
    
    public final PresentationEventHandler getPresentationHandler() {
        return (PresentationEventHandler) handle;
    }
    
    @Override
    public final AppType getControlerAppType() {
        return AppType.PRESENTATION;
    }
    
    @Override
    public final ShareplayEventHandler getEventHandler() {
        return getPresentationHandler();
    }
    
    @Override
    protected final void initEventHandle() {
        handle = new PresentationEventHandler(this);
        if (manager != null) {
            manager.regeditEventHandle(handle, AppType.PRESENTATION);
        }
    }
}
