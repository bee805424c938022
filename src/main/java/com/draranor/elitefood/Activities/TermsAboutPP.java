package com.draranor.elitefood.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draranor.elitefood.R;

/**
 * Shows a web page in the app under a title, with an up arrow back. Extras: target "url", the url
 * and the title.
 */
public class TermsAboutPP extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(PageTitle());
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(PageUrl());
    }

    protected CharSequence PageTitle() {
        return getIntent().getCharSequenceExtra("title");
    }

    protected String PageUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
