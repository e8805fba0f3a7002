// Stand-in for the spreadsheet and chart engines' reading of a sheet's drawings (not rebuilt): for
// each chart or shape that a sheet's drawing part anchors (xl/drawings/drawingN.xml for sheet N),
// it puts the app's model of it on the sheet's drawings at its anchor cells. A chart (its parts
// numbered in order through the workbook) brings its category names, series names, the cells its
// formulas refer to and whether it shows a legend; a shape its ellipse or rectangle geometry,
// solid fill colour, outline and text.
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

public final class DrawingReader {
    private static final Pattern ANCHOR = Pattern.compile("<xdr:from><xdr:col>(\\d+)</xdr:col>.*?<xdr:row>(\\d+)</xdr:row>"
            + ".*?<xdr:to><xdr:col>(\\d+)</xdr:col>.*?<xdr:row>(\\d+)</xdr:row>(.*?)</xdr:twoCellAnchor>", Pattern.DOTALL);
    private static final Pattern CATEGORIES = Pattern.compile("<c:cat>(.*?)</c:cat>", Pattern.DOTALL);
    private static final Pattern SERIES_NAME = Pattern.compile("<c:tx>(.*?)</c:tx>", Pattern.DOTALL);
    private static final Pattern VALUE = Pattern.compile("<c:v>([^<]*)</c:v>");
    private static final Pattern FILL = Pattern.compile("<a:solidFill><a:srgbClr val=\"([0-9A-Fa-f]{6})\"");
    private static final Pattern TEXT = Pattern.compile("<a:t>([^<]*)</a:t>");
    private static final Pattern REF = Pattern.compile("<c:f>[^<!]*!\\$?([A-Z]+)\\$?(\\d+)(?::\\$?([A-Z]+)\\$?(\\d+))?</c:f>");

    /** Reads sheet number's drawings; charts is how many chart parts earlier sheets used. */
    static int read(ZipFile zip, int number, Worksheet sheet, int charts) throws IOException {
        Matcher anchor = ANCHOR.matcher(SheetBook.read(zip, "xl/drawings/drawing" + number + ".xml"));
        while (anchor.find()) {
            ShapeAnchor cells = new ShapeAnchor();
            cells.setAnchor((short) Integer.parseInt(anchor.group(1)), Integer.parseInt(anchor.group(2)), 0, 0,
                    (short) Integer.parseInt(anchor.group(3)), Integer.parseInt(anchor.group(4)), 0, 0);
            String part = anchor.group(5);
            if (part.contains("<xdr:sp>")) {
                StringBuilder text = new StringBuilder();
                for (Matcher t = TEXT.matcher(part); t.find(); ) {
                    text.append(t.group(1));
                }
                DrawingShape shape = text.length() > 0 ? new TextBodyShape() : new DrawingShape();
                shape.insets = text.length() > 0 ? new ShapeInsets(text.toString()) : null;
                if (text.length() > 0) {
                    shape.textBody = new ShapeTextBody();
                    TextParagraph paragraph = new TextParagraph();
                    paragraph.text = text.toString();
                    shape.textBody.paragraphs.add(paragraph);
                }
                shape.shapeType = part.contains("prst=\"ellipse\"") ? DrawingShape.ELLIPSE : 1;
                Matcher fill = FILL.matcher(part.split("<a:ln")[0]);
                shape.fill = fill.find() ? new SolidFill(0xFF000000 | Integer.parseInt(fill.group(1), 16)) : null;
                shape.lineStyle = part.contains("<a:ln") && !part.contains("<a:noFill/></a:ln>") ? new LineStyle() : null;
                shape.anchor = cells;
                sheet.getDrawings().getShapes().add(shape);
            }
            if (!part.contains("<c:chart")) {
                continue;
            }
            String xml = SheetBook.read(zip, "xl/charts/chart" + (++charts) + ".xml");
            Chart chart = readChart(xml);
            CellRange source = new CellRange(0, 0, 0, 0);
            Matcher ref = REF.matcher(xml);
            for (boolean first = true; ref.find(); first = false) {
                CellRange refers = new CellRange(Integer.parseInt(ref.group(2)) - 1, column(ref.group(1)),
                        Integer.parseInt(ref.group(ref.group(4) == null ? 2 : 4)) - 1, column(ref.group(ref.group(3) == null ? 1 : 3)));
                if (first) {
                    source = refers;
                } else {
                    source.union(refers);
                }
            }
            ChartFrame frame = new ChartFrame(chart, sheet, source);
            frame.anchor = cells;
            sheet.getDrawings().getShapes().add(frame);
        }
        return charts;
    }

    /** A chart's model from its chart part: series names, categories and whether it shows a legend. */
    public static Chart readChart(String xml) {
        List<CategoryLabel> names = new ArrayList<CategoryLabel>();
        for (Matcher tx = SERIES_NAME.matcher(xml); tx.find(); ) {
            Matcher v = VALUE.matcher(tx.group(1));
            if (v.find()) {
                names.add(new CategoryLabel(v.group(1)));
            }
        }
        List<String> categories = new ArrayList<String>();
        Matcher cat = CATEGORIES.matcher(xml);
        for (Matcher v = VALUE.matcher(cat.find() ? cat.group(1) : ""); v.find(); ) {
            categories.add(v.group(1));
        }
        ChartData data = new ChartData(new SeriesGroup(names), new AxisModel());
        data.legendShown = xml.contains("<c:legend>");
        Chart chart = new Chart(data);
        chart.axes[PlacementMap.indexOf(AxisGroup.xlPrimary, AxisType.xlCategory)] =
                new AxisSeries(categories.toArray(new String[0]));
        return chart;
    }

    private static int column(String letters) {
        int column = 0;
        for (char c : letters.toCharArray()) {
            column = column * 26 + (c - 'A' + 1);
        }
        return column - 1;
    }
}
