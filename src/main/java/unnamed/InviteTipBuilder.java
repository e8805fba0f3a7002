/*
 * Fluent setters for the details an invite tip shows; each setter returns the builder so calls can
 * chain.
 */
package unnamed;

import android.graphics.Bitmap;

public interface InviteTipBuilder {
    InviteTipBuilder setAccessCode(String accessCode);

    InviteTipBuilder setChineseVersion(boolean chineseVersion);

    InviteTipBuilder setIsLauncher(boolean isLauncher);

    InviteTipBuilder setPeopleCount(int peopleCount);

    InviteTipBuilder setQrCode(Bitmap bitmap);
}
