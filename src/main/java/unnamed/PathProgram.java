/*
 * Turns a shape description into int command arrays and then into path data scaled to the current
 * bounds. The constructor copies adjust values, sizes one array per subpath with allocateSegments
 * and fills them with writePathCommands, or with writeSimplePath when there are no path specs.
 * Coordinates may be encoded references that getCoord resolves against adjust values, guide
 * formulas or bounds. createPaths resets the guide cache before handing this object to
 * PathGenerator, then maps each path from viewBox to bounds.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class PathProgram extends PathBuilder2 {

    private ValueList[] hints;
    /**
     * One array per subpath: slots 0 and 1 hold header values (11 and 13 unless changed), then
     * output opcodes each followed by their coordinates; -2 marks an early stop.
     */
    private int[][] commands;
    private FloatRect viewBox;
    private PathStyle[] adjustments;

    public PathProgram(ShapeNode2 sp, int shapeType) {
        int sliceLen;
        ValueList[] guides;
        PathSpec[] paths;
        int[] handles;
        hints = null;
        viewBox = null;
        adjustments = null;
        type = shapeType;
        // Without a shape or handle indices, commands, hints and viewBox stay null.
        if (sp != null && (handles = sp.getHandleIndices()) != null && handles.length > 0) {
            sliceLen = handles.length;
            paths = sp.getPaths();
            guides = sp.getGuides();
            AdjustSet adjVals = sp.getAdjustValues();
            if (adjVals != null && adjVals.getSize() > 0) {
                // Ten slots, matching the ten adjust references getCoord decodes; missing values
                // become 0.
                super.adjustValues = new int[10];
                int ii = 0;
                while (ii < 10) {
                    Integer tempVal = adjVals.getAdjustValue(ii);
                    super.adjustValues[ii] = tempVal == null ? 0 : tempVal;
                    ii++;
                }
            }
            ArrayList<int[]> segList = new ArrayList<int[]>();
            if (paths != null && paths.length > 0) {
                allocateSegments(segList, paths, handles);
            } else {
                // Two header slots, three per handle pair (opcode and two coordinates) and one
                // closing opcode: 6 handles give 6 / 2 * 3 + 2 + 1 = 12.
                segList.add(new int[sliceLen / 2 * 3 + 2 + 1]);
            }
            int[][] cmdArr = new int[segList.size()][];
            for (int ii = 0; ii < cmdArr.length; ++ii) {
                cmdArr[ii] = segList.get(ii);
            }
            if (paths != null && paths.length > 0) {
                writePathCommands(paths, handles, cmdArr, 0);
            } else {
                writeSimplePath(handles, cmdArr);
            }
            commands = cmdArr;
            hints = guides;
            viewBox = sp.getViewBox();
            adjustments = null;
        }
    }

    /**
     * Counts slots per subpath before anything is written; command 128 ends a subpath, and each
     * array gets two extra header slots. A command with a nonzero coordinate length repeats once
     * per whole group of handles up to the next spec's start, each repetition taking an opcode
     * slot plus its coordinates; other commands take one slot, except 170 and 171, which only
     * change the header.
     */
    private static void allocateSegments(ArrayList<int[]> list, PathSpec[] paths, int[] handles) {
        int path_count = paths.length;
        int handle_count = handles.length;
        int cmd_pos = 0;
        for (int ii = 0; ii < path_count; ++ii) {
            if (paths[ii].command == 128) {
                list.add(new int[cmd_pos + 2]);
                cmd_pos = 0;
            } else {
                short cmd = paths[ii].command;
                int coord_len = OpcodeSizes2.opcodeLength(cmd);
                if (coord_len != 0) {
                    int start_id = paths[ii].start;
                    int end_id = (ii == path_count - 1) ? handle_count : paths[ii + 1].start;
                    // Integer division drops a partial group. Example: specs 64 at 0, 0 at 2 and
                    // 96 at 6 over 6 handles count 3 + 6 + 1 = 10 slots, giving a 12-slot array.
                    int pntCount = Math.max(0, (end_id - start_id) / coord_len);
                    cmd_pos += pntCount * (coord_len + 1);
                } else if (170 != cmd && 171 != cmd) {
                    cmd_pos++;
                }
            }
        }
        // Only a non-empty trailing subpath gets an array, so specs ending in 128 add none.
        if (cmd_pos > 0) {
            list.add(new int[cmd_pos + 2]);
        }
    }

    /**
     * Writes a polyline into the single array: opcode 0 before the first handle pair, 1 before
     * each later pair, then 2, the codes writePathCommands emits for input commands 64, 0 and 96.
     * Below six handles only the header is written; an odd last handle is skipped.
     */
    private static void writeSimplePath(int[] handles, int[][] pathcoords) {
        int[] seg_arr = pathcoords[0];
        seg_arr[0] = 11;
        seg_arr[1] = 13;
        int handle_count = handles.length;
        if (handle_count >= 6) {
            int src_idx = 0;
            int cmd_idx = 2;
            int ii = 0;
            while (ii < handle_count / 2) {
                seg_arr[cmd_idx++] = (ii == 0) ? 0 : 1;
                int jj = 0;
                while (jj < 2) {
                    seg_arr[cmd_idx++] = handles[src_idx + jj];
                    ++jj;
                }
                src_idx += 2;
                ++ii;
            }
            seg_arr[cmd_idx] = 2;
        }
    }

    /**
     * Writes specs in order into the current subpath array, starting at cmds[0] and moving on at
     * each 128; seg_pos always indexes the last written slot. A spec repeats its opcode and
     * coordinate group until its handle range is used up. When room or handles run out, any
     * partial command is removed, -2 follows the last complete entry, and every later subpath gets
     * its header and, where there is room, -2.
     */
    private static void writePathCommands(PathSpec[] paths, int[] handles, int[][] cmds, int seg_id) {
        if (cmds.length == 0) {
            return;
        }
        int[] seg_arr = cmds[0];
        seg_arr[0] = 11;
        seg_arr[1] = 13;
        int seg_pos = 1;
        int path_count = paths.length;
        int handleCount = handles.length;
        boolean isOK = true;
        int ii = 0;
        while (ii < path_count) {
            short cmd_code = paths[ii].command;
            int start_var = paths[ii].start;
            int stop_var = (ii == path_count - 1) ? handleCount : paths[ii + 1].start;
            // Stays 0 for commands without coordinates, which ends the inner loop after one pass.
            int coord_count = 0;
            while (true) {
                // 170, 171 and 128 write no slot, so only other commands need room.
                if (cmd_code != 170 && cmd_code != 171 && cmd_code != 128
                        && seg_pos + 1 >= seg_arr.length) {
                    isOK = false;
                    break;
                }
                switch (cmd_code) {
                case 170:
                    seg_arr[0] = 10;
                    break;
                case 171:
                    seg_arr[1] = 12;
                    break;
                case 0:
                    seg_arr[++seg_pos] = 1;
                    coord_count = 2;
                    break;
                case 64:
                    seg_arr[++seg_pos] = 0;
                    coord_count = 2;
                    break;
                case 32:
                    seg_arr[++seg_pos] = 5;
                    coord_count = 6;
                    break;
                case 96:
                    seg_arr[++seg_pos] = 2;
                    break;
                case 169:
                    seg_arr[++seg_pos] = 4;
                    coord_count = 4;
                    break;
                case 163:
                    seg_arr[++seg_pos] = 3;
                    coord_count = 4;
                    break;
                case 167:
                    seg_arr[++seg_pos] = 6;
                    coord_count = 2;
                    break;
                case 168:
                    seg_arr[++seg_pos] = 7;
                    coord_count = 2;
                    break;
                case 164:
                    seg_arr[++seg_pos] = 8;
                    coord_count = 8;
                    break;
                case 165:
                    seg_arr[++seg_pos] = 11;
                    coord_count = 8;
                    break;
                case 166:
                    seg_arr[++seg_pos] = 10;
                    coord_count = 8;
                    break;
                case 128:
                    if (++seg_id < cmds.length) {
                        seg_arr = cmds[seg_id];
                        seg_arr[0] = 11;
                        seg_arr[1] = 13;
                        seg_pos = 1;
                    }
                    break;
                default:
                    seg_arr[++seg_pos] = -1;
                    break;
                }

                int jj = 0;
                while (jj < coord_count) {
                    int src_pos = start_var + jj;
                    // Example: a 32 command with only 4 handles left fails at jj = 4; seg_pos
                    // drops 5 slots to before its opcode, and the -2 written below takes that
                    // opcode's place.
                    if (src_pos < 0 || src_pos >= handleCount || seg_pos + 1 >= seg_arr.length) {
                        isOK = false;
                        // roll back to before the incomplete command
                        seg_pos -= jj + 1;
                        break;
                    }
                    seg_arr[++seg_pos] = handles[src_pos];
                    ++jj;
                }
                start_var += coord_count;
                if (!isOK || start_var >= stop_var || coord_count == 0) {
                    break;
                }
            }
            if (!isOK) {
                if (seg_arr.length > seg_pos + 1) {
                    seg_arr[seg_pos + 1] = -2;
                }
                ++seg_id;
                while (seg_id < cmds.length) {
                    seg_arr = cmds[seg_id];
                    seg_arr[0] = 11;
                    seg_arr[1] = 13;
                    if (seg_arr.length > 2) {
                        seg_arr[2] = -2;
                    }
                    ++seg_id;
                }
                break;

            }
            ++ii;
        }
    }

    @Override
    public final int[][] getPointArrays() {
        return commands;
    }

    // Encoded references: adjust values, guide formulas and symbolic variables; anything else is a literal.
    @Override
    public final float getCoord(int coord) {
        float value;
        // Offsets from Integer.MIN_VALUE pick the kind: 0 to 126 a guide, 127 to 136 adjust value
        // 0 to 9, 137 to 184 symbol 0 to 47; -2147483519 reads adjustValues[2].
        if (coord >= -2147483521 && coord < -2147483511) {
            value = (float) adjustValues[coord + 2147483521];
        } else if (coord >= Integer.MIN_VALUE && coord < -2147483521) {
            int handleNo = coord - Integer.MIN_VALUE;
            Float designValue = widthCache.get(handleNo);
            if (designValue == null) {
                // A guide with no formula evaluates to 1.
                if (hints == null || handleNo >= hints.length) {
                    value = 1.0f;
                } else {
                    // NaN is stored first, so a guide whose operands lead back to itself reads NaN
                    // instead of recursing without end.
                    widthCache.put(handleNo, Float.NaN);
                    int funcName = hints[handleNo].name;
                    int[] operands = hints[handleNo].values;
                    int operandLen = operands != null ? operands.length : 0;
                    // Surplus operands are ignored; each kept one is resolved through getCoord, so
                    // guides may reference other guides.
                    int count = Math.min(operandLen, SymbolicFormula.operandCount(funcName));
                    float[] opValues = new float[count];
                    int ii = 0;
                    while (ii < count) {
                        opValues[ii] = getCoord(operands[ii]);
                        ++ii;
                    }
                    widthCache.put(handleNo, SymbolicFormula.evaluateFormula(funcName, opValues));
                    value = widthCache.get(handleNo);
                }
            } else {
                value = designValue;
            }
        } else {
            value = ((coord >= -2147483511 && coord < -2147483463)
                    ? SymbolicFormula.resolveSymbol(coord + 2147483511, this.bounds) : coord);
        }
        return value;
    }

    /**
     * getCoord's guide lookups use the cache created here, a new one per call, so values computed
     * for earlier bounds or adjust values are not reused. Scale is bounds over viewBox per axis,
     * or 1 for a zero viewBox side; a 21600-wide viewBox drawn 216 wide scales x by 0.01.
     */
    @Override
    public final PathData[] createPaths() {
        float scaleX = 1.0f;
        float scaleY = 1.0f;
        widthCache = new HashMap<Integer, Float>();
        PathData[] pathArray = PathGenerator.generate(this);
        if (pathArray != null) {
            int nPaths = pathArray.length;
            if (Float.compare(viewBox.width(), 0.0f) != 0) {
                scaleX = bounds.width() / viewBox.width();
            }
            if (Float.compare(viewBox.height(), 0.0f) != 0) {
                scaleY = bounds.height() / viewBox.height();
            }

            int ii = 0;
            while (ii < nPaths) {
                PathData path = pathArray[ii];
                boolean isClosed = (path.closeCount > 0);
                if (isClosed) {
                    path.index = 1;
                }
                path.transform(-viewBox.left, -viewBox.top, scaleX, scaleY);
                ++ii;
            }
            if (adjustments != null && adjustments.length == nPaths) {
                int i = 0;
                while (i < nPaths) {
                    pathArray[i].setEffectAndStyle(adjustments[i].effect, adjustments[i].style);
                    ++i;
                }
            }
        }
        return pathArray;
    }
}
