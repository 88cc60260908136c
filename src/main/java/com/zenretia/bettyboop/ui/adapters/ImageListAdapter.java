/*
 * Adapter that turns a list of file paths into thumbnail cells. getItemViewType picks view type 0
 * for paths ending in ".gif" and type 1 for the rest. Type 0 uses a GifMovieView and type 1 a
 * NetworkImageView, each given a width of screen width divided by thumbSize. Each bound cell tags
 * both its root and its image child with the path, so the shared click and long-click listeners
 * can read which image was used.
 */
package com.zenretia.bettyboop.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenretia.bettyboop.R;
import com.zenretia.bettyboop.model.IImageView;
import com.zenretia.bettyboop.ui.widgets.NetworkImageView;
import com.zenretia.bettyboop.ui.widgets.gif.GifMovieView;

import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter {

    private List<String> paths;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private Context context;
    private final int thumbSize;

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        final IImageView imageView;
        /**
         * A 2 dp padding converted to pixels through the outer adapter's context. The holder is an
         * inner class so it can reach that context.
         */
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, ImageListAdapter.this.context.getResources().getDisplayMetrics());

        public ImageViewHolder(View itemView) {
            super(itemView);
            itemView.setPadding(padding, padding, padding, padding);

            // Both the cell and its image child get the click listener, so a tap on either one
            // reaches it. Only the cell gets the long-click listener.
            itemView.setOnClickListener(clickListener);
            itemView.findViewById(R.id.imgItem).setOnClickListener(clickListener);
            itemView.setOnLongClickListener(longClickListener);
            // The imgItem view in both layouts must implement IImageView, or this cast fails.
            imageView = (IImageView)itemView.findViewById(R.id.imgItem);
        }

        public void bindPath(String path) {
            imageView.setImagePath(path);
        }
    }

    public ImageListAdapter(Context context, int thumbSize, List<String> paths, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.paths = paths;
        this.context = context;
        this.thumbSize = thumbSize;
    }

    public ImageViewHolder createViewHolderForType(ViewGroup viewGroup, int viewType) {

        // The thumbnail width is the screen width divided by thumbSize. For example, a 1080 px
        // wide screen with thumbSize 3 gives 360 px per thumbnail.
        int screenWidth = viewGroup.getContext().getResources().getDisplayMetrics().widthPixels;
        View view;

        switch (viewType) {
            case 0: // gif
                view = LayoutInflater.from(context).inflate(R.layout.recycler_gif_item, viewGroup, false);
                ((GifMovieView) view.findViewById(R.id.imgItem)).setMovieWidth(screenWidth / thumbSize);
                return new ImageViewHolder(view);

            case 1: // static image
                view = LayoutInflater.from(context).inflate(R.layout.recycler_item, viewGroup, false);
                ((NetworkImageView) view.findViewById(R.id.imgItem)).setTargetWidth(screenWidth / thumbSize);
                return new ImageViewHolder(view);

        }

        // Reached only for a view type other than 0 or 1. getItemViewType never returns one.
        return null;
    }

    public void bindItem(ImageViewHolder holder, int position) {

        String path = paths.get(position);
        holder.bindPath(path);
        // Both tags hold the path, because the click listener is set on the root and on the image
        // child.
        holder.itemView.setTag(path);
        holder.itemView.findViewById(R.id.imgItem).setTag(path);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The suffix check is case-sensitive, so "a.GIF" gets view type 1 and a static image view.
        return paths.get(position).endsWith(".gif") ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderForType(parent, viewType);
    }
}
