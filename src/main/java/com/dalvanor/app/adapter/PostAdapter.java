/*
 * Lists Post entries in item_posts rows showing the title, a formatted date, the category and a
 * one-paragraph excerpt, and opens PostView for the tapped post. onBindViewHolder gets the date by
 * passing getDescription() to Utils.changeTimeFormat and cuts the excerpt out of the HTML in
 * getContent() before rendering it. The click handler passes the full content, title, URL and id
 * in the Intent, together with a "from" marker of "adapter".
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

public class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private int[] mCovers = new int[0];

    ArrayList<Post> list = new ArrayList<Post>();

    public PostAdapter(Context context, ArrayList<Post> list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ImageViewHolder(mLayoutInflater.inflate(R.layout.item_posts, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Name and category are trimmed only for the blank test. A non-blank name is rendered as
        // HTML, while the category is set as raw text.
        if (holder instanceof ImageViewHolder) {

            String content = "";
            String dateTime = "";
            // getDescription() must not be null because trim() is called on it. A blank value
            // leaves the date text empty and skips changeTimeFormat.
            if (!TextUtils.isEmpty(list.get(position).getDescription().trim())) {
                dateTime = Utils.changeTimeFormat(list.get(position).getDescription());
            }

            // Use the first paragraph of the content as the excerpt
            content = list.get(position).getContent();
            // Content equal to the literal text "null" gives an empty excerpt, and content without
            // any "<p>" is shown whole. getContent() itself must not return null, since equals is
            // called on it.
            if (!content.equals("null")) {
                if (content.contains("<p>")) {
                    // Takes the text between the first "<p>" and the next "</p>"; for
                    // "x<p>a</p><p>b</p>" this gives "a", and an empty first paragraph gives "".
                    content = content.split("<p>", -1)[1].split("</p>", -1)[0];
                    // Non-breaking space entities become ordinary spaces before Html.fromHtml
                    // renders the excerpt.
                    if (content.contains("&nbsp;")) {
                        content = content.replace("&nbsp;", " ");
                    }
                }
            } else {
                content = "";
            }

            ((ImageViewHolder) holder).name.setText(list.get(position).getName().trim().equals("") ? "" : Html.fromHtml(list.get(position).getName()));
            ((ImageViewHolder) holder).description.setText(dateTime);
            ((ImageViewHolder) holder).count.setText(list.get(position).getCategory().trim().equals("") ? "" : list.get(position).getCategory());
            ((ImageViewHolder) holder).content.setText(Html.fromHtml(content));
        }

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return list == null ? 0 : list.size();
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

                    // The extras are read from the list at click time. "from" is "adapter" here,
                    // while SavedPostAdapter sends "saved" to the same PostView.
                    Intent post = new Intent(mContext, PostView.class);
                    post.putExtra("ID", list.get(getPosition()).getId());
                    post.putExtra("title", list.get(getPosition()).getName());
                    post.putExtra("url", list.get(getPosition()).getUrl());
                    post.putExtra("content", list.get(getPosition()).getContent());
                    post.putExtra("from", "adapter");
                    mContext.startActivity(post);
                }
            });
        }
    }

}
