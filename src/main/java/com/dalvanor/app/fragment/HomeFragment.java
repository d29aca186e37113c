/*
 * Shows the site's pages in a two-column grid. onCreateView either shows an offline message or
 * builds a PageAdapter around the list that getAllPages returns. That method starts an
 * asynchronous request and returns at once; its callback refills the same list, skipping four
 * fixed slugs, and notifies the adapter. Failures are retried up to six times before the empty
 * layout is shown. The isVisible flag, kept by the lifecycle methods, guards every view access
 * from the callbacks.
 */
package com.dalvanor.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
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
import com.dalvanor.app.adapter.PageAdapter;
import com.dalvanor.app.api.RetrofitAPI;
import com.dalvanor.app.bean.Page;
import com.dalvanor.app.utils.Utils;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.adapters.SlideInBottomAnimationAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class HomeFragment extends Fragment {
    private static final String KEY_TITLE = "title";
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Scratch field for the parse loop; a new Page is assigned for every entry that is kept.
     */
    Page page;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.empty_image)
    ImageView emptyImage;
    @Bind(R.id.empty_text)
    TextView emptyText;
    @Bind(R.id.category_empty_layout)
    LinearLayout categoryEmptyLayout;
    PageAdapter pageAdapter;
    View rootView;
    /**
     * Refilled in place, never reassigned, so the object handed to PageAdapter in onCreateView is
     * the one that gains the rows.
     */
    ArrayList<Page> pageList = new ArrayList<>();
    boolean isVisible = false;
    /**
     * Counts the retries made by onFailure; it starts at 0.
     */
    private int retry = 0;

    public static HomeFragment newInstance(String title) {
        HomeFragment f = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        f.setArguments(args);
        return f;
    }

    public HomeFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_main, container, false);
        ButterKnife.bind(this, rootView);
        // Set here as well as in onAttach so that a view recreated after onDestroyView is treated
        // as bound again.
        isVisible = true;
        if (!Utils.isConnected(getActivity())) {
            progressBar.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            emptyImage.setImageResource(R.drawable.no_connection);
            emptyText.setText("No Internet!\nPlease connect to a network\nand try again!");
            categoryEmptyLayout.setVisibility(View.VISIBLE);
        } else {

            // Two columns: seven kept pages fill three full rows and one half row.
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            // getAllPages returns before the request completes, so the adapter starts with the
            // list's current contents and is refreshed by the callback.
            pageAdapter = new PageAdapter(getActivity(), getAllPages());
            mRecyclerView.setAdapter(new SlideInBottomAnimationAdapter(pageAdapter));
        }
        return rootView;
    }

    /**
     * Starts one asynchronous page request and returns pageList immediately. The callback parses
     * the pages array into Page objects and refreshes the views. onFailure calls this method again
     * for each retry.
     */
    private ArrayList<Page> getAllPages() {

        // Asks only for the five fields read below; date is later stored as the page description.
        String includeParam = "slug,url,title,date,content";
        RetrofitAPI.jsonAPI().getAllPages("get_page_index", includeParam)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Response<JsonObject> response, Retrofit retrofit) {
                        try {
                            // A failed response with no body reads as "null" and is caught as a
                            // JSONException, which is handled as a failure.
                            JSONObject object = new JSONObject(String.valueOf(response.body()));
                            JSONArray postArray = object.getJSONArray("pages");
                            // The list is cleared only after the pages array has parsed, so a
                            // response without that array keeps the previous rows.
                            pageList.clear();
                            for (int i = 0; i < postArray.length(); i++) {
                                String slug = postArray.getJSONObject(i).getString("slug");
                                // Four fixed slugs are left out; for example, a page with slug
                                // contact is skipped, while any other slug yields a Page.
                                if (!slug.equals("about-us") && !slug.equals("contact") && !slug.equals("privacy-policy") && !slug.equals("search")) {
                                    page = new Page();
                                    page.setSlug(slug);
                                    page.setUrl(postArray.getJSONObject(i).getString("url"));
                                    page.setContent(postArray.getJSONObject(i).getString("content"));
                                    page.setName(postArray.getJSONObject(i).getString("title"));
                                    // The date string stands in as the description that the
                                    // adapter receives.
                                    page.setDescription(postArray.getJSONObject(i).getString("date"));
                                    pageList.add(page);
                                }
                            }
                            if (isVisible) {
                                progressBar.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                pageAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Counts as one failed attempt and uses up a retry.
                            onFailure(e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (isVisible) {
                            // Trace: failures with retry at 0 through 5 each increment it and
                            // re-request, and the failure that finds retry at 6 stops, so there
                            // are seven requests at most.
                            if (retry > 5) {
                                progressBar.setVisibility(View.GONE);

                                // Rows from an earlier successful load stay visible; the empty
                                // layout appears only when none were loaded.
                                if (pageList.size() == 0) {
                                    mRecyclerView.setVisibility(View.GONE);
                                    categoryEmptyLayout.setVisibility(View.VISIBLE);
                                }

                            } else {
                                retry++;
                                Log.i("Retry attempt", ":" + retry);
                                // A fresh request with a new callback; the same list is returned,
                                // so the value is ignored.
                                getAllPages();
                            }
                        }
                    }
                });
        return pageList;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isVisible = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isVisible = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Cleared after unbinding so that late callbacks skip the view fields, which are now null.
        isVisible = false;
    }
}
