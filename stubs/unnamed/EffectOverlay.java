// Stand-in for the office-file reader's parsed DrawingML text-body records (the reader is not rebuilt):
// a fill overlay effect (a:fillOverlay), which the text layout does not draw.
package unnamed;

public class EffectOverlay {
}
