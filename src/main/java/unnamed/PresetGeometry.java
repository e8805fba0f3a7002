/*
 * Plain holder of integer arrays and one array of arrays, with no behaviour.
 */
package unnamed;

public final class PresetGeometry
{
	public int[] adjNums;
	public int[] guideNums;
	public int[] handleNums;
	public int[] connectionNums;
	public int[] rectNums;
	public int[][] pathNums;
}
