/*
 * Renders saved Post entries in the same item_posts layout as PostAdapter, with the title, date,
 * category and first-paragraph excerpt, and opens PostView for a tapped row. Holders are built in
 * onCreateViewHolder, where ButterKnife binds their four text views and a click listener is
 * attached. onBindViewHolder fills them from postList at the given position. A tap sends the
 * post's id, title, URL and full content with "from" set to "saved".
 */
package com.dalvanor.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvanor.app.R;
import com.dalvanor.app.activity.PostView;
import com.dalvanor.app.bean.Post;
import com.dalvanor.app.utils.Utils;

import java.util.ArrayList;

public class SavedPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private int[] mCovers = new int[0];

    /**
     * Holds the caller's list reference. It is read on every bind, count and click, so changes
     * need a notify call to show up.
     */
    ArrayList<Post> postList = new ArrayList<Post>();

    public SavedPostAdapter(Context context, ArrayList<Post> postList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.postList = postList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ImageViewHolder(mLayoutInflater.inflate(R.layout.item_posts, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Always an ImageViewHolder here. A blank name or category gives empty text; otherwise the
        // name is rendered as HTML and the category is shown as raw text.
        if (holder instanceof ImageViewHolder) {

            String content = "";
            String dateTime = "";
            // A description that is blank after trimming skips Utils.changeTimeFormat and leaves
            // the date empty. A null description would fail at trim().
            if (!TextUtils.isEmpty(postList.get(position).getDescription().trim())) {
                dateTime = Utils.changeTimeFormat(postList.get(position).getDescription());
            }

            // Use the first paragraph of the content as the excerpt
            content = postList.get(position).getContent();
            // Content equal to the string "null" is replaced with "", while content without "<p>"
            // passes whole to Html.fromHtml.
            if (!content.equals("null")) {
                if (content.contains("<p>")) {
                    // Keeps only the first paragraph: "x<p>a</p><p>b</p>" becomes "a", and an
                    // empty first paragraph gives "".
                    content = content.split("<p>", -1)[1].split("</p>", -1)[0];
                    // &nbsp; entities are turned into plain spaces in the excerpt.
                    if (content.contains("&nbsp;")) {
                        content = content.replace("&nbsp;", " ");
                    }
                }
            }else {
                content  = "";
            }

            ((ImageViewHolder) holder).name.setText(postList.get(position).getName().trim().equals("")? "" : Html.fromHtml(postList.get(position).getName()));
            ((ImageViewHolder) holder).description.setText(dateTime);
            ((ImageViewHolder) holder).count.setText(postList.get(position).getCategory().trim().equals("")? "" : postList.get(position).getCategory());
            ((ImageViewHolder) holder).content.setText(Html.fromHtml(content));
        }

    }

    @Override
    public int getItemCount() {
        // No list means no rows.
        return postList == null ? 0 : postList.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.description)
        TextView description;
        @Bind(R.id.count)
        TextView count;
        @Bind(R.id.content)
        TextView content;

        ImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("ImageViewHolder", "onClick--> position = " + getPosition());

                    // The position is resolved when the tap happens, so the extras match the post
                    // the row currently shows.
                    Intent post = new Intent(mContext, PostView.class);
                    post.putExtra("ID", postList.get(getPosition()).getId());
                    post.putExtra("title", postList.get(getPosition()).getName());
                    post.putExtra("url", postList.get(getPosition()).getUrl());
                    post.putExtra("content", postList.get(getPosition()).getContent());
                    post.putExtra("from", "saved");
                    mContext.startActivity(post);
                }
            });
        }
    }

}
