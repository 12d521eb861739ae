/*
 * Holds the two text views of the dialog_fragment_about layout, looked up once by ID in the
 * constructor after the base class has tagged the root and requested a rebind.
 */
package com.ixravel.ringtone_ifon_x.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.ixravel.ringtone_ifon_x.R;

public class AboutDialogBinding extends BaseBinding {
    public final TextView textVersion;
    public final TextView textConsent;

    public AboutDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        textVersion = root.findViewById(R.id.text_version);
        textConsent = root.findViewById(R.id.text_consent);
    }

    /**
     * Inflates with no parent, so the layout root's layout parameters are not applied against a
     * container.
     */
    public static AboutDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AboutDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_about, root, attachToRoot);
    }
}
