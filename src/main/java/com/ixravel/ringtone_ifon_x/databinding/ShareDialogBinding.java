/*
 * Binds the copy and close buttons of the dialog_fragment_share layout, looked up once by ID,
 * while the base class tags the root and keeps the dirty flag.
 */
package com.ixravel.ringtone_ifon_x.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.ixravel.ringtone_ifon_x.R;

public class ShareDialogBinding extends BaseBinding {
    public final Button buttonCopy;
    public final Button buttonClose;

    public ShareDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        buttonCopy = root.findViewById(R.id.button_copy);
        buttonClose = root.findViewById(R.id.button_close);
    }

    public static ShareDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot true adds the inflated views to root and still returns the binding for the
     * layout itself.
     */
    public static ShareDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_share, root, attachToRoot);
    }
}
