/*
 * Classifies a path as a supported document by its lower-cased extension, the text after the last
 * dot. isSupportedDocument accepts the presentation, spreadsheet and PDF extensions from the three
 * helpers. It adds its own list of word-processor, source-code and plain-text extensions.
 */
package unnamed;

public final class FileTypes {
	public static boolean isSupportedDocument(String filePath) {
		boolean isSupported = false;
		// Null or empty paths are rejected here; the helpers have no such guard and throw
		// NullPointerException on null.
		if (filePath != null && filePath.length() != 0) {
			isSupported = isPresentationFile(filePath) || isSpreadsheetFile(filePath) || isPdfFile(filePath);
			// With no dot, lastIndexOf gives -1 and the whole path is compared, so a path equal to
			// "txt" is accepted. A dot in a folder name gives "b/file" for "/a.b/file", which
			// matches nothing. "Report.DOCX" yields "docx".
			String extName = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
			boolean specificCheck = "doc".equals(extName) || "dot".equals(extName) || "wps".equals(extName)
					|| "wpt".equals(extName) || "docx".equals(extName) || "dotx".equals(extName)
					|| "docm".equals(extName) || "dotm".equals(extName) || "lrc".equals(extName)
					|| "c".equals(extName) || "cpp".equals(extName) || "h".equals(extName) || "asm".equals(extName)
					|| "s".equals(extName) || "java".equals(extName) || "asp".equals(extName) || "bat".equals(extName)
					|| "bas".equals(extName) || "prg".equals(extName) || "cmd".equals(extName) || "rtf".equals(extName)
					|| "txt".equals(extName) || "log".equals(extName) || "xml".equals(extName) || "htm".equals(extName)
					|| "html".equals(extName);
			if (specificCheck) {
				isSupported = true;
			}
		}

		return isSupported;
	}

	public static boolean isPresentationFile(String filePath) {
		String extName = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
		return "pptx".equals(extName) || "ppt".equals(extName) || "pot".equals(extName) || "potx".equals(extName)
				|| "pps".equals(extName) || "ppsx".equals(extName) || "dps".equals(extName) || "dpt".equals(extName)
				|| "pptm".equals(extName) || "potm".equals(extName) || "ppsm".equals(extName);
	}

	public static boolean isSpreadsheetFile(String filePath) {
		String extName = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
		return "xls".equals(extName) || "xlt".equals(extName) || "et".equals(extName) || "ett".equals(extName)
				|| "xlsx".equals(extName) || "xltx".equals(extName) || "csv".equals(extName) || "xlsb".equals(extName)
				|| "xlsm".equals(extName) || "xltm".equals(extName);
	}

	public static boolean isPdfFile(String filePath) {
		String extName = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
		return "pdf".equals(extName);
	}
}
