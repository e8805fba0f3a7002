package unnamed;

/** The glow around a run's glyphs: its radius, colour and opacity (0 to 1). */
public class GlowEffect {
    public float radius;
    public int color;
    public float alpha = 1f;

    /** The colour and its opacity, 0 to 255. */
    public void setColor(int color, int alpha) {
        this.color = color;
        this.alpha = alpha / 255f;
    }
}
