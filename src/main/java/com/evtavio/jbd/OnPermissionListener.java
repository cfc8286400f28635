package com.evtavio.jbd;

import java.util.List;

public interface OnPermissionListener {
    void onGranted();

    /**
     * Receives the denied permissions, and among them those the system will no longer ask for.
     */
    void onDenied(List<String> deniedList,List<String> neverAskAgainList);
}
