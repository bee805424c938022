// Stand-in for the dilating dots progress bar library, which no registry here serves: the app uses
// only its log tag.
package com.zl.reik.dilatingdotsprogressbar;

public class DilatingDotsProgressBar {
    public static final String TAG = DilatingDotsProgressBar.class.getSimpleName();
}
