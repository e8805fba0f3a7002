package unnamed;

/** The page drawer that ElementRenderer2.createSpecial makes, drawing with its own flags. */
public class SpecialElementRenderer extends ElementRenderer2 {
}
