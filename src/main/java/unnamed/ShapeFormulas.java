package unnamed;

/**
 * This class represents shape element formula related definitions and functions.
 *
 */
public final class ShapeFormulas
{
   /**
    * This method returns a value of the symbolic variable for a particular scale of the image
    *
    * @param variable
    *           the symbolic variable code
    * @param scale
    *           the scale of the image
    * @return a value of the symbolic variable
    */
   public static float symbolicValue(int variable, FloatRect scale)
   {
      // Most codes derive from the scale's width or height. Codes 15 to 21 and 44 are fixed
      // numbers, and 26 is zero.
      float value = 0f;
      switch (variable)
      {
      case 0:
         value = scale.width();
         break;
      case 1:
         value = scale.height();
         break;
      case 2:
         value = scale.width() / 2f;
         break;
      case 3:
         value = scale.height() / 2f;
         break;
      case 15:
         value = 21600 * 750;
         break;
      case 16:
         value = 21600 * 375;
         break;
      case 17:
         // This uses integer arithmetic: 21600 * 625 = 13500000, and dividing by 10 gives 1350000
         // exactly.
         value = 21600 * 625 / 10;
         break;
      case 18:
         // 21600 * 875 = 18900000, which still fits in an int before conversion to float.
         value = 21600 * 875;
         break;
      case 19:
         value = 21600 * 500;
         break;
      case 20:
         value = 21600 * 250;
         break;
      case 21:
         value = 21600 * 125;
         break;
      case 22:
         value = scale.height() / 4f;
         break;
      case 23:
         value = scale.height() / 5f;
         break;
      case 24:
         value = scale.height() / 6f;
         break;
      case 25:
         value = scale.height() / 8f;
         break;
      case 26:
         value = 0;
         break;
      case 27:
         value = Math.max(scale.width(), scale.height());
         break;
      case 28:
         value = Math.min(scale.width(), scale.height());
         break;
      case 29:
         value = Math.min(scale.width(), scale.height()) / 2f;
         break;
      case 30:
         value = Math.min(scale.width(), scale.height()) / 4f;
         break;
      case 31:
         value = Math.min(scale.width(), scale.height()) / 6f;
         break;
      case 32:
         value = Math.min(scale.width(), scale.height()) / 8f;
         break;
      case 33:
         value = scale.width() / 4f;
         break;
      case 34:
         value = scale.width() / 5f;
         break;
      case 35:
         value = scale.width() / 6f;
         break;
      case 36:
         value = scale.width() / 8f;
         break;
      case 37:
         value = scale.width() / 10f;
         break;
      case 38:
         value = scale.height() / 3f;
         break;
      case 39:
         value = scale.width() / 3f;
         break;
      case 40:
         value = Math.min(scale.width(), scale.height()) / 16f;
         break;
      case 41:
         value = Math.min(scale.width(), scale.height()) / 32f;
         break;
      case 42:
         value = scale.height() / 7f;
         break;
      case 43:
         value = scale.width() / 32f;
         break;
      case 44:
         // 21600000 / 3 = 7200000 with no remainder, so integer division loses nothing.
         value = 21600 * 1000 / 3;
         break;
      case 45:
         value = scale.height() / 10f;
         break;
      case 46:
         value = scale.width() / 12f;
         break;
      default:
         String message = "Unrecognized symbolic variable is met: " + variable;
         // For an unknown code the value stays 0.
         ErrorLogger.report();
      }
      return value;
   }

   /**************************************************************************/

   /**
    * This method evaluates a formula specified by operation opcode for particular value of input arguments
    *
    * @param opcode
    *           the operation opcode
    * @param values
    *           the input arguments
    * @return a value of the formula for specified input arguments
    */
   public static float evaluateFormula(int opcode, float[] values)
   {
      // values must hold at least paramCount(opcode) entries. Unknown opcodes are reported and
      // give 0.
      float result = 0f;

      switch (opcode)
      {
      case 14:
         // $arg1+($arg2-$arg3)*(2^16)
         result = values[0] + (values[1] - values[2]) * (float) Math.pow(2, 16);
         break;
      case 0:
         result = values[0] + values[1] - values[2];
         break;
      // constant $arg1
      case 18:
         result = values[0];
         break;
      // $arg1*$arg2/$arg3
      case 1:
         result = 0;
         // A zero divisor gives 0 rather than an infinity or NaN.
         if (values[2] != 0)
            result = values[0] * values[1] / values[2];
         break;
      // ($arg1+$arg2)/$arg3
      case 2:
         // paramCount(2) is 2, so with a two-element array the divisor defaults to 2.
         if (values.length == 2)
            result = ratio(values[0], values[1], 2f);
         else
            result = ratio(values[0], values[1], values[2]);
         break;
      // arctan2($arg2,$arg1)
      case 19:
         // The result is in 1/65535 degree: atan2(1, 0) is 90 degrees, which gives 5898150.
         result = (float) (65535.0 * Math.atan2(values[1], values[0]) / (Math.PI / 180.0));
         break;
      case 8:
         // This is the same angle in 1/60000 degree, so 90 degrees gives 5400000.
         result = (float) (60000.0 * Math.atan2(values[1], values[0]) / (Math.PI / 180.0));
         break;
      // $arg1*cos($arg2)
      case 21:
         // The angle argument is in 1/65535 degree, as for opcodes 20 and 22.
         result = (float) (values[0] * Math.cos(values[1] * Math.PI / (65535f * 180)));
         break;
      case 10:
         // 21600 * 250 * 2 = 10800000, so the angle is in 1/60000 degree, matching opcodes 9 and
         // 16.
         result = (float) (values[0] * Math.cos(values[1] * Math.PI / (21600f * 250 * 2f)));
         break;
      // $arg1*cos(arctan2($arg3,$arg2))
      case 11:
         // Only the direction of (values[1], values[2]) matters, not its length.
         result = (float) (values[0] * Math.cos(Math.atan2(values[2], values[1])));
         break;
      // $arg1*sin($arg2)
      case 20:
         result = (float) (values[0] * Math.sin(values[1] * (Math.PI / 180.0) / 65535));
         break;
      case 9:
         result = (float) (values[0] * Math.sin(values[1] * (Math.PI / 180.0) / 60000));
         break;
      // $arg1*sin(arctan2($arg3,$arg2))
      case 12:
         result = (float) (values[0] * Math.sin(Math.atan2(values[2], values[1])));
         break;
      // $arg1*tan($arg2)
      case 22:
         result = (float) (values[0] * Math.tan((values[1] * (Math.PI / 180.0)) / ((65535))));
         break;
      case 16:
         result = (float) (values[0] * Math.tan((values[1] * (Math.PI / 180.0)) / ((60000))));
         break;
      // sqrt($arg1)
      case 13:
         result = (float) Math.sqrt(values[0]);
         break;
      case 3:
         // This is the absolute value of the first argument.
         result = values[0];
         if (result < 0)
            result = -1 * values[0];
         break;
      // min
      case 4:
         result = Math.min(values[0], values[1]);
         break;
      // max
      case 5:
         result = Math.max(values[0], values[1]);
         break;
      // $arg1 when $arg2 is below it, otherwise $arg2 limited by $arg3
      case 17:
         result = values[0];
         // The negated test sends a NaN second argument to the clamp branch.
         if (!(values[1] < result))
            result = values[1] > values[2] ? values[2] : values[1];
         break;
      case 15:
         // If |values[0]| exceeds |values[1]|, the root argument is negative and Math.sqrt returns
         // NaN.
         result = (float) Math.sqrt(1 - Math.pow(values[0] / values[1], 2)) * values[2];
         break;
      case 6:
         float condition = values[0];
         result = values[1];
         // values[1] is chosen only when values[0] is strictly positive; zero, negative and NaN
         // select values[2].
         if (!(condition > 0))
            result = values[2];
         break;
      case 7:
         result =
               (float) Math.sqrt(values[0] * values[0] + values[1] * values[1] + values[2] * values[2]);
         break;
      default:
         String message = "Unrecognized formula operation is met: " + opcode;
         ErrorLogger.report();
      }
      return result;
   }

   /**
    * This method returns the sum of two values divided by a divisor
    *
    * @param val1
    *           the first summand
    * @param val2
    *           the second summand
    * @param divisor
    *           the divisor
    * @return the sum divided by the divisor, or 0 when the divisor is 0
    */
   private static float ratio(float val1, float val2, float divisor)
   {
      // ratio(4, 6, 2) is 5, while ratio(4, 6, 0) is 0.
      return divisor != 0f ? (val1 + val2) / divisor : 0;
   }

   /**************************************************************************/

   /**
    * This method maps a symbolic character to digit, i.e. in the simplest case minus '0'
    *
    * @param chr
    *           a character to be mapped
    * @return a mapped value
    */
   public static int charToDigit(int chr)
   {
      // There is no range check: '7' gives 7 and 'A' gives 17.
      return chr - '0';
   }

   /**
    * This method returns high word of the specified integer
    *
    * @param value
    *           a value of the integer
    * @return high word (high 16 bits) of the integer
    */
   public static int highWord(int value)
   {
      // This is an arithmetic shift, so the sign is kept: 0x12345678 gives 0x1234, and -1 gives
      // -1.
      return value >> 16;
   }

   /**
    * This method returns low word of the specified integer
    *
    * @param value
    *           a value of the integer
    * @return low word (low 16 bits) of the integer
    */
   public static int lowWord(int value)
   {
      // The result is always in 0..65535, so -1 gives 65535.
      return 0xffff & value;
   }

   /**
    * This method returns true if specified character code is below '0'
    *
    * @param chr
    *           a character to be tested
    * @return true if the character code is below '0'
    */
   public static boolean isNonDigit(int chr)
   {
      // Only characters below '0' count, so ':' and letters pass as digits.
      return chr < '0';
   }

   /**
    * This method returns number of expected formula parameters set for specified opcode
    *
    * @param opcode
    *           an opcode for which a number of expected formula parameters is determined
    * @return a number of expected formula parameters
    */
   public static int paramCount(int opcode)
   {
      int result;
      // Unlisted opcodes, unknown ones included, expect three arguments.
      switch (opcode)
      {
      case 18:
      case 3:
      case 13:
         result = 1;
         break;
      case 2:
      case 4:
      case 5:
      case 8:
      case 9:
      case 10:
      case 16:
      case 19:
      case 20:
      case 21:
      case 22:
         result = 2;
         break;
      default:
         result = 3;
      }
      return result;
   }
   
   private static final long lowRangeThreshold = IntConverter.toLong(Integer.MIN_VALUE);

   /**
    * This method tests that value is from special high range
    */
   public static final boolean isMarkedCode(int marked)
   {
      return IntConverter.toLong(marked) >= lowRangeThreshold;
   }
   
   /**
    * This method restores unique numeric value from "marked" value
    */
   public static final int toNormalCode(int marked)
   {
      if (IntConverter.toLong(marked) >= lowRangeThreshold)
      {
         // Marked codes are offsets from Integer.MIN_VALUE. Offsets 0 to 126 map back to
         // 1024..1150, offsets 127 to 136 map to 327..336, and offsets 137 to 184 go through the
         // table below. For example, 1030 marks to MIN_VALUE + 6 and comes back as 1030.
         if (marked < -2147483521)
         {
            marked = marked - Integer.MIN_VALUE + 1024;
         }
         else if (marked < -2147483511)
         {
            marked = marked - -2147483521 + 327;
         }
         else if (marked < -2147483463)
         {
            // Offsets missing from the table, namely 7 and 15 to 46, leave the marked value
            // unchanged. Offsets 6 and 47 both give 508.
            switch (marked - -2147483511)
            {
               case 0:
                  marked = 322;
                  break;
               case 1:
                  marked = 323;
                  break;
               case 2:
                  marked = 320;
                  break;
               case 3:
                  marked = 321;
                  break;
               case 4:
                  marked = 339;
                  break;
               case 5:
                  marked = 340;
                  break;
               case 6:
                  marked = 508;
                  break;
               case 8:
                  marked = 1271;
                  break;
               case 9:
                  marked = 1272;
                  break;
               case 10:
                  marked = 1273;
                  break;
               case 11:
                  marked = 1276;
                  break;
               case 12:
                  marked = 1277;
                  break;
               case 13:
                  marked = 1278;
                  break;
               case 14:
                  marked = 1279;
                  break;
                  case 47:
                  marked = 508;
                  break;

            }
         }

      }
      return marked;
   }

   /**
    * This method marks value
    */
   public static final int toMarkedCode(int code)
   {
      // Codes 1024..1150 (127 of them) map onto MIN_VALUE + 0..126. The listed codes map onto the
      // slots toNormalCode reads back, and any other code is returned unchanged.
      if (code >= 1024 && code < 1151)
      {
         code = code - 1024 + Integer.MIN_VALUE;
      }
      else
      {
         switch (code)
         {
            case 327:
               code = -2147483521;
               break;
            case 328:
               code = -2147483520;
               break;
            case 329:
               code = -2147483519;
               break;
            case 330:
               code = -2147483518;
               break;
            case 331:
               code = -2147483517;
               break;
            case 332:
               code = -2147483516;
               break;
            case 333:
               code = -2147483515;
               break;
            case 334:
               code = -2147483514;
               break;
            case 320:
               code = -2147483509;
               break;
            case 321:
               code = -2147483508;
               break;
            case 322:
               code = -2147483511;
               break;
            case 323:
               code = -2147483510;
               break;
            case 339:
               code = -2147483507;
               break;
            case 340:
               code = -2147483506;
               break;
            case 508:
               code = -2147483505;
               break;
            case 1271:
               code = -2147483503;
               break;
            case 1272:
               code = -2147483502;
               break;
            case 1273:
               code = -2147483501;
               break;
            case 1276:
               code = -2147483500;
               break;
            case 1277:
               code = -2147483499;
               break;
            case 1278:
               code = -2147483498;
               break;
            case 1279:
               code = -2147483497;
               break;
         }
      }
      return code;
   }
}
