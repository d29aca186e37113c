/*
 * Copies each view that CategoryPosts needs from its inflated layout into the matching field, and
 * clears those fields again. bind looks up every id through the finder, which fails when a view is
 * missing and uses the quoted field name in its error, then casts the view to the field's type.
 * unbind sets the same seven fields back to null. bind must run after the layout is set, as
 * CategoryPosts.onCreate does by calling ButterKnife.bind after setContentView.
 */
package com.dalvanor.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvanor.app.R;

public class CategoryPosts$$ViewBinder<T extends com.dalvanor.app.activity.CategoryPosts> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is assigned right after its lookup, so a missing view stops the bind with the
   * fields before it already set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tvLoad, "field 'tvLoad'");
    target.tvLoad = finder.castView(view, R.id.tvLoad, "field 'tvLoad'");
    view = finder.findRequiredView(source, R.id.progressBarList, "field 'progressBarList'");
    target.progressBarList = finder.castView(view, R.id.progressBarList, "field 'progressBarList'");
    view = finder.findRequiredView(source, R.id.lLoad, "field 'lLoad'");
    target.lLoad = finder.castView(view, R.id.lLoad, "field 'lLoad'");
    view = finder.findRequiredView(source, R.id.categoryPosts, "field 'categoryPosts'");
    target.categoryPosts = finder.castView(view, R.id.categoryPosts, "field 'categoryPosts'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.progressBar = null;
    target.mRecyclerView = null;
    target.tvLoad = null;
    target.progressBarList = null;
    target.lLoad = null;
    target.categoryPosts = null;
  }
}
