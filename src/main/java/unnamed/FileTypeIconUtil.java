/*
 * Maps a file path to a drawable by the lower-cased extension of its name. typeOf turns the
 * extension into a small code (1 writer, 2 spreadsheet, 3 presentation, 4 PDF, 5 text, 0 anything
 * else), and both icon lookups switch on that code.
 */
package unnamed;

import cn.norvavio.moffice.R;

import java.util.Arrays;

/**
 * The icon of a file by its type (the extension of its name): writer, spreadsheet,
 * presentation, PDF, text or other.
 */
public final class FileTypeIconUtil {
    private static final String[] WRITER = {"doc", "docx", "dot", "dotx", "wps", "wpt", "rtf"};
    private static final String[] SHEET = {"xls", "xlsx", "xlt", "xltx", "et", "ett", "csv"};
    private static final String[] SLIDES = {"ppt", "pptx", "pot", "potx", "pps", "dps", "dpt"};

    /**
     * Each code from 1 to 5 has its own icon here, so text files get the text icon; code 0 falls
     * to the generic one.
     */
    public static int getIconRes(String path) {
        switch (typeOf(path)) {
            case 1:
                return R.drawable.public_filetype_doc;
            case 2:
                return R.drawable.public_filetype_xls;
            case 3:
                return R.drawable.public_filetype_ppt;
            case 4:
                return R.drawable.public_filetype_pdf;
            case 5:
                return R.drawable.public_filetype_txt;
            default:
                return R.drawable.public_filetype_other;
        }
    }

    /** The star mark of a starred file, in its type's colour. */
    public static int getStarIconResId(String path) {
        // Text (code 5) has no star of its own and shares the generic star with code 0, so
        // "notes.txt" gets public_star_other.
        switch (typeOf(path)) {
            case 1:
                return R.drawable.public_star_doc;
            case 2:
                return R.drawable.public_star_xls;
            case 3:
                return R.drawable.public_star_ppt;
            case 4:
                return R.drawable.public_star_pdf;
            default:
                return R.drawable.public_star_other;
        }
    }

    private static int typeOf(String path) {
        // Lower-casing first lets "Report.DOCX" match "docx", since the lists hold lower-case
        // entries only.
        String ext = PathUtil.getFileExtension(path).toLowerCase();
        if (Arrays.asList(WRITER).contains(ext)) {
            return 1;
        }
        if (Arrays.asList(SHEET).contains(ext)) {
            return 2;
        }
        if (Arrays.asList(SLIDES).contains(ext)) {
            return 3;
        }
        if (ext.equals("pdf")) {
            return 4;
        }
        // PDF and text are tested after the three lists, but no list holds "pdf" or "txt", so the
        // order does not change the result.
        return ext.equals("txt") ? 5 : 0;
    }
}
