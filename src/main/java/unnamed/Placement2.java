/*
 * Three placement choices, read by DefaultStyle.getPlacement from key 207.
 */
package unnamed;

public enum Placement2
{
	Inner, 
	Outer, 
	None;
}
