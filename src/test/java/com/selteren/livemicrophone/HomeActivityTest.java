/*
 * Robolectric tests of HomeActivity, the launcher screen, against a real local HTTP server. Each
 * test serves a temporary folder through PromoServer on a free port and points MainAds.AppList at
 * it, so a test shapes the promoted-apps reply by writing the JSON file before launch. launch
 * resolves the manifest's launcher, builds the screen and waits until the progress dialog closes,
 * which marks the reply as handled. The tests then check the native-ad fallback, the grid of
 * enabled apps, failures, the start button's network check and the exit dialog.
 */
package com.selteren.livemicrophone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.selteren.livemicrophone.Activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import promo.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private String base;

    @Before
    public void serveFolder() throws IOException {
        // Port 0 lets the system choose a free port, which is read back on the next line.
        server = PromoServer.start(folder.getRoot(), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Static and read by HomeActivity, so it must be set before every launch.
        MainAds.AppList = base + "api/video_subcategory.php?";
    }

    @After
    public void stopServer() {
        // stop(0) closes the server without waiting for open exchanges.
        server.stop(0);
    }

    private void serveList(String success, String... apps) throws IOException {
        File api = new File(folder.getRoot(), "api");
        api.mkdirs();
        // For example, serveList("1") writes {"success":"1","video":[]}, and each app adds one
        // object to the array. A later call in the same test overwrites the file.
        String json = "{\"success\":\"" + success + "\",\"video\":[" + String.join(",", apps) + "]}";
        Files.write(new File(api, "video_subcategory.php").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private String app(String name, String enabled) {
        // The icon URL points at the local server, where no such PNG is written; the open URL is
        // only text that a tap passes on.
        return "{\"subcategory\":\"" + name + "\",\"subcategory_icon\":\"" + base + name + ".png\",\"vid_url\":\""
                + "https://apps.example/" + name + "\",\"enabled_status\":\"" + enabled + "\"}";
    }

    /** Starts the launcher activity as Android would, and lets the list arrive. */
    private HomeActivity launch() throws InterruptedException {
        Intent main = launcher();
        assertEquals(HomeActivity.class.getName(), main.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, main).setup().get();
        // The dialog closing marks the request as finished, whether it worked or not, while
        // runUntil gives the HTTP thread real time.
        runUntil(() -> !home.progressDialog.isShowing());
        return home;
    }

    private static int visibility(android.app.Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void startOnlineGivesTheNativeSlotToTheHouseAdOnNoFill() throws Exception {
        HomeActivity home = launch();
        // FLAG_FULLSCREEN must be among the window flags after setup.
        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.GONE, visibility(home, R.id.nativeAds));
        assertEquals(View.VISIBLE, visibility(home, R.id.adsme));

        home.findViewById(R.id.adsme).performClick();
        Intent opened = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(MainAds.ads1, opened.getDataString());
    }

    @Test
    public void startOfflineHidesTheNativeSlot() throws Exception {
        offline();
        // Offline, both the native slot and its house ad are hidden, unlike the online no-fill
        // case.
        HomeActivity home = launch();
        assertEquals(View.GONE, visibility(home, R.id.nativeAds));
        assertEquals(View.GONE, visibility(home, R.id.adsme));
    }

    @Test
    public void enabledAppsFillTheFourColumnGridAndOpenTheirPage() throws Exception {
        // The middle app has enabled_status "no", so only One and Two reach the grid, in that
        // order, and child 1 is Two.
        serveList("1", app("One", "yes"), app("Off", "no"), app("Two", "yes"));
        HomeActivity home = launch();
        assertEquals(View.VISIBLE, visibility(home, R.id.server_ad));
        assertEquals(View.VISIBLE, visibility(home, R.id.moreapptag));
        assertEquals(View.INVISIBLE, visibility(home, R.id.noserver_ad));
        RecyclerView grid = home.findViewById(R.id.style_grid);
        // Four columns here; the exit dialog's grid uses three.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());

        grid.getChildAt(1).performClick();
        Intent opened = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://apps.example/Two", opened.getDataString());
    }

    @Test
    public void aFailedOrBadReplyLeavesTheFallback() throws Exception {
        // Three failures in turn, each with a fresh launch: success "0", a reply that is not valid
        // JSON, and no server at all.
        serveList("0", app("One", "yes"));
        assertEquals(View.VISIBLE, visibility(launch(), R.id.noserver_ad));

        // This writes {"success":"1" broken","video":[]}, where the inner quote ends the string
        // early, so the reply cannot be parsed.
        serveList("1\" broken");
        assertEquals(View.VISIBLE, visibility(launch(), R.id.noserver_ad));

        // With the server stopped the request cannot connect, and the dialog must still close.
        server.stop(0);
        HomeActivity home = launch();
        assertEquals(View.VISIBLE, visibility(home, R.id.noserver_ad));
        assertFalse(home.progressDialog.isShowing());
    }

    @Test
    public void startButtonOpensTheMainScreenOnlyOnline() throws Exception {
        HomeActivity home = launch();
        home.findViewById(R.id.startApp).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertEquals("Ads Load...", ShadowToast.getTextOfLatestToast());

        // The network is checked on each press, so going offline after launch changes the next
        // click.
        offline();
        home.findViewById(R.id.startApp).performClick();
        // null because the previous nextStarted call already took the MainActivity intent and
        // nothing new was started.
        assertEquals(null, nextStarted(home));
        assertEquals("Please check your network connection...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensTheExitDialogWithAThreeColumnGrid() throws Exception {
        serveList("1", app("One", "yes"));
        HomeActivity home = launch();
        home.onBackPressed();
        // Waits as launch does, so whatever back loads has finished before the latest dialog is
        // taken.
        runUntil(() -> !home.progressDialog.isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView grid = dialog.findViewById(R.id.style_grid_exit);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The rate button's typeface must come from the bundled font asset at this path.
        assertEquals("fonts/avenirltstd_medium.otf", shadowOf(((Button) dialog.findViewById(R.id.btn_rate_us))
                .getTypeface()).getFontDescription().getFamilyName());

        // Cancel only dismisses the dialog; the screen stays open.
        dialog.findViewById(R.id.btn_cancle).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // Each back shows a new dialog, so the latest one is taken again before clicking rate us.
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.btn_rate_us).performClick();
        assertTrue(home.isFinishing());
    }
}
