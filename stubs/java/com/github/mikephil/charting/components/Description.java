// Stand-in for the chart library (not served by any registry): keeps only the pie data, draws nothing.
package com.github.mikephil.charting.components;

public class Description {
    public void setText(String text) {
    }
}
