/*
 * Resolves a layout resource id and the tag on its inflated root view to the matching binding
 * class, and goes back from a tag to a layout id. The static layoutIds table gives each layout an
 * index from 1 to 12. getDataBinder switches on that index and checks the root tag against
 * "layout/<name>_0", while getLayoutId rebuilds the same tag strings from layoutNames by index.
 * For each layout, the table index, the switch case and the layoutNames slot must agree, or
 * lookups return the wrong binding or none.
 */
package com.ixravel.ringtone_ifon_x;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixravel.ringtone_ifon_x.databinding.ActivityStartBinding;
import com.ixravel.ringtone_ifon_x.databinding.AboutDialogBinding;
import com.ixravel.ringtone_ifon_x.databinding.AppDialogBinding;
import com.ixravel.ringtone_ifon_x.databinding.PrivacyDialogBinding;
import com.ixravel.ringtone_ifon_x.databinding.RingtoneDialogBinding;
import com.ixravel.ringtone_ifon_x.databinding.ShareDialogBinding;
import com.ixravel.ringtone_ifon_x.databinding.VoteDialogBinding;
import com.ixravel.ringtone_ifon_x.databinding.RingtonesFragmentBinding;
import com.ixravel.ringtone_ifon_x.databinding.RingtonesReorderBinding;
import com.ixravel.ringtone_ifon_x.databinding.FragmentStartBinding;
import com.ixravel.ringtone_ifon_x.databinding.ItemAppListBinding;
import com.ixravel.ringtone_ifon_x.databinding.ItemRingtoneListBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are R.layout ids and values the 1-based index. A missing key reads as 0, which every
     * method here treats as an unknown layout.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(12);

    // Maps each layout resource to its binding index.
    static{
        layoutIds.put(R.layout.activity_start, 1);
        layoutIds.put(R.layout.dialog_fragment_about, 2);
        layoutIds.put(R.layout.dialog_fragment_app, 3);
        layoutIds.put(R.layout.dialog_fragment_privacy, 4);
        layoutIds.put(R.layout.dialog_fragment_ringtone, 5);
        layoutIds.put(R.layout.dialog_fragment_share, 6);
        layoutIds.put(R.layout.dialog_fragment_vote, 7);
        layoutIds.put(R.layout.fragment_ringtones, 8);
        layoutIds.put(R.layout.fragment_ringtones_reorder, 9);
        layoutIds.put(R.layout.fragment_start, 10);
        layoutIds.put(R.layout.item_app, 11);
        layoutIds.put(R.layout.item_ringtone, 12);
    }

    @Override
    public List<DataBinderMapper> collectDependencies(){
        // The returned list holds only the base adapters mapper of the data binding library, so
        // that is the single dependency reported.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId){
        // An unknown layoutId yields 0 from the table, which skips the tag checks and returns
        // null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0){
            final Object tag = view.getTag();
            // A root without a tag cannot be matched to a layout variant, so it fails at once
            // rather than returning null.
            if(tag == null){
                throw new RuntimeException("view must have a tag");
            }else{
                // Each case accepts only the exact tag for its layout. For example,
                // R.layout.item_app maps to 11 and needs the tag "layout/item_app_0"; any other
                // tag, including another layout's, throws IllegalArgumentException with the
                // received value.
                switch(localizedLayoutId){
                    case 1:
                        if("layout/activity_start_0".equals(tag)){
                            // The binding is built over the view passed in, which is already
                            // inflated; nothing is inflated here.
                            return new ActivityStartBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_start is invalid. Received: " + tag);
                    case 2:
                        if ("layout/dialog_fragment_about_0".equals(tag)){
                            return new AboutDialogBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for dialog_fragment_about is invalid. Received: " + tag);
                    case 3:
                        if("layout/dialog_fragment_app_0".equals(tag)){
                            return new AppDialogBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for dialog_fragment_app is invalid. Received: " + tag);
                    case 4:
                        if("layout/dialog_fragment_privacy_0".equals(tag)){
                            return new PrivacyDialogBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for dialog_fragment_privacy is invalid. Received: " + tag);
                    case 5:
                        if("layout/dialog_fragment_ringtone_0".equals(tag)){
                            return new RingtoneDialogBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for dialog_fragment_ringtone is invalid. Received: " + tag);
                    case 6:
                        if("layout/dialog_fragment_share_0".equals(tag)){
                            return new ShareDialogBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for dialog_fragment_share is invalid. Received: " + tag);
                    case 7:
                        if("layout/dialog_fragment_vote_0".equals(tag)){
                            return new VoteDialogBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for dialog_fragment_vote is invalid. Received: " + tag);
                    case 8:
                        if("layout/fragment_ringtones_0".equals(tag)){
                            return new RingtonesFragmentBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_ringtones is invalid. Received: " + tag);
                    case 9:
                        if("layout/fragment_ringtones_reorder_0".equals(tag)){
                            return new RingtonesReorderBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_ringtones_reorder is invalid. Received: " + tag);
                    case 10:
                        if("layout/fragment_start_0".equals(tag)){
                            return new FragmentStartBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_start is invalid. Received: " + tag);
                    case 11:
                        if("layout/item_app_0".equals(tag)){
                            return new ItemAppListBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for item_app is invalid. Received: " + tag);
                    case 12:
                        if("layout/item_ringtone_0".equals(tag)){
                            return new ItemRingtoneListBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for item_ringtone is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId){
        // A null or empty array skips the check. Otherwise only the first view's tag is checked,
        // and only for layouts in the table.
        if (views != null && views.length != 0){
            if (layoutIds.get(layoutId) > 0 && views[0].getTag() == null){
                throw new RuntimeException("view must have a tag");
            }
        }
        // No layout in the table has a binding built from several root views, so this overload
        // returns null in every case.
        return null;
    }

    /**
     * Slot i holds the name for index i + 1 in layoutIds, so this order must follow the static
     * block.
     */
    private static final String[] layoutNames = {"activity_start", "dialog_fragment_about",
            "dialog_fragment_app", "dialog_fragment_privacy", "dialog_fragment_ringtone",
            "dialog_fragment_share", "dialog_fragment_vote", "fragment_ringtones",
            "fragment_ringtones_reorder", "fragment_start", "item_app", "item_ringtone"};

    @Override
    public int getLayoutId(String tag){
        // Walks every table entry and compares the rebuilt tag. Value 1 gives layoutNames[0] and
        // the string "layout/activity_start_0", and a match returns the key, which is the R.layout
        // id. A tag that matches no entry, or a null tag, gives 0.
        for (int i = 0; i < layoutIds.size(); i++){
            if (("layout/" + layoutNames[layoutIds.valueAt(i) - 1] + "_0").equals(tag)){
                return layoutIds.keyAt(i);
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId){
        // No binding variable ids are named here, so every id maps to null.
        return null;
    }
}
