/*
 * Connects a ContactFragment to its layout. bind looks up and casts the four required views by id
 * onto the target, and it routes clicks on the send button to sendFeedback through a debouncing
 * listener. unbind clears the four fields. The quoted names only label the error raised when a
 * required view is missing.
 */
package com.dalvanor.app.fragment;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvanor.app.R;

public class ContactFragment$$ViewBinder<T extends ContactFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.messageBody, "field 'messageBody'");
    target.messageBody = finder.castView(view, R.id.messageBody, "field 'messageBody'");
    view = finder.findRequiredView(source, R.id.bSend, "field 'bSend' and method 'sendFeedback'");
    target.bSend = finder.castView(view, R.id.bSend, "field 'bSend'");
    // ButterKnife's debouncing listener ignores further clicks until the main thread re-enables
    // it, so a quick double tap calls sendFeedback once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendFeedback();
      }
    });
    view = finder.findRequiredView(source, R.id.heading, "field 'heading'");
    target.heading = finder.castView(view, R.id.heading, "field 'heading'");
    view = finder.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    target.coordinatorLayout = finder.castView(view, R.id.coordinatorLayout, "field 'coordinatorLayout'");
  }

  @Override public void unbind(T target) {
    target.messageBody = null;
    target.bSend = null;
    target.heading = null;
    target.coordinatorLayout = null;
  }
}
