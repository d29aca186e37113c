/*
 * Lists Page entries in a RecyclerView, one item_page row each showing only the page name, and
 * opens the page's URL in a FinestWebView screen when a row is tapped. Each holder binds its name
 * view and registers its click handler once, when onCreateViewHolder builds it. onBindViewHolder
 * then only replaces the text for the position being shown.
 */
package com.dalvanor.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvanor.app.R;
import com.dalvanor.app.bean.Page;
import com.thefinestartist.finestwebview.FinestWebView;

import java.util.ArrayList;

public class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private int[] mCovers = new int[0];

    ArrayList<Page> pageList = new ArrayList<Page>();

    public PageAdapter(Context context, ArrayList<Page> pageList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.pageList = pageList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ImageViewHolder(mLayoutInflater.inflate(R.layout.item_page, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Page names go through Html.fromHtml, so entities and tags in titles are rendered as
        // text.
        if (holder instanceof ImageViewHolder) {

            ((ImageViewHolder) holder).name.setText(Html.fromHtml(pageList.get(position).getName()));
        }

    }

    @Override
    public int getItemCount() {
        // Zero rows when no list was supplied.
        return pageList == null ? 0 : pageList.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.name)
        TextView name;

        ImageViewHolder(View itemView) {
            super(itemView);
            // Binding has to happen before onBindViewHolder writes to name.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("ImageViewHolder", "onClick--> position = " + getPosition());

                    // The title and the URL both come from the entry at the tapped position, read
                    // when the click happens. The colors come from the app's color resources, and
                    // a progress bar in the accent color shows while the page loads.
                    new FinestWebView.Builder(mContext)
                            .titleDefault(pageList.get(getPosition()).getName())
                            .titleColorRes(R.color.finestWhite)
                            .toolbarColorRes(R.color.primary)
                            .statusBarColorRes(R.color.primary_dark)
                            .iconDefaultColorRes(R.color.finestWhite)
                            .iconPressedColorRes(R.color.material_grey_300)
                            .showProgressBar(true)
                            .progressBarColorRes(R.color.accent)
                            .backPressToClose(false)
                            .showUrl(false)
                            .urlColorRes(R.color.material_grey_300)
                            .show(pageList.get(getPosition()).getUrl());
                }
            });
        }
    }

}
