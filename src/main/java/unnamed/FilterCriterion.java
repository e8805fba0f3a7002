package unnamed;

/**
 * One condition of a column's filter: a comparison and the value it compares with. Numbers compare
 * as numbers, other text without regard to case.
 */
public final class FilterCriterion {
    /** In the order of et_autofilter_custom_conditions's entries less their NONE entry. */
    public enum Comparison {
        NONE, EQUAL, NOT_EQUAL, GREATER, GREATER_EQUAL, LESS, LESS_EQUAL,
        STARTS_WITH, NOT_STARTS_WITH, ENDS_WITH, NOT_ENDS_WITH, CONTAINS, NOT_CONTAINS
    }

    public final Comparison comparison;
    private final String value;

    public FilterCriterion(Comparison comparison, String value) {
        this.comparison = comparison;
        this.value = value;
    }

    public String getValueText() {
        return value;
    }

    public boolean matches(String cell) {
        String a = cell.toLowerCase();
        String b = value.toLowerCase();
        int order;
        try {
            order = Double.compare(Double.parseDouble(cell), Double.parseDouble(value));
        } catch (NumberFormatException e) {
            order = a.compareTo(b);
        }
        switch (comparison) {
            case EQUAL: return order == 0;
            case NOT_EQUAL: return order != 0;
            case GREATER: return order > 0;
            case GREATER_EQUAL: return order >= 0;
            case LESS: return order < 0;
            case LESS_EQUAL: return order <= 0;
            case STARTS_WITH: return a.startsWith(b);
            case NOT_STARTS_WITH: return !a.startsWith(b);
            case ENDS_WITH: return a.endsWith(b);
            case NOT_ENDS_WITH: return !a.endsWith(b);
            case CONTAINS: return a.contains(b);
            case NOT_CONTAINS: return !a.contains(b);
            default: return true;
        }
    }
}
