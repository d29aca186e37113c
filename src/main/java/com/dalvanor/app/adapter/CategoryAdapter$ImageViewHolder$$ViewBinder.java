/*
 * Copies the name, description and count text views and the image view from the source into a
 * CategoryAdapter.ImageViewHolder, looking each one up by id. unbind sets the same four references
 * back to null. bind must run before the holder's fields are read.
 */
package com.dalvanor.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvanor.app.R;

public class CategoryAdapter$ImageViewHolder$$ViewBinder<T extends CategoryAdapter.ImageViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error that names the quoted field when the id is not in
        // the source, so the item layout must contain all four ids.
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.description, "field 'description'");
        target.description = finder.castView(view, R.id.description, "field 'description'");
        view = finder.findRequiredView(source, R.id.count, "field 'count'");
        target.count = finder.castView(view, R.id.count, "field 'count'");
        view = finder.findRequiredView(source, R.id.image, "field 'mImageView'");
        target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
    }

    @Override public void unbind(T target) {
        target.name = null;
        target.description = null;
        target.count = null;
        target.mImageView = null;
    }
}
