/*
 * Connects each view field of a PostView to the view with the matching id in the given source and
 * clears them on unbind. It binds the same nine views as the page screen's binder plus
 * post_parent, the layout PostView uses to anchor its Snackbars.
 */
package com.dalvanor.app.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.startapp.android.publish.banner.Banner;
import com.dalvanor.app.R;

public class PostView$$ViewBinder<T extends PostView> implements ButterKnife.ViewBinder<T> {
    /**
     * For each field, findRequiredView fails with the quoted field name if source has no view of
     * that id, and castView converts it to the field's type, so the layout must supply all ten ids
     * with compatible classes.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.empty_image, "field 'emptyImage'");
        target.emptyImage = finder.castView(view, R.id.empty_image, "field 'emptyImage'");
        view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'");
        target.emptyText = finder.castView(view, R.id.empty_text, "field 'emptyText'");
        view = finder.findRequiredView(source, R.id.category_empty_layout, "field 'categoryEmptyLayout'");
        target.categoryEmptyLayout = finder.castView(view, R.id.category_empty_layout, "field 'categoryEmptyLayout'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
        target.webView = finder.castView(view, R.id.webView, "field 'webView'");
        view = finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
        target.contentLayout = finder.castView(view, R.id.content_layout, "field 'contentLayout'");
        view = finder.findRequiredView(source, R.id.frame_container, "field 'frameContainer'");
        target.frameContainer = finder.castView(view, R.id.frame_container, "field 'frameContainer'");
        view = finder.findRequiredView(source, R.id.startAppBanner, "field 'startAppBanner'");
        target.startAppBanner = finder.castView(view, R.id.startAppBanner, "field 'startAppBanner'");
        // post_parent must exist even though it is only read when a save or delete finishes,
        // because every lookup here is required.
        view = finder.findRequiredView(source, R.id.post_parent, "field 'postParent'");
        target.postParent = finder.castView(view, R.id.post_parent, "field 'postParent'");
    }

    /**
     * Nulls all ten fields so the activity holds no view references after unbinding; keep this
     * list in step with bind.
     */
    @Override public void unbind(T target) {
        target.toolbar = null;
        target.emptyImage = null;
        target.emptyText = null;
        target.categoryEmptyLayout = null;
        target.title = null;
        target.webView = null;
        target.contentLayout = null;
        target.frameContainer = null;
        target.startAppBanner = null;
        target.postParent = null;
    }
}
