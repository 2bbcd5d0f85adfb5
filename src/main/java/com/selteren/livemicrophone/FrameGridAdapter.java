/*
 * Feeds a RecyclerView from three static lists on HomeActivity, read at bind time rather than
 * copied. The item count comes from the name list. Each row inflates item_app, shows the name and
 * has Picasso fetch the icon URL, and a tap fires an ACTION_VIEW for the matching open URL. The
 * lists must be filled, and equally long, before the grid asks for items.
 */
package com.selteren.livemicrophone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Grid of promoted apps over HomeActivity's three lists, where index i is the same app in each:
 * the name, the icon URL and the URL that a tap opens.
 */
public class FrameGridAdapter extends RecyclerView.Adapter<FrameGridAdapter.AppHolder> {
    private final Context context;

    public FrameGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, final int position) {
        holder.name.setText(HomeActivity.appnamelist.get(position));
        // Picasso loads asynchronously, so the icon appears some time after binding.
        Picasso.with(context).load(HomeActivity.appiconList.get(position)).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context given to the constructor must be an Activity, since this intent
                // carries no new-task flag.
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(HomeActivity.appopenlist.get(position))));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Only the name list is counted, so the icon and open lists must be at least as long.
        return HomeActivity.appnamelist.size();
    }

    /**
     * Looks up the two child views once per inflated row, so binding does no lookups.
     */
    static class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.app_name);
        }
    }
}
