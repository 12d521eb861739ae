/*
 * Binds one ringtone row from the item_ringtone layout: a card, a cover image, title and info
 * texts and two image buttons, all looked up once by ID in the constructor.
 */
package com.ixravel.ringtone_ifon_x.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.ixravel.ringtone_ifon_x.R;

public class ItemRingtoneListBinding extends BaseBinding {
    public final CardView cardRingtone;
    public final ImageView imageCover;
    public final TextView textTitle;
    public final TextView textInfo;
    public final ImageButton buttonPlay;
    public final ImageButton buttonAction;

    public ItemRingtoneListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        cardRingtone = root.findViewById(R.id.card_ringtone);
        imageCover = root.findViewById(R.id.image_cover);
        textTitle = root.findViewById(R.id.text_title);
        textInfo = root.findViewById(R.id.text_info);
        // Field and ID names differ here: buttonPlay maps to ib_play and buttonAction to
        // ib_ringtone, so search by ID when editing the layout.
        buttonPlay = root.findViewById(R.id.ib_play);
        buttonAction = root.findViewById(R.id.ib_ringtone);
    }

    public static ItemRingtoneListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing the list's parent with attachToRoot false gives the row the parent's layout
     * parameters without adding it to that parent.
     */
    public static ItemRingtoneListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_ringtone, root, attachToRoot);
    }
}
