/*
 * Serves as the app's home screen: six tiles each check storage permission, set
 * AdManager.selectedTab and open another screen, while onCreate also requests the permissions,
 * records the screen size and starts two background loads. One is a Volley request whose JSON
 * reply parseProducts filters into static product lists ordered by uid; showGridAds then shows the
 * icon-type 1 items in a three-column grid whose taps open each item's url. The other is a
 * Facebook native ad, and an error, a mismatched ad or an invalidated ad makes loadAdMobAd request
 * a Google unified native ad instead. Back press shows a dialog offering the store page or exit.
 */
package com.bridetia.photovideomaker.moviemaker.photoselect;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.moviemaker.photovideomaker.mivi.R;
import com.bridetia.photovideomaker.moviemaker.AdManager;
import com.bridetia.photovideomaker.moviemaker.converter.activity.AudioCutterFragment;
import com.bridetia.photovideomaker.moviemaker.converter.activity.ResultFragment;
import com.bridetia.photovideomaker.moviemaker.converter.activity.VideoCutterFragment;
import com.bridetia.photovideomaker.moviemaker.converter.activity.VideoToAudioFragment;
import com.bridetia.photovideomaker.moviemaker.photoselect.activities.ImagePickerActivity;
import com.bridetia.photovideomaker.moviemaker.photoselect.utils.ActivityTransitions;
import com.bridetia.photovideomaker.moviemaker.photoselect.utils.AppConfig;
import com.bridetia.photovideomaker.moviemaker.photoselect.utils.PermissionUtils;
import com.bridetia.photovideomaker.moviemaker.setting.SettingActivity;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Both storage permissions are checked and requested together, by checkPermissions at startup
     * and by checkStoragePermission on each tile tap.
     */
    private static final String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    AlertDialog permissionDialog;
    public static int sessionCounter = 1;
    LinearLayout createButton ;
    LinearLayout myCreationButton ;
    LinearLayout videoCutterButton ;
    LinearLayout videoTrimButton ;
    LinearLayout  resultButton;
    LinearLayout audioCutterButton;
    /**
     * Static so it can be reached without a reference to this activity; it is replaced on every
     * onCreate, and a message whose what is 111 finishes the activity.
     */
    public static Handler handler;
    LinearLayout adContainer;
    private boolean adShown = false;
    NativeAdLayout nativeAdLayout;
    /**
     * Numerator of the Facebook media height: height = 180 * screenHeight / 1280, so a 1920 px
     * tall screen gives 270 px.
     */
    int mediaHeightRatio = 180;

    public static String imageBaseUrl = "https://promo.example/apps/image/";
    public static String productsUrl = "https://promo.example/apps/getdata.php";
    /**
     * names, appNames and urls are parallel lists rebuilt together by showGridAds from
     * sortedType1Products, so index i in each refers to the same product; the grid adapter and
     * holder read them by position.
     */
    public static ArrayList<String> names = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> urls = new ArrayList<>();
    /**
     * type1Products reordered by ascending uid; this is the only list the grid is built from.
     */
    public static ArrayList<HashMap<String, String>> sortedType1Products = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> type1Products = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> type2Products = new ArrayList<>();
    ImageLoader imageLoader;
    /**
     * Built once in onCreate and shared by every grid cell's image request.
     */
    public static DisplayImageOptions displayOptions;
    public static ArrayList<HashMap<String, String>> sortedType2Products = new ArrayList<>();
    NativeAd nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        createButton = (LinearLayout)findViewById(R.id.iv_create);
        myCreationButton = (LinearLayout)findViewById(R.id.iv_my_creation);
        videoCutterButton = (LinearLayout)findViewById(R.id.iv_video_cutter);
        videoTrimButton = (LinearLayout)findViewById(R.id.iv_video_trim);
        resultButton = (LinearLayout)findViewById(R.id.iv_result);
        audioCutterButton = (LinearLayout)findViewById(R.id.iv_audio_cutter);

        // Each tile does nothing when checkStoragePermission returns false; that call has already
        // shown a dialog, so the user must tap again after granting.
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkStoragePermission()){
                    // Only this tile also sets AppConfig.mode, and only the creations tile sets
                    // selectedTab to 1.
                    AdManager.selectedTab = 0;
                    AppConfig.mode = 0;
                    startActivity(new Intent(MainActivity.this, ImagePickerActivity.class));
                    ActivityTransitions.applyTransition(MainActivity.this);
                }
            }
        });
        myCreationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkStoragePermission()){
                    AdManager.selectedTab = 1;
                    startActivity(new Intent(MainActivity.this,ResultFragment.class));
                }
            }
        });
        videoCutterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkStoragePermission()){
                    AdManager.selectedTab = 0;
                    startActivity(new Intent(MainActivity.this, VideoToAudioFragment.class));

                }
            }
        });
        videoTrimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkStoragePermission()){
                    AdManager.selectedTab = 0;
                    startActivity(new Intent(MainActivity.this, VideoCutterFragment.class));
                }
            }
        });
        resultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkStoragePermission()){
                    AdManager.selectedTab = 0;
                    startActivity(new Intent(MainActivity.this, SettingActivity.class));
                }
            }
        });
        audioCutterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkStoragePermission()){
                    AdManager.selectedTab = 0;
                    startActivity(new Intent(MainActivity.this, AudioCutterFragment.class));
                }
            }
        });
        // loadScreenMetrics must run before any GridAdViewHolder is built, since cell sizes come
        // from AdManager.screenWidth; the grid only appears after the network reply, so the values
        // are in place by then.
        checkPermissions();
        loadScreenMetrics();
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Returning false lets the message fall through to the Handler's own handleMessage
                // as well.
                if (msg.what == 111) {

                    finish();
                }
                return false;
            }
        });

        // The image loader singleton is configured here, before any grid cell calls displayImage.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(new ImageLoaderConfiguration.Builder(this).build());
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        // The app icon stands in for an empty URI, a failed load and the in-progress state, and
        // loaded icons are cached in memory and on disk.
        optionsBuilder.showImageForEmptyUri(R.drawable.appicon);
        optionsBuilder.showImageOnFail(R.drawable.appicon);
        optionsBuilder.showImageOnLoading(R.drawable.appicon);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        displayOptions = optionsBuilder.build();
        ((LinearLayout) findViewById(R.id.more)).setVisibility(View.GONE);

        // getActiveNetworkInfo can return null with no network, hence the null check; without a
        // connection the product request is never sent and the hidden "more" section stays hidden.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        if (isConnected) {
            // Volley delivers the response on the main thread, so parseProducts and showGridAds
            // may touch views directly.
            StringRequest request = new StringRequest(MainActivity.productsUrl, new Response.Listener<String>() {
                @Override
                public final void onResponse(String response) {
                    parseProducts(response);
                }
            }, new Response.ErrorListener() {

            });
            // A new request queue is created for each onCreate.
            Volley.newRequestQueue(MainActivity.this).add(request);
        }

        AdManager.initAds();

        // The placement id comes from a string resource; the listener below decides whether this
        // ad is shown or the Google fallback is used.
        nativeAd = new NativeAd(MainActivity.this, MainActivity.this.getResources().getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                StringBuilder sb = new StringBuilder();
                sb.append("Native ad failed to load: ");
                sb.append(adError.getErrorMessage());
                // Any load error falls back to the Google native ad.
                loadAdMobAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd == null || nativeAd != ad){
                    loadAdMobAd();
                    return;
                }
                // An invalidated ad can no longer be shown, so it is treated like a failure.
                if (nativeAd.isAdInvalidated()){
                    loadAdMobAd();
                    return;
                }
                populateNativeAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {}

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });

// Request an ad
        nativeAd.loadAd();
    }
    /**
     * On API 23 and above, if either permission is missing both are requested and the method
     * returns before creating folders; below 23, or when both are granted, the folders and test
     * files are created.
     */
    public void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int missingPermissionCount = PermissionUtils.missingPermissionCount(permissions, this);

            if(missingPermissionCount != 0) {
                // Request code 1; the result arrives in onRequestPermissionsResult.
                requestPermissions(permissions, 1);
                return;
            }
        }
        createDirectories();
    }

    /**
     * The outcome is not handled here; each tile re-checks the grant state when tapped, and folder
     * creation happens on the next checkPermissions call that finds both permissions granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * mkdirs also creates missing parents, and its boolean result is not checked; createTestFiles
     * runs after the video folder step so its paths have a parent directory.
     */
    private static void createDirectories(){
        File file;
        File directory = new File(AppConfig.appFolder);
        // The video and temp subfolders are checked too when the base folder already exists.
        if(!directory.exists()){
            directory.mkdirs();
        }
        file = new File(AppConfig.videoFolder);
        if(!file.exists())file.mkdirs();
        file = new File(AppConfig.tempFolder);
        if(!file.exists())file.mkdirs();
        createTestFiles();
    }

    /**
     * An IOException on the first stream skips the second, so test1.mp4 may still be missing
     * afterwards; the exception is only printed.
     */
    private static void createTestFiles(){
        File file = new File(AppConfig.videoFolder + "test.mp4");
        File file2 = new File(AppConfig.videoFolder + "test1.mp4");
        // Opening a FileOutputStream creates the file empty, or truncates it if it exists. Both
        // files are rewritten when either one is missing, and each stream is closed at once.
        if(!file.exists() || !file2.exists()){
            try {
                new FileOutputStream(file).close();
                new FileOutputStream(file2).close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Stores the display size in pixels in AdManager's static fields; the grid cells and both
     * native ad layouts read them to size their views.
     */
    final void loadScreenMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        AdManager.screenWidth = displayMetrics.widthPixels;
        AdManager.screenHeight = displayMetrics.heightPixels;
    }

    /**
     * Clears and refills the three parallel lists from sortedType1Products in order, so a missing
     * key gives a null entry at that index rather than shifting the others. With five products the
     * three-column grid shows two rows, three and then two cells.
     */
    final void showGridAds() {
        appNames.clear();
        names.clear();
        urls.clear();

        new StringBuilder("ser--").append(sortedType1Products.toString());
        try {
            for (int i = 0; i < sortedType1Products.size(); i++) {
                appNames.add(sortedType1Products.get(i).get("appname"));
                names.add(sortedType1Products.get(i).get("name"));
                urls.add(sortedType1Products.get(i).get("url"));
            }
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(gridLayoutManager);
            // The adapter gets the same static names list, so its item count is names.size().
            recyclerView.setAdapter(new GridAdAdapter(this, names));
            // The section is shown only when every step above succeeded; any exception leaves it
            // hidden.
            findViewById(R.id.more).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when no package of that name is installed, which
     * becomes false; any other result means it is installed.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * super is not called, so back never closes the activity directly; only the dialog's Exit
     * button finishes it, and Download App opens the store page in a browser or the store app.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
        dialogBuilder.setPositiveButton("Download App", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id="+"com.bridetia.photovideomaker.moviemaker")));

                    }
                }).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();

                    }
                });
        final AlertDialog dialog = dialogBuilder.create();
        // Inflated with no parent, so the dialog view supplies its own layout params when set on
        // the dialog.
        View dialogView = getLayoutInflater().inflate(R.layout.offline_ad, null);
        dialog.setView(dialogView);
        // It must be requested before show().
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        // The store image first tries the market: scheme and, when no app handles it, falls back
        // to the https store page.
        dialogView.findViewById(R.id.goProDialogImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Cancelling closes only the dialog; the activity stays open.
        dialogView.findViewById(R.id.closead).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Returns true below API 23 or when both permissions are granted. Otherwise it builds and
     * shows a fresh dialog, overwriting permissionDialog, and returns false so the caller drops
     * its action; OK re-runs checkPermissions, which triggers the system request.
     */
    private boolean checkStoragePermission(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int missingPermissionCount = PermissionUtils.missingPermissionCount(permissions, MainActivity.this);
            if (missingPermissionCount != 0){
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
                permissionDialog = dialogBuilder.create();
                permissionDialog.setTitle("Permission Required");
                permissionDialog.setMessage("To access data required storage read ,write permission?");

                permissionDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkPermissions();
                    }
                });
                permissionDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                permissionDialog.show();
                return false;
            }else{
                return true;
            }
        }else{
            return true;
        }
    }

    /**
     * Inner adapter that binds each grid cell by position: the label from appNames and the icon
     * from imageBaseUrl + names[position], so a name "a.png" loads the base URL followed by
     * "a.png".
     */
    public final class GridAdAdapter extends RecyclerView.Adapter<GridAdViewHolder> {
        ArrayList<String> names = new ArrayList<>();
        private Context context;

        @Override
        public final void onBindViewHolder(GridAdViewHolder holder, int position) {
            holder.appName.setText(appNames.get(position));
            try {
                // Reads the static names list rather than the field; both are the same list when
                // created by showGridAds. Failures are only printed, leaving the placeholder icon.
                ImageLoader.getInstance().displayImage(imageBaseUrl + MainActivity.names.get(position),
                        holder.icon, displayOptions, new SimpleImageLoadingListener() {
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public GridAdAdapter(Context context, ArrayList<String> names) {
            this.context = context;
            this.names = names;
        }

        /**
         * Item count follows the list passed to the constructor.
         */
        public final int getItemCount() {
            return this.names.size();
        }

        @Override
        public final GridAdViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated without a parent; the holder's casts need the card's parent in this layout
            // to be a FrameLayout and the icon's a RelativeLayout, or construction throws
            // ClassCastException.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gridview_item_ads, null);
            return new MainActivity.GridAdViewHolder(view);
        }
    }

    /**
     * The whole cell view is the click target, so a tap anywhere on it opens that product's url.
     */
    public final class GridAdViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        ImageView icon;
        TextView appName;
        CardView card;

        public GridAdViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            icon = (ImageView) view.findViewById(R.id.android_gridview_image_ads);
            appName = (TextView) view.findViewById(R.id.appname_gridview_ads);
            card = (CardView) view.findViewById(R.id.card_view_ads_item);
            FrameLayout.LayoutParams lparams = (FrameLayout.LayoutParams) card.getLayoutParams();
            // The card is square at screenWidth / 3.5 truncated: on a 1080 px wide screen 1080 /
            // 3.5 = 308.57, so 308 px; the icon uses integer division, 1080 / 6 = 180 px.
            lparams.width = (int) (AdManager.screenWidth / 3.5);
            lparams.height = (int) (AdManager.screenWidth / 3.5);
            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            iconParams.width = AdManager.screenWidth / 6;
            iconParams.height = AdManager.screenWidth / 6;
        }

        @Override
        public final void onClick(View view) {
            // The position indexes urls, which is in the same order as the names and appNames used
            // to bind this cell.
            int position = getAdapterPosition();
            MainActivity.this.openUrl(MainActivity.urls.get(position));
        }
    }

    /**
     * Refreshes the screen metrics, then requests one Google unified native ad with video starting
     * muted; the unit id comes from a string resource. On success the placeholder frame is made
     * visible and its content replaced; a failure leaves the frame as it was.
     */
    private void loadAdMobAd(){
        loadScreenMetrics();

        // Set the ad options.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        AdLoader adLoader = new AdLoader.Builder(this, getResources().getString(R.string.native_ad))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        // Show the ad.
                        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                        frameLayout.setVisibility(View.VISIBLE);
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                                .inflate(R.layout.ad_admob_unified, null);
                        populateUnifiedAd(nativeAd, adView);
                        // Old children are removed first so only the newest ad is in the frame.
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build())
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }
                    @Override
                    public void onAdFailedToLoad(int i) {
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * unregisterView first drops any earlier registration of this ad, then a new ad layout is
     * inflated, added to the container and filled from the ad's fields.
     */
    private void populateNativeAd(NativeAd nativeAd) {

        nativeAd.unregisterView();



        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        // Add the Ad view into the ad container.
        adContainer = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adContainer);

        // Create native UI using the ad metadata.


        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = adContainer.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adContainer.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adContainer.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adContainer.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adContainer.findViewById(R.id.native_ad_call_to_action);



        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nativeAdMedia.getLayoutParams();
        // Multiplying before dividing keeps precision: on a 1280 px tall screen this gives 180 px,
        // on 1920 px 270 px.
        layoutParams.height = (mediaHeightRatio * AdManager.screenHeight) / 1280;

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the call-to-action button is passed as clickable; the media and icon views are
        // passed separately to the registration call.
        clickableViews.add(nativeAdCallToAction);

        // Register the native ad view for interaction with the native ad.
        nativeAd.registerViewForInteraction(
                adContainer, nativeAdMedia, nativeAdIcon, clickableViews);


    }



    /**
     * Sizes the media and image views, shows video through the MediaView when the ad has video and
     * otherwise the first image, then fills headline, call to action, icon and advertiser before
     * binding the ad to the view.
     */
    private void populateUnifiedAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {


        // Get the video controller for the ad.
        VideoController vc = nativeAd.getVideoController();

        // Pass a VideoLifecycleCallbacks object to the VideoController.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });


        com.google.android.gms.ads.formats.MediaView mediaView1 = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // Size the media and image views, then apply one of them to the native ad view
        ((LinearLayout.LayoutParams) mediaView1.getLayoutParams()).height = (100 * AdManager.screenHeight) / 1280;
        ((LinearLayout.LayoutParams) mainImageView.getLayoutParams()).height = (100 * AdManager.screenHeight) / 1280;
        if (vc.hasVideoContent())
        {
            adView.setMediaView(mediaView1);
            mainImageView.setVisibility(View.GONE);
            vc.getAspectRatio();
        }
        else
        {
            // Without video only the image view is registered; an ad with no images leaves it
            // empty but visible.
            adView.setImageView(mainImageView);
            mediaView1.setVisibility(View.GONE);
            List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAd.getImages();
            if(images.size()>0)
                mainImageView.setImageDrawable(images.get(0).getDrawable());
        }

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());


        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Icon and advertiser may be missing, so check before displaying them.
        if (nativeAd.getIcon() == null)
        {
            adView.getIconView().setVisibility(View.GONE);
        }
        else
        {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Both branches set visibility, so a view reused from an earlier ad cannot keep a stale
        // GONE or VISIBLE state.
        if (nativeAd.getAdvertiser() == null)
        {
            adView.getAdvertiserView().setVisibility(View.GONE);
        }
        else
        {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }


        // Register the native ad view with the ad.
        adView.setNativeAd(nativeAd);
    }


    /**
     * Set true when a product with icon type other than 1 has uid 100; parseProducts never resets
     * it, so once true it stays true while the class is loaded.
     */
    public static boolean hasUid100 = false;
    /**
     * Uids collected in the same loop as their product lists, then sorted to drive the ordering in
     * parseProducts.
     */
    ArrayList<Integer> type1Uids = new ArrayList<>();
    JSONArray productsArray = null;
    ArrayList<Integer> type2Uids = new ArrayList<>();

    /**
     * Rebuilds the product lists from a reply shaped as {"products": [...]}. Each item is skipped
     * if its url contains this app's package name, if the package after "id=" is already
     * installed, or if any field is missing or non-numeric; the rest are split by icontype into
     * type 1 and all others, then reordered by uid.
     */
    private void parseProducts(String response) {
        try {
            // If the reply is not JSON or lacks "products", control jumps past the clears below,
            // so the lists keep their previous contents.
            productsArray = new JSONObject(response).getJSONArray("products");

            type1Products.clear();
            type1Uids.clear();
            type2Products.clear();
            type2Uids.clear();
            sortedType2Products.clear();
            sortedType1Products.clear();

            for (int i = 0; i < productsArray.length(); i++) {
                try {
                    JSONObject json = productsArray.getJSONObject(i);
                    if (!json.getString("url").contains(getPackageName())) {
                        // check if package is already installed
                        String[] call = json.getString("url").split("=");
                        // The package is the text after the first '=' up to the first '&':
                        // "...details?id=com.x.y&hl=en" gives "com.x.y". A url with no '=' throws
                        // ArrayIndexOutOfBoundsException, caught below, and the item is skipped.
                        String installedPackageName = call[1].split("&")[0];
                        if (!isPackageInstalled(installedPackageName)) {

                            String uid = json.getString("uid");
                            String name = json.getString("name");
                            String url = json.getString("url");
                            String appname = json.getString("appname");
                            String icon = json.getString("icontype");

                            HashMap<String, String> map = new HashMap<String, String>();

                            map.put("uid", uid);
                            map.put("name", name);
                            map.put("url", url);
                            map.put("appname", appname);
                            map.put("icon", icon);
                            // icontype and uid are parsed before each add, so a non-numeric value
                            // throws before either list grows and the uid and product lists stay
                            // in step.
                            if (Integer.parseInt(icon) == 1) {
                                type1Uids.add(Integer.parseInt(uid));
                                type1Products.add(map);
                            } else {

                                if (Integer.parseInt(uid) == 100) {
                                    hasUid100 = true;
                                }

                                type2Products.add(map);
                                type2Uids.add(Integer.parseInt(uid));
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // For each uid in ascending order every product is scanned and matches appended:
                // uids 9, 3 yield the uid-3 product then the uid-9 one. A uid present twice with
                // two products adds each product twice.
                Collections.sort(type1Uids);

                for (int k = 0; k < type1Uids.size(); k++) {
                    for (int l = 0; l < type1Products.size(); l++) {
                        // The Integer from the list is unboxed because the other side is an int,
                        // so values are compared, not references.
                        if (type1Uids.get(k) == Integer.parseInt(type1Products.get(l).get("uid"))) {
                            sortedType1Products.add(type1Products.get(l));
                        }
                    }
                }

                Collections.sort(type2Uids);

                for (int k = 0; k < type2Uids.size(); k++) {
                    for (int l = 0; l < type2Products.size(); l++) {
                        if (type2Uids.get(k) == Integer.parseInt(type2Products.get(l).get("uid"))) {
                            sortedType2Products.add(type2Products.get(l));
                        }
                    }
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The grid is shown only when at least one type-1 product survived the filters.
        if (sortedType1Products.size() > 0) {
            showGridAds();
        }

    }

    /**
     * Appending "" turns a null url into the string "null" rather than throwing here.
     */
    private void openUrl(String mUrl) {
        Uri links = Uri.parse(mUrl + "");
        final Intent intent = new Intent(Intent.ACTION_VIEW, links);
        // The target opens as a separate task and document and is left out of the history stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Retries the same URI without the flags; a second ActivityNotFoundException is not
            // caught and propagates.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(mUrl + "")));
        }
    }

}
