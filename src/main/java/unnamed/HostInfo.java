/*
 * Declares a host's Context, user name, sign-in state, two int values and text update.
 */
package unnamed;

import android.content.Context;

public interface HostInfo {
    public Context getContext();

    public String getUserName();

    public boolean isSignedIn();

    public int getPrimaryValue();

    public int getSecondaryValue();

    public void updateText(String text);
}
