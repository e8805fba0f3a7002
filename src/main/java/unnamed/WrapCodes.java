/*
 * Maps each wrap type to its numeric wrap code; TopOfText and BottomOfText share 3, and None falls
 * to 0.
 */
package unnamed;

public final class WrapCodes
{
	public static int toWrapCode(WrapType wrapType)
	{
		switch(wrapType)
		{
			case Inline:
				return 0;
			case TopBottom:
				return 1;
			case Square:
				return 2;
			case Tight:
				return 4;
			case Through:
				return 5;
			case TopOfText:
				return 3;
			case BottomOfText:
				return 3;
			default:
				return 0;
		}
	}
}
