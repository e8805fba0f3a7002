package unnamed;

import android.content.Context;

/**
 * The receiving side's share-play controller (a TV): the engine hands it the public messages (the
 * invites of the hosts that project to this device, their transfers and cancels), which its
 * SharePlayPlayer plays.
 */
public final class PublicController extends ShareplayController {
    private static PublicController sInstance = null;

    private PublicController(Context context) {
        super(context);
    }

    public static PublicController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PublicController(context);
        }
        return sInstance;
    }

    public final SharePlayPlayer getPlayer() {
        return (SharePlayPlayer) handle;
    }

    /** From now on receives what hosts send to topic (this device's push topic). */
    public final void listen(String topic) {
        registMiPush(topic, null);
        getPushDataReceived().listen(topic);
    }

    /** Takes no more projections to topic. */
    public final void stopListening(String topic) {
        PushClient.getInstance().unsubscribe(context, topic, null);
        getPushDataReceived().listen(null);
    }

    @Override
    public final AppType getControlerAppType() {
        return AppType.PUBLIC;
    }

    @Override
    protected final void initEventHandle() {
        handle = new SharePlayPlayer(this);
        manager.regeditEventHandle(handle, AppType.PUBLIC);
    }
}
