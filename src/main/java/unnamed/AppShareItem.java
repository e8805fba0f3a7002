/*
 * A share-list entry for one app. Choosing it starts the intent prepared for that app, using the
 * context given at construction; performAction never reads its path argument and returns true once
 * the activity has been started.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * A share-list entry that starts its prepared ACTION_SEND intent for one app.
 */
public final class AppShareItem extends ShareItem<String> {
    private final Context context;
    private final Intent intent;

    public AppShareItem(Context context, String text, Drawable icon, byte priority, Intent intent, Listener listener) {
        super(text, icon, priority, listener);
        this.context = context;
        this.intent = intent;
    }

    @Override
    protected boolean performAction(String path) {
        context.startActivity(intent);
        return true;
    }
}
