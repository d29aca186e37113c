/*
 * Small working replacement for the FinestWebView library, which no package registry serves: the
 * Builder takes the options that the app sets and show(url) opens FinestWebViewActivity, a screen
 * with a toolbar of the given title and colours and a WebView that loads the url.
 */
package com.thefinestartist.finestwebview;

import android.content.Context;
import android.content.Intent;

public class FinestWebView {

    public static class Builder {
        private final Context context;
        private final Intent intent;

        public Builder(Context context) {
            this.context = context;
            intent = new Intent(context, FinestWebViewActivity.class);
        }

        public Builder titleDefault(String title) {
            intent.putExtra("titleDefault", title);
            return this;
        }

        public Builder titleColorRes(int color) {
            return color("titleColor", color);
        }

        public Builder toolbarColorRes(int color) {
            return color("toolbarColor", color);
        }

        public Builder statusBarColorRes(int color) {
            return color("statusBarColor", color);
        }

        public Builder iconDefaultColorRes(int color) {
            return color("iconDefaultColor", color);
        }

        public Builder iconPressedColorRes(int color) {
            return color("iconPressedColor", color);
        }

        public Builder progressBarColorRes(int color) {
            return color("progressBarColor", color);
        }

        public Builder urlColorRes(int color) {
            return color("urlColor", color);
        }

        public Builder showProgressBar(boolean show) {
            intent.putExtra("showProgressBar", show);
            return this;
        }

        public Builder backPressToClose(boolean close) {
            intent.putExtra("backPressToClose", close);
            return this;
        }

        public Builder showUrl(boolean show) {
            intent.putExtra("showUrl", show);
            return this;
        }

        public void show(String url) {
            intent.putExtra("url", url);
            context.startActivity(intent);
        }

        private Builder color(String key, int colorRes) {
            intent.putExtra(key, context.getResources().getColor(colorRes));
            return this;
        }
    }
}
