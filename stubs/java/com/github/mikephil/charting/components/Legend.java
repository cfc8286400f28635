// Stand-in for the chart library (not served by any registry): keeps only the pie data, draws nothing.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public void setOrientation(LegendOrientation orientation) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setXEntrySpace(float space) {
    }

    public void setYEntrySpace(float space) {
    }

    public void setXOffset(float offset) {
    }

    public void setYOffset(float offset) {
    }

    public void setTextColor(int color) {
    }

    public void setTextSize(float size) {
    }
}
