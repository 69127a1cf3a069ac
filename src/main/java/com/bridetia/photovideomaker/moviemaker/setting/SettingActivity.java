/*
 * Settings screen that shows the export folder path, keeps a notification on/off choice, and
 * offers sharing the app, a back arrow and a feedback form. The notification switch is restored
 * from the "bool" preferences file and each change writes both the "bool" and "notify" files. At
 * the end of setup it records the screen size in AdManager and starts loading a native ad. That ad
 * is drawn by AdLoadedListener, which reads the stored height, so the size must be saved before
 * the load begins.
 */
package com.bridetia.photovideomaker.moviemaker.setting;

import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.moviemaker.photovideomaker.mivi.R;
import com.bridetia.photovideomaker.moviemaker.AdManager;
import com.bridetia.photovideomaker.moviemaker.setting.feedbak.QActivity;

public class SettingActivity extends AppCompatActivity
{

	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.activity_setting);
		// The path is built from the external storage root and only displayed here; tapping it
		// does nothing in this screen.
		final String folderPath = Environment.getExternalStorageDirectory() + "/MovieMaker";
		feedbackText = (TextView)findViewById(R.id.feedback);
		pathText = (TextView)findViewById(R.id.change_path);
		backImage = (ImageView)findViewById(R.id.back_view);
		notificationSwitch = (SwitchCompat)findViewById(R.id.switchNotification);
		pathText.setText(folderPath);
		SharedPreferences sharedPreferences = getSharedPreferences("bool", Context.MODE_PRIVATE);
		// With nothing saved yet the switch starts on, since the default is true.
		notificationSwitch.setChecked(sharedPreferences.getBoolean("value", true));
		notificationSwitch.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
			public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
// Both branches write the same pair of values, differing only in true or false; only the "bool"
// copy is read back by this screen.
if (isChecked) {

                    SharedPreferences notifyPrefs = getSharedPreferences("notify", MODE_PRIVATE);
                    SharedPreferences.Editor notifyEditor = notifyPrefs.edit();
                    notifyEditor.putBoolean("checked", true);
                    // commit writes synchronously, so the value is on disk before the next switch
                    // change is handled.
                    notifyEditor.commit();

                    SharedPreferences boolPrefs = getSharedPreferences("bool", MODE_PRIVATE);
                    SharedPreferences.Editor boolEditor = boolPrefs.edit();
                    boolEditor.putBoolean("value", true);
                    boolEditor.commit();

                } else {

                    SharedPreferences notifyPrefs = getSharedPreferences("notify", MODE_PRIVATE);
                    SharedPreferences.Editor notifyEditor = notifyPrefs.edit();
                    notifyEditor.putBoolean("checked", false);
                    notifyEditor.commit();

                    SharedPreferences boolPrefs = getSharedPreferences("bool", MODE_PRIVATE);
                    SharedPreferences.Editor boolEditor = boolPrefs.edit();
                    boolEditor.putBoolean("value", false);
                    boolEditor.commit();

                }}
		});
		feedbackText.setOnClickListener(new android.view.View.OnClickListener() {
			public final void onClick(View v)
			{
				// A plain-text send intent lets the user pick any sharing app through the chooser.
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT, "" + getResources().getString(R.string.app_name));
				String shareBody = "\n" + "Let me recommend you this application" + "\n\n";
				// The message carries the app's store link between blank lines.
				shareBody = shareBody + "https://play.google.com/store/apps/details?id=com.moviemaker.photovideomaker.mivi" + "\n\n";
				i.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(i, "choose one"));

			}
		});
		backImage.setOnClickListener(new android.view.View.OnClickListener() {
			public final void onClick(View v)
			{
				// The on-screen back arrow behaves the same as the system back key.
				onBackPressed();
			}
		});
		// The feedback form lists common issues to send by e-mail.
		findViewById(R.id.feedback_form).setOnClickListener(new android.view.View.OnClickListener() {
			public final void onClick(View v)
			{
				startActivity(new Intent(SettingActivity.this, QActivity.class));
			}
		});
		
		AdManager.initialize();

// The screen size is stored before the loader is built; AdLoadedListener scales the ad's media
// height from AdManager.screenHeight.
DisplayMetrics displayMetrics = new DisplayMetrics();
getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
AdManager.screenWidth = displayMetrics.widthPixels;
AdManager.screenHeight = displayMetrics.heightPixels;
		
// The ad unit id comes from a string resource.
AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_ad));
builder.forUnifiedNativeAd(new AdLoadedListener(this));
builder.withAdListener(new SilentAdListener(this));
VideoOptions videoOptions =
new VideoOptions.Builder().setStartMuted(true).build();
NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
builder.withNativeAdOptions(adOptions);
// The request is asynchronous; the result arrives later at AdLoadedListener, or at the ad listener
// on failure.
builder.withAdListener(new ClickAwareAdListener(this)).build().loadAd(new AdRequest.Builder().build());


		}
/**
 * View fields are set in onCreate and used by the listeners registered there.
 */
private ImageView backImage;

TextView feedbackText;
    TextView pathText;
    SwitchCompat notificationSwitch;

}
