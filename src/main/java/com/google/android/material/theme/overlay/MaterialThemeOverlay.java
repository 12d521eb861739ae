/*
 * Resolves a view's materialThemeOverlay from its XML attributes and default style. When one is
 * set, it wraps the context in a ContextThemeWrapper with that overlay and re-applies the view's
 * own theme attribute on top. wrap is the only public entry point. The two private readers each
 * obtain a TypedArray, read resource IDs with 0 as the unset default, and recycle it before
 * returning.
 */
package com.google.android.material.theme.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class MaterialThemeOverlay {
    /**
     * Order matters: index 0 is read as android:theme and index 1 as the fallback, matching the
     * getResourceId calls in obtainAndroidThemeOverlayId.
     */
    private static final int[] ANDROID_THEME_OVERLAY_ATTRS = {android.R.attr.theme, R.attr.theme};
    /**
     * Single-element array, so the overlay is always read at index 0.
     */
    private static final int[] MATERIAL_THEME_OVERLAY_ATTR = {R.attr.materialThemeOverlay};

    /**
     * Reads both theme attributes with no default style attribute or resource, and returns 0 when
     * neither is set.
     */
    private static int obtainAndroidThemeOverlayId(Context context, AttributeSet attributeSet){
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, ANDROID_THEME_OVERLAY_ATTRS);
        int theme = typedArray.getResourceId(0, 0);
        int overlay = typedArray.getResourceId(1, 0);
        typedArray.recycle();
        // An explicit android:theme wins; the second attribute is used only when it is unset.
        if (theme == 0){
            theme = overlay;
        }
        return theme;
    }

    /**
     * Passes defStyleAttr and defStyleRes through, so the overlay may come from the view's default
     * style as well as its own attributes.
     */
    private static int obtainMaterialThemeOverlayId(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes){
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, MATERIAL_THEME_OVERLAY_ATTR, defStyleAttr, defStyleRes);
        int themeOverlay = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        return themeOverlay;
    }

    // Wraps the context in the theme overlay unless it already carries that overlay.
    public static Context wrap(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes){
        int themeOverlay = obtainMaterialThemeOverlayId(context, attributeSet, defStyleAttr, defStyleRes);
        boolean createNewContextWrapper = !(context instanceof ContextThemeWrapper);
        if (!createNewContextWrapper){
            ContextThemeWrapper wrapper = (ContextThemeWrapper) context;
            // An existing wrapper is reused only if its theme resource ID equals the overlay, so
            // wrapping an already wrapped context again returns it unchanged.
            if(wrapper.getThemeResId() != themeOverlay){
                createNewContextWrapper = true;
            }
        }
        // A zero overlay means none is set, so the context is returned unchanged.
        if(themeOverlay != 0 && createNewContextWrapper){
            Context wrapped = new ContextThemeWrapper(context, themeOverlay);
            // Read from the unwrapped context, not from the wrapper just created.
            int attrsThemeOverlay = obtainAndroidThemeOverlayId(context, attributeSet);
            // Applied with force=true after wrapping so values from the view's own theme
            // attributes override the overlay.
            if (attrsThemeOverlay != 0){
                wrapped.getTheme().applyStyle(attrsThemeOverlay, true);
            }
            return wrapped;
        }
        return context;
    }
}
