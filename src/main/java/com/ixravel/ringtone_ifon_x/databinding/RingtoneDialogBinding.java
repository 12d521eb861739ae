/*
 * Binds the dialog_fragment_ringtone layout: a message text, three option texts, two permission
 * texts and save and close buttons, each looked up once by ID.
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

public class RingtoneDialogBinding extends BaseBinding {
    public final TextView messageText;
    public final TextView alarmOption;
    public final TextView notificationOption;
    public final TextView callOption;
    public final TextView storagePermissionText;
    public final TextView writePermissionText;
    public final Button saveButton;
    public final Button closeButton;

    public RingtoneDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        messageText = root.findViewById(R.id.message_text);
        // The three options are plain text views; this binding attaches no click handling to them.
        alarmOption = root.findViewById(R.id.alarm_option);
        notificationOption = root.findViewById(R.id.notification_option);
        callOption = root.findViewById(R.id.call_option);
        // The permission texts are found like the rest; the binding never hides or shows them and
        // only holds the references.
        storagePermissionText = root.findViewById(R.id.storage_permission_text);
        writePermissionText = root.findViewById(R.id.write_permission_text);
        saveButton = root.findViewById(R.id.save_button);
        closeButton = root.findViewById(R.id.close_button);
    }

    public static RingtoneDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RingtoneDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Returns whatever DataBindingUtil produces for this layout, cast to the declared type on
        // return.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_ringtone, root, attachToRoot);
    }
}
