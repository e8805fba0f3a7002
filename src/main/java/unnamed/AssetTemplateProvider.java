/*
 * Supplies the slide template XML files from the Android app's assets under dev/ppt: a layout, a
 * master, a theme, a notes master and view properties. Ratio 15 selects the 16x9 layout and
 * master, while 0 and any other value fall back to 4x3 through the initial default. A missing
 * asset makes AssetManager.open throw IOException.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

final class AssetTemplateProvider implements SlideTemplates.TemplateSource {
	private Context mContext;

	public AssetTemplateProvider(Context context) {
		this.mContext = context;
	}

	@Override
	public final InputStream openSlideLayout(int ratio) throws IOException {
		String filename = "dev/ppt/slideLayout1_4x3.xml";
		switch (ratio) {
		case 0:
			filename = "dev/ppt/slideLayout1_4x3.xml";
			break;
		case 15:
			filename = "dev/ppt/slideLayout1_16x9.xml";
		}

		return this.mContext.getAssets().open(filename);
	}

	@Override
	public final InputStream openSlideMaster(int ratio) throws IOException {
		String filename = "dev/ppt/slideMaster1_4x3.xml";
		switch (ratio) {
		case 0:
			filename = "dev/ppt/slideMaster1_4x3.xml";
			break;
		case 15:
			filename = "dev/ppt/slideMaster1_16x9.xml";
		}

		return this.mContext.getAssets().open(filename);
	}

	@Override
	public final InputStream openTheme() throws IOException {
		// The theme, notes master and view properties do not depend on ratio.
		return this.mContext.getAssets().open("dev/ppt/theme1.xml");
	}

	@Override
	public final InputStream openNotesMaster() throws IOException {
		return this.mContext.getAssets().open("dev/ppt/notesMaster1.xml");
	}

	@Override
	public final InputStream openViewProps() throws IOException {
		return this.mContext.getAssets().open("dev/ppt/viewProps.xml");
	}
}
