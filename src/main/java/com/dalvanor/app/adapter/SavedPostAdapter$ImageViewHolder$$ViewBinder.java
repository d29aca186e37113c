/*
 * Wires a SavedPostAdapter.ImageViewHolder to its row by finding the name, description, count and
 * content views by id and casting each one into the matching field. unbind nulls those four
 * fields. Each lookup must succeed, or binding stops with an error naming the missing field.
 */
package com.dalvanor.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvanor.app.R;

public class SavedPostAdapter$ImageViewHolder$$ViewBinder<T extends SavedPostAdapter.ImageViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.description, "field 'description'");
        target.description = finder.castView(view, R.id.description, "field 'description'");
        view = finder.findRequiredView(source, R.id.count, "field 'count'");
        target.count = finder.castView(view, R.id.count, "field 'count'");
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = finder.castView(view, R.id.content, "field 'content'");
    }

    @Override public void unbind(T target) {
        target.name = null;
        target.description = null;
        target.count = null;
        target.content = null;
    }
}
