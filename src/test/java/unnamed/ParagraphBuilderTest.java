/*
 * Checks how the paragraph builder turns a text body's paragraphs and runs into built text
 * paragraphs, covering run styles, alignment, effects and automatic numbering. The helpers
 * assemble paragraph sources with a level, a numbering scheme and plain runs, wrap them in a
 * document section and return the built paragraphs. Numbering is counted across paragraphs, so the
 * order and levels of the paragraphs passed in decide each bullet's text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParagraphBuilderTest {
    /**
     * Wraps an RGB value in an item list as its root colour.
     */
    private static ItemList rgb(int rgb) {
        ItemList color = new ItemList();
        color.root = new RgbColor(rgb);
        return color;
    }

    /**
     * A run whose properties are set directly on it.
     */
    private static ParagraphSource.Child run(String text, RunProperties props) {
        ParagraphSource.Child child = new ParagraphSource.Child();
        child.text = text;
        child.direct = new ParagraphSource.Holder();
        child.direct.properties = props;
        return child;
    }

    /** A numbered paragraph at the level with the given text, in plain runs. */
    private static ParagraphSource numbered(int level, String scheme, String... texts) {
        ParagraphSource paragraph = new ParagraphSource();
        paragraph.properties = new ParagraphProperties();
        paragraph.properties.level = level;
        paragraph.properties.numbering = new ParagraphProperties.NumberingSpec();
        paragraph.properties.numbering.type = scheme;
        for (String text : texts)
            paragraph.children.add(run(text, new RunProperties()));
        return paragraph;
    }

    private static List<TextParagraph> build(ParagraphSource... paragraphs) {
        DocumentSection body = new DocumentSection();
        body.sectionProperties = new SectionProperties();
        for (ParagraphSource paragraph : paragraphs)
            body.paragraphs.add(paragraph);
        return ParagraphBuilder.buildParagraphs(body, new ViewNode2(null), new DocumentOptions(), new ThemeContext()).getParagraphs();
    }

    @Test
    public void buildsRunsAndNumbersOfATextBody() {
        RunProperties bold = new RunProperties();
        bold.bold = true;
        // Sizes are in hundredths of a point, so 1050 becomes 10.5.
        bold.size = 1050;
        SolidFill2 red = new SolidFill2();
        // The red comes out with full alpha added, as 0xFFFF0000.
        red.color = rgb(0xFF0000);
        bold.fill = red;
        RunProperties underlined = new RunProperties();
        underlined.underline = RunProperties.Underline.dbl;
        underlined.strike = RunProperties.Strike.sngStrike;
        OuterShadow shadow = new OuterShadow();
        shadow.color = rgb(0x808080);
        // 38100 EMU is 3 points at 12700 EMU per point, which the shadow reports as its distance;
        // the direction 2700000 is in sixty-thousandths of a degree, which makes 45.
        shadow.radius = 38100;
        shadow.direction = 2700000;
        underlined.effectFill = new EffectProperties();
        underlined.effectFill.effects = new EffectList();
        underlined.effectFill.effects.outerShadow = shadow;
        ParagraphSource first = numbered(0, "arabicParenR");
        first.properties.alignment = "ctr";
        first.children.add(run("Hello", bold));
        first.children.add(run(" world", underlined));

        List<TextParagraph> paragraphs = build(first, numbered(0, "arabicParenR", "Again"));

        TextParagraph paragraph = paragraphs.get(0);
        assertEquals("Hello world", paragraph.text);
        // The first run, "Hello", spans 0 to 5 and is kept apart from runs, whose first entry is "
        // world" starting at 5.
        assertEquals(0, paragraph.firstRun.start);
        assertEquals(5, paragraph.firstRun.end);
        assertTrue(paragraph.firstRun.bold);
        assertEquals(10.5f, paragraph.firstRun.fontSize, 0f);
        assertEquals(0xFFFF0000, paragraph.firstRun.color);
        TextRun second = paragraph.runs.get(0);
        assertEquals(5, second.start);
        // A double underline maps to 2 and a single strike to 101.
        assertEquals(2, second.underline);
        assertEquals(101, second.strike);
        assertNotNull(second.shadow);
        assertEquals(3f, second.shadow.distance, 0.001f);
        assertEquals(45f, second.shadow.direction, 0.001f);
        // The "ctr" alignment maps to 2.
        assertEquals(2, paragraph.metrics.alignment);
        // Both paragraphs share level 0 and the same scheme, so the second one counts on to 2).
        assertEquals("1)", paragraph.metrics.numbering.getBulletText());
        assertEquals("2)", paragraphs.get(1).metrics.numbering.getBulletText());
    }

    @Test
    public void numberingContinuesOverDeeperLevelsAndSkipsEmptyLines() {
        List<TextParagraph> paragraphs = build(numbered(0, "romanUcPeriod", "Alpha"), numbered(1, "romanUcPeriod", "Beta"),
                numbered(0, "romanUcPeriod"), numbered(0, "romanUcPeriod", "Delta"), numbered(1, "romanUcPeriod", "Echo"),
                numbered(0, "alphaLcParenR", "Fox"));
        // Index 3 reads II. because the level-1 paragraph before it does not break level 0's count
        // and the empty paragraph at index 2 is not counted.
        assertEquals("II.", paragraphs.get(3).metrics.numbering.getBulletText());
        // A shallower paragraph ends the count of the deeper level, and another scheme starts anew.
        assertEquals("I.", paragraphs.get(4).metrics.numbering.getBulletText());
        assertEquals("a)", paragraphs.get(5).metrics.numbering.getBulletText());
        // The empty paragraph's text is a lone "\r".
        assertEquals("\r", paragraphs.get(2).text);
    }
}
