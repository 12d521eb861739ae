package com.ixravel.ringtone_ifon_x.d;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.k;

/**
 * Forwards drags and swipes to an ItemTouchListener, which owns the actual list changes.
 */
public class ItemTouchCallback extends k.f {

    private final ItemTouchListener listener;

    public ItemTouchCallback(ItemTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public int k(RecyclerView recyclerView, RecyclerView.d0 viewHolder) {
        // Drag vertically and sideways, swipe sideways
        return k.f.t(51, 48);
    }

    @Override
    public boolean y(RecyclerView recyclerView, RecyclerView.d0 viewHolder, RecyclerView.d0 target) {
        // Always returns true, so the listener must apply the move itself.
        listener.onItemMoved(viewHolder.j(), target.j());
        return true;
    }

    @Override
    public boolean r() {
        return true;
    }

    @Override
    public boolean q() {
        return false;
    }

    @Override
    public void B(RecyclerView.d0 viewHolder, int direction){
        listener.onItemSwiped(direction, viewHolder.j());
    }

    /**
     * Receives the positions read from each view holder, so any reordering or removal happens on
     * the listener's side.
     */
    public interface ItemTouchListener {
        void onItemSwiped(int direction, int position);
        void onItemMoved(int fromPosition, int toPosition);
    }
}
