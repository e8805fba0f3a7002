// Stand-in for the spreadsheet's chart engine (not rebuilt), as the document renderers load it by
// name: it reads the chart model from the chart part as the spreadsheet's reader stand-in does
// (DrawingReader) and draws it through the chart painter stand-in (ChartPainter).
package cn.norvavio.moffice.chart.impl;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import unnamed.Chart;
import unnamed.ChartControl;
import unnamed.ChartHitTester;
import unnamed.ChartPainter;
import unnamed.DrawingReader;

public class KChart implements ChartControl {
    private Chart chart;

    @Override
    public void open(String id, String content) {
        chart = DrawingReader.readChart(content);
        chart.setHitTester(new ChartHitTester(chart));
    }

    @Override
    public void setPixelsToPoints(float scale) {
        // The painter stand-in sizes its text in pixels itself.
    }

    @Override
    public void draw(Object canvas, int x, int y, int width, int height, boolean antiAlias) {
        if (chart != null) {
            ChartPainter.getInstance().draw((Canvas) canvas, new Paint(), chart, new Rect(x, y, x + width, y + height), antiAlias, (byte) 0);
        }
    }
}
