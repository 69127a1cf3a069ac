/*
 * Launches the app the way a launcher would and prints what its first screen shows. The test
 * reports the device as offline, resolves the MAIN/LAUNCHER activity in the app's own package and
 * starts that activity through Robolectric. It then walks the window's view tree, printing visible
 * text and clickable items in tree order.
 */
package com.bridetia.photovideomaker.moviemaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does: resolves the manifest's MAIN/LAUNCHER activity, starts it
 * and prints what its screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This machine has no network: say so, as a device would, so nothing reaches for a host.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // resolveActivity returns null when no activity in the package declares the MAIN/LAUNCHER
        // filter, and the next line then fails with a NullPointerException.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        // asSubclass throws ClassCastException if the manifest names a class that is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and makes the activity visible, so the
        // layout is inflated before printing.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("Started " + info.activityInfo.name);
        // The decor view is the window's root, so action bars and other decor widgets are printed
        // along with the layout.
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // Returning before the recursion skips the whole subtree of a hidden or gone view, not
        // just the view itself.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button extends TextView, so a button with text prints here with the [button] mark. A
        // view with empty text falls through to the content-description check.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String kind = view.isClickable() ? "[button] " : "";
            System.out.println(indent + kind + ((TextView) view).getText());
        } else if (view.isClickable() && view.getContentDescription() != null) {
            System.out.println(indent + "[button] " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children get the same indent, so the output is a flat list rather than a nested
            // outline.
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
