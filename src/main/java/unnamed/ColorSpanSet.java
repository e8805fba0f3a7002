package unnamed;

import java.util.ArrayList;

/**
 * The coloured stretches of a document that a render pass fills behind the text (each writer's
 * text in their colour): each a range of positions, its colour and the runs of layout indices it
 * covers.
 */
public class ColorSpanSet extends ArrayList<ColorSpanSet.ColorSpan> {
    public static class ColorSpan {
        public final int start;
        public final int end;
        public final int color;
        public final RunMap runs = new RunMap();

        public ColorSpan(int start, int end, int color) {
            this.start = start;
            this.end = end;
            this.color = color;
        }
    }
}
