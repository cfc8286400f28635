/*
 * Turns chart values, both labels on bars and labels on axes, into percentage text, and gives an
 * empty string for zero or negative values. Both interface methods share one DecimalFormat, which
 * is either the default pattern or one the caller supplies.
 */
package com.evtavio.jbd.utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * 自定义格式化显示百分比
 */
public class MyValueFormatter implements IValueFormatter, IAxisValueFormatter {

    protected DecimalFormat mFormat; // 格式化模板

    public MyValueFormatter() {
        // The pattern groups by thousands and keeps one decimal, so 1234.56 becomes "1,234.6" and
        // 0.04 becomes "0.0".
        mFormat = new DecimalFormat("###,###,##0.0");
    }

    public MyValueFormatter(DecimalFormat format) {
        this.mFormat = format; // 格式化模板
    }

    /**
     * 显示在柱状图上格式化
     *
     * @param value          值
     */
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // 12.34 gives "12.3 %"; a value of 0 returns "", so empty bars carry no label.
        return value > 0 ? mFormat.format(value) + " %" : "";
    }

    /**
     * 坐标显示格式化
     *
     * @param value 值
     * @param axis  坐标轴
     */
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return value > 0 ? mFormat.format(value) + " %" : "";
    }

    /**
     * Fixed at 1, which matches the default pattern's single decimal place.
     */
    public int getDecimalDigits() {
        return 1;
    }

}
