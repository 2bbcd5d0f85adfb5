/*
 * Runs the app once for a person to look at, asserting nothing. It serves the stubs/promo folder
 * with PromoServer on a fixed port, points MainAds.AppList there and builds whatever activity the
 * manifest names as launcher. It then advances the fake clock and polls until every grid icon has
 * a drawable or ten seconds pass. Finally it lays out the decor view at the display size and draws
 * it into a bitmap. Native graphics mode is what makes that drawing produce real pixels.
 */
package com.selteren.livemicrophone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import promo.PromoServer;

/**
 * The start, not a test: launches the app as Android would, from its manifest's launcher activity,
 * with the promoted-apps list served by the stand-in on 127.0.0.1:18089. It prints the texts on the
 * screen and saves it as target/home.png.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // A fixed port, unlike the tests' free port, so that the URL on the next line can be
        // written out in full.
        HttpServer server = PromoServer.start(new File("stubs/promo"), 18089);
        MainAds.AppList = "http://127.0.0.1:18089/api/video_subcategory.php?";
        try {
            Intent launch = launcher();
            String launcher = launch.getComponent().getClassName();
            // The class name comes from the manifest, so the run follows whatever the launcher is;
            // asSubclass throws if it is not an Activity.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launcher).asSubclass(Activity.class), launch).setup().get();
            // Past the 2 s ad delay, then until the list has arrived and its icons have loaded.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            long end = System.currentTimeMillis() + 10000;
            // Stops early once the icons show, or after ten real seconds, and then carries on with
            // whatever is on screen rather than failing.
            while (System.currentTimeMillis() < end && !iconsLoaded(activity)) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View screen = activity.getWindow().getDecorView();
            System.out.println("Started " + launcher + ", on screen:");
            printTexts(screen);
            DisplayMetrics display = activity.getResources().getDisplayMetrics();
            // Measured and laid out by hand at the display's pixel size, with EXACTLY, so the view
            // has a fixed size to draw at.
            screen.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(display.heightPixels, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, screen.getMeasuredWidth(), screen.getMeasuredHeight());
            // The bitmap matches the laid-out size; ARGB_8888 keeps alpha.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/home.png")) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/home.png");
        } finally {
            // Done in finally, so the fixed port is freed even when the run throws.
            server.stop(0);
        }
    }

    private static boolean iconsLoaded(Activity activity) {
        ViewGroup grid = activity.findViewById(R.id.style_grid);
        // A missing or empty grid counts as not loaded, so an empty list makes the wait run to its
        // limit.
        if (grid == null || grid.getChildCount() == 0) {
            return false;
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            // An icon with no drawable yet keeps the wait going.
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.app_icon)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    private static void printTexts(View view) {
        // isShown also requires every ancestor to be visible, so text inside hidden containers is
        // left out.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Depth first, parents before children, so texts print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
