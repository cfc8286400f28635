package com.evtavio.jbd;

import java.util.List;

public interface OnPermissionListener {
    void onGranted();

    /**
     * Receives two separate lists of denied permissions; the caller decides how they differ.
     */
    void onDenied(List<String> deniedList,List<String> deniedListAyw);
}
