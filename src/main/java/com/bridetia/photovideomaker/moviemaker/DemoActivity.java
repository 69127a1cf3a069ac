/*
 * Runs the slideshow editor screen: it copies bundled music to external storage once, builds the
 * filter and transition menus, and drives a MovieController whose VideoPlayer previews the chosen
 * images on a GLTextureView with a watermark overlay. The controller calls back into this activity
 * through the MovieCallback methods, so controller.callback must be set before any of them run,
 * and the item lists reach the menus only through those setters. Bottom tabs swap between menus
 * that are inflated lazily from ViewStubs, while the duration dialog stores its choice in
 * preferences and passes milliseconds to the controller. The save dialog builds a fresh Movie and
 * VideoExporter from the controller's state, with optional music. Results from the picker screens
 * replace the music or the images, and onPause and onResume hand pause and resume to the GL render
 * thread through the lock that GLTextureView shares.
 */
package com.bridetia.photovideomaker.moviemaker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.filter.apply.Movie;
import com.filter.apply.MovieFactory;
import com.filter.apply.MovieFactory.TransitionType;
import com.filter.apply.VideoPlayer;
import com.filter.apply.export.ExportPrepareListener;
import com.filter.apply.export.VideoExporter;
import com.filter.apply.render.GLTextureView;
import com.filter.apply.render.MovieRenderer;
import com.filter.apply.render.OverlayRenderer;
import com.filter.apply.segment.MovieSegment;
import com.filter.apply.util.ResourceUtils.ResourceHolder;
import com.moviemaker.photovideomaker.mivi.R;
import com.bridetia.photovideomaker.moviemaker.photoselect.activities.ImagePickerActivity;
import com.bridetia.photovideomaker.moviemaker.photoselect.activities.SwapAndEditActivity;
import com.bridetia.photovideomaker.moviemaker.photoselect.objects.Image;
import com.bridetia.photovideomaker.moviemaker.photoselect.utils.AppConfig;
import com.bridetia.photovideomaker.moviemaker.widget.FilterItem;
import com.bridetia.photovideomaker.moviemaker.widget.FilterType;
import com.bridetia.photovideomaker.moviemaker.widget.MovieFilterView;
import com.bridetia.photovideomaker.moviemaker.widget.MovieMusicView;
import com.bridetia.photovideomaker.moviemaker.widget.MovieTransferView;
import com.bridetia.photovideomaker.moviemaker.widget.MusicItem;
import com.bridetia.photovideomaker.moviemaker.widget.TransferItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Editor activity and MovieCallback for its MovieController: the controller reaches the activity,
 * its GLTextureView and the menu item lists only through the overridden methods below.
 */
public class DemoActivity extends AppCompatActivity implements MovieCallback {
	TextView movieTransferTxt, movieFilterTxt, movieMusicTxt, movieTimeTxt;
	View transitionView, filterView, musicView, timerView;
	private MovieTransferView movieTransferView;
	private MovieFilterView movieFilterView;
	private MovieMusicView movieMusicView;
	private List<FilterItem> filterItems;
	private List<TransferItem> transferItems;
	private List<MusicItem> musicItems;
	ImageView backView;
	FrameLayout playPauseView;
	/**
	 * Static, so every onCreate overwrites it with the newest layout's button; other classes can
	 * reach it without an instance.
	 */
	public static Button playPauseButton;
	RelativeLayout nextLayout;
	private GLTextureView glTextureView;
	/**
	 * Created with the activity; onCreate fills in its callback, overlayRenderer and player before
	 * any click handler can use them.
	 */
	MovieController controller = new MovieController();
	private ArrayList<String> imagePaths;
	private ArrayList<Image> images;
	/**
	 * Holds the duration dialog so its choice listener can dismiss it; it is assigned right after
	 * create(), before the user can pick an item.
	 */
	AlertDialog dialog;
	
	/**
	 * The index of each option is what is saved in preferences and mapped in the switch below;
	 * index 0 is 1000 ms and index 4 is 3000 ms, in 500 ms steps.
	 */
	CharSequence[] durationOptions = {"1 second ", " 1.5 second", " 2 second ", " 2.5 second ", "3 second "};

	static {
		// A static initializer runs when the class loads, so vector support is on before any
		// layout of this activity is inflated.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate and before any view or renderer is built, so code that reads
		// the shared holder finds the resources.
		ResourceHolder.getInstance().resources = getResources();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demo);
		// Copy the bundled music tracks to external storage on first launch
		File file = new File(Environment.getExternalStorageDirectory() + "/MovieMaker/Custom Music");
		// Copying happens only while the folder is absent; once it exists, a deleted track is not
		// copied again.
		if (!file.exists() && !file.isDirectory()) {
			int[] musicResIds = {R.raw.m9, R.raw.m8, R.raw.m7, R.raw.m6, R.raw.m5, R.raw.m4, R.raw.m3, R.raw.m2, R.raw.m1};
			for (int i = 0; i < musicResIds.length; i++) {
				try {
					String directoryPath = Environment.getExternalStorageDirectory() + "/MovieMaker/Custom Music";
					File directory = new File(directoryPath);
					// mkdirs() is true only on the first pass, when it creates the folder;
					// isDirectory() lets the later passes through once the folder exists.
					if (directory.mkdirs() || directory.isDirectory()) {
						String fileName = null;
						// The name order must match musicResIds: index 0 is R.raw.m9, and index 8
						// is R.raw.m1.
						if (i == 0)
							fileName = "Experimental Rock.m4a";
						else if (i == 1)
							fileName = "Gothic Rock.m4a";
						else if (i == 2)
							fileName = "Musique Concrète.m4a";
						else if (i == 3)
							fileName = "Progressive Rock.m4a";
						else if (i == 4)
							fileName = "Blues Shouter.m4a";
						else if (i == 5)
							fileName = "Contemporary R&B.m4a";
						else if (i == 6)
							fileName = "Mass Requiem.m4a";
						else if (i == 7)
							fileName = "Modern Composition.m4a";
						else
							fileName = "Contemporary Bluegrass.m4a";
						// An existing file with the same name would be overwritten, but the folder
						// check above keeps this to the first run.
						writeRawResource(musicResIds[i], directoryPath + File.separator + fileName);
					}
				} catch (IOException e) {
					// A failed copy only prints the trace; the loop goes on with the next track,
					// so the folder can end up with some tracks missing.
					e.printStackTrace();
				}
			}
		}
		glTextureView = (GLTextureView) findViewById(R.id.gl_texture);
		nextLayout = (RelativeLayout) findViewById(R.id.next_layout);
		backView = (ImageView) findViewById(R.id.back_view);
		playPauseView = (FrameLayout) findViewById(R.id.play_pause_view);
		playPauseButton = (Button) findViewById(R.id.play_pause_btn);
		LinearLayout movieFilterLayout = (LinearLayout) findViewById(R.id.movie_filter);
		LinearLayout movieTransferLayout = (LinearLayout) findViewById(R.id.movie_transfer);
		LinearLayout movieMusicLayout = (LinearLayout) findViewById(R.id.movie_music);
		LinearLayout movieTimeLayout = (LinearLayout) findViewById(R.id.movie_time);

		LinearLayout rearrangeLayout = (LinearLayout) findViewById(R.id.arrange_photo);
		LinearLayout addLayout = (LinearLayout) findViewById(R.id.add_photo);
		LinearLayout customMusicLayout = (LinearLayout) findViewById(R.id.custom_music);
		movieTransferTxt = (TextView) findViewById(R.id.movie_transfer_txt);
		movieFilterTxt = (TextView) findViewById(R.id.movie_filter_txt);
		movieMusicTxt = (TextView) findViewById(R.id.movie_music_txt);
		movieTimeTxt = (TextView) findViewById(R.id.movie_time_txt);
		transitionView = findViewById(R.id.transition_view);
		filterView = findViewById(R.id.filter_view);
		musicView = findViewById(R.id.music_view);
		timerView = findViewById(R.id.timer_view);
		new StringBuilder("Custom_mMusic--").append(customMusicLayout);
		// Must come before the calls below, which all go through controller.callback and would
		// otherwise hit a null reference.
		controller.callback = this;
		// This local list shadows the field; the field only gets it through setFilterItems, which
		// the filter menu reads when it is inflated.
		List<FilterItem> filterItems = new LinkedList<FilterItem>();
		filterItems.add(new FilterItem(R.drawable.filter_default, "None", FilterType.NONE));
		filterItems.add(new FilterItem(R.drawable.gray, "BlachWhite", FilterType.BLACK_WHITE));
		filterItems.add(new FilterItem(R.drawable.snow, "Snow", FilterType.SNOW));
		filterItems.add(new FilterItem(R.drawable.l1, "Cool", FilterType.COOL));
		filterItems.add(new FilterItem(R.drawable.kuwahara, "Water Color", FilterType.WATER_COLOR));
		filterItems.add(new FilterItem(R.drawable.l2, "Warm", FilterType.WARM));
		filterItems.add(new FilterItem(R.drawable.l3, "Winter", FilterType.WINTER));
		filterItems.add(new FilterItem(R.drawable.l4, "Vintage", FilterType.VINTAGE));
		filterItems.add(new FilterItem(R.drawable.l5, "Elegant", FilterType.ELEGANT));
		filterItems.add(new FilterItem(R.drawable.cameo, "Emboss", FilterType.EMBOSS));
		controller.callback.setFilterItems(filterItems);
		List<TransferItem> transferItems = new LinkedList<TransferItem>();
		// List order is the order shown in the transition menu; "Random" comes first.
		transferItems.add(new TransferItem(R.drawable.icon_trans_90019, "Random", TransitionType.RANDOM));
		transferItems.add(new TransferItem(R.drawable.icon_trans_90009, "Smooth Line", TransitionType.WINDOW));
		transferItems.add(new TransferItem(R.drawable.icon_trans_90011, "Slide", TransitionType.SCALE_TRANS));
		transferItems.add(new TransferItem(R.drawable.icon_trans_90010, "Fade", TransitionType.GRADIENT));
		transferItems.add(new TransferItem(R.drawable.icon_trans_90005, "Push", TransitionType.PUSH));
		transferItems.add(new TransferItem(R.drawable.icon_trans_90006, "Linear", TransitionType.SLIDE_SHOW));
		transferItems.add(new TransferItem(R.drawable.icon_trans_90013, "Diagonal", TransitionType.WINDOW_0));
		transferItems.add(new TransferItem(R.drawable.icon_trans_90014, "Dynamic", TransitionType.WINDOW_1));
		transferItems.add(new TransferItem(R.drawable.icon_trans_90002, "Smooth Slide ", TransitionType.ANIM_A));
		transferItems.add(new TransferItem(R.drawable.icon_trans_90003, "Anim in ", TransitionType.ANIM_1));
		transferItems.add(new TransferItem(R.drawable.icon_trans_90004, "Anim out ", TransitionType.ANIM_IN));
		transferItems.add(new TransferItem(R.drawable.icon_trans_90007, "Left Right", TransitionType.HORIZONTAL_TRANS));
		transferItems.add(new TransferItem(R.drawable.icon_trans_90008, "Up Down", TransitionType.VERTICAL_TRANS));
		transferItems.add(new TransferItem(R.drawable.icon_trans_90012, "Zoom In Out", TransitionType.SCALE));
		transferItems.add(new TransferItem(R.drawable.icon_trans_90001, "Mix ", TransitionType.RAMDOM_FIRST));
		controller.callback.setTransferItems(transferItems);
		// The music list stays empty, so the music menu is filled with no items from this
		// activity.
		List<MusicItem> musicItems = new LinkedList<MusicItem>();
		controller.callback.setMusicItems(musicItems);
		// Returns the view found above, so this must follow the findViewById for R.id.gl_texture.
		GLTextureView glTexture = controller.callback.getGlTextureView();
		controller.overlayRenderer = new OverlayRenderer(glTexture);
		Bitmap bm = BitmapFactory.decodeResource(controller.callback.getActivity().getResources(), R.drawable.watermark);
		DisplayMetrics metrics = controller.callback.getActivity().getResources().getDisplayMetrics();
		new StringBuilder("--1------").append(metrics.widthPixels - bm.getWidth());
		new StringBuilder("--2------").append(metrics.widthPixels);
		new StringBuilder("--3------").append(bm.getHeight());
		new StringBuilder("--4------").append(bm.getWidth());
		new StringBuilder("--5------").append(metrics.heightPixels);
		// Watermark in the top right corner
		controller.overlayRenderer.addOverlay(bm, new RectF((metrics.widthPixels-bm.getWidth()), 0, metrics.widthPixels, bm.getHeight()));
		// Built with the application context, so the player holds no reference to this activity.
		controller.player = new VideoPlayer(controller.callback.getActivity().getApplicationContext());
		controller.player.setOverlayRenderer(controller.overlayRenderer);
		// The controller gets player state changes; playback loops, and completion goes to a
		// PlayerCallback that wraps the same controller.
		controller.player.stateChangeListener = controller;
		controller.player.looping = true;
		controller.player.onCompletionListener = new PlayerCallback(controller);
		// Folder paths come from AppConfig and are shared with the picker screens.
		File appFolder = new File(AppConfig.appFolder);
        // The video and temp subfolders are checked too when the app folder already exists.
        if (!appFolder.exists()) {
            appFolder.mkdirs();
        }
        File videoFolder = new File(AppConfig.videoFolder);
        if (!videoFolder.exists()) {
            videoFolder.mkdirs();
        }
        File tempFolder = new File(AppConfig.tempFolder);
        if (!tempFolder.exists()) {
        	tempFolder.mkdirs();
        }
       // Create empty placeholder videos if they are missing
       File f = new File(AppConfig.videoFolder + "test.mp4");
       File f1 = new File(AppConfig.videoFolder + "test1.mp4");
       // If either file is missing, both are opened for writing, which leaves both at zero length,
       // including one that already existed. Each stream is closed at once.
       if (!f.exists() || !f1.exists()) {
           try {
           	new FileOutputStream(f).close();
           	new FileOutputStream(f1).close();
           } catch (IOException e) {
               e.printStackTrace();
           }
       }
        // Paths feed the controller, while the Image list is only passed on to the picker screens
        // and read back from them.
        imagePaths = getIntent().getStringArrayListExtra("IMAGE_ARR");
        images=getIntent().getExtras().getParcelableArrayList("IMAGE");
        new StringBuilder("imageListDemo.size()--").append(images.size());
        // Without paths nothing is loaded and the preview stays empty until a picker result
        // arrives.
        if (this.imagePaths != null) {
            controller.loadImages(this.imagePaths);
        }
       // Highlights the transition tab, matching the transition menu that is opened at the end of
       // onCreate.
       movieTransferTxt.setTextColor(getResources().getColor(R.color.bk1));
        transitionView.setVisibility(View.VISIBLE);
		playPauseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A visible button means playback is paused, so a tap resumes; otherwise the tap
				// pauses and shows the button.
				if (playPauseButton.getVisibility() == View.VISIBLE) {
					playPauseButton.setVisibility(View.GONE);
					// AppConfig.restartPending is cleared before reloading, so the reload happens
					// once and later taps just call start().
					if(AppConfig.restartPending==1)
					{
						AppConfig.restartPending=0;
						controller.loadImages(imagePaths);
					}else{
						controller.player.start();
					}
				} else {
					playPauseButton.setVisibility(View.VISIBLE);
					controller.player.pause();
				}
			}
		});
		// Tapping the button itself only resumes; pausing is done through the surrounding view.
		playPauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playPauseButton.setVisibility(View.GONE);
				if(AppConfig.restartPending==1)
				{
					AppConfig.restartPending=0;
					controller.loadImages(imagePaths);
				}else{
					controller.player.start();
				}
			}
		});
		nextLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Kept final so the nested listeners and the delayed runnable can use it.
				final Activity activity=DemoActivity.this;
				AlertDialog.Builder builder = new AlertDialog.Builder(DemoActivity.this);
				builder.setTitle("Save Video");
				LinearLayout linear=new LinearLayout(activity);
				linear.setOrientation(LinearLayout.VERTICAL);
				final EditText mEditText = new EditText(activity);
				linear.addView(mEditText);
				mEditText.setSelectAllOnFocus(true);
				// The default name is "VID_" followed by year_month_day_hour_minute_second in
				// local time; select-all-on-focus lets typing replace it at once.
				String newName = String.format("VID_%s", new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(System.currentTimeMillis()));
				mEditText.setText(newName);
				builder.setView(linear);
				// This listener is replaced after show(); without the replacement, OK would close
				// the dialog even with an empty name.
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				final AlertDialog dialog=builder.create();
				dialog.show();
				// Replace the positive button handler so an empty name keeps the dialog open
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A name of only whitespace is rejected, but the name used below is not
						// trimmed, so surrounding spaces become part of the file name.
						if("".equals(mEditText.getText().toString().trim())){
			 				mEditText.setError("Please Enter Text!");
			 			}else{
			 				// The keyboard is hidden while the focused view still has a window
			 				// token, before the dialog is dismissed.
			 				View view = activity.getCurrentFocus();
			 			    if (view != null) {  
			 			    	InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			 			        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			 			    }
				 			final String name=mEditText.getText().toString();
				 			dialog.dismiss();
				 			// The export setup runs 100 ms later on this thread's looper, after
				 			// the dialog is gone.
				 			new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									// The preview is paused so it does not keep playing while the
									// export runs.
									controller.player.pause();
									ProgressDialog progressDialog = new ProgressDialog(controller.callback.getActivity());
									progressDialog.setMessage("Slideshow in progress,Please wait...");
									progressDialog.setMax(100);
									progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
									progressDialog.setCancelable(false);
									progressDialog.show();
									// Recorded before the exporter is built and handed to
									// ExportListener with the output file and progress dialog.
									long startTime = System.currentTimeMillis();
									VideoExporter exporter = new VideoExporter(controller.callback.getActivity());
									String folderPath = Environment.getExternalStorageDirectory() + "/MovieMaker";
									File folder = new File(folderPath);
									if (!folder.exists()) {
										folder.mkdirs();
									}
									// Fall back to the cache directory when the folder can't be created
									File outputDir = !folder.exists() ? controller.callback.getActivity().getCacheDir() : folder;
									// ".mp4" is appended, so a name that already ends in ".mp4"
									// gets the extension twice.
									File outputFile = new File(outputDir, name + ".mp4");
									new StringBuilder("----111----").append(outputFile.getAbsolutePath());
									GLTextureView textureView = controller.callback.getGlTextureView();
									// The threshold is in pixels of the on-screen view. A
									// 1080x1920 view has 2,073,600 pixels, above 1,500,000, so it
									// gets 8,000,000; a 720x1280 view has 921,600 pixels and gets
									// 4,000,000.
									int bitRate = textureView.getWidth() * textureView.getHeight() > 1500000 ? 8000000 : 4000000;
									// The export uses the preview's current size, so the view must
									// already be laid out.
									int width = textureView.getWidth();
									int height = textureView.getHeight();
									String outputPath = outputFile.getAbsolutePath();
									exporter.width = width;
									exporter.height = height;
									exporter.bitRate = bitRate;
									// 60 frames per second with a key frame interval of 1.
									exporter.frameRate = 60;
									exporter.iFrameInterval = 1;
									exporter.outputPath = outputPath;
									// Set here directly, which is what lets the outputConfigured
									// check below pass.
									exporter.outputConfigured = true;
									// A separate Movie is built from the controller's current
									// source, transition and duration, so the export does not
									// render through the preview's movie; the new renderer shares
									// the overlay renderer, so the watermark is exported too.
									Movie movie = MovieFactory.createMovie(controller.movie.source, controller.transitionType, controller.movie.duration);
									MovieRenderer movieRenderer = new MovieRenderer(controller.overlayRenderer);
									movieRenderer.setMovie(movie);
									// Resolve the selected music to a file path
									String audioPath = null;
									if (controller.musicUri != null) {
										Activity musicContext = controller.callback.getActivity();
										Uri musicUri = controller.musicUri;
										// Document URIs from the system picker exist from KitKat
										// on and are resolved per provider; other URIs fall
										// through to the scheme checks.
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(musicContext, musicUri)) {
											if ("com.android.externalstorage.documents".equals(musicUri.getAuthority())) {
												// An id such as "primary:Music/a.m4a" splits into
												// "primary" and "Music/a.m4a" and becomes that path
												// under external storage; ids on other volumes leave
												// audioPath null.
												String[] parts = DocumentsContract.getDocumentId(musicUri).split(":");
												if ("primary".equalsIgnoreCase(parts[0])) {
													audioPath = Environment.getExternalStorageDirectory() + "/" + parts[1];
												}
											} else if ("com.android.providers.downloads.documents".equals(musicUri.getAuthority())) {
												String documentId = DocumentsContract.getDocumentId(musicUri);
												// The downloads document id is parsed with
												// Long.parseLong, so an id that is not a number throws
												// NumberFormatException here.
												audioPath = UriUtils.queryFilePath(musicContext,
														ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
														Long.parseLong(documentId)), null, null);
											} else if ("com.android.providers.media.documents".equals(musicUri.getAuthority())) {
												// An id such as "audio:42" picks the audio table and
												// queries it with _id = "42"; a type other than
												// image, video or audio leaves contentUri null.
												String[] parts = DocumentsContract.getDocumentId(musicUri).split(":");
												String mediaType = parts[0];
												Uri contentUri = null;
												if ("image".equals(mediaType)) {
													contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
												} else if ("video".equals(mediaType)) {
													contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
												} else if ("audio".equals(mediaType)) {
													contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
												}
												audioPath = UriUtils.queryFilePath(musicContext, contentUri, "_id=?", new String[]{parts[1]});
											}
										} else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(musicUri.getScheme())) {
											// A plain content URI is queried as is through
											// UriUtils.queryFilePath.
											audioPath = UriUtils.queryFilePath(musicContext, musicUri, null, null);
										} else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(musicUri.getScheme())) {
											// The default track set in onCreate is a file URI, so
											// it resolves here to its path.
											audioPath = musicUri.getPath();
										}
									}
									// With no path the video is exported silent; below API 18 a
									// toast is shown and the exporter gets no audio path.
									if (!TextUtils.isEmpty(audioPath)) {
										if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
											Toast.makeText(controller.callback.getActivity().getApplicationContext(), "Mix audio needs api18!", Toast.LENGTH_LONG).show();
										} else {
											exporter.audioPath = audioPath;
										}
									}
									// Set before the checks that follow, so neither exception is
									// thrown on this path.
									exporter.dataSource = movieRenderer;
									ExportListener exportListener = new ExportListener(controller, outputFile, startTime, progressDialog, exporter);
									if (!exporter.outputConfigured) {
										throw new RuntimeException("please configOutput first.");
									}
									if (exporter.dataSource == null) {
										throw new RuntimeException("please setDataSource first.");
									}
									// The handler posts onto the exporter's own handler thread, so
									// export work runs off the UI thread.
									Handler handler = new Handler(exporter.handlerThread.getLooper());
									// Preparing the first segment starts the export; its listener
									// receives the exporter, handler and exportListener and
									// carries on from there.
									MovieSegment segment = exporter.dataSource.getMovie().segments.get(0);
									segment.setPrepareListener(new ExportPrepareListener(exporter, segment, handler, exportListener));
									segment.prepare();
								}
							}, 100);
			 			}
					}
				});
			}
		});
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// Filter tab: highlights its label, shows its indicator and hides the other two menus
		// before showing the filter menu.
		movieFilterLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the selected tab's label gets the bk1 color; the other three are reset to
				// white.
				movieTransferTxt.setTextColor(getResources().getColor(R.color.white));
				movieFilterTxt.setTextColor(getResources().getColor(R.color.bk1));
				movieMusicTxt.setTextColor(getResources().getColor(R.color.white));
				movieTimeTxt.setTextColor(getResources().getColor(R.color.white));
				transitionView.setVisibility(View.GONE);
				filterView.setVisibility(View.VISIBLE);
				musicView.setVisibility(View.GONE);
				timerView.setVisibility(View.GONE);
				if (movieMusicView != null
						&& movieMusicView.getVisibility() == View.VISIBLE) {
					new StringBuilder("mTransferView---").append(movieMusicView);
					movieMusicView.hide();
				}

				if (movieTransferView != null
						&& movieTransferView.getVisibility() == View.VISIBLE
						&& movieTransferView != null) {
					new StringBuilder("mTransferView---").append(movieTransferView);
					movieTransferView.hide();
				}
				
				// A ViewStub can be inflated only once, so the null check makes later taps reuse
				// the view that was inflated the first time.
				if (movieFilterView == null) {
					ViewStub viewStub = (ViewStub) findViewById(R.id.movie_menu_filter_stub);
					movieFilterView = (MovieFilterView) viewStub.inflate();
					movieFilterView.setVisibility(View.GONE);
					// Reads the field filled by setFilterItems in onCreate.
					movieFilterView.setItemList(DemoActivity.this.filterItems);
					movieFilterView.setFilterCallback(controller);
				}
				if (movieTransferView != null) {
					movieTransferView.setVisibility(View.GONE);
				}
				
				if (movieMusicView != null)
					movieMusicView.setVisibility(View.GONE);
				// Slide the menu in from below
				MovieFilterView filterMenu = movieFilterView;
				// The menu starts one menu height below its place and fully transparent, then
				// slides up and fades in over 400 ms.
				filterMenu.setTranslationY(filterMenu.getResources().getDimensionPixelSize(R.dimen.demo_menu_height));
				filterMenu.setAlpha(0.0F);
				filterMenu.setVisibility(View.VISIBLE);
				filterMenu.animate().setDuration(400L).alpha(1.0F).translationY(0.0F).setListener(null).start();
			}
		});
		// Transition tab: the same steps as the filter tab, but the menu appears through its own
		// show().
		movieTransferLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				movieTransferTxt.setTextColor(getResources().getColor(R.color.bk1));
				movieFilterTxt.setTextColor(getResources().getColor(R.color.white));
				movieMusicTxt.setTextColor(getResources().getColor(R.color.white));
				movieTimeTxt.setTextColor(getResources().getColor(R.color.white));
				transitionView.setVisibility(View.VISIBLE);
				filterView.setVisibility(View.GONE);
				musicView.setVisibility(View.GONE);
				timerView.setVisibility(View.GONE);
				if (movieFilterView != null
						&& movieFilterView.getVisibility() == View.VISIBLE) {
					movieFilterView.hide();
				}
				if (movieMusicView != null
						&& movieMusicView.getVisibility() == View.VISIBLE) {
					movieMusicView.hide();
				}
				if (movieTransferView == null) {
					ViewStub viewStub = (ViewStub) findViewById(R.id.movie_menu_transfer_stub);
					movieTransferView = (MovieTransferView) viewStub.inflate();
					movieTransferView.setVisibility(View.GONE);
					movieTransferView.setItemList(DemoActivity.this.transferItems);
					movieTransferView.setTransferCallback(controller);
				}
				if (movieFilterView != null)
					movieFilterView.setVisibility(View.GONE);
				if (movieMusicView != null)
					movieMusicView.setVisibility(View.GONE);
				movieTransferView.show();
			}
		});
		// Music tab: the same steps, with the music menu inflated and filled on first use.
		movieMusicLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				movieTransferTxt.setTextColor(getResources().getColor(R.color.white));
				movieFilterTxt.setTextColor(getResources().getColor(R.color.white));
				movieMusicTxt.setTextColor(getResources().getColor(R.color.bk1));
				movieTimeTxt.setTextColor(getResources().getColor(R.color.white));
				transitionView.setVisibility(View.GONE);
				filterView.setVisibility(View.GONE);
				musicView.setVisibility(View.VISIBLE);
				timerView.setVisibility(View.GONE);
				if (movieFilterView != null
						&& movieFilterView.getVisibility() == View.VISIBLE
						&& movieTransferView != null) {
					movieFilterView.hide();
				}
				if (movieTransferView != null
						&& movieTransferView.getVisibility() == View.VISIBLE
						&& movieTransferView != null) {
					movieTransferView.hide();
				}
				if (movieMusicView == null) {
					ViewStub viewStub = (ViewStub) findViewById(R.id.movie_menu_music_stub);
					movieMusicView = (MovieMusicView) viewStub.inflate();
					movieMusicView.setVisibility(View.GONE);
					// The view gets a copy of the items in its own list, so later changes to
					// musicItems do not reach it; the adapter is refreshed only if it already
					// exists.
					List<MusicItem> musicList = DemoActivity.this.musicItems;
					if (musicList != null) {
						movieMusicView.activity = DemoActivity.this;
						movieMusicView.itemList.clear();
						movieMusicView.itemList.addAll(musicList);
						if (movieMusicView.adapter != null) {
							movieMusicView.adapter.notifyDataSetChanged();
						}
					}
					movieMusicView.setMusicCallback(controller);
				}
				if (movieFilterView != null)
					movieFilterView.setVisibility(View.GONE);
				if (movieTransferView != null)
					movieTransferView.setVisibility(View.GONE);
				// Slide the menu in from below
				MovieMusicView musicMenu = movieMusicView;
				musicMenu.setTranslationY(musicMenu.getResources().getDimensionPixelSize(R.dimen.demo_menu_height));
				musicMenu.setAlpha(0.0F);
				musicMenu.setVisibility(View.VISIBLE);
				musicMenu.animate().setDuration(400L).alpha(1.0F).translationY(0.0F).setListener(null).start();
			}
		});

		// Duration tab: highlights the label and opens a single-choice dialog with the stored
		// selection checked.
		movieTimeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				movieTransferTxt.setTextColor(getResources().getColor(R.color.white));
				movieFilterTxt.setTextColor(getResources().getColor(R.color.white));
				movieMusicTxt.setTextColor(getResources().getColor(R.color.white));
				movieTimeTxt.setTextColor(getResources().getColor(R.color.bk1));
				transitionView.setVisibility(View.GONE);
				filterView.setVisibility(View.GONE);
				musicView.setVisibility(View.GONE);
				timerView.setVisibility(View.VISIBLE);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(DemoActivity.this);
				builder.setTitle("Select Duration");
				SharedPreferences durationPrefs = getSharedPreferences("DURATION_SAVE", Context.MODE_PRIVATE);
                // The stored index defaults to 0, the 1 second option, when nothing was saved.
                int durationIndex=durationPrefs.getInt("SNOW_DENSITY",0);
				// Single choice list of slide durations
				builder.setSingleChoiceItems(durationOptions, durationIndex, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						 // commit() writes synchronously, so the choice is stored before the
						 // duration is applied.
						 SharedPreferences sharedPreferences = getSharedPreferences("DURATION_SAVE", Context.MODE_PRIVATE);
		                    SharedPreferences.Editor editor = sharedPreferences.edit();
		                    editor.putInt("SNOW_DENSITY", which);
		                    editor.commit();
		                    // The play button is hidden along with the new duration, marking the
		                    // preview as playing.
		                    playPauseButton.setVisibility(View.GONE);
		                    // The index maps to milliseconds; for example, which 2 is " 2 second "
		                    // and calls setDuration(2000).
		                    switch (which) {
							case 0:
								controller.setDuration(1000);
								break;
							case 1:
								controller.setDuration(1500);
								break;
							case 2:
								controller.setDuration(2000);
								break;
							case 3:
								controller.setDuration(2500);
								break;
							case 4:
								controller.setDuration(3000);
								break;
							default:
								break;
							}
		                    // Goes through the field because the dialog is only created after this
		                    // listener is built.
		                    DemoActivity.this.dialog.dismiss();
					}
				});
				dialog= builder.create();
				dialog.show();
			}
		});
		addLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adding and arranging share request code 70 and are handled the same way on
				// return. AppConfig.mode is the only thing that tells them apart.
				AppConfig.mode=2;
        	    Intent i = new Intent(DemoActivity.this, ImagePickerActivity.class);
        	    Bundle bundle = new Bundle();
        	    bundle.putParcelableArrayList("IMAGE",images);
        	    i.putExtras(bundle);
        		startActivityForResult(i, 70);
			}
		});
		rearrangeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// SwapAndEditActivity receives the same Image list, under mode 1.
				AppConfig.mode=1;
				Intent i = new Intent(DemoActivity.this, SwapAndEditActivity.class);
        	    Bundle bundle = new Bundle();
        	    bundle.putParcelableArrayList("IMAGE",images);
        	    i.putExtras(bundle);
        		startActivityForResult(i, 70);
			}
		});

		// Open the transition menu initially
		if (movieFilterView != null
				&& movieFilterView.getVisibility() == View.VISIBLE) {
			movieFilterView.hide();
		}
		if (movieMusicView != null
				&& movieMusicView.getVisibility() == View.VISIBLE) {
			movieMusicView.hide();
		}
		if (movieTransferView == null) {
			ViewStub viewStub = (ViewStub) findViewById(R.id.movie_menu_transfer_stub);
			movieTransferView = (MovieTransferView) viewStub.inflate();
			movieTransferView.setVisibility(View.GONE);
			// Reads the field filled by setTransferItems earlier in onCreate.
			movieTransferView.setItemList(this.transferItems);
			movieTransferView.setTransferCallback(controller);
		}
		if (movieFilterView != null)
			movieFilterView.setVisibility(View.GONE);
		if (movieMusicView != null)
			movieMusicView.setVisibility(View.GONE);
		movieTransferView.show();
		// The default track is the first one copied above.
		Uri uri=Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/MovieMaker/Custom Music/Experimental Rock.m4a"));
		new StringBuilder("uri--").append(uri);
		// Only above KitKat, so on API 19 and below no default music is set; onActivityResult uses
		// the same condition.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            controller.setMusic(uri);
        }
		com.bridetia.photovideomaker.moviemaker.AdManager.init();
	}
	// Copies a raw resource into the given file
		private void writeRawResource(int resId, String dstFile) throws IOException {
			// Copies in 1 KB chunks until read() returns -1 or 0; the finally block closes both
			// streams even when a read or write throws, and an existing file is overwritten.
			InputStream in = getResources().openRawResource(resId);
			FileOutputStream out = new FileOutputStream(dstFile);
			byte[] buff = new byte[1024];
			try {
				int read = 0;
				while ((read = in.read(buff)) > 0) {
					out.write(buff, 0, read);
				}
			} finally {
				in.close();
				out.close();
			}
		}
	@Override
	public final GLTextureView getGlTextureView() {
        return glTextureView;
    }
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the controller's reference to this activity after the activity is destroyed.
		controller.callback = null;
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new StringBuilder("paths.size()-data--").append(data);
        // Request code 1 returns a music file path under "result"; it becomes a file URI, and the
        // return keeps it out of the image branch below.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String musicPath = data.getStringExtra("result");
            Uri musicUri = Uri.fromFile(new File(musicPath));
            new StringBuilder("uri-tt-").append(musicUri);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                controller.setMusic(musicUri);
            }
            return;
        }
        // Request code 70 serves both the add and the rearrange screens and replaces the paths and
        // Image list.
        if (resultCode == Activity.RESULT_OK && requestCode == 70) {
            this.imagePaths = data.getStringArrayListExtra("IMAGE_ARR");
            this.images = data.getExtras().getParcelableArrayList("IMAGE");
            new StringBuilder("paths.size()uuuu--").append(this.imagePaths.size());
            new StringBuilder("imageListDemo.size()uuuu--").append(this.images.size());
            if (this.imagePaths != null) {
                // updateImages is used here, while onCreate and the restart path use loadImages.
                controller.updateImages(this.imagePaths);
            }
        }
    }

	@Override
	public final Activity getActivity() {
		return this;
	}


	@Override
	public final void setFilterItems(final List<FilterItem> filterItems) {
		this.filterItems = filterItems;
	}

	@Override
	public final void setTransferItems(final List<TransferItem> transferItems) {
		// Stores the list reference; both the startup transition menu and the transition tab read
		// it.
		this.transferItems = transferItems;
	}
	@Override
	public final void setMusicItems(List<MusicItem> musicItems) {
		// Stores the list reference; the music tab copies it into the music menu.
		this.musicItems = musicItems;
	}

	@Override
	public void onPause() {
		super.onPause();
		controller.player.pause();
		GLTextureView.GLThread glThread = glTextureView.glThread;
		synchronized (GLTextureView.getLock()) {
            new StringBuilder("onPause tid=").append(glThread.getId());
            glThread.paused = true;
			GLTextureView.getLock().notifyAll();
         
            // The UI thread blocks here until the GL thread has exited or reports a surface; an
            // interrupt restores the thread's interrupt flag and the loop checks again.
            while (!glThread.exited && !glThread.hasSurface) {

				try {
					GLTextureView.getLock().wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		controller.player.start();
		GLTextureView.GLThread glThread = glTextureView.glThread;
		synchronized (GLTextureView.getLock()) {
           new StringBuilder("onResume tid=").append(glThread.getId());
            glThread.paused = false;
            glThread.requestRender = true;
            glThread.waitingForSurface = false;

			GLTextureView.getLock().notifyAll();
           
            // Waits while the thread is alive, has a surface and is not waiting for one; the
            // render thread changes these flags under the same lock.
            while (!glThread.exited && glThread.hasSurface
					&& !glThread.waitingForSurface) {

				try {
                    GLTextureView.getLock().wait();
                    
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
		// Hidden because the player was just started, so the screen shows the playing state.
		playPauseButton.setVisibility(View.GONE);
	}
}
