/*
 * Turns a byte count into a short readable size by dividing by the largest power of 1024 it
 * reaches and keeping up to two decimals.
 */
package com.evtavio.jbd.utils;

import java.text.DecimalFormat;

public class StringUtils {
    private static final long K = 1024;
    private static final long M = K * K;
    private static final long G = M * K;
    private static final long T = G * K;

    /**
     * Dividers run from largest to smallest, so the first one not above bytes wins; the last one
     * is 1, so every positive input gets a result, e.g. 1536 gives 1.5 KB.
     */
    public static String bytesToHuman(final long bytes) {
        final long[] dividers = new long[] { T, G, M, K, 1 };
        final String[] units = new String[] { "TB", "GB", "MB", "KB", "B" };
        if(bytes < 1)
            return "0 " + units[4];
        String result = null;
        for(int i = 0; i < dividers.length; i++){
            final long divider = dividers[i];
            if(bytes >= divider){
                result = format(bytes, divider, units[i]);
                break;
            }
        }
        return result;
    }

    private static String format(final long value,
                          final long divider,
                          final String unit){
        final double result =
                divider > 1 ? (double) value / (double) divider : (double) value;
        return new DecimalFormat("#.##").format(result) + " " + unit;
    }
}
