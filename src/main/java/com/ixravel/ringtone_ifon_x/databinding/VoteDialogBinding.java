/*
 * Binds the dialog_fragment_vote layout: message and rating texts, five star image buttons and
 * rate and close buttons, each looked up once by ID in the constructor.
 */
package com.ixravel.ringtone_ifon_x.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.ixravel.ringtone_ifon_x.R;

public class VoteDialogBinding extends BaseBinding {
    public final TextView messageText;
    public final TextView ratingText;
    /**
     * The five stars are separate fields, not an array, so code that loops over them must collect
     * them itself; star1 through star5 map to star1_button through star5_button.
     */
    public final ImageButton star1Button;
    public final ImageButton star2Button;
    public final ImageButton star3Button;
    public final ImageButton star4Button;
    public final ImageButton star5Button;
    public final Button rateButton;
    public final Button closeButton;

    public VoteDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // message_text and close_button also exist in the ringtone dialog layout; each binding
        // searches only its own root.
        messageText = root.findViewById(R.id.message_text);
        ratingText = root.findViewById(R.id.rating_text);
        star1Button = root.findViewById(R.id.star1_button);
        star2Button = root.findViewById(R.id.star2_button);
        star3Button = root.findViewById(R.id.star3_button);
        star4Button = root.findViewById(R.id.star4_button);
        star5Button = root.findViewById(R.id.star5_button);
        rateButton = root.findViewById(R.id.rate_button);
        closeButton = root.findViewById(R.id.close_button);
    }

    /**
     * Inflates unattached; the caller decides where the root goes.
     */
    public static VoteDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static VoteDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_vote, root, attachToRoot);
    }
}
