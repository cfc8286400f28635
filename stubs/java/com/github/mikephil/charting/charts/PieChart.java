// Stand-in for the chart library (not served by any registry): keeps only the pie data, draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;

/**
 * Unlike MPAndroidChart's PieChart, this stub never draws, and all its setters except setData
 * ignore their arguments.
 */
public class PieChart extends View {
    private final Legend legend = new Legend();
    private PieData data;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }

    public void setNoDataText(String text) {
    }

    public void setNoDataTextColor(int color) {
    }

    public void setDescription(Description description) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setDrawEntryLabels(boolean enabled) {
    }

    public Legend getLegend() {
        return legend;
    }
}
