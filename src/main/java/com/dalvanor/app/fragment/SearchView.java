/*
 * Searches posts by a text query, shows them in a RecyclerView and fetches further pages when the
 * list is scrolled to its end. search starts a fresh query at page 1, and the scroll listener asks
 * for the pages after it. Both parse the JSON "posts" array into Post objects and append them to
 * postList, which PostAdapter displays. Each request carries the searchCount value from when it
 * started, so answers to a search that has since been replaced are dropped. isVisible keeps
 * callbacks away from views after teardown. onCreateView must bind the views before search or the
 * scroll listener can run.
 */
package com.dalvanor.app.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

public class SearchView extends Fragment {

    /**
     * Key under which newInstance stores the title in the fragment's arguments.
     */
    private static final String KEY_TITLE = "title";

    @Bind(R.id.search_icon)
    ImageView searchIcon;

    @Bind(R.id.search_box)
    EditText searchView;

    @Bind(R.id.searchProgressBar)
    ProgressBar searchProgressBar;

    @Bind(R.id.bSearch)
    TextView bSearch;

    @Bind(R.id.header)
    CardView header;

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    View rootView;

    @Bind(R.id.lEmpty)
    LinearLayout emptyLayout;

    @Bind(R.id.tvLoad)
    TextView tvLoad;

    @Bind(R.id.progressBarList)
    ProgressBar progressBarList;

    @Bind(R.id.lLoad)
    LinearLayout lLoad;

    LinearLayoutManager mLayoutManager;

    /**
     * Scroll metrics from the layout manager, refreshed on every onScrolled call and used only for
     * the end-of-list test.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    // Recycler view Adapter
    PostAdapter postAdapter;

    // List of Posts
    ArrayList<Post> postList = new ArrayList<>();

    /**
     * The Post being filled in by whichever parse loop ran last; it is replaced for each item
     * before being added to postList.
     */
    Post post;

    // Load More
    private boolean loading = true;
    /**
     * Last page requested: search resets it to 1, and each scroll-triggered load moves it up by
     * one.
     */
    int page = 1;
    /**
     * Posts asked for per page, sent with every request.
     */
    int limit = 10;
    /**
     * Total page count from the latest response; it stays 0 until the first answer arrives.
     */
    int pageCount = 0;
    // Counts the searches started, so answers that arrive for an earlier search are dropped.
    int searchCount = 0;

    /**
     * True while the views are bound: set in onAttach and onCreateView, cleared in onDestroyView
     * and onDetach; the callbacks check it so they do not touch views that are gone.
     */
    private boolean isVisible = false;

    /**
     * Builds the fragment with the title in its arguments bundle, which the framework keeps when
     * it recreates the fragment.
     */
    public static SearchView newInstance(String title){
        SearchView f = new SearchView();

        // Supply input as an argument.
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.activity_search_view, container, false);

        // Fills every @Bind field and wires the search button, so it must come before any view
        // field is used below.
        ButterKnife.bind(this, rootView);
        isVisible = true;

        // Initialise LayoutManager to manage the view of recycler view which is defining how items will be
        // positioned
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Initialise Post Adapter
        postAdapter = new PostAdapter(getActivity(), postList);

        // The RecyclerView holds the animation wrapper, so mRecyclerView.getAdapter() returns the
        // wrapper and not postAdapter.
        mRecyclerView.setAdapter(new SlideInBottomAnimationAdapter(postAdapter));

        // postList is a field of the fragment, so it lives on after the view is destroyed;
        // clearing it here makes a recreated view start with an empty list.
        postList.clear();
        // The button is enabled only when the trimmed query is non-empty. For example, "  " trims
        // to "", so the button is disabled and shown grey; "cats" enables it and shows it blue.
        bSearch.setEnabled(!searchView.getText().toString().trim().equals(""));
        bSearch.setTextColor(searchView.getText().toString().trim().equals("") ? Color.parseColor("#727272") : Color.parseColor("#1976D2"));

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Applies the same enable and colour rule after every edit, so the button follows
                // the text as the user types.
                bSearch.setEnabled(!searchView.getText().toString().trim().equals(""));
                bSearch.setTextColor(searchView.getText().toString().trim().equals("") ? Color.parseColor("#727272") : Color.parseColor("#1976D2"));
            }
        });

       mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // For example, 5 children on screen, first visible position 15 and 20 items in
                // total give 5 + 15 == 20, so the end is reached and the next page is requested.
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                System.out.println(visibleItemCount + " " + pastVisiblesItems + " " + totalItemCount);
                if (loading) {
                    // The test is equality, so it fires on a scroll event where the last item is
                    // exactly the last one visible.
                    if ( (visibleItemCount + pastVisiblesItems) == totalItemCount )
                    {
                        // pageCount holds the "pages" total from the last response, so when page
                        // has reached it there is nothing more to fetch; while pageCount is still 0
                        // this check never stops a request.
                        if(page == pageCount){
                            return;
                        }
                        lLoad.setVisibility(View.VISIBLE);
                        // Cleared before the request so further scroll events do not start a
                        // second load; it is set back once the page is answered.
                        loading = false;
                        // page is advanced before the call and rolled back on failure, so the next
                        // attempt asks for the failed page again.
                        page++;
                        // Captures the current search number. If search runs again before this
                        // answer arrives, searchCount moves on and the answer is ignored.
                        final int pageSearch = searchCount;

                        Log.v("...", "Last Item Wow !" + page);
                        // Asks only for the fields the parse loop reads; search passes null here
                        // instead.
                        String fields = "id,title,date,url,excerpt,categories,attachments";
                        RetrofitAPI.jsonAPI()
                                .search("get_search_results",searchView.getText().toString().trim(),limit,"publish",page,fields)
                                .enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Response<JsonObject> response, Retrofit retrofit) {
                                // Drops the answer if the views are gone or a newer search has
                                // started. In either case loading stays false and page stays
                                // advanced.
                                if (!isVisible || pageSearch != searchCount) return;
                                try{
                                    searchProgressBar.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    // The Gson body is turned back into text and parsed again with
                                    // org.json. A missing key or a wrongly typed value throws
                                    // JSONException, which is caught below.
                                    JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                                    JSONArray postArray = jsonObject.getJSONArray("posts");
                                    // Refreshed on every response so the page == pageCount stop
                                    // uses the latest total.
                                    pageCount = jsonObject.getInt("pages");
                                    Log.i("No. of pages", "" + pageCount);
                                    // Reads each post's fields as strings; the date is stored as
                                    // the description.
                                    for(int i = 0; i < postArray.length(); i++){
                                        post = new Post();

                                        post.setId(postArray.getJSONObject(i).getString("id"));
                                        post.setName(postArray.getJSONObject(i).getString("title"));
                                        post.setUrl(postArray.getJSONObject(i).getString("url"));
                                        post.setDescription(postArray.getJSONObject(i).getString("date"));
                                        post.setContent(postArray.getJSONObject(i).getString("excerpt"));

                                        // Set category if it exists
                                        JSONArray categoryArray = new JSONArray(postArray.getJSONObject(i).getString("categories"));
                                        // categories is read as a string and parsed again as an
                                        // array. Only the first category's title is used, and a
                                        // post with none gets "".
                                        if(categoryArray.length() > 0){
                                            String category = categoryArray.getJSONObject(0).getString("title");
                                            post.setCategory(category);
                                        }
                                        else{
                                            post.setCategory("");
                                        }

                                        // Set image if it exists
                                        JSONArray imageArray = new JSONArray(postArray.getJSONObject(i).getString("attachments"));
                                        // Only the first attachment's url becomes the image, and a
                                        // post with no attachments gets "".
                                        if(imageArray.length() > 0){
                                            String image = imageArray.getJSONObject(0).getString("url");
                                            post.setImage(image);
                                        }
                                        else{
                                            post.setImage("");
                                        }
                                        // Appends, so each later page lands below the posts
                                        // already listed.
                                        postList.add(post);
                                    }

                                    // Opens the way for the next scroll-triggered page now that
                                    // this one is in the list.
                                    loading = true;
                                    lLoad.setVisibility(View.GONE);
                                    postAdapter.notifyDataSetChanged();

                                    // Shows the empty layout when nothing has been collected for
                                    // this query at all.
                                    if(postList.size()==0) {
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A parse error takes the same path as a network failure: page
                                    // is rolled back and loading is re-enabled.
                                    onFailure(e);
                                }

                            }

                            @Override
                            public void onFailure(Throwable t) {
                                if (!isVisible || pageSearch != searchCount) return;
                                // Hides both spinners and restores the list, so the user can
                                // scroll to retry.
                                searchProgressBar.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                // The next scroll asks for the same page again.
                                page--;
                                loading = true;
                                lLoad.setVisibility(View.GONE);
                            }
                        });
                    }
                }

                // Passes the event on after the end-of-list check; the base method adds nothing
                // the check relies on.
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        return rootView;
    }

    /**
     * Runs only for a non-empty trimmed query. It resets the list and paging, then fetches page 1
     * under a new search number.
     */
    @OnClick(R.id.bSearch)
    public void search(){
        if(!TextUtils.isEmpty(searchView.getText().toString().trim())){
            lLoad.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            searchProgressBar.setVisibility(View.VISIBLE);
            // Cleared before the request so the results of the new query do not mix with the old
            // list. The animation adapter passes no notifications on, so the list itself is told.
            postList.clear();
            mRecyclerView.getAdapter().notifyDataSetChanged();
            page = 1;
            loading = true;
            // Increments before capturing. For example, with searchCount at 2, this request gets
            // 3, and a request still in flight that carries 2 is dropped when it answers.
            final int thisSearch = ++searchCount;
            // Passes null for the fields, unlike the scroll loads, which name the fields they
            // read.
            RetrofitAPI.jsonAPI()
                    .search("get_search_results",searchView.getText().toString().trim(),limit,"publish",page,null)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Response<JsonObject> response, Retrofit retrofit) {
                            // Only staleness is checked here; the isVisible test comes after
                            // parsing, so postList is still filled when the view is gone.
                            if (thisSearch != searchCount) return;
                            try{
                                JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                                JSONArray postArray = jsonObject.getJSONArray("posts");
                                // Setting pageCount from page 1 lets the scroll listener stop once
                                // page reaches it. For example, pages = 3 allows loads of pages 2
                                // and 3, then stops.
                                pageCount = jsonObject.getInt("pages");
                                Log.i("No. of pages",""+pageCount);
                                for(int i = 0; i < postArray.length(); i++){
                                    post = new Post();

                                    post.setId(postArray.getJSONObject(i).getString("id"));
                                    post.setName(postArray.getJSONObject(i).getString("title"));
                                    post.setUrl(postArray.getJSONObject(i).getString("url"));
                                    post.setDescription(postArray.getJSONObject(i).getString("date"));
                                    post.setContent(postArray.getJSONObject(i).getString("excerpt"));

                                    // Set category if it exists
                                    JSONArray categoryArray = new JSONArray(postArray.getJSONObject(i).getString("categories"));
                                    if(categoryArray.length() > 0){
                                        String category = categoryArray.getJSONObject(0).getString("title");
                                        post.setCategory(category);
                                    }
                                    else{
                                        post.setCategory("");
                                    }

                                    // Set image if it exists
                                    JSONArray imageArray = new JSONArray(postArray.getJSONObject(i).getString("attachments"));
                                    if(imageArray.length() > 0){
                                        String image = imageArray.getJSONObject(0).getString("url");
                                        post.setImage(image);
                                    }
                                    else{
                                        post.setImage("");
                                    }
                                    postList.add(post);
                                }
                                // Load complete
                                if (isVisible) {
                                    // Views are touched only while bound, since this answer can
                                    // arrive after onDestroyView.
                                    searchProgressBar.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    postAdapter.notifyDataSetChanged();
                                    if (postList.size() == 0) {
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Handled as a failure, so the spinner is hidden and the empty
                                // layout may appear.
                                onFailure(e);
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // A stale failure is ignored, so it cannot hide the spinner of a newer
                            // search.
                            if (thisSearch != searchCount) return;
                            if (isVisible) {
                                searchProgressBar.setVisibility(View.GONE);
                                // The list was cleared when the search started, so a failed first
                                // page with nothing parsed shows the empty layout.
                                if (postList.size() == 0) {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Marks the fragment as usable as soon as it is attached, before onCreateView runs.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isVisible=true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isVisible=false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, so callbacks that arrive after this leave them alone.
        ButterKnife.unbind(this);
        isVisible = false;
    }
}
