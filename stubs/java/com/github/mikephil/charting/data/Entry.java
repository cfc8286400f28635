// Stand-in for the chart library (not served by any registry): keeps what it is given, draws nothing.
package com.github.mikephil.charting.data;

public class Entry {
    private final float y;

    public Entry(float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }
}
