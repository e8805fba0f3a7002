// Stand-in for the office-file reader's parsed DrawingML text-body records (the reader is not rebuilt):
// an effect list (a:effectLst): outer and inner shadow, fill overlay, glow, reflection, and a
// picture's alpha amount (0 to 1).
package unnamed;

public class EffectList {
    public OuterShadow outerShadow;
    public GradientFillEffect innerShadow;
    public EffectOverlay overlay;
    public GlowInfo glow;
    public GradientEffect reflection;
    public Alpha alpha;

    public static class Alpha {
        public double amount;
    }
}
