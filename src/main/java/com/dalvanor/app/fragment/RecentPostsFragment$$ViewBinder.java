/*
 * Attaches the five view fields of a RecentPostsFragment to views found in a given source, and
 * clears them again. bind looks up each id through the Finder, which fails instead of returning a
 * missing view, then casts the view to the field's type. unbind sets the same five fields back to
 * null.
 */
package com.dalvanor.app.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvanor.app.R;

public class RecentPostsFragment$$ViewBinder<T extends RecentPostsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when the id is absent or the view has
    // the wrong type.
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.empty_image, "field 'emptyImage'");
    target.emptyImage = finder.castView(view, R.id.empty_image, "field 'emptyImage'");
    view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'");
    target.emptyText = finder.castView(view, R.id.empty_text, "field 'emptyText'");
    view = finder.findRequiredView(source, R.id.category_empty_layout, "field 'categoryEmptyLayout'");
    target.categoryEmptyLayout = finder.castView(view, R.id.category_empty_layout, "field 'categoryEmptyLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    // From here until the next bind, the fragment must not use these fields.
    target.progressBar = null;
    target.emptyImage = null;
    target.emptyText = null;
    target.categoryEmptyLayout = null;
    target.mRecyclerView = null;
  }
}
