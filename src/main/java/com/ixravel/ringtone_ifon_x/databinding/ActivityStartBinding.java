/*
 * Exposes the views of the activity_start layout as final fields: the seek bar with position and
 * duration texts, five image buttons, an error image and a frame layout. The base constructor runs
 * first, so the fields are still unset when it requests a rebind. That does no harm because
 * executeBindings never reads them.
 */
package com.ixravel.ringtone_ifon_x.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.ixravel.ringtone_ifon_x.R;

public class ActivityStartBinding extends BaseBinding {
    public final SeekBar seekBar;
    public final TextView positionText;
    public final TextView durationText;
    public final ImageButton previousButton;
    public final ImageButton playButton;
    public final ImageButton nextButton;
    public final ImageButton stopButton;
    public final ImageButton repeatButton;
    public final ImageView errorView;
    public final FrameLayout adContainer;

    public ActivityStartBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Each lookup returns null if the inflated layout has no view with that ID, so callers see
        // null rather than an exception.
        seekBar = root.findViewById(R.id.seek_bar);
        positionText = root.findViewById(R.id.position_text);
        durationText = root.findViewById(R.id.duration_text);
        previousButton = root.findViewById(R.id.previous_button);
        playButton = root.findViewById(R.id.play_button);
        nextButton = root.findViewById(R.id.next_button);
        stopButton = root.findViewById(R.id.stop_button);
        repeatButton = root.findViewById(R.id.repeat_button);
        errorView = root.findViewById(R.id.error_view);
        adContainer = root.findViewById(R.id.ad_container);
    }

    public static ActivityStartBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToRoot true the inflated views are added to root, and the returned binding still
     * wraps the layout's own root.
     */
    public static ActivityStartBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_start, root, attachToRoot);
    }
}
