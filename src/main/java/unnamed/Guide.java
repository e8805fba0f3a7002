package unnamed;

/**
 * One shape guide: a name ("adj", "adj1", ...) and its formula such as "val 50000" or "+- w 0 h".
 */
public class Guide {
    public final String name;
    public final String formula;

    public Guide(String name, String formula) {
        this.name = name;
        this.formula = formula;
    }
}
