/*
 * Offers two share routes in one dialog: the positive button opens the WeChat friend-or-moments
 * choice, and the negative button sends straight to Weibo. The dialog only forwards each click and
 * keeps no state of its own.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import cn.norvavio.moffice.R;

/**
 * Lets the user share a page to WeChat (through a ShareDialog) or to Weibo (through a SharePanel).
 */
public final class ShareChooserDialog extends CustomDialog {
    public ShareChooserDialog(Context context, final ShareDialog wechat, final SharePanel weibo) {
        super(context);
        setTitleRes(R.string.public_share);
        setPositiveButton(R.string.public_share_wechat, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passing null makes ShareDialog share its title and url, joined by a space.
                wechat.show(null);
            }
        });
        setNegativeButton(R.string.public_share_weibo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                weibo.share();
            }
        });
    }
}
