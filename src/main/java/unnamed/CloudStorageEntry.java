package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.cloud.storage.CloudStorageActivity;
import cn.norvavio.moffice.main.cloud.storage.model.CSConfig;

/**
 * Entry points of the cloud storage pages.
 */
public final class CloudStorageEntry {
    /** The storages that the cloud storage screen offers for a send. */
    public static CSConfig[] storages(Context context) {
        return new CSConfig[] {new CSConfig("evernote", context.getString(R.string.public_evernote_title))};
    }

    /** A storage picked in the send dialog opens the cloud storage screen, which sends the file held to send. */
    public static class SendListener {
        public void onPicked(Activity activity) {
            Intent intent = new Intent(activity, CloudStorageActivity.class);
            intent.putExtra("cs_send_key", CloudStorageHelper.getUploadFilePath());
            activity.startActivity(intent);
        }
    }
}
