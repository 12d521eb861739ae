/*
 * Binds the fragment_start layout: four buttons and an image view, each fetched with findViewById
 * once after the base constructor has set the root tag and marked the binding dirty.
 */
package com.ixravel.ringtone_ifon_x.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.ixravel.ringtone_ifon_x.R;

public class FragmentStartBinding extends BaseBinding {
    public final Button ringtonesButton;
    public final Button shareButton;
    public final Button privacyButton;
    public final Button aboutButton;
    public final ImageView bounceView;

    public FragmentStartBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        ringtonesButton = root.findViewById(R.id.ringtones_button);
        shareButton = root.findViewById(R.id.share_button);
        privacyButton = root.findViewById(R.id.privacy_button);
        aboutButton = root.findViewById(R.id.about_button);
        bounceView = root.findViewById(R.id.bounce_view);
    }

    /**
     * Shorthand for inflate(inflater, null, false): there is no parent and nothing is attached, so
     * the caller must add the root view itself.
     */
    public static FragmentStartBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentStartBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Returns whatever binding the mapper builds for fragment_start, cast to this type.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_start, root, attachToRoot);
    }
}
