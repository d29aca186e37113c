/*
 * Shows the latest posts from a remote JSON API in an animated list, or a no-connection screen
 * when the device is offline. onCreateView either fills the empty layout or builds the adapter
 * around the list that getRecentPosts returns at once. The Retrofit callback later clears and
 * refills that same list and notifies the adapter. A failed or unparsable reply is retried by
 * calling getRecentPosts again, up to a fixed count. The isVisible flag, kept by the lifecycle
 * methods, tells the callbacks whether the bound views may be used.
 */
package com.dalvanor.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.dalvanor.app.R;
import com.dalvanor.app.adapter.PostAdapter;
import com.dalvanor.app.api.RetrofitAPI;
import com.dalvanor.app.bean.Post;
import com.dalvanor.app.utils.Utils;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.adapters.SlideInBottomAnimationAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class RecentPostsFragment extends Fragment {
    private static final String KEY_TITLE = "title";
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.category_empty_layout)
    LinearLayout categoryEmptyLayout;
    @Bind(R.id.empty_image)
    ImageView emptyImage;
    @Bind(R.id.empty_text)
    TextView emptyText;

    Post post;
    /**
     * getRecentPosts returns this object, so the adapter shows whatever onResponse later puts into
     * it.
     */
    ArrayList<Post> postList = new ArrayList<>();
    PostAdapter postAdapter;
    View rootView;


    boolean isVisible = false;
    /**
     * Counts the retries made after failures. It is never reset, so it spans every request this
     * instance makes, successful ones included.
     */
    private int retry = 0;

    public static RecentPostsFragment newInstance(String title) {
        RecentPostsFragment f = new RecentPostsFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);

        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_main, container, false);
        ButterKnife.bind(this, rootView);
        // Set here as well because the views now exist; the request started below checks it before
        // touching them.
        isVisible = true;
        if (!Utils.isConnected(getActivity())) {
            // hide the progress bar and the list
            progressBar.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);

            //set empty screen
            emptyImage.setImageResource(R.drawable.no_connection);
            emptyText.setText("No Internet!\nPlease connect to a network\nand try again!");
            categoryEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // getRecentPosts only queues the request and returns postList before it is filled. The
            // adapter therefore starts empty and is refreshed when the reply arrives.
            postAdapter = new PostAdapter(getActivity(), getRecentPosts());
            mRecyclerView.setAdapter(new SlideInBottomAnimationAdapter(postAdapter));
        }
        return rootView;
    }

    private ArrayList<Post> getRecentPosts() {
        // Each field named here is read from every post below.
        String params = "id,title,date,url,excerpt,categories,attachments";
        RetrofitAPI.jsonAPI().getRecentPosts("get_recent_posts", params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response, Retrofit retrofit) {
                try {
                    // Clearing first means a retry after a parse error starts from an empty list
                    // instead of appending duplicates.
                    postList.clear();
                    // A non-success response leaves body() null, which fails as a JSONException.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                    JSONArray postArray = jsonObject.getJSONArray("posts");

                    for (int i = 0; i < postArray.length(); i++) {
                        post = new Post();
                        post.setId(postArray.getJSONObject(i).getString("id"));
                        post.setName(postArray.getJSONObject(i).getString("title"));
                        post.setUrl(postArray.getJSONObject(i).getString("url"));
                        // The date string is stored as the description and the excerpt as the
                        // content.
                        post.setDescription(postArray.getJSONObject(i).getString("date"));
                        post.setContent(postArray.getJSONObject(i).getString("excerpt"));

                        //CATEGORY
                        JSONArray categoryArray = new JSONArray(postArray.getJSONObject(i).getString("categories"));
                        //set the category if it is available
                        if (categoryArray.length() > 0) {
                            String category = categoryArray.getJSONObject(0).getString("title");
                            post.setCategory(category);
                        } else {
                            post.setCategory("");
                        }

                        //IMAGE
                        JSONArray imageArray = new JSONArray(postArray.getJSONObject(i).getString("attachments"));
                        //set the image if it is available
                        if (imageArray.length() > 0) {
                            String image = imageArray.getJSONObject(0).getString("url");
                            post.setImage(image);
                        } else {
                            post.setImage("");
                        }
                        postList.add(post);
                    }
                    // The views are touched only while they are bound, because the callback can
                    // arrive after onDestroyView or onDetach.
                    if (isVisible) {
                        progressBar.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        // Because the adapter shares postList, this call is enough to show the new
                        // posts.
                        postAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed is handled as a failed request.
                    e.printStackTrace();
                    // Passing the exception here sends a bad reply through the same retry counting
                    // as a network failure.
                    onFailure(e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Failures after the views are gone are dropped and do not count as retries.
                if (isVisible) {
                    // retry starts at 0, so a failure retries while it is 0 through 5. That gives
                    // up to six retries, seven requests in all, before the spinner is hidden for
                    // good.
                    if (retry > 5) {
                        progressBar.setVisibility(View.GONE);
                        // The empty layout appears only if nothing was loaded; its image and text
                        // stay as the layout defines them.
                        if (postList.size() == 0) {
                            mRecyclerView.setVisibility(View.GONE);
                            categoryEmptyLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        retry++;
                        Log.i("Retry attempt", ":" + retry);
                        // Each retry queues a new request; the list it returns is the same
                        // postList and is ignored here.
                        getRecentPosts();
                    }

                }
            }

        });
        return postList;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // isVisible follows attach state and the bound views, not on-screen visibility; the async
        // callbacks check it before touching any view.
        isVisible = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a reply arriving after detach skips the view updates.
        isVisible = false;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls the bound views, so callbacks arriving after this leave them alone.
        ButterKnife.unbind(this);
        isVisible = false;
    }

}
