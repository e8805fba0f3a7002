// Stand-in for the spreadsheet engine's workbook (the engine that reads and writes workbook files
// is not rebuilt). It reads what the print and sheet parts need: the sheets' names and used ranges,
// from an .xlsx file's workbook and sheet parts, or from a text file of comma or tab separated
// rows (one sheet), with the cells of the text file, the odd pages' header of each .xlsx sheet and
// the names the .xlsx workbook defines, and the drawings of its sheets (DrawingReader).
// It keeps the active sheet, the print settings the app stores in it and the pictures of its
// drawings (ImagePool).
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
    PrintScope printScope = new PrintScope();
    private final ImagePool imagePool = new ImagePool();

    public static SheetBook open(String path) throws IOException {
        SheetBook book = new SheetBook();
        File file = new File(path);
        if (path.toLowerCase().endsWith(".xlsx")) {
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
    }
}
