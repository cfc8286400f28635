// Stand-in for the chart library (not served by any registry): keeps only the pie data, draws nothing.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {
    private final List<PieEntry> values;

    public PieDataSet(List<PieEntry> values, String label) {
        this.values = values;
    }

    public void setColors(int... colors) {
    }

    public int getEntryCount() {
        return values.size();
    }

    public PieEntry getEntryForIndex(int index) {
        return values.get(index);
    }
}
