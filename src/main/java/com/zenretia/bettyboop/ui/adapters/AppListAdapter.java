/*
 * Grid of installed apps, each shown as an icon and label in a fixed 120 by 80 dp tile. The list
 * comes from AppUtils.getApps once, in the constructor. When AppConstants.MESSENGER_FIRST is set,
 * one entry picked by package name is moved to the front. Every tile shares the click listener
 * passed in, and each tile is tagged with its app's package name so the listener can tell them
 * apart.
 */
package com.zenretia.bettyboop.ui.adapters;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenretia.bettyboop.AppConstants;
import com.zenretia.bettyboop.R;
import com.zenretia.bettyboop.utils.AppUtils;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter
{
    private List<ResolveInfo> apps = null;
    private View.OnClickListener clickListener = null;

    private static class AppViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        private final ImageView iconView;
        private final TextView labelView;
        private Context context;

        public AppViewHolder(View root, Context context) {
            super(root);
            this.context = context;
            rootView  = root;
            iconView  = root.findViewById(R.id.app_icon_image_view);
            labelView = root.findViewById(R.id.app_name_text_view);
        }

        public void bind(ResolveInfo resolveInfo) {
            CharSequence label = resolveInfo.loadLabel(context.getPackageManager());
            // When the package manager returns no label, the package name is shown instead.
            if (label == null) label = resolveInfo.activityInfo.packageName;

            labelView.setText(label);
            // The package name tag is what the shared click listener reads to learn which app was
            // tapped.
            rootView.setTag(resolveInfo.activityInfo.packageName);
            iconView.setImageDrawable(resolveInfo.loadIcon(context.getPackageManager()));

            // Converts dp to pixels for the current screen density. At density 2.0, 80 dp becomes
            // 160 px and 120 dp becomes 240 px.
            float heightInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics());
            float widthInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, context.getResources().getDisplayMetrics());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int)widthInPx, (int)heightInPx);
            // The size is set in code because the row is inflated with a null parent, so the size
            // attributes on its XML root are not applied.
            rootView.setLayoutParams(params);
        }
    }

    public AppListAdapter(Context context, View.OnClickListener clickListener) {
        apps = AppUtils.getApps(context);
        if(AppConstants.MESSENGER_FIRST) {
            moveFacebookToFront();
        }

        this.clickListener = clickListener;
    }

    /**
     * Finds the first entry whose package name equals the hard-coded string, removes it, and
     * inserts it at index 0. An empty list or no match leaves the order as it is. The list must be
     * mutable for remove and add to work.
     */
    private void moveFacebookToFront() {

        if(apps == null || apps.size() <= 0) {
            return;
        }

        ResolveInfo facebookMessagerInfo = null;
        int index = -1;

        for(ResolveInfo resInfo : apps) {

            if(resInfo.activityInfo.packageName.equals("com.facebook.orca")) {
                index = apps.indexOf(resInfo);
                facebookMessagerInfo = resInfo;
                break;
            }
        }

        if(index >= 0) {
            apps.remove(facebookMessagerInfo);
            apps.add(0, facebookMessagerInfo);
        }
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AppViewHolder)holder).bind(apps.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent skips the root's XML layout params. bind makes up for that
        // by setting fixed params on every row.
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_app, null);

        // All rows share one listener. The tag set in bind identifies the app.
        root.setOnClickListener(clickListener);
        return new AppViewHolder(root, viewGroup.getContext());
    }
}
