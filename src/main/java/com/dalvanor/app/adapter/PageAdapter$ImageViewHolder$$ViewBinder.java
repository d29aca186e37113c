/*
 * Looks up the name text view by id in the source and stores it in a PageAdapter.ImageViewHolder,
 * failing if the layout lacks that id. unbind sets the field back to null.
 */
package com.dalvanor.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvanor.app.R;

public class PageAdapter$ImageViewHolder$$ViewBinder<T extends PageAdapter.ImageViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
    }

    @Override public void unbind(T target) {
        target.name = null;
    }
}
