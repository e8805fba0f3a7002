/*
 * Supplies the slide template XML files from the classpath, resolved through PptResources.class
 * with absolute paths. Ratio 15 selects the 16x9 layout and master, while 0 or any other value
 * gives 4x3. Unlike the asset-based provider, a missing resource returns null instead of throwing,
 * so callers must check for null.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

final class ResourceTemplateProvider implements SlideTemplates.TemplateSource {
	@Override
	public final InputStream openSlideLayout(int ratio) throws IOException {
		String path = "/dev/ppt/slideLayout1_4x3.xml";
		switch (ratio) {
		case 0:
			path = "/dev/ppt/slideLayout1_4x3.xml";
			break;
		case 15:
			path = "/dev/ppt/slideLayout1_16x9.xml";
		}

		// The leading slash makes getResource look from the classpath root rather than the class's
		// package.
		URL u = PptResources.class.getResource(path);
		return u == null ? null : u.openStream();
	}

	@Override
	public final InputStream openSlideMaster(int ratio) throws IOException {
		String path = "/dev/ppt/slideMaster1_4x3.xml";
		switch (ratio) {
		case 0:
			path = "/dev/ppt/slideMaster1_4x3.xml";
			break;
		case 15:
			path = "/dev/ppt/slideMaster1_16x9.xml";
		}

		URL u = PptResources.class.getResource(path);
		return u == null ? null : u.openStream();
	}

	@Override
	public final InputStream openTheme() throws IOException {
		URL u = PptResources.class.getResource("/dev/ppt/theme1.xml");
		return u == null ? null : u.openStream();
	}

	@Override
	public final InputStream openNotesMaster() throws IOException {
		URL u = PptResources.class.getResource("/dev/ppt/notesMaster1.xml");
		return u == null ? null : u.openStream();
	}

	@Override
	public final InputStream openViewProps() throws IOException {
		URL u = PptResources.class.getResource("/dev/ppt/viewProps.xml");
		return u == null ? null : u.openStream();
	}
}
