/*
 * Binds the five view fields of a SavedPostFragment to views in a given source, and unbinds them.
 * bind resolves each id with the Finder, which fails if the view is missing, and casts the result
 * to the declared field type. unbind nulls the same five fields.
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

public class SavedPostFragment$$ViewBinder<T extends SavedPostFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name appears in the error when the lookup or the cast fails.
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
    // Once these are null, the fragment's isVisible checks are what keep its code away from them.
    target.progressBar = null;
    target.emptyImage = null;
    target.emptyText = null;
    target.categoryEmptyLayout = null;
    target.mRecyclerView = null;
  }
}
