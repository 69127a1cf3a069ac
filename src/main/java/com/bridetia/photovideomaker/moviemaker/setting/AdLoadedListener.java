/*
 * Renders a loaded native ad into the settings screen's placeholder frame. When an ad arrives, it
 * shows the frame, inflates the ad layout and sizes both media slots from the screen height stored
 * in AdManager. It then uses the media view for video content, or the image view showing the first
 * image otherwise. Headline, call to action and the optional icon and advertiser are bound, the ad
 * is registered with its view, and the view replaces whatever the frame held. SettingActivity
 * stores the screen size before it starts the load, so the height is set by the time this runs.
 */
package com.bridetia.photovideomaker.moviemaker.setting;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.moviemaker.photovideomaker.mivi.R;
import com.bridetia.photovideomaker.moviemaker.AdManager;

import java.util.List;

/**
 * Ad loader callback for the settings screen; it keeps the activity to find the placeholder frame
 * and to use its layout inflater.
 */
final class AdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

private final SettingActivity activity;

public AdLoadedListener(SettingActivity settingActivity) {

this.activity = settingActivity;

}

@Override
public final void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

// The frame is made visible only once an ad has loaded, so a failed load leaves it in its layout
// default state.
FrameLayout frameLayout = (FrameLayout) activity.findViewById(R.id.fl_adplaceholder);
frameLayout.setVisibility(View.VISIBLE);
UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
.inflate(R.layout.ad_admob_unified, null);

VideoController mVideoController = unifiedNativeAd.getVideoController();
// Video callbacks are attached before the view is built so they are in place before any playback
// starts.
mVideoController.setVideoLifecycleCallbacks(new VideoLifecycleListener(activity));
MediaView mMediaView = (MediaView) adView.findViewById(R.id.ad_media);
ImageView mainImage = (ImageView) adView.findViewById(R.id.ad_image);
// Media height scaled to the screen: 200 px on a 1280 px tall screen.
LinearLayout.LayoutParams classiclp = (LinearLayout.LayoutParams) mMediaView.getLayoutParams();
// Multiplying before dividing keeps integer precision: a 1920 px tall screen gives 200 * 1920 /
// 1280 = 300 px. The params object is changed in place; adView is not attached yet, so the height
// applies when it is first laid out.
classiclp.height = 200 * AdManager.screenHeight / 1280;
classiclp = (LinearLayout.LayoutParams) mainImage.getLayoutParams();
classiclp.height = 200 * AdManager.screenHeight / 1280;

// Only one of the two media slots stays visible: the media view for video, the plain image view
// otherwise.
if (mVideoController.hasVideoContent()) {

adView.setMediaView(mMediaView);
mainImage.setVisibility(View.GONE);
mVideoController.getAspectRatio();

} else {


adView.setImageView(mainImage);
mMediaView.setVisibility(View.GONE);

List<NativeAd.Image> images = unifiedNativeAd.getImages();
// Only the first image is shown; an empty list leaves the image view blank but visible.
if (images.size() > 0) {
mainImage.setImageDrawable(images.get(0).getDrawable());
}

}

// Set other ad assets.
adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
// Each asset view is registered with the ad view so the SDK can link the shown assets to this ad.
adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
adView.setIconView(adView.findViewById(R.id.ad_app_icon));
adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

// These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
// check before trying to display them.
if (unifiedNativeAd.getIcon() == null) {
// The icon view is hidden rather than left empty when the ad has no icon.
adView.getIconView().setVisibility(View.GONE);
} else {
((ImageView) adView.getIconView()).setImageDrawable(
unifiedNativeAd.getIcon().getDrawable());
adView.getIconView().setVisibility(View.VISIBLE);
}

// A missing advertiser name hides its view, so no empty text line is left in the layout.
if (unifiedNativeAd.getAdvertiser() == null) {
adView.getAdvertiserView().setVisibility(View.GONE);
} else {
((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
adView.getAdvertiserView().setVisibility(View.VISIBLE);
}

// This method tells the Google Mobile Ads SDK that you have finished populating your
// native ad view with this native ad.
adView.setNativeAd(unifiedNativeAd);

// Clearing the frame first keeps at most one ad view in it if another ad loads later.
frameLayout.removeAllViews();
frameLayout.addView(adView);

}






}
