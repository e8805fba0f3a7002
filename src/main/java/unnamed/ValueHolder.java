package unnamed;

/**
 * A value of a slide animation written as a formula of the element's place on the slide, as
 * fractions of the slide: #ppt_x and #ppt_y (its centre), #ppt_w and #ppt_h (its size), with
 * numbers, + - * / and brackets; "#ppt_x-#ppt_w/2" is where its left edge stands.
 */
public final class ValueHolder {
    private final String formula;
    private AnimatorBase.ViewState state;
    private int pos;

    public ValueHolder(String formula) {
        this.formula = formula.replace(" ", "");
    }

    /** The element and slide the formula reads. */
    public final void bindTo(AnimatorBase.ViewState state) {
        this.state = state;
    }

    /** The formula's value, or the fallback when it can't be worked out. */
    public final float evaluate(float fallback) {
        pos = 0;
        try {
            float value = sum();
            return pos == formula.length() && !Float.isNaN(value) && !Float.isInfinite(value) ? value : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The amount a by-animation adds over its run. */
    public final float getDelta() {
        return evaluate(0);
    }

    private float sum() {
        float value = product();
        while (pos < formula.length() && (formula.charAt(pos) == '+' || formula.charAt(pos) == '-')) {
            value = formula.charAt(pos++) == '+' ? value + product() : value - product();
        }
        return value;
    }

    private float product() {
        float value = factor();
        while (pos < formula.length() && (formula.charAt(pos) == '*' || formula.charAt(pos) == '/')) {
            value = formula.charAt(pos++) == '*' ? value * factor() : value / factor();
        }
        return value;
    }

    private float factor() {
        char c = formula.charAt(pos);
        if (c == '-') {
            pos++;
            return -factor();
        }
        if (c == '(') {
            pos++;
            float value = sum();
            if (formula.charAt(pos++) != ')') {
                throw new IllegalArgumentException(formula);
            }
            return value;
        }
        if (c == '#') {
            int end = pos + 1;
            while (end < formula.length() && (Character.isLetterOrDigit(formula.charAt(end)) || formula.charAt(end) == '_')) {
                end++;
            }
            String name = formula.substring(pos + 1, end);
            pos = end;
            return variable(name);
        }
        int end = pos;
        while (end < formula.length() && (Character.isDigit(formula.charAt(end)) || formula.charAt(end) == '.')) {
            end++;
        }
        float value = Float.parseFloat(formula.substring(pos, end));
        pos = end;
        return value;
    }

    private float variable(String name) {
        if (state == null) {
            throw new IllegalStateException(name);
        }
        switch (name) {
            case "ppt_x":
                return state.originCenterX / state.baseWidth;
            case "ppt_y":
                return state.originCenterY / state.baseHeight;
            case "ppt_w":
                return state.originWidth / state.baseWidth;
            case "ppt_h":
                return state.originHeight / state.baseHeight;
            default:
                throw new IllegalArgumentException(name);
        }
    }
}
