/*
 * calculate seeds a name table with the box's w, h, ss (shorter side) and ls (longer side),
 * evaluates the guides in list order and stores each result under the guide's name, so a guide
 * sees only the seeded names and earlier guides. Each call replaces result.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Evaluates a shape's adjust guides against a box size. "adj" and "adjN" guides become adjust
 * values 0 and N-1 of the result.
 */
public class AdjustCalculator {
    public AdjustSet result;

    public AdjustCalculator calculate(List<Guide> guides, float width, float height) {
        Map<String, Double> values = new HashMap<>();
        values.put("w", (double) width);
        values.put("h", (double) height);
        values.put("ss", (double) Math.min(width, height));
        values.put("ls", (double) Math.max(width, height));
        result = new AdjustSet();
        for (Guide guide : guides) {
            double value = evaluate(guide.formula, values);
            values.put(guide.name, value);
            if (guide.name.equals("adj")) {
                result.putAdjust(0, (int) Math.round(value));
            } else if (guide.name.matches("adj[1-9]")) {
                // adjN goes to index N-1, so adj1 lands at 0 like adj; adj10 and above match
                // neither case and live only in the table. Values are rounded, so 37.5 becomes 38.
                result.putAdjust(guide.name.charAt(3) - '1', (int) Math.round(value));
            }
        }
        return this;
    }

    private static double evaluate(String formula, Map<String, Double> values) {
        String[] parts = formula.trim().split("\\s+");
        // Missing operands count as 0, and an unknown name that does not parse as a number also
        // gives 0.
        double x = parts.length > 1 ? operand(parts[1], values) : 0;
        double y = parts.length > 2 ? operand(parts[2], values) : 0;
        double z = parts.length > 3 ? operand(parts[3], values) : 0;
        switch (parts[0]) {
            case "*/":
                return z == 0 ? 0 : x * y / z;
            case "+-":
                return x + y - z;
            case "+/":
                return z == 0 ? 0 : (x + y) / z;
            case "pin":
                return y < x ? x : y > z ? z : y;
            case "max":
                return Math.max(x, y);
            case "min":
                return Math.min(x, y);
            case "abs":
                return Math.abs(x);
            default:
                return x;
        }
    }

    private static double operand(String token, Map<String, Double> values) {
        Double named = values.get(token);
        if (named != null) {
            return named;
        }
        try {
            return Double.parseDouble(token);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
