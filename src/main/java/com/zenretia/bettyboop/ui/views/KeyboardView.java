/*
 * Reads the installed packs once when built, shows their preview tabs in a horizontal strip and
 * the chosen pack's stickers in a four-column grid below. A tab tap calls selectPack with the
 * tab's position, a sticker tap passes the path on its view to the callback, and Close toggles
 * visibility with notification.
 */
package com.zenretia.bettyboop.ui.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenretia.bettyboop.R;
import com.zenretia.bettyboop.manager.StorageHelper;
import com.zenretia.bettyboop.model.ImagePack;
import com.zenretia.bettyboop.ui.adapters.ImageListAdapter;
import com.zenretia.bettyboop.ui.adapters.ImagePackAdapter;

import java.util.List;

/**
 * The sticker keyboard: a strip of packs with a "Close" button above a grid of the selected
 * pack's stickers. A tapped sticker goes to the callback.
 */
public class KeyboardView extends LinearLayout {

    /**
     * Told of a tapped sticker and of the keyboard being shown or hidden.
     */
    public interface KeyboardCallback {
        void onImageSelected(String path);

        void onKeyboardShown();

        void onKeyboardHidden();
    }

    private static final int COLUMNS = 4;

    /**
     * Read once, so packs added to disk later appear only in a new KeyboardView.
     */
    private final List<ImagePack> packs;
    private final ImagePackAdapter packAdapter;
    private final RecyclerView imagesList;
    private KeyboardCallback callback;

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_keyboard, this);

        // Expects StorageHelper.installPacks to have run already; a missing folder gives no packs.
        packs = ImagePack.fromRoot(StorageHelper.getPacksFolder(context));
        final int tabWidth = 2 * getResources().getDimensionPixelSize(R.dimen.dimen_40);
        packAdapter = new ImagePackAdapter(packs, tabWidth, new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tab view's tag must be its Integer position, or the cast throws.
                selectPack((Integer) view.getTag());
            }
        });
        final RecyclerView packsList = findViewById(R.id.packs_list);
        packsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        packsList.setAdapter(packAdapter);

        imagesList = findViewById(R.id.images_list);
        imagesList.setLayoutManager(new GridLayoutManager(context, COLUMNS));

        findViewById(R.id.button_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A visible keyboard is hidden and the callback told, which in StickersActivity
                // ends the screen.
                toggle(true);
            }
        });

        // With no packs the grid gets no adapter and stays empty; selectPack(0) would throw on the
        // empty list.
        if (!packs.isEmpty()) {
            selectPack(0);
        }
    }

    public void setKeyboardCallback(KeyboardCallback callback) {
        this.callback = callback;
    }

    /**
     * Marks the pack's tab selected and fills the grid with its stickers.
     */
    public void selectPack(int position) {
        // position must lie within packs, or packs.get below throws.
        packAdapter.setSelectedPosition(position);
        // Every tab is rebound so the previously selected one loses its highlight.
        packAdapter.notifyDataSetChanged();
        // A new adapter for each pack; the click handler reads the sticker path from the tapped
        // view's tag.
        imagesList.setAdapter(new ImageListAdapter(getContext(), COLUMNS, packs.get(position).getImagePaths(),
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps before setKeyboardCallback are dropped.
                        if (callback != null) {
                            callback.onImageSelected((String) view.getTag());
                        }
                    }
                }, null));
    }

    /**
     * Shows a hidden keyboard or hides a shown one, telling the callback when notify is set.
     */
    public void toggle(boolean notify) {
        // INVISIBLE counts as hidden and becomes VISIBLE; only VISIBLE switches to GONE.
        final boolean show = getVisibility() != VISIBLE;
        setVisibility(show ? VISIBLE : GONE);
        // With notify false the change is silent, so callers can show or hide without triggering
        // onKeyboardHidden.
        if (notify && callback != null) {
            if (show) {
                callback.onKeyboardShown();
            } else {
                callback.onKeyboardHidden();
            }
        }
    }
}
