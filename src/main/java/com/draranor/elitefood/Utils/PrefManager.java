package com.draranor.elitefood.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers, in a preferences file of its own, whether the app still has to ask for a mobile
 * number: Welcome reads it, Dashboard's sign-out sets it back.
 */
public class PrefManager {

    private static final String PREF_NAME = "welcome_launch";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        pref.edit().putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime).apply();
    }

    public boolean isFirstTimeLaunch() {
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
