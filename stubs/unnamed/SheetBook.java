// Stand-in for the spreadsheet engine's workbook (the engine that reads and writes workbook files
// is not rebuilt). It reads what the print and sheet parts need: the sheets' names and used ranges,
// from an .xlsx file's workbook and sheet parts, or from a text file of comma or tab separated
// rows (one sheet; so is an empty .xlsx file, a new workbook), with the cells of the text file, the odd pages' header of each .xlsx sheet and
// the names the .xlsx workbook defines, and the drawings of its sheets (DrawingReader).
// It keeps the active sheet, the print settings the app stores in it and the pictures of its
// drawings (ImagePool), adds, inserts, copies, deletes and moves sheets (its sheet listeners hear
// when the active sheet changes), and keeps the sheets' tab colours as indexes of its palette.
// Nothing is protected: files are read without their protection, and it has no undo (a
// transaction only runs its changes). Saving writes a text file's cells back; an .xlsx file stays
// as it is.
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SheetBook {
    private static final Pattern SHEET = Pattern.compile("<sheet [^>]*name=\"([^\"]*)\"");
    private static final Pattern DEFINED_NAME = Pattern.compile("<definedName [^>]*name=\"([^\"]*)\"");
    private static final Pattern ODD_HEADER = Pattern.compile("<oddHeader>([^<]*)</oddHeader>");
    private static final Pattern DIMENSION = Pattern.compile("<dimension ref=\"[A-Z]+\\d+:?([A-Z]*)(\\d*)\"");

    private final List<Worksheet> sheets = new ArrayList<Worksheet>();
    private final List<String> definedNames = new ArrayList<String>();
    private int activeIndex;
    private final List<SheetSwitchListener> listeners = new ArrayList<SheetSwitchListener>();
    PrintScope printScope = new PrintScope();
    private final ImagePool imagePool = new ImagePool();
    private String path;
    private boolean dirty;

    public static SheetBook open(String path) throws IOException {
        SheetBook book = new SheetBook();
        book.path = path;
        File file = new File(path);
        if (path.toLowerCase().endsWith(".xlsx") && file.length() > 0) {
            try (ZipFile zip = new ZipFile(file)) {
                String workbook = read(zip, "xl/workbook.xml");
                Matcher defined = DEFINED_NAME.matcher(workbook);
                while (defined.find()) {
                    book.definedNames.add(defined.group(1));
                }
                Matcher names = SHEET.matcher(workbook);
                int charts = 0;
                for (int i = 1; names.find(); i++) {
                    String xml = read(zip, "xl/worksheets/sheet" + i + ".xml");
                    Matcher size = DIMENSION.matcher(xml);
                    int rows = 1, columns = 1;
                    if (size.find() && size.group(2).length() > 0) {
                        rows = Integer.parseInt(size.group(2));
                        columns = 0;
                        for (char c : size.group(1).toCharArray()) {
                            columns = columns * 26 + (c - 'A' + 1);
                        }
                    }
                    Worksheet sheet = new Worksheet(names.group(1), rows, columns);
                    Matcher header = ODD_HEADER.matcher(xml);
                    if (header.find()) {
                        sheet.oddHeader = header.group(1).replace("&amp;", "&");
                    }
                    sheet.book = book;
                    charts = DrawingReader.read(zip, i, sheet, charts);
                    book.sheets.add(sheet);
                }
            }
        } else {
            List<String[]> lines = new ArrayList<String[]>();
            int columns = 1;
            try (BufferedReader in = new BufferedReader(new FileReader(file))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line.split("[,\t]", -1));
                    columns = Math.max(columns, lines.get(lines.size() - 1).length);
                }
            }
            Worksheet sheet = new Worksheet("Sheet1", Math.max(lines.size(), 1), columns);
            for (int r = 0; r < lines.size(); r++) {
                for (int c = 0; c < lines.get(r).length; c++) {
                    sheet.setCell(r, c, lines.get(r)[c]);
                }
            }
            sheet.book = book;
            book.sheets.add(sheet);
        }
        if (book.sheets.isEmpty()) {
            throw new IOException("no sheets in " + path);
        }
        return book;
    }

    static String read(ZipFile zip, String name) throws IOException {
        ZipEntry entry = zip.getEntry(name);
        if (entry == null) {
            return "";
        }
        try (InputStream in = zip.getInputStream(entry)) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    public ImagePool getImagePool() {
        return imagePool;
    }

    public List<String> getDefinedNames() {
        return definedNames;
    }

    public int getSheetCount() {
        return sheets.size();
    }

    public Worksheet getSheet(int index) {
        return sheets.get(index);
    }

    public int indexOfSheet(String name) {
        for (int i = 0; i < sheets.size(); i++) {
            if (sheets.get(i).name().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public int getActiveIndex() {
        return activeIndex;
    }

    public void setActiveIndex(int index) {
        activeIndex = index;
        for (SheetSwitchListener l : new ArrayList<SheetSwitchListener>(listeners)) {
            l.onActiveSheetChanged();
        }
    }

    public Worksheet getActiveSheet() {
        return sheets.get(activeIndex);
    }

    public void addListener(SheetSwitchListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SheetSwitchListener listener) {
        listeners.remove(listener);
    }

    /** The next sheet after index (before it, backwards) that is not hidden, going round the book. */
    public int getNextVisible(int index, boolean backwards) {
        for (int i = 1; i <= sheets.size(); i++) {
            int next = ((backwards ? index - i : index + i) % sheets.size() + sheets.size()) % sheets.size();
            if (!sheets.get(next).isHidden()) {
                return next;
            }
        }
        return index;
    }

    String newSheetName() {
        int n = sheets.size() + 1;
        while (indexOfSheet("Sheet" + n) >= 0) {
            n++;
        }
        return "Sheet" + n;
    }

    public void addSheet() {
        getSheetCopyHelper().insertSheet(sheets.size());
    }

    public void deleteSheet(int index) {
        sheets.remove(index);
        int next = Math.min(index, sheets.size() - 1);
        setActiveIndex(sheets.get(next).isHidden() ? getNextVisible(next, false) : next);
    }

    public void moveSheet(int from, int to) {
        Worksheet active = getActiveSheet();
        sheets.add(to, sheets.remove(from));
        setActiveIndex(sheets.indexOf(active));
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** A book whose file can't be written is read only. */
    public boolean isReadOnly() {
        return !new File(path).canWrite();
    }

    /** Writes a text book's cells back to its file, comma separated; an .xlsx file stays as it is. */
    public void save() throws IOException {
        if (!path.toLowerCase().endsWith(".xlsx")) {
            Worksheet sheet = sheets.get(0);
            StringBuilder text = new StringBuilder();
            for (int r = 0; r < sheet.rows; r++) {
                for (int c = 0; c < sheet.columns; c++) {
                    text.append(c > 0 ? "," : "").append(sheet.getCell(r, c));
                }
                text.append('\n');
            }
            try (java.io.FileWriter out = new java.io.FileWriter(path)) {
                out.write(text.toString());
            }
        }
        dirty = false;
    }

    /** Where a book saved from the path is: the same file. */
    public static String getSavedFilePath(String path) {
        return path;
    }

    public Editor getEditor() {
        return new Editor();
    }

    /** The engine's unfinished cell edit: it keeps none, so there is nothing to cancel. */
    public static final class Editor {
        public void cancelEdit() {
        }
    }

    public Protection getProtection() {
        return new Protection();
    }

    public boolean isProtectedBook() {
        return false;
    }

    public CopyHelper getSheetCopyHelper() {
        return new CopyHelper();
    }

    public Palette getPalette() {
        return new Palette();
    }

    public PasswordManager getPasswordManager() {
        return new PasswordManager();
    }

    public UndoTransaction beginTransaction() {
        return new UndoTransaction();
    }

    public static final class Protection {
        public boolean isProtected() {
            return false;
        }

        public boolean isStructureLocked() {
            return false;
        }

        /** Books are read without their password, so none has one. */
        public boolean hasPassword() {
            return false;
        }

        public String getPassword() {
            return "";
        }
    }

    public final class CopyHelper {
        public void insertSheet(int index) {
            Worksheet sheet = new Worksheet(newSheetName(), 1, 1);
            sheet.book = SheetBook.this;
            sheets.add(index, sheet);
        }

        /** Puts a copy of the sheet's cells and hyperlinks after it, named as Excel names copies. */
        public void copy(Worksheet sheet) {
            String name = sheet.name() + " (2)";
            for (int n = 3; indexOfSheet(name) >= 0; n++) {
                name = sheet.name() + " (" + n + ")";
            }
            Worksheet copy = new Worksheet(name, sheet.rows, sheet.columns);
            copy.book = SheetBook.this;
            copy.tabColor = sheet.tabColor;
            for (int r = 0; r < sheet.rows; r++) {
                for (int c = 0; c < sheet.columns; c++) {
                    copy.setCell(r, c, sheet.getCell(r, c));
                    copy.setHyperlink(r, c, sheet.getHyperlink(r, c));
                }
            }
            sheets.add(sheets.indexOf(sheet) + 1, copy);
            setActiveIndex(sheets.indexOf(copy));
        }
    }

    /** The colours of ColorPalette under their indexes. */
    public static final class Palette {
        public int toIndex(int color) {
            for (int i = 0; i < ColorPalette.colors.length; i++) {
                if (ColorPalette.colors[i] == color) {
                    return i;
                }
            }
            return 65;
        }

        public int getColor(short index) {
            return ColorPalette.colors[index];
        }
    }

    public static final class PasswordManager {
        public void setPassword(String password) {
        }
    }
}
