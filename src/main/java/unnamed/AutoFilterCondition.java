package unnamed;

/** A column's custom filter: two conditions, joined by AND or OR (a NONE second one is left out). */
public final class AutoFilterCondition {
    public enum Operator {
        AND, OR
    }

    public final FilterCriterion first;
    public final Operator operator;
    public final FilterCriterion second;

    public AutoFilterCondition(FilterCriterion first, Operator operator, FilterCriterion second) {
        this.first = first;
        this.operator = operator;
        this.second = second;
    }

    public boolean matches(String cell) {
        if (second.comparison == FilterCriterion.Comparison.NONE) {
            return first.matches(cell);
        }
        return operator == Operator.AND ? first.matches(cell) && second.matches(cell)
                : first.matches(cell) || second.matches(cell);
    }
}
