/*
 * Base class for share entries that carry a fixed label, icon and priority. onClick runs a fixed
 * sequence: the onBeforeAction hook, then the subclass's performAction. It calls notifyFinished
 * only when performAction returns true. Subclasses that finish later return false and call
 * notifyFinished themselves.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class ShareItem<T> implements ShareEntry<T> {
    
    private Listener listener;
    
    /**
     * New items start enabled, and shareKey stays null until setShareKey is called.
     */
    private boolean enabled = true;
    private String shareKey;
    
    private final byte priority;
    private final Drawable icon;
    public final String text;

    public ShareItem(String text, Drawable icon, byte priority, Listener listener) {
        this.text = text;
        this.icon = icon;
        this.priority = priority;
        this.listener = listener;
    }
    
    protected abstract boolean performAction(T t);

    @Override
    public final void onClick(T t) {
        onBeforeAction();
        if (performAction(t)) {
            notifyFinished();
        }
    }
    
    protected void onBeforeAction() {}

    protected final void notifyFinished() {
        if (listener != null) {
            // Listener declares no callback, so nothing is invoked here.
            final Listener current = listener;
        }
    }

    @Override
    public final byte getPriority() {
        return priority;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    public final String getShareKey() {
        return shareKey;
    }
    
    @Override
    public int compareTo(Prioritized other) {
        // Entries sort in ascending priority. Subtracting two bytes cannot overflow an int,
        // because the result stays within -255 to 255. For example, priority 1 against 127 gives
        // -126, so the item with priority 1 sorts first.
        return priority - other.getPriority();
    } 

    @Override
    public final Drawable getIcon() {
        return icon;
    }

    @Override
    public final String getText() {
        return text;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setShareKey(String shareKey) {
        this.shareKey = shareKey;
    }
    
    public interface Listener {
    }

}
