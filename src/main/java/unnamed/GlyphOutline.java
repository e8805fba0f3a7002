/*
 * Converts glyph data into arrays of integer drawing commands at construction, and later turns
 * them into scaled paths. The constructor first sizes the arrays, one per run of path points
 * between op 128 markers, and then fills them; data without path points becomes a single array
 * built from coordinate pairs. createPaths hands this object and a fresh value cache to
 * PathBuilder, then moves and scales the paths from the source bounds to the target bounds.
 * resolveValue maps an encoded integer to a register, a cached record formula result, a
 * bounds-dependent value or the integer itself, filling that cache as it goes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class GlyphOutline extends ShapeElement
{
    /** Records whose formulas and parameters are resolved by {@link #resolveValue}. */
    private GlyphRecord[] contours = null;

    /**
     * Source bounds of the glyph data, used to scale the paths to the target
     * bounds.
     */
    private FloatRect bounds = null;

    /** Offsets applied after scaling. */
    private ShapeOffset[] offsets = null;

    /** Encoded command arrays. */
    private int[][] commands;

    public GlyphOutline(GlyphData data, int type)
    {
        // The type is stored before any check, so it is kept even when the glyph data turns out to
        // be unusable.
        this.type = type;
        try
        {
            // Missing data or empty codes return early and leave commands, contours and bounds
            // null, so getCommands then returns null.
            if (data == null)
            {
                return;
            }

            int[] codes = data.getCodes();
            if (codes == null || codes.length <= 0)
            {
                return;
            }

            PathPoint[] pathPoints = data.getPathPoints();
            GlyphRecord[] records = data.getRecords();
            ProgramState state = data.getState();

            // Registers are copied only when the state holds at least one value; then all ten
            // slots, 0 to 9, are filled and unset registers read as 0.
            if (state != null && state.getSize() > 0)
            {
                variables = new int[10];
                for (int i = 0; i < 10; i++)
                {
                    Integer value = state.getValue(i);
                    variables[i] = (value == null ? 0 : value);
                }
            }

            ArrayList<int[]> list = new ArrayList<int[]>();
            // Array sizes must be known before encoding, because the encoders write by index and
            // never grow the arrays.
            if (pathPoints != null && pathPoints.length > 0)
            {
                allocateSegments(list, pathPoints, codes);
            }
            else
            {
                // Each coordinate pair takes three slots, a command code and two values, plus two
                // header slots and one closing code; 6 codes give 3*3+2+1 = 12 slots.
                int arraySize = ((codes.length / 2) * 3) + 2 + 1;
                list.add(new int[arraySize]);
            }

            int[][] commandLists = new int[list.size()][];
            for (int i = 0; i < commandLists.length; i++)
            {
                commandLists[i] = list.get(i);
            }

            if (pathPoints != null && pathPoints.length > 0)
            {
                encodeCommands(pathPoints, codes, commandLists, 0);
            }
            else
            {
                encodeSimpleContours(codes, commandLists);
            }

            // These are assigned only after encoding finished; any exception above instead leaves
            // all four fields null through the catch below.
            commands = commandLists;
            contours = records;
            bounds = (data.getBounds());
            offsets = null;
        }
        catch (Exception ex)
        {
            contours = null;
            bounds = null;
            commands = null;
            offsets = null;
        }
    }

    /**
     * Computes one array length per group of path points, closing a group at each op 0x80 and once
     * more after the last point; every length adds 2 for the header.
     */
    private static void allocateSegments(ArrayList<int[]> list,
                                         PathPoint[] pathPoints,
                                         int[] codes)
    {
        int size = pathPoints.length;
        int codesSize = codes.length;
        int slotCount = 0;
        for (int i = 0; i < size; i++)
        {
            if (pathPoints[i].op == 0x80)
            {
                list.add(new int[slotCount + 2]);
                slotCount = 0;
            }
            else
            {
                short op = pathPoints[i].op;
                int operandSize = OpcodeSizes.operandSize(op);
                if (operandSize != 0)
                {
                    short startPos = pathPoints[i].offset;
                    int endPos = (i == size - 1) ? codesSize : pathPoints[i + 1].offset;
                    // len is how many times the op repeats over its span of codes, and each
                    // repetition needs a command code plus operandSize values; operandSize 2 over
                    // a span of 6 codes gives len 3 and 9 slots.
                    int len = (endPos - startPos) / operandSize;
                    slotCount += (operandSize + 1) * len;
                }
                else if (0xaa != op && 0xab != op)
                {
                    // Ops 0xaa and 0xab take no slot because encodeCommands handles them by
                    // rewriting header words instead of appending; any other op without operands
                    // takes one slot for its code.
                    slotCount++;
                }
            }
        }

        // A last group with no slots adds no array, so points that end with op 0x80 produce no
        // empty trailing array.
        if (slotCount > 0)
        {
            list.add(new int[slotCount + 2]);
        }
    }

    /**
     * Writes the header, then, when there are at least three pairs, code 0x00 (the code op 64
     * yields) before the first pair and 0x01 (op 0's code) before each later pair, ending with
     * 0x02. With fewer than 6 codes only the header is set and the rest stays 0, and an odd
     * trailing code is skipped by size / 2.
     */
    private static void encodeSimpleContours(int[] codes, int[][] commandList)
    {
        int[] commands = commandList[0];
        commands[0] = 0x0b;
        commands[1] = 0x0d;
        int size = codes.length;
        if (size >= 6)
        {
            int i = 0;
            int byteIdx = 0;
            int idx = 2;
            for (i = 0; i < size / 2; i++)
            {
                commands[idx++] = (i == 0 ? 0x00 : 0x01);
                int j = 0;
                while (j < 2)
                {
                    commands[idx++] = codes[byteIdx + j];
                    j++;
                }
                byteIdx += 2;
            }
            commands[idx] = (0x02);
        }
    }

    /**
     * Fills the arrays in order, starting at arrayIdx and moving to the next array at each op 128.
     * Every array starts with the header 0x0b, 0x0d, so writing begins at index 2.
     */
    private static void encodeCommands(PathPoint[] pathPoints,
                                       int[] codes,
                                       int[][] commandList,
                                       int arrayIdx)
    {
        // The constructor passes arrayIdx 0, which matches the array taken here.
        int[] commands = commandList[0];
        commands[0] = 0x0b;
        commands[1] = 0x0d;
        // off points at the last written slot, so the first ++off writes index 2, just after the
        // header.
        int off = 1;

        int pointCount = pathPoints.length;
        int codesSize = codes.length;
        int idx = 0;
        boolean success = true;

        while (idx < pointCount)
        {
            short op = pathPoints[idx].op;
            short startPos = pathPoints[idx].offset;
            // A point's codes run from its own offset to the next point's offset, or to the end of
            // codes for the last point.
            int endPos = idx == pointCount - 1 ? codesSize : pathPoints[idx + 1].offset;
            int pCnt = 0;
            int k = startPos;

            // One pass writes one command code and its pCnt operands. Passes repeat while operands
            // remain in the span, and ops without operands (pCnt 0) make a single pass.
            while (true)
            {
                switch (op)
                {
                    case 0:
                    {
                        commands[++off] = (0x01);
                        pCnt = 2;
                        break;
                    }
                    case 32:
                    {
                        commands[++off] = (0x05);
                        pCnt = 6;
                        break;
                    }
                    case 64:
                    {
                        commands[++off] = (0x00);
                        pCnt = 2;
                        break;
                    }
                    case 96:
                    {
                        commands[++off] = (0x02);
                    }
                    break;
                    case 128:
                    {
                        // Moves on to the next preallocated array; if none is left, writing
                        // continues in the current one.
                        ++arrayIdx;
                        if (arrayIdx < commandList.length)
                        {
                            commands = commandList[arrayIdx];
                            commands[0] = 0x0b;
                            commands[1] = 0x0d;
                            off = 1;
                        }
                        break;
                    }
                    case 163:
                    {
                        commands[++off] = (0x09);
                        pCnt = 8;
                        break;
                    }
                    case 164:
                    {
                        commands[++off] = (0x08);
                        pCnt = 8;
                        break;
                    }
                    case 165:
                    {
                        commands[++off] = (0x0b);
                        pCnt = 8;
                        break;
                    }
                    case 166:
                    {
                        commands[++off] = (0x0a);
                        pCnt = 8;
                        break;
                    }
                    case 167:
                    {
                        commands[++off] = (0x06);
                        pCnt = 2;
                        break;
                    }
                    case 168:
                    {
                        commands[++off] = (0x07);
                        pCnt = 2;
                        break;
                    }
                    case 169:
                    {
                        commands[++off] = (0x04);
                        pCnt = 4;
                        break;
                    }
                    case 170:
                    {
                        // Ops 170 and 171 rewrite a header word of the current array in place and
                        // append nothing.
                        commands[0] = (0x0a);
                        break;
                    }
                    case 171:
                    {
                        commands[1] = (0x0c);
                        break;
                    }
                    default:
                    {
                        // Unknown ops write -1 in place of a command code and copy no operands.
                        commands[++off] = (-1);
                        break;
                    }
                }

                int i = 0;
                while (i < pCnt)
                {
                    int pos = k + i;
                    // Stops when the operand would lie past the end of codes or past the end of
                    // the array.
                    if (pos >= codesSize || off + 1 >= commands.length)
                    {
                        // Rolls off back over the command code and the i operands already written,
                        // so a partial command is dropped; failing at i 1 moves off back 2 slots,
                        // to just before the command code.
                        off -= (i + 1);
                        success = false;
                        break;
                    }
                    commands[++off] = (codes[pos]);
                    i++;
                }

                k += pCnt;
                if (!success || k >= endPos || 0 == pCnt)
                {
                    break;
                }
            }

            // After a failure the next free slot gets -2, every later array is reset to its header
            // followed by -2, and encoding stops.
            if (!success)
            {
                // mark the truncated array and all remaining arrays with -2
                if (commands.length > off + 1)
                {
                    commands[off + 1] = -2;
                }

                while (true)
                {
                    ++arrayIdx;
                    if (arrayIdx >= commandList.length)
                    {
                        break;
                    }
                    commands = commandList[arrayIdx];
                    commands[0] = 0x0b;
                    commands[1] = 0x0d;
                    commands[2] = (-2);
                }

                break;
            }

            idx++;
        }
    }

    /* =============== Rendering support =============== */

    @Override
    protected final float resolveValue(int val, Map<Integer, Float> cache, int[] segments)
    {
        // The encoded ranges sit just above Integer.MIN_VALUE: offsets 127 to 136 are the ten
        // registers, so -2147483519 reads variables[2].
        if (val >= -2147483521 && val < -2147483511)
        {
            return variables[val - (-2147483521)];
        }
        else if (val >= -2147483648 && val < -2147483521)
        {
            // Offsets 0 to 126 from Integer.MIN_VALUE name a record; its formula result is cached
            // by index so later references during the same createPaths call reuse it, and NaN
            // counts as not yet computed.
            Integer contourIdx = val - (-2147483648);
            Float value = cache.get(contourIdx);
            if (value == null || value.isNaN())
            {
                if (contours == null)
                {
                    // Without records every such reference yields 1, and nothing is cached.
                    return 1.0f;
                }
                int formula = contours[contourIdx].name;
                int[] regIdxs = contours[contourIdx].params;
                // Only as many parameters are resolved as both the record supplies and the formula
                // takes; each may itself be an encoded value and is resolved recursively.
                int paramSize = Math.min(regIdxs != null ? regIdxs.length : 0,
                                         ShapeFormulas.paramCount(formula));

                float[] data = new float[paramSize];
                for (int i = 0; i < data.length; ++i)
                {
                    data[i] = resolveValue(regIdxs[i], cache, segments);
                }

                cache.put(contourIdx, ShapeFormulas.evaluateFormula(formula, data));
                return cache.get(contourIdx);
            }
            else
            {
                return value;
            }
        }
        else
        {
            if (val >= -2147483511 && val < -2147483463)
            {
                // Offsets 137 to 184 from Integer.MIN_VALUE select a value computed from the
                // source bounds.
                return ShapeFormulas.symbolicValue(val - (-2147483511), bounds);
            }
            else
            {
                // Any other integer stands for itself, converted to float.
                return val;
            }
        }
    }

    @Override
    public final PathData[] createPaths()
    {
        // A new cache per call means record results are computed anew each time and never carried
        // over from an earlier call.
        Map<Integer, Float> cache = new HashMap<Integer, Float>();
        PathData[] paths = PathBuilder.buildPaths(this, cache, variables);
        if (paths != null)
        {
            int size = paths.length;

            float sx = 1.0f;
            float sy = 1.0f;

            // A zero source width or height leaves that scale at 1 instead of dividing by zero; a
            // source width of 200 with a target width of 100 gives sx 0.5.
            if (Float.compare(bounds.width(), 0) != 0)
            {
                sx = targetBounds.width() / bounds.width();
            }

            if (Float.compare(bounds.height(), 0) != 0)
            {
                sy = targetBounds.height() / bounds.height();
            }

            for (int i = 0; i < size; ++i)
            {
                // Each path is moved so the top-left of the source bounds becomes the origin, and
                // is scaled by sx and sy.
                paths[i].transform(-bounds.left, -bounds.top, sx, sy);
            }

            // apply offsets (if any)
            if (offsets != null)
            {
                // Offsets are applied only when there is exactly one per path; any other count is
                // ignored.
                if (offsets.length == size)
                {
                    for (int i = 0; i < size; ++i)
                    {
                        paths[i].offset(offsets[i].dx, offsets[i].dy);
                    }
                }
            }
        }
        return paths;
    }

    /**
     * Returns the internal arrays themselves, so a caller's changes affect this object; the result
     * is null if construction stopped early or failed.
     */
    @Override
    public final int[][] getCommands()
    {
        return commands;
    }
}
