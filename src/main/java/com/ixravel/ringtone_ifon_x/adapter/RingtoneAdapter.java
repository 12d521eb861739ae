/*
 * Displays ringtones as cards with a cover, title, info and a play or stop button. An
 * AsyncListDiffer compares submitted lists by id and content and sends only the changed rows to
 * the adapter. submitList copies each ringtone before submitting, and getItem and getItemCount
 * read the differ's current list, so positions refer to the last list the differ has applied. Taps
 * on either button go to one OnItemClickListener with the row's position and item.
 */
package com.ixravel.ringtone_ifon_x.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ixravel.ringtone_ifon_x.R;
import com.ixravel.ringtone_ifon_x.databinding.ItemRingtoneListBinding;
import com.ixravel.ringtone_ifon_x.model.Ringtone;

import java.util.ArrayList;
import java.util.List;

public class RingtoneAdapter extends RecyclerView.Adapter<RingtoneAdapter.RingtoneViewHolder> {
    /**
     * areContentsTheSame compares whole items with equals; areItemsTheSame compares only ids.
     */
    private static final DiffUtil.ItemCallback<Ringtone> diffCallback = new DiffUtil.ItemCallback<Ringtone>() {
        @Override
        public boolean areContentsTheSame(Ringtone oldItem, Ringtone newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(Ringtone oldItem, Ringtone newItem) {
            return oldItem.getId() == newItem.getId();
        }
    };

    /**
     * The differ calls this adapter's notify methods itself once a diff is done, so the adapter
     * never calls them directly.
     */
    private final AsyncListDiffer<Ringtone> differ = new AsyncListDiffer<Ringtone>(this, diffCallback);
    private final Context context;
    private OnItemClickListener listener;

    public RingtoneAdapter(Context context) {
        this.context = context;
    }

    private RingtoneViewHolder inflateHolder(ViewGroup parent){
        ItemRingtoneListBinding binding = ItemRingtoneListBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new RingtoneViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RingtoneViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public RingtoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent);
    }

    class RingtoneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ItemRingtoneListBinding binding;

        RingtoneViewHolder(ItemRingtoneListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Both buttons share one handler. The listener gets the tapped view so that it can
            // tell play from action.
            this.binding.buttonPlay.setOnClickListener(this);
            this.binding.buttonAction.setOnClickListener(this);
        }

        private void bind(int position){
            Ringtone item = getItem(position);
            binding.textTitle.setText(item.getTitle());
            binding.textInfo.setText(item.getInfo());

            RequestBuilder requestBuilder;

            // A non-empty image name loads from the assets folder image/; an empty one falls back
            // to the drawable label.
            if(!TextUtils.isEmpty(item.getImage())){
                binding.imageCover.setVisibility(View.VISIBLE);
                requestBuilder = Glide.with(context)
                        .load("file:///android_asset/image/" + item.getImage());
            }else{
                binding.imageCover.setVisibility(View.VISIBLE);
                requestBuilder = Glide.with(context)
                        .load(R.drawable.label);
            }

            requestBuilder.into(binding.imageCover);

            // Each branch sets the icon and all three colors, so a recycled card never keeps the
            // playing style of an earlier item.
            if(item.isPlaying()){
                binding.buttonPlay.setImageResource(R.drawable.ic_medium_round_stop_item_ringtone);
                binding.cardRingtone.setCardBackgroundColor(ContextCompat.getColor(context, R.color.item_ringtone_onplay_bg));
                binding.textTitle.setTextColor(ContextCompat.getColor(context, R.color.item_ringtone_onplay_title_color));
                binding.textInfo.setTextColor(ContextCompat.getColor(context, R.color.item_ringtone_onplay_info_color));
            } else {
                binding.buttonPlay.setImageResource(R.drawable.ic_medium_round_play_arrow_item_ringtone);
                binding.cardRingtone.setCardBackgroundColor(ContextCompat.getColor(context, R.color.item_ringtone_bg));
                binding.textTitle.setTextColor(ContextCompat.getColor(context, R.color.item_ringtone_title_color));
                binding.textInfo.setTextColor(ContextCompat.getColor(context, R.color.item_ringtone_info_color));
            }

            // Applies the binding's pending changes now instead of on the next frame, so the row
            // is complete before it is measured.
            binding.executePendingBindings();
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION appears while the row is leaving or the list is being updated, and such
            // taps are ignored.
            if (listener != null && position != RecyclerView.NO_POSITION){
                listener.onItemClick(view, position, getItem(position));
            }
        }
    }

    private Ringtone getItem(int position){
        // The current list can lag behind the latest submitList call until the diff finishes.
        return differ.getCurrentList().get(position);
    }

    public void submitList(List<Ringtone> items){
        // Copies are submitted so later changes to the source items are picked up by the differ.
        List<Ringtone> wrapped = new ArrayList<>();
        // A null items list fails here with a NullPointerException.
        for (int i = 0; i < items.size(); i++){
            wrapped.add(new Ringtone(items.get(i)));
        }
        // Each call replaces the whole list. The diff against the previous list decides which rows
        // move, change, or are inserted and removed.
        differ.submitList(wrapped);
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position, Ringtone item);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
