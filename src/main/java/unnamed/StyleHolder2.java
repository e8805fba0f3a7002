/*
 * Supplies two renderers run after a shape is drawn: a start renderer, used for shape text, and an
 * end renderer. Callers check each for null.
 */
package unnamed;

public abstract class StyleHolder2 {
    public abstract ShapeRenderer6 getStartRenderer();

    public abstract ShapeRenderer6 getEndRenderer();
}
