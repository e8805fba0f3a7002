/*
 * Draws a chart shape. The chart object is built once per shape: a class is loaded by name,
 * instantiated, opened with the shape's id and content attributes, and cached back on the shape
 * properties so later renders reuse it. Each draw scales the chart from its own extent into the
 * node bounds, converting pixels to points with the display density read at construction.
 */
package unnamed;

import cn.norvavio.core.runtime.IClassLoaderManager;
import cn.norvavio.core.runtime.Platform;

/** 渲染图表
 * 
 *
 */
public class PictureRenderer2 extends ShapeRenderer6 {
    /**
     * Display density in dots per inch, read once per renderer instance.
     */
    final int dpi;
    private ClassLoader classLoader = null;

    PictureRenderer2() {
        dpi = Platform.getDisplayMetrics().densityDpi;
    }

    @Override
    public final void renderShape(ShapeNode shapeNode) {
        FloatRect rcBound = shapeNode.getBounds();
        RenderCanvas renderer = state.getRenderer();
        DrawNode shape = shapeNode.getShape();
        if (shape != null) {
            ViewNode2 shapeProps = shape.getShapeProps();
            try {
                FloatRect orgExt = shape.getGeometry().getBounds();
                if (orgExt != null && !orgExt.isEmpty()) {
                    // The cached chart is stored under attribute 897. When it is absent, the chart
                    // is built from attributes 892 and 893.
                    Object chartObject = shapeProps.getAttributeValue(897);
                    if (chartObject == null) {
                        Object id = shapeProps.getAttributeValue(892);
                        Object content = shapeProps.getAttributeValue(893);
                        if (content != null && id != null) {
                            // The class loader is chosen once and then kept on this renderer. It
                            // is the platform's managed loader when that mode is on and the
                            // local-loader flag is off; otherwise it is this class's own loader.
                            if (this.classLoader == null) {
                                if (Platform.useClassLoaderManager() && !AppFlags.localClassLoader)
                                    this.classLoader = IClassLoaderManager.getInstance().getSsClassLoader();
                                else
                                    this.classLoader = PictureRenderer2.class.getClassLoader();
                            }

                            Class<?> chartClass = classLoader.loadClass("cn.norvavio.moffice.chart.impl.KChart");
                            chartObject = chartClass.newInstance();
                            if (chartObject != null) ((ChartControl) chartObject).open((String) id, (String) content);
                        }
                        // When id or content is missing, null is stored here and nothing is drawn.
                        shapeProps.setAttribute(897, chartObject);
                    }

                    ChartControl chart = (ChartControl) chartObject;
                    if (chart != null) {
                        // Worked example: with bounds 200 wide, dpiscale 0.5 and an extent 50
                        // wide, scaleX is 200*0.5/50 = 2, and the chart is asked to draw 50/0.5 =
                        // 100 wide.
                        float dpiscale = FloatUtil.pixelsToPoints(1.0f, dpi);
                        chart.setPixelsToPoints(dpiscale);
                        float scaleX = rcBound.width() * dpiscale / orgExt.width();
                        float scaleY = rcBound.height() * dpiscale / orgExt.height();
                        // save and restore bracket the translate and scale, so later drawing on
                        // this renderer is not shifted or scaled.
                        renderer.save();
                        renderer.translate(rcBound.left, rcBound.top);
                        renderer.scale(scaleX, scaleY);
                        chart.draw(renderer.getCanvas(), 0, 0, (int) (orgExt.width() / dpiscale), (int) (orgExt.height() / dpiscale), true);
                        renderer.restore();
                    }
                }
            } catch (ClassNotFoundException ex) {
                ex.printStackTrace();
            } catch (InstantiationException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            }
        }
    }
}
