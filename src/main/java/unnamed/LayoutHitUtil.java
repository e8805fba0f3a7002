package unnamed;

final class LayoutHitUtil {

    public static int findNearestIndex(final Line line,
                                       final LayoutBox box, int scanIndex, final int boxIndex) {
        if (box == null || line == null) {
            return scanIndex;
        }
        if (!box.hasChildren()) {
            return scanIndex;
        }

        // 遍历当前父元素的所有子元素，找到距离最近的有效index，此处是递归调用
        final PendingSet.RecycleIterator<RangeNode> items = box.getDecorations()
                .iterator();
        while (true) {
            final RangeNode item = items.next();
            if (item == null) {
                break;
            }
            final int type = item.getType();
            if (1 == type) {
                // 行内图形
                ShapeHost shape = (ShapeHost)item;
                scanIndex = findClosestIndex(line, shape,
                        scanIndex, boxIndex);
            } else if (2 == type) {
                CellItem cell = (CellItem)item;
                if (cell.isReference()) {
                    scanIndex = findClosestIndex(line,
                            (14 == box.getType() ? box.innerLine() : box)
                                    .getChild(cell.getTargetIndex()).getShapeHost(),
                            scanIndex, boxIndex);
                } else {
                    final PendingSet.RecycleIterator<TileEdges> itemIter = cell
                            .getTiles().iterator();
                    while (true) {
                        final TileEdges tile = itemIter
                                .next();
                        if (tile == null) {
                            break;
                        }
                        scanIndex = findClosestIndex(line, tile, scanIndex,
                                boxIndex);
                    }
                    itemIter.recycle();
                }
            } else if (13 == type) {
                final PendingSet.RecycleIterator<GroupShape> shapeIter = ((ShapeCollection)item)
                        .getShapes().iterator();
                while (true) {
                    final GroupShape groupShape = shapeIter
                            .next();
                    if (groupShape == null) {
                        break;
                    }
                    scanIndex = findClosestIndex(line, groupShape, scanIndex,
                            boxIndex);
                }
                shapeIter.recycle();
            }
        }
        items.recycle();
        return scanIndex;
    }


    /**
     * 获取target中关于boxIndex的最接近的cp
     *
     * @param line 包含target在内的行
     * @param target 测试的图形
     * @param initialIndex 记录的最近的cp
     * @param boxIndex 测试文字的index
     * @return 距离文字最近的cp
     */
    public static int findClosestIndex(final Line line,
                                        final ShapeHost target,
                                       int initialIndex,
                                       final int boxIndex) {
        int closestIndex = scanItems(line, target, boxIndex,
                false);
        if (closestIndex < 0) {
            closestIndex = scanItems(line, target,
                    boxIndex, true);
        }

        if (initialIndex < 0) {
            initialIndex = closestIndex;
        } else if (closestIndex >= 0) {
            // 找到原来和现在的两个index中更接近传入的index的一个
            final int i = Math.abs(closestIndex - boxIndex);
            final int j = Math.abs(initialIndex - boxIndex);
            if (i < j) {
                initialIndex = closestIndex;
            }
        }

        return initialIndex;
    }

    /**
     * 在target的项中查找最接近boxIndex的位置
     *
     * @param line     包含target在内的行
     * @param target   测试的图形
     * @param boxIndex 测试文字的index
     * @param useFallback 为true时使用target的备选项
     * @return 最接近的位置
     */
    private static int scanItems(Line line,
                                final ShapeHost target, final int boxIndex, boolean useFallback) {
        // 初始化返回的结果位置数据
        int closest = Integer.MIN_VALUE;
        // 是否给定了要靠近的位置
        final boolean hasTargetIndex = boxIndex >= 0;
        LayoutIndex itemSearch = line.itemSearch;
        IndexLookup indexLookup = line.lookup;

        final ShapeGroup2 group = target.getOwnerBox().getShapeGroup();
        final PendingSet.RecycleIterator<WrapShape> items = (useFallback ? target
                .fallbackItems() : target.items()).iterator();
        while (true) {
            final WrapShape item = items.next();
            if (item == null) {
                break;
            }
            final int itemType = item.type;
            // 类型7按标记表取位置
            final boolean isMarker = 7 == itemType;
            if (!isMarker && (item.excluded || item.detached || item.linkIndex >= 0)) {
                continue;
            }

            if (WrapKinds.isFloatingKind(itemType) || WrapKinds.isAnchoredKind(itemType)) {
                final int v = indexLookup.getStart(item.firstIndex) - 1;
                // 前一个字符为分隔符时停止查找
                boolean breakLine = false;

                if ((target.getStartCp() <= v) && v >= 0) {
                    final char prevChar = line.text.getChar(v);
                    if ('\r' == prevChar) {
                        breakLine = true;
                    }
                    if ('\u0007' == prevChar) {
                        breakLine = true;
                    }
                    if ('\u0007' == prevChar) {
                        breakLine = true;
                    }
                    if ('\u000e' == prevChar) {
                        breakLine = true;
                    }
                    if ('\f' == prevChar) {
                        breakLine = true;
                    }
                    if ('\f' == prevChar) {
                        breakLine = true;
                    }
                    if ('\u000b' == prevChar) {
                        breakLine = true;
                    }
                }

                if (breakLine) {
                    break;
                }
            }

            // 遍历该项的所有区间找到最接近的index
            int pos = item.firstIndex;
            boolean found = false;
            int handle;
            while (true) {
                if (pos < 0) {
                    handle = closest;
                    break;
                }
                handle = itemSearch.indexAt(indexLookup.getStart(pos), true);
                if (handle >= 0) {
                    if (isMarker) {
                        final MarkTable.Entry entry = group
                                .getMarkTable().findEntry(handle);
                        if (entry != null) {
                            handle = entry.target.getPosition();
                        } else {
                            final LinkTable links = group.getLinkTable();
                            if (links != null) {
                                final LinkTable.Link link = links
                                        .findLink(handle);
                                if (link != null && link.getEnd().getPosition() > handle) {
                                    handle = link.getPosition();
                                }
                            }
                        }
                        found = true;
                    } else {
                        if (!hasTargetIndex) {
                            found = true;
                            break;
                        }
                        final int scan = itemSearch.indexAt(indexLookup.getEnd(pos) - 1,
                                true);
                        if (handle <= boxIndex && boxIndex <= scan) {
                            found = true;
                            handle = boxIndex;
                            break;
                        }
                        if (closest < 0) {
                            closest = handle;
                        }

                        if (closest < 0
                                || Math.abs(closest - boxIndex) <= Math.abs(handle
                                - boxIndex)) {
                            handle = closest;
                        }

                        if ((handle >= 0)
                                && Math.abs(handle - boxIndex) > Math.abs(scan
                                - boxIndex)) {
                            handle = scan;
                        }
                    }
                } else {
                    handle = closest;
                }
                pos = indexLookup.getNext(pos);
                closest = handle;
            }
            closest = handle;
            if (found) {
                break;
            }
        }
        items.recycle();
        return closest;
    }

    public static LayerRef findNodeAt(final Line line,
                                      final Element element) {
        LayerRef hitResult = null;
        if (line != null) {
            final int storyType = element.getStory().getType();
            if ((2 == storyType)
                    || 6 == storyType) {
                final LayerIndex noteLayers = line.noteLayers;
                if (noteLayers != null) {
                    hitResult = noteLayers.find(element);
                }
            } else {
                final LayerIndex bodyLayers = line.bodyLayers;
                if (bodyLayers != null) {
                    hitResult = bodyLayers.find(element);
                }
            }
        }
        return hitResult;
    }

    /**
     * 找到包含指定y坐标的行,返回停在该行的游标
     */
    public static ItemCursor findFrameAt(final Document2 document,
                                                final float targetY) {
        final ItemCursor items = document.cursor();
        // 将y坐标限制在布局范围内
        final float clampedY = Math.min(Math.max(targetY, document.getTop()),
                document.getBottom());

        while (true) {
            final Line line = items.nextLine();
            if (line == null) {
                break;
            }
            final float top = line.getTop();
            if (top <= clampedY) {
                if (clampedY < line.getBottom()) {
                    return items;
                }
            }
        }
        items.recycle();
        return null;
    }

}
