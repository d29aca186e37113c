/*
 * Part of the small working replacement for the FinestWebView library (see FinestWebView): the
 * screen that show(url) opens, a toolbar with the title and colours from the Builder above a
 * WebView that loads the url.
 */
package com.thefinestartist.finestwebview;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class FinestWebViewActivity extends AppCompatActivity {
    Toolbar toolbar;
    ProgressBar progressBar;
    WebView webView;
    boolean backPressToClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        backPressToClose = intent.getBooleanExtra("backPressToClose", true);

        toolbar = new Toolbar(this);
        toolbar.setBackgroundColor(intent.getIntExtra("toolbarColor", Color.DKGRAY));
        toolbar.setTitle(intent.getStringExtra("titleDefault"));
        toolbar.setTitleTextColor(intent.getIntExtra("titleColor", Color.WHITE));
        if (intent.getBooleanExtra("showUrl", true)) {
            toolbar.setSubtitle(url);
            toolbar.setSubtitleTextColor(intent.getIntExtra("urlColor", Color.LTGRAY));
        }
        int iconColor = intent.getIntExtra("iconDefaultColor", Color.WHITE);
        Drawable close = DrawableCompat.wrap(getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel).mutate());
        DrawableCompat.setTintList(close, new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{intent.getIntExtra("iconPressedColor", iconColor), iconColor}));
        toolbar.setNavigationIcon(close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (Build.VERSION.SDK_INT >= 21 && intent.hasExtra("statusBarColor")) {
            getWindow().setStatusBarColor(intent.getIntExtra("statusBarColor", Color.BLACK));
        }

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.getProgressDrawable().setColorFilter(intent.getIntExtra("progressBarColor", Color.GRAY), PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(intent.getBooleanExtra("showProgressBar", true) ? View.VISIBLE : View.GONE);

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(toolbar);
        layout.addView(progressBar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(webView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(layout);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (!backPressToClose && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
