/*
 * Adapts RecyclerView's ItemTouchHelper to a two-method listener. Long-press drags in any
 * direction report source and target positions, and swipes report direction and position. onMove
 * accepts every move, so the listener must reorder its own data in onItemMoved.
 */
package com.ixravel.ringtone_ifon_x.util;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    private final ItemTouchListener listener;

    public ItemTouchCallback(ItemTouchListener listener) {
        this.listener = listener;
    }

    /**
     * Start and end swipe flags are declared, but isItemViewSwipeEnabled returns false, so swipe
     * gestures never begin from touch.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag vertically and sideways, swipe sideways
        return ItemTouchHelper.Callback.makeMovementFlags(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END,
                ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // getAdapterPosition returns NO_POSITION, which is -1, when a holder has no current
        // adapter position.
        listener.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction){
        listener.onItemSwiped(direction, viewHolder.getAdapterPosition());
    }

    public interface ItemTouchListener {
        void onItemSwiped(int direction, int position);
        void onItemMoved(int fromPosition, int toPosition);
    }
}
