package com.bridetia.photovideomaker.moviemaker.converter.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.o;
import android.support.v7.app.b_2;
import android.support.v7.app.c_2;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.moviemaker.photovideomaker.mivi.R;
import com.bridetia.photovideomaker.moviemaker.AdManager;
import com.bridetia.photovideomaker.moviemaker.converter.adapter.MainPagerAdapter;

import java.util.Random;

/**
 * Screen shown after a result is ready. Each time it is created it sets up the page pager and then
 * shows either an ad or an offline promotion dialog.
 */
public class ResultFragment extends c_2 {

    ImageView backView ;
    private MainPagerAdapter pagolo;
    private ViewPager viewPager;
    private boolean isReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState ) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_result);


        viewPager = (ViewPager) (this.findViewById(R.id.pager));
        pagolo = new MainPagerAdapter(d(), this);
        viewPager.setAdapter(pagolo);

        viewPager.setOnPageChangeListener(new ViewPager.f() {
            @Override
            public void a(int i, float v) {
            }

            @Override
            public final void b(int i) {
                // Only a value of 0 triggers the refresh. The optional observer is null-checked
                // and called while holding the adapter's lock; the second notification runs after
                // the lock is released.
                if (i == 0) {
                    o ve = viewPager.getAdapter();

                    synchronized (ve) {
                        if (ve.b != null) {
                            ve.b.onChanged();
                        }
                    }
                    ve.a.notifyChanged();
                }
            }

            @Override
            public void a(int p) {

            }
        });

        backView = findViewById(R.id.back_view);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Random rand = new Random();

        // nextInt(2) returns 0 or 1 with equal odds, so about half the openings show the ad and
        // half show the promotion dialog.
        int n = rand.nextInt(2);

        if (n == 0) {

            AdManager.showAd();
        }
        else {

            final b_2.a_2 builder = new b_2.a_2(this);
            builder.a("Download App", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+ "com.bridetia.photovideomaker.moviemaker"));
                            startActivity(browserIntent);
                        }
                    }).b("No thanks", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            final b_2 dialog = builder.a();

            View layout = getLayoutInflater().inflate(R.layout.offline_ad, null);
            dialog.a(layout);
            dialog.requestWindowFeature(1);
            dialog.show();
            ImageView suggestedApp = layout.findViewById(R.id.goProDialogImage);

            suggestedApp.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Tries the store app first through the market scheme. If no installed app
                        // handles it, ActivityNotFoundException falls through to the web page
                        // instead.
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
                    // The inflated layout has its own close image, so that image has to cancel the
                    // dialog itself.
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
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
