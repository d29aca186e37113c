/*
 * Lists the posts stored in Paper's default book, reloading them each time the fragment resumes.
 * onResume shows the progress bar through hideViews and starts a GetPost task. On the main thread,
 * its onPreExecute installs a fresh list and adapter. doInBackground then reads the Post under
 * every key into that list, and onPostExecute refreshes the adapter and calls showViews. isVisible
 * is set while the fragment is attached and its views are bound, and it gates the show and hide
 * helpers.
 */
package com.dalvanor.app.fragment;

import android.content.Context;
import android.os.AsyncTask;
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

import com.dalvanor.app.R;
import com.dalvanor.app.adapter.SavedPostAdapter;
import com.dalvanor.app.bean.Post;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.adapters.SlideInBottomAnimationAdapter;

public class SavedPostFragment extends Fragment {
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

    View rootView;
    Post post;
    /**
     * Each GetPost run replaces this in onPreExecute, so it refers to the list of the latest load.
     */
    ArrayList<Post> postList;
    SavedPostAdapter savedPostAdapter;
    boolean isVisible = false;

    public static SavedPostFragment newInstance(String title) {
        SavedPostFragment f = new SavedPostFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_main, container, false);
        ButterKnife.bind(this, rootView);
        isVisible = true;
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        hideViews();
        // Runs on every resume, so changes to the stored posts appear whenever the screen is
        // resumed.
        new GetPost().execute();
    }

    //show views
    private void showViews() {
        // The check matters because onPostExecute can run after the views were unbound.
        if (isVisible) {
            progressBar.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            categoryEmptyLayout.setVisibility(View.GONE);

            // The list is first made visible, then hidden again when the load found no posts, and
            // the empty layout with its text is shown instead.
            if (postList.size() == 0) {
                mRecyclerView.setVisibility(View.GONE);
                categoryEmptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText("No saved posts!");
            }
        }
    }

    //hide views
    private void hideViews() {
        if (isVisible) {
            progressBar.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    // asynctask reading the saved posts
    public class GetPost extends AsyncTask<Void, Void, Void> {
        // The list this load fills, so an earlier load still running does not add to a later one.
        ArrayList<Post> posts;

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background read, so the adapter is bound to the
            // new list before anything is added to it.
            postList = posts = new ArrayList<Post>();
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            savedPostAdapter = new SavedPostAdapter(getActivity(), postList);
            mRecyclerView.setAdapter(new SlideInBottomAnimationAdapter(savedPostAdapter));

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The background thread adds to this load's list while the adapter already holds it;
            // notifyDataSetChanged runs only in onPostExecute, after the whole read is done.
            List<String> keys = Paper.book().getAllKeys();
            for (int i = 0; i < keys.size(); i++) {
                Log.i("SavedPosts", keys.get(i));

                // Each key is read as a Post; a value of another type would fail this assignment
                // with a ClassCastException.
                Post mPost = Paper.book().read(keys.get(i));
                posts.add(mPost);


            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            savedPostAdapter.notifyDataSetChanged();
            showViews();
            super.onPostExecute(aVoid);
        }
    }

    //on Attach
    @Override
    public void onAttach(Context context) {
        isVisible = true;
        super.onAttach(context);
    }

    //on Detach
    @Override
    public void onDetach() {
        // Cleared so a load that finishes after detach leaves the views alone.
        isVisible = false;
        super.onDetach();
    }

    //on destroy view
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls the bound fields, and isVisible is cleared next so that showViews and
        // hideViews stop using them.
        ButterKnife.unbind(this);
        isVisible = false;
    }
}
