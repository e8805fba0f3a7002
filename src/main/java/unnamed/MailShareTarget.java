/*
 * Mail variant of a share target that does not resolve a fixed activity by name. It lets the user
 * pick an app, then sends the file to that app as an email attachment.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;

import java.io.File;

public final class MailShareTarget extends ShareTarget {

    public MailShareTarget(Context context, int textId, int drawableId, String activityName) {
        super(context, textId, drawableId, activityName);
    }

    @Override
    public final void shareFile(final String filepath) {
        ActivityPicker.pick(mContext, new ActivityPicker.ActivityCallback() {
            @Override
            public final void onActivityPicked(ResolveInfo resolveinfo) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type marks the intent as an email message.
                intent.setType("message/rfc822");
                intent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        String.format("%s '%s'", mContext.getString(R.string.public_share),
                                PathUtil.getFileName(filepath)));
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filepath)));
                // An explicit component sends the intent straight to the picked activity; the
                // event is logged only after startActivity returns.
                intent.setClassName(resolveinfo.activityInfo.packageName,
                        resolveinfo.activityInfo.name);
                mContext.startActivity(intent);
                OfficeApp.getInstance().getStatistics().logEvent("public_share_file_mail");
            }
        });
    }
}
