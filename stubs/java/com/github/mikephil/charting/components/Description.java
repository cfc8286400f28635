// Stand-in for the chart library (not served by any registry): keeps what it is given, draws nothing.
package com.github.mikephil.charting.components;

public class Description {
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }
}
