/*
 * For 1 through 10, formats a number as one char from a run of ten consecutive codes picked by
 * style; any other number is formatted as decimal digits.
 */
package unnamed;

public final class CircleNumbers {
	static String formatCircleNumber(int number, CircleNumbers.NumberStyle style)
	{		
		String str = "";
		if (number > 0 && number <= 10) {
			switch (style) {
			case BLACK_CIRCLE_NUM:
				// For number 3 this gives 139 + 2 = 141; the white style starts its run at 128.
				char black_num_ch = (char) (139 + number - 1);
				str += String.valueOf(black_num_ch);
				break;
			case WHITE_CIRCLE_NUM:
				char white_num_ch = (char) (128 + number - 1); 
				str += String.valueOf(white_num_ch);
				break;

			}
		} else {
			str += String.valueOf(number);
		}

		return str;
	}
	
	enum NumberStyle
	{
		BLACK_CIRCLE_NUM,
		WHITE_CIRCLE_NUM
	};
}
