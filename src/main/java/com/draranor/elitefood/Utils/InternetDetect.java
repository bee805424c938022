package com.draranor.elitefood.Utils;

import android.content.Context;

/**
 * Connectivity check bound to a context; the check itself is CommonFunctions.isConnectingToInternet.
 */
public class InternetDetect {

    private final Context _context;

    public InternetDetect(Context context) {
        this._context = context;
    }

    public boolean isConnectingToInternet() {
        return new CommonFunctions().isConnectingToInternet(_context);
    }
}
