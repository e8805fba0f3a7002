package unnamed;

/**
 * This class is used for determining a size of every opcode operand
 *
 */
public final class OpcodeSizes
{
   /**
    * This method returns size of operands that follow opcode
    *
    * @param opcode
    *           an opcode for which size of related operands should be returned
    * @return size of operands that follow specified opcode
    */
   public static int operandSize(short opcode)
   {
      // Unlisted opcodes, negative ones included, have no operands and yield 0.
      int operandSize = 0;
      switch (opcode)
      {
      case 0:
      case 64:
      case 167:
      case 168:
         operandSize = 2;
         break;

      case 32:
      case 161:
      case 162:
         operandSize = 6;
         break;

      case 163:
      case 164:
      case 165:
      case 166:
         operandSize = 8;
         break;

      case 169:
         operandSize = 4;
         break;
      }
      return operandSize;
   }
}
