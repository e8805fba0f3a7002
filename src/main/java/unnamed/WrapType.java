/*
 * Text-wrapping modes a shape can take; WrapCodes turns each into a numeric code.
 */
package unnamed;

public enum WrapType
{
	None, Inline, Square, Tight, Through, TopBottom, TopOfText, BottomOfText;
}
