/*
 * Shows one post, either a saved copy passed in the intent extras or one fetched from the JSON API
 * by ID, and renders its HTML in a WebView. onCreate picks the path from the "from" extra; the
 * fetch path fills a Post and the name, link and content fields before calling setDataToViews. The
 * menu saves the Post to the Paper book under its title, deletes that entry, or opens the link,
 * with save and delete running as AsyncTasks that report through a Snackbar. Back presses also
 * advance an ad counter shared through MultiDrawerActivity.
 */
package com.dalvanor.app.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;
import com.dalvanor.app.R;
import com.dalvanor.app.api.RetrofitAPI;
import com.dalvanor.app.bean.Post;

import io.paperdb.Paper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class PostView extends AppCompatActivity {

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
    @Bind(R.id.post_parent)
    RelativeLayout postParent;
    /**
     * Shown in onCreate and closed by onPageFinished or by onFailure, whichever ends the load.
     */
    ProgressDialog progressDialog;
    /**
     * name doubles as the Paper key for save and delete; link is only set from a fetched post.
     */
    String ID, content, url,name,link,from;
    JSONObject jsonObject,postObject;
    /**
     * Filled only by getPost, so it stays null for a post opened from a saved copy.
     */
    Post post;
    /**
     * True when the screen shows a saved copy; onPrepareOptionsMenu uses it to show either Save or
     * Delete.
     */
    boolean savedPost = false;
    private StartAppAd startAppAd = new StartAppAd(this);
    /**
     * Written by SavePost on its background thread and read in onPostExecute, which AsyncTask runs
     * afterwards on the UI thread.
     */
    String message = null;
    /**
     * Value of the shared counter at which a back press shows an ad instead of incrementing.
     */
    private int adThreshold = 3;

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
        if(get.hasExtra("ID")){
            ID = get.getStringExtra("ID");
        }if(get.hasExtra("content")){
            content = get.getStringExtra("content");
        }if(get.hasExtra("url")){
            url = get.getStringExtra("url");
        }if(get.hasExtra("title")){
            name = get.getStringExtra("title");
        }if(get.hasExtra("from")){
            from  = get.getStringExtra("from");
        }

        progressDialog = new ProgressDialog(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        // Saved copies already carry content and title in the extras, so they render at once
        // without a network call.
        if(from.equals("saved")) {
            setDataToViews();
            savedPost = true;
        }else {
            getPost();
        }
    }

    private void getPost() {
        String fields = "id,date,categories,url,title,content,image,attachments";
        RetrofitAPI.jsonAPI().getPost("get_post",ID,fields).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response, Retrofit retrofit) {
                try {
                    // A non-success response leaves body() null, which fails as a JSONException.
                    jsonObject = new JSONObject(String.valueOf(response.body()));
                    postObject = jsonObject.getJSONObject("post");
                    post = new Post();
                    post.setId(postObject.getString("id"));
                    post.setName(postObject.getString("title"));
                    post.setUrl(postObject.getString("url"));
                    post.setDescription(postObject.getString("date"));
                    post.setContent(postObject.getString("content"));
                    // categories and attachments are re-parsed from their string form; only the
                    // first entry of each is kept, and an empty array stores an empty string so
                    // the Post never holds null there.
                    JSONArray categories = new JSONArray(postObject.getString("categories"));
                    if (categories.length() > 0) {
                        String catString = categories.getJSONObject(0).getString("title");
                        post.setCategory(catString);
                    } else {
                        post.setCategory("");
                    }
                    JSONArray attachments = new JSONArray(postObject.getString("attachments"));
                    if (attachments.length() > 0) {
                        String imageString = attachments.getJSONObject(0).getString("url");
                        post.setImage(imageString);
                    } else{
                        post.setImage("");
                    }
                    name = postObject.getString("title");
                    link = postObject.getString("url");
                    content = postObject.getString("content");
                    setDataToViews();
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Closes the dialog and swaps the content layout for the empty-state layout; JSON
                // errors from onResponse land here too.
                progressDialog.dismiss();
                contentLayout.setVisibility(View.GONE);
                categoryEmptyLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Called from onCreate for saved posts and from the fetch callback, so content and name must
     * already be set; content is trimmed before the title is shown.
     */
    public void setDataToViews(){
        // keep only the part before the share/social block
        if(content.contains("<div class='dd_inner'>")){
            content = content.split("<div class='dd_inner'>")[0];
        }

        title.setText(""+name);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
        webView.setWebViewClient(new WebViewClient() {
            // Follows links inside this WebView; returning true stops the system from handing the
            // URL to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String request) {
                view.loadUrl(request);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Checks isShowing because the callback also fires for pages reached by following
                // links after the dialog is gone.
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // Reports the error twice, as a short toast and as a modal dialog whose OK button
                // only closes it.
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



        // Renders the trimmed HTML string as UTF-8 text/html rather than loading a URL.
        webView.loadDataWithBaseURL("", content, "text/html", "UTF-8","");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Forwards lifecycle events to the StartApp ad object created with this activity.
        startAppAd.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        startAppAd.onPause();
    }

    /**
     * Every back press, including the Up arrow routed here from onOptionsItemSelected, passes
     * through the ad counter before leaving.
     */
    public void onBackPressed(){

        // show an interstitial every few back presses
        if (MultiDrawerActivity.showAdNow == adThreshold) {

            startAppAd.showAd();

            // Loads the next ad right after showing so it is ready when the threshold is reached
            // again.
            startAppAd.loadAd();

            MultiDrawerActivity.showAdNow = 0;

        } else {

            MultiDrawerActivity.showAdNow++;

        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_post_view, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Exactly one of Save and Delete is visible, chosen by savedPost; invalidateOptionsMenu in
        // DeletePost re-runs this to switch them.
        if(savedPost) {
            menu.findItem(R.id.action_save).setVisible(false);
            menu.findItem(R.id.action_delete).setVisible(true);
        }else {
            menu.findItem(R.id.action_save).setVisible(true);
            menu.findItem(R.id.action_delete).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            case R.id.action_delete:
                // Delete needs only the title, since the saved copy is stored under it.
                if (name != null)
                    try {
                        new DeletePost().execute();
                    } catch (Exception e) {
                    }
                break;
            case R.id.action_save:
                // Save also needs a Post, which exists only after a successful fetch.
                if (name != null && post != null)
                    try {
                        new SavePost().execute();
                    } catch (Exception e) {
                    }
                break;
            case R.id.action_link:
                // Opens the post's URL in another app only when getPost supplied a non-empty link.
                if (!"".equals(link) && link != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link));
                    startActivity(intent);
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Removes the saved copy stored under the title in the background, then on the UI thread
     * confirms with a Snackbar and sets savedPost to false so the menu offers Save again.
     */
    private class DeletePost extends AsyncTask<Void,Void,Void> {
        @Override
        protected Void doInBackground(Void... params) {
            if(Paper.book().exist(name)){
                Paper.book().delete(name);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Snackbar snackbar = Snackbar
                    .make(postParent, "Post deleted from saved posts!", Snackbar.LENGTH_SHORT);

            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
            savedPost = false;
            invalidateOptionsMenu();
            super.onPostExecute(aVoid);
        }
    }


    /**
     * Writes the fetched Post under its title in the background and reports the outcome through
     * message in a Snackbar.
     */
    public class SavePost extends AsyncTask<Void,Void,Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Two posts with the same title share one key, so a second one is not written and
            // reports that it already exists.
            if (!Paper.book().exist(name)) {
                Paper.book().write(name, post);
                message = "Saved post for offline reading";
            } else {
                message = "Post already exists in saved posts";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Snackbar snackbar = Snackbar
                    .make(postParent,message , Snackbar.LENGTH_SHORT);

            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
            super.onPostExecute(aVoid);
        }
    }


}
