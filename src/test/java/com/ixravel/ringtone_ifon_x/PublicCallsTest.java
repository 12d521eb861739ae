/*
 * Checks public entry points under Robolectric: TimeFormatter.formatTime, the generated data
 * binding classes with their mapper DataBinderMapperImpl, and MaterialThemeOverlay.wrap. The
 * binding tests walk the LAYOUTS and BINDINGS tables in step, inflating each layout and checking
 * the generated class name and its view fields. They also check the mapper's error messages and
 * its tag-to-id table. The theme test builds attribute sets with attrs() and compares resolved
 * colorSurface values from surface() to tell which overlay took effect.
 */
package com.ixravel.ringtone_ifon_x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;
import com.ixravel.ringtone_ifon_x.util.TimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
    /**
     * Parallel to BINDINGS: entry i of each names the same layout, so both must keep the same
     * length and order.
     */
    private static final int[] LAYOUTS = {R.layout.activity_start, R.layout.dialog_fragment_about,
            R.layout.dialog_fragment_app, R.layout.dialog_fragment_privacy, R.layout.dialog_fragment_ringtone,
            R.layout.dialog_fragment_share, R.layout.dialog_fragment_vote, R.layout.fragment_ringtones,
            R.layout.fragment_ringtones_reorder, R.layout.fragment_start, R.layout.item_app, R.layout.item_ringtone};
    /**
     * Class-name prefixes; the test appends Binding to each.
     */
    private static final String[] BINDINGS = {"ActivityStart", "AboutDialog", "AppDialog", "PrivacyDialog",
            "RingtoneDialog", "ShareDialog", "VoteDialog", "RingtonesFragment", "RingtonesReorder", "FragmentStart",
            "ItemAppList", "ItemRingtoneList"};

    /** Two-digit h:m:s; without showHours the hours appear from one hour on. */
    @Test
    public void formatTime() {
        // A minimum of two integer digits pads each unit, as in 05.
        NumberFormat f = NumberFormat.getInstance(Locale.ENGLISH);
        f.setMinimumIntegerDigits(2);
        // 3723000 ms is 1 h 2 min 3 s; 5999 ms shows 00:00:05, so partial seconds are dropped
        // rather than rounded.
        assertEquals("01:02:03", TimeFormatter.formatTime(3723000, f, true));
        assertEquals("00:00:05", TimeFormatter.formatTime(5999, f, true));
        // 3599999 ms stays under an hour and prints only minutes and seconds; exactly 3600000 adds
        // the hours field.
        assertEquals("59:59", TimeFormatter.formatTime(3599999, f, false));
        assertEquals("01:00:00", TimeFormatter.formatTime(3600000, f, false));
    }

    /** Each layout inflates through DataBindingUtil to its binding with every view field set; others give null. */
    @Test
    public void everyLayoutBinds() throws Exception {
        LayoutInflater inflater = AppRun.launch().activity.getLayoutInflater();
        for (int i = 0; i < LAYOUTS.length; i++) {
            // A null parent with attachToRoot false inflates a detached root.
            ViewDataBinding b = DataBindingUtil.inflate(inflater, LAYOUTS[i], null, false);
            assertEquals(BINDINGS[i] + "Binding", b.getClass().getSimpleName());
            // The root must map back to the same binding instance.
            assertSame(b, DataBindingUtil.getBinding(b.getRoot()));
            // Every public View-typed field, found by reflection, must be set; the failure message
            // names the binding and the field.
            for (Field field : b.getClass().getFields()) {
                if (View.class.isAssignableFrom(field.getType())) {
                    assertNotNull(BINDINGS[i] + "." + field.getName(), field.get(b));
                }
            }
        }
        // A framework layout that has no binding gives null rather than an exception.
        assertNull(DataBindingUtil.inflate(inflater, android.R.layout.simple_list_item_1, null, false));
    }

    /** The mapper: unknown ids, missing and wrong tags, and tag-to-layout lookup. */
    @Test
    public void mapperLookups() {
        Context app = RuntimeEnvironment.getApplication();
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View view = new View(app);
        // An id the mapper doesn't know returns null.
        assertNull(mapper.getDataBinder(null, view, android.R.layout.simple_list_item_1));
        // For a known id the mapper needs the view's tag to choose the binding, so an untagged
        // view fails.
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> mapper.getDataBinder(null, view, R.layout.item_app));
        assertEquals("view must have a tag", e.getMessage());
        // The tag follows the layout/<name>_0 pattern for item_app but is checked against
        // item_ringtone, which gives an IllegalArgumentException naming both.
        view.setTag("layout/item_app_0");
        e = assertThrows(IllegalArgumentException.class, () -> mapper.getDataBinder(null, view, R.layout.item_ringtone));
        assertEquals("The tag for item_ringtone is invalid. Received: layout/item_app_0", e.getMessage());
        // getLayoutId maps each layout's tag back to its id; an unknown tag gives 0.
        for (int id : LAYOUTS) {
            assertEquals(id, mapper.getLayoutId("layout/" + app.getResources().getResourceEntryName(id) + "_0"));
        }
        assertEquals(0, mapper.getLayoutId("layout/simple_list_item_1_0"));
    }

    /** The overlay wraps the context once; android:theme, else the app theme attribute, wins over it. */
    @Test
    public void themeOverlay() {
        // Base context themed with AppTheme; its surface colour is the reference value for the
        // checks below.
        Context base = new android.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        int dark = com.google.android.material.R.style.ThemeOverlay_MaterialComponents_Dark;
        int light = com.google.android.material.R.style.ThemeOverlay_MaterialComponents_Light;
        int white = surface(base);
        // With no overlay attribute and no default style, wrap returns the same context.
        assertSame(base, MaterialThemeOverlay.wrap(base, attrs(null, null, null), 0, 0));
        // A Dark overlay gives an appcompat ContextThemeWrapper around base, themed with the dark
        // overlay, and its surface colour differs from the base one.
        Context wrapped = MaterialThemeOverlay.wrap(base, attrs("Dark", null, null), 0, 0);
        assertEquals(dark, ((ContextThemeWrapper) wrapped).getThemeResId());
        assertSame(base, ((ContextThemeWrapper) wrapped).getBaseContext());
        assertTrue(surface(wrapped) != white);
        // Wrapping an already wrapped context with the same overlay returns it unchanged, so
        // overlays don't stack.
        assertSame(wrapped, MaterialThemeOverlay.wrap(wrapped, attrs("Dark", null, null), 0, 0));
        // A different overlay, Light, does wrap again and brings the surface back to the base
        // colour.
        Context again = MaterialThemeOverlay.wrap(wrapped, attrs("Light", null, null), 0, 0);
        assertEquals(light, ((ContextThemeWrapper) again).getThemeResId());
        assertEquals(white, surface(again));
        // Overlay Dark with app theme Light gives the base colour, so the theme attribute wins; on
        // the next line android:theme Light beats app theme Dark.
        assertEquals(white, surface(MaterialThemeOverlay.wrap(base, attrs("Dark", null, "Light"), 0, 0)));
        assertEquals(white, surface(MaterialThemeOverlay.wrap(base, attrs("Dark", "Light", "Dark"), 0, 0)));
        // With no attributes, the Colored BottomAppBar default style supplies its own overlay,
        // BottomAppBar_Primary.
        assertEquals(com.google.android.material.R.style.ThemeOverlay_MaterialComponents_BottomAppBar_Primary,
                ((ContextThemeWrapper) MaterialThemeOverlay.wrap(base, attrs(null, null, null), 0,
                        com.google.android.material.R.style.Widget_MaterialComponents_BottomAppBar_Colored)).getThemeResId());
    }

    /**
     * Each non-null argument adds one attribute that refers to a ThemeOverlay.MaterialComponents
     * style by its suffix; a null argument leaves that attribute out.
     */
    private static AttributeSet attrs(String overlay, String androidTheme, String appTheme) {
        org.robolectric.android.AttributeSetBuilder b = Robolectric.buildAttributeSet();
        if (overlay != null) {
            b.addAttribute(com.google.android.material.R.attr.materialThemeOverlay, "@style/ThemeOverlay.MaterialComponents." + overlay);
        }
        if (androidTheme != null) {
            b.addAttribute(android.R.attr.theme, "@style/ThemeOverlay.MaterialComponents." + androidTheme);
        }
        if (appTheme != null) {
            b.addAttribute(com.google.android.material.R.attr.theme, "@style/ThemeOverlay.MaterialComponents." + appTheme);
        }
        return b.build();
    }

    /**
     * Resolves colorSurface through references, fails if the theme lacks it, and returns the
     * resolved data, which is the colour value.
     */
    private static int surface(Context context) {
        TypedValue value = new TypedValue();
        assertTrue(context.getTheme().resolveAttribute(com.google.android.material.R.attr.colorSurface, value, true));
        return value.data;
    }
}
