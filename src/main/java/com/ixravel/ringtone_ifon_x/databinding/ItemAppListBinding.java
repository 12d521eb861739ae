/*
 * Binds one row of the item_app layout: the row's linear layout, an icon and a name text, looked
 * up once when the binding is built.
 */
package com.ixravel.ringtone_ifon_x.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.ixravel.ringtone_ifon_x.R;

public class ItemAppListBinding extends BaseBinding {
    /**
     * findViewById also matches the root itself, so this may be the layout's root or one of its
     * children.
     */
    public final LinearLayout itemLayout;
    public final ImageView imageIcon;
    public final TextView textName;

    public ItemAppListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        itemLayout = root.findViewById(R.id.item_layout);
        imageIcon = root.findViewById(R.id.image_icon);
        textName = root.findViewById(R.id.text_name);
    }

    /**
     * Builds an unattached row; the caller adds it to a parent.
     */
    public static ItemAppListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemAppListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_app, root, attachToRoot);
    }
}
