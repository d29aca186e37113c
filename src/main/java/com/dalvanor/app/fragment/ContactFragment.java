/*
 * Shows a feedback form and hands the typed message to an email app. onCreateView inflates the
 * layout and binds its views, and clicks on the send button reach sendFeedback. That method either
 * warns with a snackbar when the trimmed text is empty or opens a chooser for a mailto intent that
 * carries the message. onDestroyView unbinds the views.
 */
package com.dalvanor.app.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvanor.app.R;

public class ContactFragment extends Fragment {
    private static final String KEY_TITLE = "title";
    @Bind(R.id.messageBody)
    EditText messageBody;
    @Bind(R.id.bSend)
    Button bSend;
    @Bind(R.id.heading)
    TextView heading;
    @Bind(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    View rootView;

    public static ContactFragment newInstance(String title) {
        ContactFragment f = new ContactFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        f.setArguments(args);
        return f;
    }

    public ContactFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.fragment_contact_view, container, false);

        ButterKnife.bind(this, rootView);


        return rootView;
    }

    @OnClick(R.id.bSend)
    public void sendFeedback() {
        // Trimming first means input made only of spaces or newlines counts as empty.
        String message = messageBody.getText().toString().trim();

        if (TextUtils.isEmpty(message)) {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "Message is empty", Snackbar.LENGTH_SHORT);
            View sbView = snackbar.getView();
            // snackbar_text is the id of the Snackbar's message view; its colour is set to white
            // before the snackbar is shown.
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        } else {
            // ACTION_SENDTO with a mailto URI resolves to apps that handle mailto. The subject and
            // the trimmed message travel as extras, and the chooser lets the user pick one of
            // those apps.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "feedback@mail.example", null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
            emailIntent.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(Intent.createChooser(emailIntent, "Send email..."));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the view fields set by the binder when the view goes away.
        ButterKnife.unbind(this);
    }
}
