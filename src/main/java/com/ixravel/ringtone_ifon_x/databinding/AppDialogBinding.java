/*
 * Binds the dialog_fragment_app layout: a message text and two buttons, found by ID once at
 * construction, while the base class handles tagging and the dirty flag.
 */
package com.ixravel.ringtone_ifon_x.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.ixravel.ringtone_ifon_x.R;

public class AppDialogBinding extends BaseBinding {
    public final TextView textMessage;
    public final Button buttonInstall;
    public final Button buttonCancel;

    public AppDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        textMessage = root.findViewById(R.id.text_message);
        buttonInstall = root.findViewById(R.id.button_install);
        buttonCancel = root.findViewById(R.id.button_cancel);
    }

    public static AppDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout resource here must match the one the registered mapper pairs with this class, or
     * the cast of the inflated binding fails.
     */
    public static AppDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_app, root, attachToRoot);
    }
}
