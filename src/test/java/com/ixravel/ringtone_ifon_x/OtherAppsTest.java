/*
 * Runs the app under Robolectric against a local config server and checks the other-apps feature
 * end to end: the suggested-apps list, its show/hide toggle, the promo banner and the per-app
 * sheet. Each test starts ConfigServer with either the stub directory or a temp directory that
 * config() fills with one config.json. open() then sets the network country, launches the app,
 * moves to the ringtones screen and waits for the config LiveData to post. titles, sheet,
 * assertIcon and assertHidden read the resulting views, and started pops the next recorded
 * ACTION_VIEW intent. The server field is shared so stop() can shut down whichever server a test
 * left running.
 */
package com.ixravel.ringtone_ifon_x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ixravel.ringtone_ifon_x.ui.app.AlternativeAppsViewModel;
import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OtherAppsTest {
    private Application app;
    /**
     * Held so stop() can shut it down; it stays null when a test fails before starting a server.
     */
    private HttpServer server;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Served config, also to a screen that observes before loading: filtered apps with icons, the remembered toggle,
     * the banner and the app sheet.
     */
    @Test
    public void otherApps() throws Exception {
        // Serves the stub config directory; the titles, texts and store URLs asserted below come
        // from those files.
        server = ConfigServer.start(8765, Paths.get("stubs/configserver/files"));
        AppRun run = open("us");
        // A second view model, built directly and not through the activity, registers its observer
        // before loadConfig, to show a value still reaches an observer added ahead of loading;
        // loaded only turns true for a non-null config.
        AlternativeAppsViewModel observedFirst = new AlternativeAppsViewModel(app);
        boolean[] loaded = {false};
        observedFirst.getConfigData().observeForever(c -> loaded[0] = c != null);
        observedFirst.loadConfig();
        run.waitFor("config observed before loading", () -> loaded[0]);
        assertEquals(Arrays.asList("Classic Bells", "Nature Sounds", "Retro Tones"), titles(run));
        RecyclerView list = run.view(R.id.apps_list);
        // Three rows are expected from the stub; each icon loads asynchronously, so the test waits
        // per row before checking that it is visible.
        for (int i = 0; i < 3; i++) {
            ImageView icon = list.getChildAt(i).findViewById(R.id.image_icon);
            run.waitFor("icon", () -> icon.getDrawable() != null);
            assertEquals(View.VISIBLE, icon.getVisibility());
        }
        // The enabled toolbar icon marks the list as shown; one click hides the list and switches
        // to the plain icon.
        assertIcon(run, R.drawable.ic_medium_round_apps_toolbar_enabled);
        run.click(R.id.apps_button);
        assertEquals(View.GONE, list.getVisibility());
        assertIcon(run, R.drawable.ic_medium_round_apps_toolbar);

        // A fresh launch starts with the list still hidden, so the toggle state outlives the
        // activity; clicking brings back the list and the enabled icon.
        run = open("us");
        list = run.view(R.id.apps_list);
        assertEquals(View.GONE, list.getVisibility());
        assertIcon(run, R.drawable.ic_medium_round_apps_toolbar);
        run.click(R.id.apps_button);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertIcon(run, R.drawable.ic_medium_round_apps_toolbar_enabled);

        assertEquals("Discover more apps for your phone", run.<TextView>view(R.id.promo_text).getText().toString());
        run.click(R.id.promo_layout);
        assertEquals("market://details?id=com.example.ringtones.lite", started(run));

        assertEquals("Old-style bell ringtones.", sheet(run, 0));
        // Install starts the store page for the first row's package and closes the sheet, which
        // returns to the ringtones screen.
        run.click(R.id.button_install);
        assertEquals("market://details?id=com.example.classicbells", started(run));
        assertEquals(R.id.ringtonesFragment, run.destination());
        // Cancel on the second row's sheet also closes it but starts nothing, which the null
        // next-started activity confirms.
        sheet(run, 1);
        run.click(R.id.button_cancel);
        assertEquals(R.id.ringtonesFragment, run.destination());
        assertNull(shadowOf(run.activity).getNextStartedActivity());
    }

    /** Each empty field, this app and a denied country drop an app; no country turns the deny list off. */
    @Test
    public void filterRules() throws Exception {
        // Template for one app entry; String.format fills in title, image, package and
        // deny_country, and the description is always Done.. The image URL uses the same localhost
        // port 8765 that is passed to ConfigServer.start.
        String a = "{\"title\":\"%s\",\"description\":\"Done.\",\"image\":\"%s\",\"package\":\"%s\",\"deny_country\":\"%s\"}";
        String img = "http://localhost:8765/x.png";
        // Six entries: A denies de and gb, B has no title, C no image, D no package, E carries
        // this app's package in upper case, and F denies gb and us. With country us only A
        // survives, so E shows the own-package check ignores case and F shows the deny list
        // applies.
        server = ConfigServer.start(8765, config("{\"alternative_package\":\"p\",\"message\":\"m\",\"apps\":["
                + String.format(a, "A", img, "p.a", "de,gb") + "," + String.format(a, "", img, "p.b", "")
                + "," + String.format(a, "C", "", "p.c", "") + "," + String.format(a, "D", img, "", "")
                + "," + String.format(a, "E", img, "COM.IXRAVEL.RINGTONE_IFON_X", "") + ","
                + String.format(a, "F", img, "p.f", "gb,us") + "]}"));
        AppRun run = open("us");
        assertEquals(Arrays.asList("A"), titles(run));
        assertEquals("Done.", sheet(run, 0));
        // With an empty country F comes back while B to E stay dropped, since only the deny list
        // depends on the country.
        assertEquals(Arrays.asList("A", "F"), titles(open("")));
    }

    /** Server down or a key missing hide list and banner; with no store app the banner and install open the web page. */
    @Test
    public void failures() throws Exception {
        // No server is running yet, so loading fails and both list and banner stay gone.
        AppRun run = open("us");
        assertHidden(run);
        // This config has no apps key, which also hides both.
        server = ConfigServer.start(8765, config("{\"alternative_package\":\"p\",\"message\":\"m\"}"));
        assertHidden(open("us"));
        // Stopped before another server starts on the same port.
        server.stop(0);

        server = ConfigServer.start(8765, Paths.get("stubs/configserver/files"));
        shadowOf(app).checkActivities(true);
        run = open("us");
        String web = web("com.example.ringtones.lite");
        run.click(R.id.promo_layout);
        assertEquals(web, started(run));
        // Opens the first row's sheet before the install click.
        sheet(run, 0);
        web = web("com.example.classicbells");
        run.click(R.id.button_install);
        assertEquals(web, started(run));
    }

    /**
     * Registers a fake browser activity for the Play web details URL of pkg and returns that URL,
     * so it can be compared with what started() reads.
     */
    private String web(String pkg) {
        String url = "https://play.google.com/store/apps/details?id=" + pkg;
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
        return url;
    }

    /**
     * The network country ISO is set before launch so filtering sees it; an empty string means no
     * country.
     */
    private AppRun open(String country) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso(country);
        AppRun run = AppRun.launch();
        // Drops anything started during launch, so started() only sees intents caused by the
        // test's clicks.
        shadowOf(run.activity).clearNextStartedActivities();
        boolean[] done = {false};
        // done turns true for any posted value, null included, so the wait also ends when loading
        // fails; the observer sits on the activity-scoped instance, the one the screen is expected
        // to share.
        new ViewModelProvider(run.activity).get(AlternativeAppsViewModel.class).getConfigData().observeForever(c -> done[0] = true);
        run.click(R.id.ringtones_button);
        run.waitFor("config", () -> done[0]);
        // A short idle after the post lets the list and banner update before callers read them.
        run.idle(100);
        return run;
    }

    /**
     * Writes json as config.json in a new temp directory, the same directory layout
     * ConfigServer.start gets for the stub files.
     */
    private Path config(String json) throws Exception {
        Path dir = Files.createTempDirectory("config");
        Files.write(dir.resolve("config.json"), json.getBytes());
        return dir;
    }

    /**
     * Requires the list to be visible, then reads each laid-out row's name in order; the count is
     * the list's child count, so only laid-out rows are included.
     */
    private List<String> titles(AppRun run) {
        RecyclerView list = run.view(R.id.apps_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.text_name)).getText().toString());
        }
        return titles;
    }

    /**
     * Opens the sheet for a row and checks its message: the description, a newline, then the
     * install message, each with its own foreground colour. head is the text minus the install
     * message and the one newline char; for Done. plus newline plus install, head is Done.. The
     * head is returned so tests can compare descriptions.
     */
    private String sheet(AppRun run, int row) {
        run.click(run.<RecyclerView>view(R.id.apps_list).getChildAt(row).findViewById(R.id.item_layout));
        assertEquals(R.id.appDialogFragment, run.destination());
        Spanned text = (Spanned) run.<TextView>view(R.id.text_message).getText();
        String install = app.getString(R.string.other_apps_install_message);
        String head = text.toString().substring(0, text.length() - install.length() - 1);
        assertEquals(head + "\n" + install, text.toString());
        // Exactly two colour spans; the newline at head.length lies between them and is covered by
        // neither.
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertSpan(text, spans[0], 0, head.length(), R.color.dialog_other_apps_color);
        assertSpan(text, spans[1], text.length() - install.length(), text.length(), R.color.dialog_other_apps_hint_color);
        return head;
    }

    private void assertSpan(Spanned text, ForegroundColorSpan span, int start, int end, int color) {
        assertEquals(start, text.getSpanStart(span));
        assertEquals(end, text.getSpanEnd(span));
        assertEquals(app.getColor(color), span.getForegroundColor());
    }

    /**
     * Checks the toggle is visible and that its drawable was created from the given resource id.
     */
    private void assertIcon(AppRun run, int drawable) {
        ImageButton button = run.view(R.id.apps_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(drawable, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    private void assertHidden(AppRun run) {
        assertEquals(View.GONE, run.view(R.id.apps_list).getVisibility());
        assertEquals(View.GONE, run.view(R.id.promo_layout).getVisibility());
    }

    /**
     * Pops the next intent the activity started, checks it is a view action and returns its data
     * URI as a string.
     */
    private String started(AppRun run) {
        Intent intent = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }
}
