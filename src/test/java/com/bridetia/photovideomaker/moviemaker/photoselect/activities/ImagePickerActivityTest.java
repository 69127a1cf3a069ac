/*
 * Robolectric tests for picking images and arranging them. A provider returns a fixed cursor of
 * three real PNG files in two albums. The picker lists albums with their counts, then an album's
 * images. Clicks toggle selection, which updates the count label, the check marks and the strip of
 * picked images, and the picker moves on to the swap screen, which reorders, removes and opens the
 * editor. The picker and the swap screen both refuse to go on with fewer than two images. When
 * started with an "IMAGE" extra, the picker hides the clear button, refuses removal, starts the
 * swap screen for result with request code 70 and passes the arranged list back as its own result.
 */
package com.bridetia.photovideomaker.moviemaker.photoselect.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static java.util.Arrays.asList;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridetia.photovideomaker.moviemaker.DemoActivity;
import com.bridetia.photovideomaker.moviemaker.photoselect.MainActivity;
import com.bridetia.photovideomaker.moviemaker.photoselect.objects.Image;
import com.bridetia.photovideomaker.moviemaker.photoselect.utils.AppConfig;
import com.moviemaker.photovideomaker.mivi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {
    // The media store's images: newest first, as the picker asks for them
    public static class Media extends ContentProvider {
        /**
         * Set in setUp and returned as is for every query, with projection, selection and order
         * ignored, so the picker sees the rows in insertion order.
         */
        static MatrixCursor rows;
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return rows; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Paths of the three images: 0 and 1 are in "Camera", and 2 is in "Download".
     */
    private final String[] paths = new String[3];

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(Media.class, "media");
        Media.rows = new MatrixCursor(new String[]{"_data", "bucket_display_name"});
        for (int i = 0; i < 3; i++) {
            paths[i] = new File(Environment.getExternalStorageDirectory(), i + ".png").getPath();
            // Writes a real 4x4 PNG to each path, so the image views can decode the files.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(paths[i]));
            Media.rows.addRow(new Object[]{paths[i], i < 2 ? "Camera" : "Download"});
        }
    }

    @Test
    public void pickFromAlbumsThenNext() {
        AppConfig.mode = 2;
        MainActivity.productsUrl = "http://127.0.0.1:1/";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.iv_create).performClick();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // A fresh slideshow is not in add mode
        assertEquals(View.VISIBLE, picker.findViewById(R.id.btn_clear).getVisibility());

        // "Camera" holds images 0 and 1, and "Download" holds image 2.
        assertEquals("Camera (2)", albumRow(picker, 0));
        assertEquals("Download (1)", albumRow(picker, 1));
        item(picker, R.id.lv_albums, 0).performClick();
        assertEquals("Pick images", text(picker, R.id.titleappbar));
        assertEquals(2, list(picker, R.id.gv_images).getChildCount());

        // Image 1 is selected, then image 0, then image 1 again, which deselects it, leaving only
        // image 0: count 1 and one item in the strip.
        item(picker, R.id.gv_images, 1).performClick();
        item(picker, R.id.gv_images, 0).performClick();
        item(picker, R.id.gv_images, 1).performClick();
        assertEquals("(1)", text(picker, R.id.tv_count_selected_img));
        assertTrue(checked(picker, 0));
        assertFalse(checked(picker, 1));
        assertEquals(1, strip(picker).getChildCount());

        // A long press previews the image in a dialog instead of changing the selection.
        item(picker, R.id.gv_images, 1).performLongClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.imageView).isShown());

        picker.findViewById(R.id.btn_clear).performClick();
        assertEquals("(0)", text(picker, R.id.tv_count_selected_img));
        assertFalse(checked(picker, 0));
        assertEquals(0, strip(picker).getChildCount());

        // With a single image selected, Next shows a toast and starts nothing.
        item(picker, R.id.gv_images, 0).performClick();
        picker.findViewById(R.id.next_layout).performClick();
        assertEquals("Please, at list select two images.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());

        // Back to the albums; the other album's image joins the picked ones
        picker.onBackPressed();
        // Runs the fragment back-stack pop so the album list is shown again.
        idle();
        assertEquals("Pick album", text(picker, R.id.titleappbar));
        item(picker, R.id.lv_albums, 1).performClick();
        // Image 0 of "Download" is paths[2]. The selection kept from "Camera" is added to, giving
        // (2) and the order paths[0], paths[2].
        item(picker, R.id.gv_images, 0).performClick();
        assertEquals("(2)", text(picker, R.id.tv_count_selected_img));
        picker.findViewById(R.id.next_layout).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(SwapAndEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(asList(paths[0], paths[2]), paths(next.getExtras().<Image>getParcelableArrayList("IMAGE")));

        // The first back leaves the image grid for the albums, and only the second back finishes
        // the picker.
        picker.onBackPressed();
        idle();
        assertFalse(picker.isFinishing());
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void addModeKeepsImagesAndPassesTheArrangedListBack() {
        AppConfig.mode = 2;
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class,
                picked(paths[0], paths[1])).setup().get();
        assertEquals("(2)", text(picker, R.id.tv_count_selected_img));
        assertEquals(View.GONE, picker.findViewById(R.id.btn_clear).getVisibility());
        // Removal is left to the next screen
        strip(picker).getChildAt(0).findViewById(R.id.iv_picked_remove).performClick();
        assertEquals("Please Remove Image in next Activity", ShadowToast.getTextOfLatestToast());
        assertEquals(2, strip(picker).getChildCount());

        // Adds paths[2] from the "Download" album to the two images passed in.
        item(picker, R.id.lv_albums, 1).performClick();
        item(picker, R.id.gv_images, 0).performClick();
        picker.findViewById(R.id.next_layout).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(70, forResult.requestCode);

        // Built without setup so that the calling activity can be set before onCreate; the swap
        // screen then sees it was started for result and returns its list instead of opening the
        // editor.
        ActivityController<SwapAndEditActivity> started = Robolectric.buildActivity(SwapAndEditActivity.class, forResult.intent);
        SwapAndEditActivity swap = started.get();
        shadowOf(swap).setCallingActivity(picker.getComponentName());
        started.setup();
        // Down on row 0 swaps the first two rows, giving paths 1, 0, 2.
        item(swap, R.id.lv_swap_images, 0).findViewById(R.id.iv_swap_down).performClick();
        swap.findViewById(R.id.rl_swap_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(swap).getResultCode());
        assertTrue(swap.isFinishing());

        // Hands the swap screen's result to the picker, which passes the same order on as its own
        // result and finishes.
        shadowOf(picker).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(swap).getResultIntent());
        Intent back = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        assertEquals(asList(paths[1], paths[0], paths[2]), back.getStringArrayListExtra("IMAGE_ARR"));
        assertEquals(asList(paths[1], paths[0], paths[2]), paths(back.getExtras().<Image>getParcelableArrayList("IMAGE")));
    }

    @Test
    public void arrangeThenOpenTheEditor() {
        // Started directly and not for result, so Done opens the editor.
        SwapAndEditActivity swap = Robolectric.buildActivity(SwapAndEditActivity.class, picked(paths)).setup().get();
        // Row numbers start at 1.
        assertEquals("1", ((TextView) item(swap, R.id.lv_swap_images, 0).findViewById(R.id.tv_swap_number)).getText().toString());
        // After these three clicks, only paths 1 then 0 remain: down on row 0 swaps the first two,
        // as in the add-mode test, and row 2 is removed.
        item(swap, R.id.lv_swap_images, 0).findViewById(R.id.iv_swap_up).performClick();
        item(swap, R.id.lv_swap_images, 0).findViewById(R.id.iv_swap_down).performClick();
        item(swap, R.id.lv_swap_images, 2).findViewById(R.id.iv_swap_remove).performClick();
        swap.findViewById(R.id.rl_swap_done).performClick();
        Intent editor = shadowOf(swap).getNextStartedActivity();
        assertEquals(DemoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(asList(paths[1], paths[0]), editor.getStringArrayListExtra("IMAGE_ARR"));
        assertEquals(asList(paths[1], paths[0]), paths(editor.getExtras().<Image>getParcelableArrayList("IMAGE")));

        // A slideshow needs two images
        item(swap, R.id.lv_swap_images, 0).findViewById(R.id.iv_swap_remove).performClick();
        // Only one image is left after the removal, so Done shows the toast and starts nothing.
        swap.findViewById(R.id.rl_swap_done).performClick();
        assertEquals("Please, at list select two images.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(swap).getNextStartedActivity());
    }

    // The "IMAGE" extra as the picker and the editor send it
    static Intent picked(String... files) {
        // Each image is put in the "Camera" album.
        ArrayList<Image> images = new ArrayList<>();
        for (String file : files) {
            images.add(new Image(file, "Camera"));
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("IMAGE", images);
        return new Intent().putExtras(bundle);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // A list or grid once the fragment transactions and layout have run
    static ViewGroup list(Activity activity, int listId) {
        // Running the main looper first lets pending fragment transactions and layout complete
        // before the view lookup.
        idle();
        return activity.findViewById(listId);
    }

    static View item(Activity activity, int listId, int position) {
        // getChildAt returns only a child view that exists; a position beyond them gives null.
        return list(activity, listId).getChildAt(position);
    }

    private static String albumRow(Activity picker, int position) {
        View row = item(picker, R.id.lv_albums, position);
        return ((TextView) row.findViewById(R.id.tv_album_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_album_count)).getText();
    }

    private static boolean checked(Activity picker, int position) {
        // The picker marks a selected image by showing its check icon.
        return item(picker, R.id.gv_images, position).findViewById(R.id.iv_grid_check).getVisibility() == View.VISIBLE;
    }

    private static ViewGroup strip(Activity picker) {
        // The stand-in RecyclerView holds a scroller holding the row of items
        ViewGroup recycler = picker.findViewById(R.id.rv_picked_image);
        // The casts rely on that nesting, so a different layout inside the list would throw
        // ClassCastException.
        return (ViewGroup) ((ViewGroup) recycler.getChildAt(0)).getChildAt(0);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the path field of each image, keeping the list order.
     */
    static List<String> paths(List<Image> images) {
        List<String> list = new ArrayList<>();
        for (Image image : images) {
            list.add(image.path);
        }
        return list;
    }
}
