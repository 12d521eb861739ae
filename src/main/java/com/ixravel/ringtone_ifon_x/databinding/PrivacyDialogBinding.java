/*
 * Binds the two buttons of the dialog_fragment_privacy layout, fetched by ID once after the base
 * class has tagged the root and requested its first rebind.
 */
package com.ixravel.ringtone_ifon_x.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.ixravel.ringtone_ifon_x.R;

public class PrivacyDialogBinding extends BaseBinding {
    public final Button buttonOpen;
    public final Button buttonClose;

    public PrivacyDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        buttonOpen = root.findViewById(R.id.button_open);
        // button_close is also used in the share dialog layout; each binding searches only its own
        // root, so the IDs do not clash.
        buttonClose = root.findViewById(R.id.button_close);
    }

    public static PrivacyDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PrivacyDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_privacy, root, attachToRoot);
    }
}
