/*
 * Shows a result screen with a swipeable pager of pages from MainPagerAdapter, a back control and,
 * each time onCreate runs, one of two promotions picked at random. Half the time
 * AdManager.showAd() runs. Otherwise a custom dialog inflated from offline_ad offers the app's
 * Play Store listing through its positive button and its image, and a close icon cancels it. All
 * listeners are set once in onCreate.
 */
package com.bridetia.photovideomaker.moviemaker.converter.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.moviemaker.photovideomaker.mivi.R;
import com.bridetia.photovideomaker.moviemaker.AdManager;
import com.bridetia.photovideomaker.moviemaker.converter.adapter.MainPagerAdapter;

import java.util.Random;

public class ResultFragment extends AppCompatActivity {

    ImageView backView ;
    private MainPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private boolean isReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState ) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_result);


        viewPager = (ViewPager) (this.findViewById(R.id.pager));
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
                // Only a value of 0 (idle) triggers the refresh.
                if (state == 0) {
                    // The refresh runs once per settled swipe, while onPageScrolled, which fires
                    // many times during a drag, is left empty.
                    viewPager.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onPageSelected(int position) {

            }
        });

        backView = findViewById(R.id.back_view);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back view reuses the system back behaviour, so both leave this
                // screen the same way.
                onBackPressed();
            }
        });

        Random rand = new Random();

        // nextInt(2) returns 0 or 1 with equal odds, so every call to onCreate picks a promotion
        // anew.
        int n = rand.nextInt(2);

        if (n == 0) {

            AdManager.showAd();
        }
        else {

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setPositiveButton("Download App", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This button opens the https listing, which any browser can handle,
                            // as the image's fallback below also does.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+ "com.bridetia.photovideomaker.moviemaker"));
                            startActivity(browserIntent);
                        }
                    }).setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
                        // The empty handler still closes the dialog, because AlertDialog buttons
                        // dismiss it after their listener returns.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            final AlertDialog dialog = builder.create();

            View layout = getLayoutInflater().inflate(R.layout.offline_ad, null);
            dialog.setView(layout);
            // The no-title feature must be requested before show() builds the window content,
            // because requesting a feature after content is added throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
            // The views are looked up on the inflated layout itself, so they are found as soon as
            // it is inflated.
            ImageView suggestedApp = layout.findViewById(R.id.goProDialogImage);

            suggestedApp.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The market: scheme opens the store app. A device without one throws
                    // ActivityNotFoundException, and the same listing then opens over https.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + "com.bridetia.photovideomaker.moviemaker")));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + "com.bridetia.photovideomaker.moviemaker")));
                    }
                }
            });

            ImageView closeAd = layout.findViewById(R.id.closead);

            closeAd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // cancel() also dismisses the dialog, so this icon closes it just as the
                    // negative button does.
                    dialog.cancel();
                }
            });

        }




    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar home arrow closes this screen, and other items fall through to the
            // default handling.
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
