package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.R;

/**
 * The invite tip of a share play: the session's access code and its QR code, to join with, and
 * how many are in; side by side on a landscape screen. The host's tip also asks others to join.
 */
public final class InviteTipView extends LinearLayout implements InviteTipBuilder {
    private final TextView codeText;
    private final TextView inviteText;
    private final TextView countText;
    private final ImageView qrImage;

    public InviteTipView(Context context, boolean horizontal) {
        super(context);
        setOrientation(horizontal ? HORIZONTAL : VERTICAL);
        setBackgroundColor(Color.WHITE);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        inviteText = new TextView(context);
        inviteText.setText(R.string.public_shareplay_invite);
        codeText = new TextView(context);
        countText = new TextView(context);
        texts.addView(inviteText);
        texts.addView(codeText);
        texts.addView(countText);
        qrImage = new ImageView(context);
        addView(qrImage);
        addView(texts);
    }

    @Override
    public InviteTipBuilder setAccessCode(String code) {
        codeText.setText(getContext().getString(R.string.public_shareplay_access_code_is, code));
        return this;
    }

    /** The Chinese build words its tip alike. */
    @Override
    public InviteTipBuilder setChineseVersion(boolean chinese) {
        return this;
    }

    @Override
    public InviteTipBuilder setIsLauncher(boolean launcher) {
        inviteText.setVisibility(launcher ? VISIBLE : GONE);
        return this;
    }

    @Override
    public InviteTipBuilder setPeopleCount(int count) {
        countText.setText(getContext().getString(R.string.public_shareplay_people_count, count));
        return this;
    }

    @Override
    public InviteTipBuilder setQrCode(Bitmap bitmap) {
        qrImage.setImageBitmap(bitmap);
        return this;
    }
}
