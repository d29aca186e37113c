/*
 * Shows a list of Category items in a RecyclerView, one item_category row per entry, and opens
 * CategoryPosts for the category that is tapped. onCreateViewHolder inflates a row and wraps it in
 * an ImageViewHolder, which binds its views and installs the click handler. onBindViewHolder then
 * fills that holder from the entry at the given position. The row text, the click handler and the
 * item count all read the same categoryList, so the list must not change without the adapter being
 * notified.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.dalvanor.app.R;
import com.dalvanor.app.activity.CategoryPosts;
import com.dalvanor.app.bean.Category;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private int[] mCovers = new int[0];

    /**
     * The constructor replaces this with the caller's list reference, not a copy, so the caller's
     * later edits appear once the adapter is notified.
     */
    ArrayList<Category> categoryList = new ArrayList<Category>();

    public CategoryAdapter(Context context, ArrayList<Category> categoryList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.categoryList = categoryList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ImageViewHolder(mLayoutInflater.inflate(R.layout.item_category, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Always true, since onCreateViewHolder builds only ImageViewHolder instances. Name and
        // description go through Html.fromHtml so their markup is rendered. The count is parsed
        // the same way and then appended after "Posts: " as plain text.
        if (holder instanceof ImageViewHolder) {

            ((ImageViewHolder) holder).name.setText(Html.fromHtml(categoryList.get(position).getName()));
            ((ImageViewHolder) holder).description.setText(Html.fromHtml(categoryList.get(position).getDescription()));
            ((ImageViewHolder) holder).count.setText("Posts: " + Html.fromHtml(categoryList.get(position).getCount()));

            // A null or empty image URL skips loading and clears the image a recycled row last
            // showed or was still loading.
            if(categoryList.get(position).getImage()!=null && !TextUtils.isEmpty(categoryList.get(position).getImage())) {
                // fit() sizes the request to the ImageView's measured bounds and centerCrop()
                // fills them, cropping the overflow. Loading into a recycled view replaces that
                // view's earlier Picasso request.
                Picasso.with(mContext)
                        .load(categoryList.get(position).getImage()).centerCrop()
                        .fit()
                        .into(((ImageViewHolder) holder).mImageView);

            } else {
                Picasso.with(mContext).cancelRequest(((ImageViewHolder) holder).mImageView);
                ((ImageViewHolder) holder).mImageView.setImageDrawable(null);
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return categoryList == null ? 0 : categoryList.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.image)
        ImageView mImageView;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.description)
        TextView description;
        @Bind(R.id.count)
        TextView count;

        ImageViewHolder(View itemView) {
            super(itemView);
            // The views must be bound here, before onBindViewHolder or the click handler touches
            // name, description, count or mImageView.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("ImageViewHolder", "onClick--> position = " + getPosition());

                    // getPosition() is read at tap time, so the extras come from the entry the row
                    // shows at that moment, not the one it showed when the holder was created.
                    Intent category = new Intent(mContext, CategoryPosts.class);
                    category.putExtra("name", categoryList.get(getPosition()).getName());
                    category.putExtra("ID", categoryList.get(getPosition()).getId());
                    category.putExtra("count", categoryList.get(getPosition()).getCount());
                    mContext.startActivity(category);
                }
            });
        }
    }

}
