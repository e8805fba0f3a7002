package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Uploads a file to the user's cloud space. Until the cloud service is joined, that space is the
 * folder "cloud" in the app's files. A failed copy counts as a cancelled upload.
 */
public final class UploadHelper {
    public static void upload(Context context, final String path, final Runnable onCancel, final Runnable onUploaded) {
        final File target = new File(new File(context.getFilesDir(), "cloud"), new File(path).getName());
        BackgroundExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                target.getParentFile().mkdirs();
                boolean uploaded = FileMimeTypes.copyFile(path, target.getPath());
                BackgroundExecutor2.getInstance().post(uploaded ? onUploaded : onCancel);
            }
        });
    }
}
