/*
 * Connects a CategoryFragment to its inflated layout. bind looks up each required view by id in
 * the source, casts it to the field's type and stores it on the target. unbind clears the same
 * five fields, so the fragment keeps no views once its view is destroyed. The quoted field names
 * only label the error raised when a required view is missing from the layout.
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

public class CategoryFragment$$ViewBinder<T extends CategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView; after it returns, the view
   * fields read as null.
   */
  @Override public void unbind(T target) {
    target.progressBar = null;
    target.emptyImage = null;
    target.emptyText = null;
    target.categoryEmptyLayout = null;
    target.mRecyclerView = null;
  }
}
