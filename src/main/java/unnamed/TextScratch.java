/*
 * Holds public reusable buffers for characters, x positions and widths, plus an overlay canvas
 * reference.
 */
package unnamed;

public final class TextScratch
{
  public static TextScratch instance;

  public char[] charBuf=new char[64];

  public float[] xPositions=new float[64];

  public float[] widths=new float[64];

  public char[] singleChar=new char[1];

  public OverlayCanvas paint;
}
