/*
 * Shows ringtones as numbered rows that the user can drag into a new order, and writes each new
 * order to the activity's RingtoneViewModel. setItems supplies the list. onItemMoved, called
 * through ItemTouchCallback.ItemTouchListener, moves an entry within that same list and passes the
 * whole list to loadPlaylist. Rows reuse the ringtone item layout with the play button, action
 * button and info text hidden.
 */
package com.ixravel.ringtone_ifon_x.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ixravel.ringtone_ifon_x.R;
import com.ixravel.ringtone_ifon_x.databinding.ItemRingtoneListBinding;
import com.ixravel.ringtone_ifon_x.util.ItemTouchCallback;
import com.ixravel.ringtone_ifon_x.model.Ringtone;
import com.ixravel.ringtone_ifon_x.ui.ringtone.RingtoneViewModel;

import java.util.List;

public class ReorderAdapter extends RecyclerView.Adapter<ReorderAdapter.ReorderViewHolder> implements ItemTouchCallback.ItemTouchListener {
    private List<Ringtone> items;
    private final Context context;
    private final RingtoneViewModel viewModel;

    public ReorderAdapter(Context context, FragmentActivity fragmentActivity) {
        this.context = context;
        // Scoping the ViewModel to the activity gives this adapter the same instance as every
        // other user of that activity's provider.
        this.viewModel = new ViewModelProvider(fragmentActivity).get(RingtoneViewModel.class);
    }

    private ReorderViewHolder inflateHolder(ViewGroup parent){
        ItemRingtoneListBinding binding = ItemRingtoneListBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false);
        return new ReorderViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ReorderViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public ReorderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent);
    }

    class ReorderViewHolder extends RecyclerView.ViewHolder {
        private final ItemRingtoneListBinding binding;

        ReorderViewHolder(ItemRingtoneListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.binding.buttonPlay.setVisibility(View.GONE);
            this.binding.buttonAction.setVisibility(View.GONE);
            this.binding.textInfo.setVisibility(View.GONE);
        }

        private void bind(int position){
            Ringtone item = items.get(position);
            // The number comes from the ringtone's stored position, not the row index, so a stored
            // position of 0 shows as "1. " before the title.
            binding.textTitle.setText(String.format("%s. %s", item.getPosition() + 1, item.getTitle()));
            RequestBuilder requestBuilder;
            if (!TextUtils.isEmpty(item.getImage())){
                binding.imageCover.setVisibility(View.VISIBLE);
                // A non-empty image name is read from the app's assets under image/; otherwise the
                // drawable label is shown.
                requestBuilder = Glide.with(context)
                        .load("file:///android_asset/image/" + item.getImage());
            }else{
                binding.imageCover.setVisibility(View.VISIBLE);
                requestBuilder = Glide.with(context)
                        .load(R.drawable.label);
            }
            requestBuilder.into(binding.imageCover);
            binding.executePendingBindings();
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setItems(List<Ringtone> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onItemSwiped(int direction, int position) {
        // Swipes are ignored.
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Removes the entry and reinserts it at the target index, so moving from 0 to 2 turns [A,
        // B, C] into [B, C, A]. The list passed to setItems is changed in place.
        Ringtone item = items.get(fromPosition);
        items.remove(item);
        items.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
        // loadPlaylist runs on every move call and receives the same list object each time.
        viewModel.loadPlaylist(items);
    }
}
