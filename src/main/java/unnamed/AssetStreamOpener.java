/*
 * Implements StreamOpener by opening a path inside the Android app's packaged assets through the
 * context's AssetManager; a missing asset raises IOException.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

final class AssetStreamOpener implements StreamOpener {
	private Context mContext;

	public AssetStreamOpener(Context context) {
		this.mContext = context;
	}

	@Override
	public final InputStream open(String path) throws IOException {
		return this.mContext.getAssets().open(path);
	}
}
