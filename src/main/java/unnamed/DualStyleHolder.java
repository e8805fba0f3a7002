package unnamed;

/**
 * This class extends a GeometryBase with two state objects
 * 
 */
public final class DualStyleHolder extends GeometryBase
{
   /* the first state object */
   public ArgumentState firstStyle = new ArgumentState();
   /* the second state object */
   public ArgumentState secondStyle = new ArgumentState();

   /**
    * Constructor
    * 
    * @param elementType
    *           the element type
    */
   public DualStyleHolder(int elementType)
   {
      // Both style objects exist once construction finishes, and each instance gets its own pair.
      super(elementType);
   }
}
