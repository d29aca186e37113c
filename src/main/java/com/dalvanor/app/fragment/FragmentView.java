/*
 * Fetches one site page through the JSON API as soon as its view is built, then fills the title
 * and web view with it. The slug comes only from the arguments set by newInstance, and getPage
 * uses the views that onCreateView has just looked up, so it must run after them. A network error,
 * a bad reply and a JSON error all end in the same empty-layout state.
 */
package com.dalvanor.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dalvanor.app.R;
import com.dalvanor.app.api.RetrofitAPI;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Shows one page of the site, fetched by its slug, inside the drawer activity.
 */
public class FragmentView extends Fragment {
    private static final String KEY_SLUG = "slug";
    ProgressBar progressBar;
    LinearLayout contentLayout;
    LinearLayout categoryEmptyLayout;
    TextView title;
    WebView webView;
    View rootView;

    /**
     * Fragments must be made through this so the slug is in the arguments getPage reads.
     */
    public static FragmentView newInstance(String slug) {
        FragmentView f = new FragmentView();
        Bundle args = new Bundle();
        args.putString(KEY_SLUG, slug);
        f.setArguments(args);
        return f;
    }

    /**
     * Android recreates fragments through this no-argument constructor and restores their
     * arguments Bundle with them.
     */
    public FragmentView() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_view, container, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        categoryEmptyLayout = (LinearLayout) rootView.findViewById(R.id.category_empty_layout);
        title = (TextView) rootView.findViewById(R.id.title);
        webView = (WebView) rootView.findViewById(R.id.webView);
        getPage();
        return rootView;
    }

    private void getPage() {
        // Asks the API for just these three fields of the page.
        String fields = "title,content,url";
        RetrofitAPI.jsonAPI().getPage("get_page", getArguments().getString(KEY_SLUG), fields).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response, Retrofit retrofit) {
                try {
                    // When the response has no body, String.valueOf gives "null", which does not
                    // parse as an object and so lands in onFailure, as does a reply without a page
                    // object.
                    JSONObject pageObject = new JSONObject(String.valueOf(response.body())).getJSONObject("page");
                    String content = pageObject.getString("content");
                    // keep only the part before the share/social block
                    if (content.contains("<div class='dd_inner'>")) {
                        // For example "<p>A</p><div class='dd_inner'>Share" keeps only "<p>A</p>".
                        content = content.split("<div class='dd_inner'>")[0];
                    }
                    progressBar.setVisibility(View.GONE);
                    title.setText(pageObject.getString("title"));
                    webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
                } catch (JSONException e) {
                    // A malformed reply is treated like a network failure.
                    onFailure(e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                progressBar.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                categoryEmptyLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
