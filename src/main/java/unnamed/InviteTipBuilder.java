package unnamed;

import android.graphics.Bitmap;

/**
 * Fluent builder for an invite tip. Each setter returns the builder.
 */
public interface InviteTipBuilder {
    InviteTipBuilder setAccessCode(String str);

    InviteTipBuilder setChineseVersion(boolean z);

    InviteTipBuilder setIsLauncher(boolean z);

    InviteTipBuilder setPeopleCount(int i);

    InviteTipBuilder setQrCode(Bitmap bitmap);
}
