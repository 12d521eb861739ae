/*
 * Binds the fragment_ringtones layout: four image buttons, two recycler views, a promo layout and
 * its text, each looked up once by ID in the constructor.
 */
package com.ixravel.ringtone_ifon_x.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ixravel.ringtone_ifon_x.R;

public class RingtonesFragmentBinding extends BaseBinding {
    public final ImageButton backButton;
    public final ImageButton reorderButton;
    public final ImageButton voteButton;
    public final ImageButton appsButton;
    /**
     * The layout holds two separate lists, and the binding sets neither an adapter nor a layout
     * manager on either one.
     */
    public final RecyclerView appsList;
    public final RecyclerView ringtonesList;
    public final LinearLayout promoLayout;
    public final TextView promoText;

    public RingtonesFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // back_button also appears in the reorder layout; lookups stay within this root, so the
        // two bindings never share a view.
        backButton = root.findViewById(R.id.back_button);
        reorderButton = root.findViewById(R.id.reorder_button);
        voteButton = root.findViewById(R.id.vote_button);
        appsButton = root.findViewById(R.id.apps_button);
        appsList = root.findViewById(R.id.apps_list);
        ringtonesList = root.findViewById(R.id.ringtones_list);
        promoLayout = root.findViewById(R.id.promo_layout);
        promoText = root.findViewById(R.id.promo_text);
    }

    public static RingtonesFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates fragment_ringtones the same way the other bindings inflate their layouts.
     */
    public static RingtonesFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_ringtones, root, attachToRoot);
    }
}
