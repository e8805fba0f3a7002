package unnamed;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

/**
 * Turns header and footer codes into the text they show: &P the page number, &D the date, &T the
 * time, &F the file's name, &Z its folder, &A the sheet's name, && an ampersand; &L, &C and &R
 * only place what follows (left, centre, right). Any other code cannot be resolved.
 */
public final class HeaderFooterChecker {
    public static boolean resolve(String code, PrintParams params) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < code.length(); i++) {
            char c = code.charAt(i);
            if (c != '&') {
                text.append(c);
                continue;
            }
            if (++i >= code.length()) {
                return false;
            }
            switch (code.charAt(i)) {
                case 'P': text.append(params.mPageIndex + params.pageOffset); break;
                case 'D': text.append(DateFormat.getDateInstance().format(new Date())); break;
                case 'T': text.append(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date())); break;
                case 'F': text.append(new File(params.mFilePath).getName()); break;
                case 'Z': text.append(new File(params.mFilePath).getParent()).append(File.separator); break;
                case 'A': text.append(params.sheetName); break;
                case '&': text.append('&'); break;
                case 'L': case 'C': case 'R': break;
                default: return false;
            }
        }
        params.headerFooter = new HeaderFooter(text.toString(), text.toString());
        return true;
    }
}
