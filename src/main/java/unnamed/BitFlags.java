/*
 * Tests bit 0 (value 1) or bit 4 (value 16) of an int; for example, 17 passes both tests.
 */
package unnamed;

public final class BitFlags {
	public static boolean isBitOneSet(int flag) {
		return (flag & 1) == 1;
	}
	
	public static boolean isBitSixteenSet(int flag) {
		return (flag & 16) == 16;
	}

}
