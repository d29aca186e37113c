/*
 * Shows the posts of one category as a scrolling list and loads more pages as the user nears the
 * end. onCreate reads the category id, post count and title from the launching Intent.
 * getCategoryPosts then starts the first request and hands postList to the adapter while that
 * request is still running. The first load and each later page both parse the JSON reply into Post
 * objects, append them to postList and notify the adapter. The scroll listener and its callbacks
 * coordinate through the loading flag and the page counter, so only one extra page request runs at
 * a time.
 */
package com.dalvanor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.dalvanor.app.R;
import com.dalvanor.app.adapter.PostAdapter;
import com.dalvanor.app.api.RetrofitAPI;
import com.dalvanor.app.bean.Post;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.adapters.SlideInBottomAnimationAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class CategoryPosts extends AppCompatActivity {
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.progressBar) ProgressBar progressBar;
    @Bind(R.id.recycler_view) RecyclerView mRecyclerView;
    @Bind(R.id.tvLoad) TextView tvLoad;
    @Bind(R.id.progressBarList) ProgressBar progressBarList;
    @Bind(R.id.lLoad) LinearLayout lLoad;
    @Bind(R.id.categoryPosts) RelativeLayout categoryPosts;
    /**
     * id is the category sent with every request; count is the category's total post count as a
     * string, parsed on each check in the scroll listener.
     */
    String id,count;
    Post post;
    PostAdapter postAdapter;
    ArrayList<Post> postList = new ArrayList<>();
    LinearLayoutManager mLayoutManager;
    /**
     * Refilled from the layout manager on every scroll event and used only for the end-of-list
     * test.
     */
    int visibleItemCount,totalItemCount,pastVisiblesItems;
    /**
     * True when another page may be requested; cleared while a page request is in flight and set
     * again when it finishes, whether it succeeds or fails.
     */
    private boolean loading = true;
    /**
     * Number of the last page requested; page 1 is the first load, and each scroll-triggered
     * request asks for the next one.
     */
    int page = 1;
    /**
     * Posts asked for per request, for both the first load and later pages.
     */
    int limit=10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_posts);
        ButterKnife.bind(this);
        // Uses the name extra as the title when present, otherwise a fixed app title.
        toolbar.setTitle(getIntent().hasExtra("name")?getIntent().getStringExtra("name"):"Study4Success");
        setSupportActionBar(toolbar);
        // The Up arrow is shown, and tapping it reaches onOptionsItemSelected, which sends it to
        // onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);

        Intent get = getIntent();
        // id must be read before getCategoryPosts below, because that method sends it in the first
        // request.
        id = get.getStringExtra("ID");
        count = get.getStringExtra("count");

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // getCategoryPosts returns postList before its request answers, so the adapter starts with
        // an empty list and is refreshed when the callback calls notifyDataSetChanged.
        postAdapter = new PostAdapter(CategoryPosts.this,getCategoryPosts());
        mRecyclerView.setAdapter(new SlideInBottomAnimationAdapter(postAdapter));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {

                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                System.out.println(visibleItemCount +" "+pastVisiblesItems +" "+totalItemCount);
                if (loading) {
                    // The last item is showing when the visible count plus the first visible
                    // position reaches the total: with 4 rows visible starting at position 6 of
                    // 10, 4 + 6 == 10 triggers a load.
                    if ( (visibleItemCount + pastVisiblesItems) == totalItemCount) {
                        // Stops paging once the list holds as many posts as the count extra; with
                        // count "25" and ten posts per page, the third page brings the total to 25
                        // and no fourth request is made.
                        if(totalItemCount!=Integer.parseInt(count)) {
                            // The footer with its spinner stays visible while the next page loads.
                            lLoad.setVisibility(View.VISIBLE);
                            loading = false;
                            // The page is bumped before the call and rolled back on failure or a
                            // JSON error, so the next scroll asks for the failed page again.
                            page++;
                            Log.v("...", "Last Item Wow !"+page);

                            // Unlike the first load, this request passes null for the fields
                            // argument.
                            RetrofitAPI.jsonAPI().getCategoryPosts("get_category_posts", id, limit, "publish", page, null).enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Response<JsonObject> response, Retrofit retrofit) {
                                    try {
                                        // A non-success response leaves body() null, which reads as
                                        // "null" and fails as a JSONException.
                                        JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                                        JSONArray postArray = jsonObject.getJSONArray("posts");
                                        for (int i = 0; i < postArray.length(); i++) {
                                            // The date goes into the description and the excerpt
                                            // into the content; getString throws if any of these
                                            // fields is missing, which stops parsing the rest of
                                            // this page.
                                            post = new Post();
                                            post.setId(postArray.getJSONObject(i).getString("id"));
                                            post.setName(postArray.getJSONObject(i).getString("title"));
                                            post.setDescription(postArray.getJSONObject(i).getString("date"));
                                            post.setUrl(postArray.getJSONObject(i).getString("url"));
                                            post.setContent(postArray.getJSONObject(i).getString("excerpt"));

                                            // categories and attachments are read as strings and
                                            // parsed again as arrays; only the first category's
                                            // title and the first attachment's url are kept, and
                                            // an empty array stores an empty string.
                                            JSONArray array = new JSONArray(postArray.getJSONObject(i).getString("categories"));
                                            if (array.length() > 0) {
                                                JSONObject object = array.getJSONObject(0);
                                                String category = object.getString("title");
                                                post.setCategory(category);
                                            } else {
                                                post.setCategory("");
                                            }
                                            JSONArray arrayImage = new JSONArray(postArray.getJSONObject(i).getString("attachments"));
                                            if (arrayImage.length() > 0) {
                                                JSONObject object = arrayImage.getJSONObject(0);
                                                String image = object.getString("url");
                                                post.setImage(image);
                                            } else {
                                                post.setImage("");
                                            }
                                            // Posts from every page are appended after the earlier
                                            // ones, so the list keeps growing as pages arrive.
                                            postList.add(post);
                                            }
                                        postAdapter.notifyDataSetChanged();
                                        loading = true;
                                        lLoad.setVisibility(View.GONE);
                                    }catch(JSONException e){
                                        e.printStackTrace();
                                        // A parse error takes the same path as a network failure,
                                        // so the page number is rolled back; posts appended before
                                        // the error stay in the list.
                                        onFailure(e);
                                    }
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    // A failed request hides the footer and lets the next scroll
                                    // ask for the same page again.
                                    page--;
                                    loading = true;
                                    lLoad.setVisibility(View.GONE);
                                }
                            });

                        }
                    }
                }
            }
        });
    }

    /**
     * Clears postList, starts the first-page request for only the listed fields, and returns
     * postList at once, before any reply has arrived. The success callback fills the list and
     * keeps paging enabled; the failure callback only swaps the spinner for the still-empty list.
     */
    private ArrayList<Post> getCategoryPosts() {

        postList.clear();
    String fields ="id,title,date,url,excerpt,categories,attachments";
    RetrofitAPI.jsonAPI().getCategoryPosts("get_category_posts",id, limit, "publish", page, fields).enqueue(new Callback<JsonObject>() {
        @Override
        public void onResponse(Response<JsonObject> response, Retrofit retrofit) {
            try {
                // The spinner is swapped for the list before parsing, so bad JSON or a non-success
                // response with no body still shows a list, just an empty one.
                progressBar.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                JSONArray postArray = jsonObject.getJSONArray("posts");
                for (int i = 0; i < postArray.length(); i++) {
                    post = new Post();
                    post.setId(postArray.getJSONObject(i).getString("id"));
                    post.setName(postArray.getJSONObject(i).getString("title"));
                    post.setDescription(postArray.getJSONObject(i).getString("date"));
                    post.setUrl(postArray.getJSONObject(i).getString("url"));
                    post.setContent(postArray.getJSONObject(i).getString("excerpt"));

                    JSONArray array = new JSONArray(postArray.getJSONObject(i).getString("categories"));
                    if (array.length() > 0) {
                    JSONObject object = array.getJSONObject(0);
                    String category = object.getString("title");
                    post.setCategory(category);
                    }
                    else
                    {
                        post.setCategory("");
                    }

                        JSONArray arrayImage = new JSONArray(postArray.getJSONObject(i).getString("attachments"));
                        if(arrayImage.length()>0) {
                            JSONObject object = arrayImage.getJSONObject(0);
                            String image = object.getString("url");
                            post.setImage(image);
                        }
                        else
                        {
                            post.setImage("");
                        }
                    postList.add(post);
                }
                    postAdapter.notifyDataSetChanged();
                    // loading already starts as true; setting it here keeps paging enabled after
                    // the first page arrives.
                    loading = true;
            }catch(JSONException e){
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Throwable t) {
            // A failed first load just swaps the spinner for the list, which stays empty.
            progressBar.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }});
        return postList;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up goes through onBackPressed, the same path as the system Back key.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
