/*
 * Connects a SearchView fragment to its inflated layout. bind looks up each of ten views by id in
 * source, casts it to the type of the matching field on the target and assigns it. It also sends
 * the search button's clicks to the fragment's search method. unbind clears the same ten fields,
 * so bind has to run before the fragment touches any of them and unbind after its view is
 * destroyed.
 */
package com.dalvanor.app.fragment;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvanor.app.R;

public class SearchView$$ViewBinder<T extends com.dalvanor.app.fragment.SearchView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error carrying the description string when the id is not found in
    // source. castView does the same when the view's type does not fit the field.
    view = finder.findRequiredView(source, R.id.search_icon, "field 'searchIcon'");
    target.searchIcon = finder.castView(view, R.id.search_icon, "field 'searchIcon'");
    view = finder.findRequiredView(source, R.id.search_box, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.search_box, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.searchProgressBar, "field 'searchProgressBar'");
    target.searchProgressBar = finder.castView(view, R.id.searchProgressBar, "field 'searchProgressBar'");
    view = finder.findRequiredView(source, R.id.bSearch, "field 'bSearch' and method 'search'");
    target.bSearch = finder.castView(view, R.id.bSearch, "field 'bSearch'");
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled, so a quick double tap does not call search twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.search();
      }
    });
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = finder.castView(view, R.id.header, "field 'header'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.lEmpty, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.lEmpty, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.tvLoad, "field 'tvLoad'");
    target.tvLoad = finder.castView(view, R.id.tvLoad, "field 'tvLoad'");
    view = finder.findRequiredView(source, R.id.progressBarList, "field 'progressBarList'");
    target.progressBarList = finder.castView(view, R.id.progressBarList, "field 'progressBarList'");
    view = finder.findRequiredView(source, R.id.lLoad, "field 'lLoad'");
    target.lLoad = finder.castView(view, R.id.lLoad, "field 'lLoad'");
  }

  @Override
  public void unbind(T target) {
    // Sets back to null each field that bind assigned, so the fragment stops holding views from a
    // layout that has been torn down.
    target.searchIcon = null;
    target.searchView = null;
    target.searchProgressBar = null;
    target.bSearch = null;
    target.header = null;
    target.mRecyclerView = null;
    target.emptyLayout = null;
    target.tvLoad = null;
    target.progressBarList = null;
    target.lLoad = null;
  }
}
