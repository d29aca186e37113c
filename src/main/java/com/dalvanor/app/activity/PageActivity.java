/*
 * Shows a single page fetched from the site's JSON API. onCreate reads optional extras, shows a
 * loading dialog and starts an asynchronous request keyed by slug. The callback pulls the title
 * and HTML content out of the reply and hands them to setDataToViews, which renders the HTML in a
 * WebView. The progress dialog is closed either when the WebView finishes loading or when the
 * request or parsing fails, and the Up button goes back.
 */
package com.dalvanor.app.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.startapp.android.publish.banner.Banner;
import com.dalvanor.app.R;
import com.dalvanor.app.api.RetrofitAPI;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class PageActivity extends AppCompatActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.empty_image)
    ImageView emptyImage;
    @Bind(R.id.empty_text)
    TextView emptyText;
    @Bind(R.id.category_empty_layout)
    LinearLayout categoryEmptyLayout;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.content_layout)
    LinearLayout contentLayout;
    @Bind(R.id.frame_container)
    FrameLayout frameContainer;
    @Bind(R.id.startAppBanner)
    Banner startAppBanner;
    /**
     * Created in onCreate before the request starts, so both the network callback and the WebView
     * client can dismiss it.
     */
    ProgressDialog progressDialog;
    /**
     * Filled from intent extras when present; name and content are overwritten by the fetched
     * page, and slug is passed as the lookup key.
     */
    String url,content,name,slug,from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_view);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        //get supportActionBar for this activity and set Display home as up enabled
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        Intent get = getIntent();
        if(get.hasExtra("slug")){
            slug = get.getStringExtra("slug");
        }if(get.hasExtra("title")){
            name = get.getStringExtra("title");
        }if(get.hasExtra("url")){
            url = get.getStringExtra("url");
        }if(get.hasExtra("content")){
            content = get.getStringExtra("content");
        }if(get.hasExtra("from")){
            from  = get.getStringExtra("from");
        }progressDialog = new ProgressDialog(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        getPage();
    }

    private void getPage() {
        // Asks the server to return only these three fields of the page.
        String fields = "title,content,url";
        RetrofitAPI.jsonAPI().getPage("get_page",slug,fields).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response, Retrofit retrofit) {
                JSONObject jsonObject = null;
                try {
                    // The Gson tree is turned back into text so org.json can read it; a non-success
                    // response leaves body() null, which fails as a JSONException.
                    jsonObject = new JSONObject(String.valueOf(response.body()));
                    // The reply must hold a "page" object with string "title" and "content"; a
                    // missing key throws JSONException, which is routed to onFailure so the dialog
                    // still closes.
                    JSONObject postObject = jsonObject.getJSONObject("page");
                    name = postObject.getString("title");
                    content = postObject.getString("content");
                    // keep only the part before the share/social block
                    if(content.contains("<div class='dd_inner'>")){
                        content = content.split("<div class='dd_inner'>")[0];
                    }
                    setDataToViews();
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Only closes the dialog and leaves the views unchanged.
                progressDialog.dismiss();
            }
        });
    }


    private void setDataToViews() {
        // String concatenation turns a null name into the text "null" rather than throwing.
        title.setText(""+name);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Built once per call and reused by every error callback of this client.
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
        webView.setWebViewClient(new WebViewClient() {
            // Loads each followed link inside the same WebView; returning true tells the WebView
            // the URL has been handled, so no other app is launched.
            public boolean shouldOverrideUrlLoading(WebView view, String request) {
                view.loadUrl(request);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Checks isShowing because this callback also runs for pages loaded after a link
                // is followed, when the dialog is already gone.
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                Toast.makeText(getApplicationContext(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
                alertDialog.show();
            }
        });



        // Renders the HTML string directly as UTF-8 text/html instead of fetching a URL.
        webView.loadDataWithBaseURL("", content, "text/html", "UTF-8","");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The Up arrow in the toolbar arrives as android.R.id.home and is treated like the Back
        // key; other items fall through to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
