/*
 * Binds the fragment_ringtones_reorder layout: a back button and one recycler view, each looked up
 * once by ID after the base constructor runs.
 */
package com.ixravel.ringtone_ifon_x.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ixravel.ringtone_ifon_x.R;

public class RingtonesReorderBinding extends BaseBinding {
    public final ImageButton backButton;
    public final RecyclerView recyclerView;

    public RingtonesReorderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        backButton = root.findViewById(R.id.back_button);
        // The binding only holds the list; its adapter and layout manager must be set by the
        // caller.
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    /**
     * Inflates with no parent and no attach, so the caller places the returned root.
     */
    public static RingtonesReorderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RingtonesReorderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_ringtones_reorder, root, attachToRoot);
    }
}
