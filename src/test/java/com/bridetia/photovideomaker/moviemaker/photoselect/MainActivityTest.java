/*
 * Robolectric tests for the home screen. Before each test, an HTTP server on a free loopback port
 * serves the product list and PNG icons. MainActivity's productsUrl and imageBaseUrl are pointed
 * at that server, and AppConfig's folders are placed under external storage. The tests cover the
 * entry buttons and the screens they open, the storage permission dialog and the folder creation
 * after permission is granted, the other-apps grid built from the served list, and the back
 * dialog. The waitFor, texts and click helpers let a test wait for results that server threads
 * post to the main looper, and click a dialog button by its label.
 */
package com.bridetia.photovideomaker.moviemaker.photoselect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetia.photovideomaker.moviemaker.converter.activity.AudioCutterFragment;
import com.bridetia.photovideomaker.moviemaker.converter.activity.ResultFragment;
import com.bridetia.photovideomaker.moviemaker.converter.activity.VideoCutterFragment;
import com.bridetia.photovideomaker.moviemaker.converter.activity.VideoToAudioFragment;
import com.bridetia.photovideomaker.moviemaker.photoselect.activities.ImagePickerActivity;
import com.bridetia.photovideomaker.moviemaker.photoselect.utils.AppConfig;
import com.bridetia.photovideomaker.moviemaker.setting.SettingActivity;
import com.moviemaker.photovideomaker.mivi.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String[] STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * The action of the intent Robolectric records when the activity asks for permissions.
     */
    private static final String REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * The JSON body served for any path not ending in .png. It starts as an empty list, and a test
     * replaces it before it builds the activity.
     */
    private String products = "{\"products\":[]}";

    @Before
    public void setUp() throws IOException {
        // Port 0 picks a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Icons (names ending .png) are 7x5 PNGs, the list is the products field
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (exchange.getRequestURI().getPath().endsWith(".png")) {
                    ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", body);
                } else {
                    body.write(products.getBytes("UTF-8"));
                }
                // The body is built first so that its exact length can be sent as the content
                // length.
                exchange.sendResponseHeaders(200, body.size());
                exchange.getResponseBody().write(body.toByteArray());
                exchange.close();
            }
        });
        server.start();
        // The base URL uses the port the server actually bound.
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        MainActivity.productsUrl = base + "/products";
        MainActivity.imageBaseUrl = base + "/img/";
        // Placing the folders under external storage lets the permission test check whether they
        // were created.
        AppConfig.appFolder = Environment.getExternalStorageDirectory() + "/SlideshowMaker";
        AppConfig.videoFolder = AppConfig.appFolder + "/video/";
        AppConfig.tempFolder = AppConfig.appFolder + "/temp";
    }

    @After
    public void tearDown() {
        // A zero delay stops the server at once and frees its port for the next test.
        server.stop(0);
    }

    // Offline: the product list is not fetched
    private ActivityController<MainActivity> start() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the work that start-up posted to the main looper before the test looks at the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Server replies arrive on background threads and post to the main looper. This loop runs up
     * to 500 rounds, each a 10 ms sleep followed by an idle, about 5 s in all; the final assert
     * fails the test if the condition still does not hold.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    // Every text view under root, in layout order
    private static List<TextView> texts(View root, List<TextView> out) {
        // Button extends TextView, so dialog buttons are collected too, which is what click relies
        // on.
        if (root instanceof TextView) {
            out.add((TextView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts(((ViewGroup) root).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Clicks the first text view whose text matches exactly and stops; the test fails with "no"
     * plus the label if none matches.
     */
    private static void click(Dialog dialog, String text) {
        for (TextView view : texts(dialog.getWindow().getDecorView(), new ArrayList<TextView>())) {
            if (text.equals(view.getText().toString())) {
                view.performClick();
                return;
            }
        }
        fail("no " + text);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void homeOpensEachEntryScreenWithAdsFailingQuietly() {
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity home = start().get();
        // Offline, the ad placeholder stays hidden, the native ad container stays empty and the
        // "more" section stays hidden, yet the screen still works.
        assertEquals(View.GONE, home.findViewById(R.id.fl_adplaceholder).getVisibility());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.native_ad_container)).getChildCount());
        assertEquals(View.GONE, home.findViewById(R.id.more).getVisibility());

        // entries and screens are parallel arrays: each click must start exactly the screen at the
        // same index, and that screen must not finish right after setup.
        int[] entries = {R.id.iv_create, R.id.iv_my_creation, R.id.iv_video_cutter, R.id.iv_video_trim,
                R.id.iv_result, R.id.iv_audio_cutter};
        Class<?>[] screens = {ImagePickerActivity.class, ResultFragment.class, VideoToAudioFragment.class,
                VideoCutterFragment.class, SettingActivity.class, AudioCutterFragment.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], intent).setup().get();
            assertFalse(screens[i].getName(), screen.isFinishing());
        }
    }

    @Test
    public void storagePermissionIsAskedForThenFoldersAreMade() {
        shadowOf(app).denyPermissions(STORAGE);
        ActivityController<MainActivity> controller = start();
        MainActivity home = controller.get();
        // Start-up with permission denied asks for it at once.
        Intent asked = shadowOf(home).getNextStartedActivity();
        assertEquals(REQUEST, asked.getAction());
        // A cancelled result stands for the user's refusal.
        shadowOf(home).receiveResult(asked, Activity.RESULT_CANCELED, null);  // the user says no

        // While permission is missing, an entry button shows the "Permission Required" dialog
        // instead of starting a screen.
        home.findViewById(R.id.iv_video_trim).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Permission Required", shadowOf(dialog).getTitle());
        click(dialog, "OK");
        assertEquals(REQUEST, shadowOf(home).getNextStartedActivity().getAction());
        assertArrayEquals(STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // Nothing is created under the app folder while permission is denied.
        assertFalse(new File(AppConfig.appFolder).exists());

        // Granted, the next start makes the folders and the two empty placeholder videos
        shadowOf(app).grantPermissions(STORAGE);
        // recreate runs the lifecycle again on the same controller, now with permission granted.
        controller.recreate();
        assertTrue(new File(AppConfig.tempFolder).isDirectory());
        for (String name : new String[] {"test.mp4", "test1.mp4"}) {
            File video = new File(AppConfig.videoFolder + name);
            assertTrue(name, video.isFile());
            assertEquals(0, video.length());
        }
    }

    /**
     * Builds one product JSON object. Its name is appname plus ".png", the icon file fetched under
     * imageBaseUrl. uid is an Object so that a non-numeric uid such as "x6" can be built.
     */
    private static String product(Object uid, String pkg, String appname, int icontype) {
        return "{\"uid\":\"" + uid + "\",\"name\":\"" + appname + ".png\",\"url\":\"https://play.google.com/store/apps/"
                + "details?id=" + pkg + "&hl=en\",\"appname\":\"" + appname + "\",\"icontype\":\"" + icontype + "\"}";
    }

    @Test
    public void productGridListsOtherAppsByUidDropsAMalformedOneAndOpensTheirPage() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.green.tools";
        shadowOf(app.getPackageManager()).installPackage(installed);
        // Five of the eight products are absent from the grid: the app's own package, the
        // installed package, the icontype 2 "Banner" and the malformed uid "x6". The grid shows
        // Alpha, Bravo, Charlie, Delta, which is uid order 3, 5, 7, 9 and not the list order.
        products = "{\"products\":[" + product(1, app.getPackageName(), "Own", 1) + ","
                + product(2, "com.green.tools", "Installed", 1) + "," + product(9, "com.d.app", "Delta", 1) + ","
                + product(3, "com.a.app", "Alpha", 1) + "," + product("x6", "com.e.app", "Malformed", 1) + ","
                + product(7, "com.c.app", "Charlie", 1) + ","
                + product(4, "com.x.app", "Banner", 2) + "," + product(5, "com.b.app", "Bravo", 1) + "]}";
        // The active network is not cleared here, unlike in start, so the product list is fetched
        // from the server.
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // "more" becomes visible once the fetched list has been shown.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.findViewById(R.id.more).getVisibility() == View.VISIBLE;
            }
        });

        List<TextView> names = texts(home.findViewById(R.id.recyler_grid_ads), new ArrayList<TextView>());
        String shown = "";
        // The screen position of each name label, used to check the grid's columns.
        int[][] at = new int[names.size()][2];
        for (int i = 0; i < names.size(); i++) {
            shown += names.get(i).getText() + " ";
            names.get(i).getLocationOnScreen(at[i]);
        }
        assertEquals("Alpha Bravo Charlie Delta ", shown);
        // Three columns: the first three side by side, the fourth under the first
        assertTrue(at[0][0] < at[1][0] && at[1][0] < at[2][0] && at[0][1] == at[2][1]);
        assertTrue(at[0][0] == at[3][0] && at[3][1] > at[0][1]);

        // The icon is the image served under the product's name
        final ImageView icon = ((View) names.get(1).getParent()).findViewById(R.id.android_gridview_image_ads);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return icon.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 7;
            }
        });

        ((View) names.get(1).getParent().getParent().getParent()).performClick();
        // Clicking Bravo's cell opens its store page from the product's url field.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.b.app&hl=en", intent.getDataString());
    }

    @Test
    public void backOffersDownloadOrExit() {
        // Back shows a dialog with "Download App" and "Exit". Download opens a view intent and
        // keeps the home screen open, and Exit finishes it.
        MainActivity home = start().get();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.goProDialogImage));
        click(dialog, "Download App");
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        click(ShadowDialog.getLatestDialog(), "Exit");
        assertTrue(home.isFinishing());
    }
}
