/*
 * Shows the server's post categories in a vertical RecyclerView. onCreateView either shows an
 * offline message or builds the adapter around the list that getAllCategories returns. That method
 * starts an asynchronous request and returns at once; its callback later refills the same list and
 * notifies the adapter. Failed attempts are retried up to six times before the empty layout is
 * shown. The isVisible flag, kept by the lifecycle methods, gates every view access made from the
 * callbacks.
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
import com.dalvanor.app.adapter.CategoryAdapter;
import com.dalvanor.app.api.RetrofitAPI;
import com.dalvanor.app.bean.Category;
import com.dalvanor.app.utils.Utils;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.adapters.SlideInBottomAnimationAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class CategoryFragment extends Fragment {
    /**
     * Argument key for the title that newInstance stores; nothing in this class reads it back.
     */
    private static final String KEY_TITLE = "title";
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    CategoryAdapter categoryAdapter;
    /**
     * Scratch field for the parse loop; each iteration assigns a new Category before adding it, so
     * the list never holds the same object twice.
     */
    Category category;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.empty_image)
    ImageView emptyImage;
    @Bind(R.id.empty_text)
    TextView emptyText;
    @Bind(R.id.category_empty_layout)
    LinearLayout categoryEmptyLayout;
    View rootView;

    /**
     * Cleared and refilled in place rather than reassigned, so the object passed to
     * CategoryAdapter in onCreateView is the one that gains the rows.
     */
    ArrayList<Category> categoryList = new ArrayList<>();
    private boolean isVisible = false;
    /**
     * Counts the retries made by onFailure; it starts at 0.
     */
    public int retry = 0;


    public static CategoryFragment newInstance(String title) {
        CategoryFragment f = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        f.setArguments(args);
        return f;
    }


    public CategoryFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_main, container, false);
        ButterKnife.bind(this, rootView);
        // Set here as well as in onAttach because the view can be recreated after onDestroyView
        // cleared the flag while the fragment is still attached.
        isVisible = true;
        // When offline no request is made: the progress bar and list are hidden, and the empty
        // layout shows the no-connection image and text instead.
        if (!Utils.isConnected(getActivity())) {
            progressBar.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            emptyImage.setImageResource(R.drawable.no_connection);
            emptyText.setText("No Internet!\nPlease connect to a network\nand try again!");
            categoryEmptyLayout.setVisibility(View.VISIBLE);
        } else {

            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The adapter starts with the list's current contents, which are empty on the first
            // load, and is filled later by the callback.
            categoryAdapter = new CategoryAdapter(getActivity(), getAllCategories());
            mRecyclerView.setAdapter(new SlideInBottomAnimationAdapter(categoryAdapter));
        }
        return rootView;
    }

    /**
     * Starts one asynchronous category request and returns categoryList immediately. The callback
     * clears the list, appends one Category per JSON entry and refreshes the views. onFailure
     * calls this method again for each retry.
     */
    public ArrayList<Category> getAllCategories() {
        RetrofitAPI.jsonAPI().getAllCategory("get_category_index")
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Response<JsonObject> response, Retrofit retrofit) {
                        try {
                            // The list is cleared before the success check, so a non-successful
                            // response leaves it empty; the block below still hides the progress
                            // bar and shows the empty list.
                            categoryList.clear();
                            if (response != null) {

                                if (response.isSuccess()) {
                                    // Turns the Gson tree back into JSON text so org.json can
                                    // parse it. A missing key such as categories or slug raises
                                    // JSONException, which is routed to onFailure.
                                    String postResponse = String.valueOf(response.body());
                                    JSONObject object = new JSONObject(postResponse);
                                    JSONArray categoryArray = object.getJSONArray("categories");

                                    for (int i = 0; i < categoryArray.length(); i++) {


                                        category = new Category();
                                        category.setId(categoryArray.getJSONObject(i).getString("id"));
                                        category.setName(categoryArray.getJSONObject(i).getString("title"));
                                        category.setDescription(categoryArray.getJSONObject(i).getString("description"));
                                        category.setCount(categoryArray.getJSONObject(i).getString("post_count"));
                                        // The image address is a fixed base path plus the category
                                        // slug plus .jpg; for example, slug news gives an address
                                        // ending in Category/news.jpg.
                                        String URL = "http://s3-ap-southeast-1.amazonaws.com/com.dalvanor.app/Category/" + categoryArray.getJSONObject(i).getString("slug") + ".jpg";
                                        category.setImage(URL);

                                        categoryList.add(category);
                                    }
                                }
                                // Views are only touched while bound; isVisible is set in onAttach
                                // and onCreateView and cleared in onDestroyView and onDetach.
                                if (isVisible) {
                                    progressBar.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    categoryAdapter.notifyDataSetChanged();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse error counts as a failed attempt and uses up one retry, just
                            // like a network error.
                            onFailure(e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Nothing happens once the view is gone, which also ends the retry chain.
                        // Trace: the first failure moves retry from 0 to 1 and retries. The
                        // failure that finds retry at 5 moves it to 6 and retries. The next
                        // failure sees 6 > 5 and stops, giving seven requests in all.
                        if (isVisible) {
                            if (retry > 5) {
                                progressBar.setVisibility(View.GONE);

                                // The empty layout appears only when nothing has been loaded; rows
                                // from an earlier load stay on screen. Only the offline branch
                                // sets the image and text, so otherwise the layout shows whatever
                                // it already holds.
                                if (categoryList.size() == 0) {
                                    mRecyclerView.setVisibility(View.GONE);
                                    categoryEmptyLayout.setVisibility(View.VISIBLE);
                                }

                            } else {
                                retry++;
                                Log.i("Retry attempt", ":" + retry);
                                // Each retry is a fresh enqueue with a new callback; the list it
                                // returns is the same object, so the result is ignored.
                                getAllCategories();
                            }
                        }
                    }
                });
        return categoryList;
    }

    @Override
    public void onAttach(Context context) {
        isVisible = true;
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        isVisible = false;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Clearing the flag after unbinding makes any callback still in flight skip the view
        // fields, which are now null.
        super.onDestroyView();
        ButterKnife.unbind(this);
        isVisible = false;
    }

}
