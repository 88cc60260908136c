/*
 * Row of image-pack tabs, each a NetworkImageView built in code. Every tab has the width given to
 * the constructor and a height taken from dimen_40. The tab at selectedPosition shows the pack's
 * selected preview and the selected background color; the others show the normal preview and
 * background. Each tab is tagged with its adapter position, which the shared click listener reads.
 */
package com.zenretia.bettyboop.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenretia.bettyboop.R;
import com.zenretia.bettyboop.utils.DeviceUtils;
import com.zenretia.bettyboop.model.ImagePack;
import com.zenretia.bettyboop.ui.widgets.NetworkImageView;

import java.util.List;

public class ImagePackAdapter extends RecyclerView.Adapter {

    private View.OnClickListener clickListener;
    private List<ImagePack> packs;
    private int itemWidth;
    /**
     * -1 means no tab is selected, so every tab shows its normal preview.
     */
    private int selectedPosition = -1;

    public ImagePackAdapter(List<ImagePack> packs, int width, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        this.packs = packs;
        itemWidth = width;
    }

    /**
     * Only stores the position. The tabs keep their old look until the caller asks the
     * RecyclerView to rebind them.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return packs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PackViewHolder packViewHolder = (PackViewHolder)holder;
        ImagePack imagePack = packs.get(position);

        // A null pack is skipped, so a recycled holder keeps the preview and tag of whatever it
        // showed before.
        if(imagePack != null) {
            packViewHolder.setPreview(selectedPosition == position? imagePack.getSelectedPreviewImagePath() : imagePack.getPreviewImagePath(), selectedPosition == position);
            packViewHolder.itemView.setTag(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int itemHeight;
        NetworkImageView imageView = new NetworkImageView(parent.getContext());
        imageView.setOnClickListener(clickListener);
        // Padding is in raw pixels. On tablets it is replaced with larger vertical padding of 24
        // px.
        imageView.setPadding(20, 5, 20, 5);

        if(DeviceUtils.isTablet(parent.getContext())) {
            imageView.setPadding(20, 24, 20, 24);
        }

        itemHeight = parent.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_40);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
        return new PackViewHolder(imageView);
    }

    private static class PackViewHolder extends RecyclerView.ViewHolder {

        public PackViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Loads the preview path into the view and sets the background color that matches the
         * selection state.
         */
        public void setPreview(String path, boolean isSelected) {
            ((NetworkImageView)itemView).setImagePath(path);
            if(isSelected) {
                itemView.setBackgroundResource(R.color.tab_bg_selected);
            } else {
                itemView.setBackgroundResource(R.color.tab_bg_normal);
            }
        }
    }
}
