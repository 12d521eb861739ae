/*
 * Shows a list of AppItem rows in a RecyclerView, each with a title and an optional icon loaded
 * through Glide, and reports row taps to one listener. setApps supplies the list and refreshes
 * every row. Until then the adapter reports zero items, so no row is bound against the null list.
 * AppViewHolder reads the adapter's apps and listener fields directly.
 */
package com.ixravel.ringtone_ifon_x.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixravel.ringtone_ifon_x.databinding.ItemAppListBinding;
import com.ixravel.ringtone_ifon_x.model.AppItem;

import java.util.List;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> {
    private List<AppItem> apps;
    private OnItemClickListener listener;
    private final Context context;

    public AppAdapter(Context context) {
        this.context = context;
    }

    private AppViewHolder inflateHolder(ViewGroup parent){
        ItemAppListBinding binding = ItemAppListBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new AppViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent);
    }

    class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private final ItemAppListBinding binding;

        AppViewHolder(ItemAppListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Only taps on itemLayout reach onClick. The holder itself is the listener so that it
            // can look up its current position.
            this.binding.itemLayout.setOnClickListener(this);
        }

        private void bind(int position){
            AppItem item = apps.get(position);
            binding.textName.setText(item.getTitle());
            if (!TextUtils.isEmpty(item.getImage())){
                binding.imageIcon.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(item.getImage())
                        .into(binding.imageIcon);
            }else{
                // Hiding the icon keeps a recycled row from showing the picture left by a previous
                // item.
                binding.imageIcon.setVisibility(View.GONE);
            }
            binding.executePendingBindings();
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION while the row is being removed or the data is
            // refreshing, and such taps are dropped.
            if (listener != null && position != RecyclerView.NO_POSITION){
                listener.onItemClick(view, position, apps.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        return apps != null ? apps.size() : 0;
    }

    public void setApps(List<AppItem> apps){
        // The list is kept by reference, not copied, and notifyDataSetChanged rebinds all rows.
        this.apps = apps;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position, AppItem item);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
