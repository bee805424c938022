package com.draranor.elitefood.Utils;

import android.content.Context;

/**
 * The same connectivity check as InternetDetect, under the name Dashboard and MembershipInfo use.
 */
public class ConnectionDetector extends InternetDetect {

    public ConnectionDetector(Context context) {
        super(context);
    }
}
