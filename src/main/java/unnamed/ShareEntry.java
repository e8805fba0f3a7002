/*
 * Contract for one share-list row: icon, text, enabled flag and click action.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface ShareEntry<T> extends Prioritized {
    
    public Drawable getIcon();
    public String getText();
    public boolean isEnabled();
    public void onClick(T t);
    
}
