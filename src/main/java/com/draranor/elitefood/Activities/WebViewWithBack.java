package com.draranor.elitefood.Activities;

import android.content.Context;

import com.draranor.elitefood.Utils.Config;

/**
 * A page of the programme's server for the member, such as booking online or the WhatsApp
 * services. Extras: Title, and target, the operation that answers with the page.
 */
public class WebViewWithBack extends TermsAboutPP {

    @Override
    protected CharSequence PageTitle() {
        return getIntent().getCharSequenceExtra("Title");
    }

    @Override
    protected String PageUrl() {
        return Config.getURL(this) + "opname=" + getIntent().getStringExtra("target") + "&mobnum="
                + getSharedPreferences(Config.PREF_4_PROG, Context.MODE_PRIVATE).getString("mobilenumber", "");
    }
}
