/*
 * Lets the user browse device images album by album, gather picks into an ordered strip, and pass
 * that list to SwapAndEditActivity. An ImageFetcher supplies all images. An album choice from
 * AlbumListFragment swaps in an ImageGridFragment over that album's images, and the grid's
 * preview, select and deselect callbacks come back to this activity. Picks live in selectedImages,
 * the same list the strip's adapter draws, and each Image's selected flag is set or cleared
 * alongside; the grid is then handed its list again to redraw. The static AppConfig.mode picks the
 * flow: in mode 2 the activity starts with the intent's images already picked, blocks removal from
 * the strip, and passes the editor's result back to its own caller.
 */
package com.bridetia.photovideomaker.moviemaker.photoselect.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.moviemaker.photovideomaker.mivi.R;
import com.bridetia.photovideomaker.moviemaker.AdManager;
import com.bridetia.photovideomaker.moviemaker.photoselect.adapters.AlbumAdapter.AlbumClickListener;
import com.bridetia.photovideomaker.moviemaker.photoselect.adapters.ImageGridAdapterCallbacks.ImageDeselectListener;
import com.bridetia.photovideomaker.moviemaker.photoselect.adapters.ImageGridAdapterCallbacks.ImagePreviewListener;
import com.bridetia.photovideomaker.moviemaker.photoselect.adapters.ImageGridAdapterCallbacks.ImageSelectListener;
import com.bridetia.photovideomaker.moviemaker.photoselect.adapters.SelectedImageAdapter;
import com.bridetia.photovideomaker.moviemaker.photoselect.adapters.SelectedImageAdapter.SelectedImageRemoveListener;
import com.bridetia.photovideomaker.moviemaker.photoselect.fragments.AlbumListFragment;
import com.bridetia.photovideomaker.moviemaker.photoselect.fragments.ImageGridFragment;
import com.bridetia.photovideomaker.moviemaker.photoselect.objects.Image;
import com.bridetia.photovideomaker.moviemaker.photoselect.utils.ActivityTransitions;
import com.bridetia.photovideomaker.moviemaker.photoselect.utils.AppConfig;
import com.bridetia.photovideomaker.moviemaker.photoselect.utils.ImageFetcher;

import java.util.ArrayList;
import java.util.Random;

/**
 * One object listens to its own buttons, the album list, the grid and the strip adapter, so every
 * selection change goes through the same handful of lists below.
 */
public class ImagePickerActivity extends AppCompatActivity implements View.OnClickListener, AlbumClickListener, ImagePreviewListener, ImageSelectListener, ImageDeselectListener, SelectedImageRemoveListener {
    private ImageFetcher imageFetcher;
    private AlbumListFragment albumFragment;
    /**
     * Stays null until the first album is chosen, and the back handlers depend on that state.
     */
    private ImageGridFragment gridFragment;
    private ImageView backButton, clearButton;
    /**
     * Holds every image the fetcher found. Clearing and strip removal find picks here with indexOf
     * to reset their selected flag.
     */
    private ArrayList<Image> allImages = new ArrayList<>();
    private ArrayList<String> albumNames = new ArrayList<>();
    /**
     * Holds the images the grid shows: the chosen album's list, or in mode 2 the intent's list
     * until an album is picked. Grid callbacks pass positions that index into this list.
     */
    private ArrayList<Image> currentImages = new ArrayList<>();
    /**
     * Picks in the order made. This exact list is given to the strip adapter and later sent as the
     * "IMAGE" extra.
     */
    private ArrayList<Image> selectedImages = new ArrayList<>();
    private ArrayList<Image> intentImages = new ArrayList<>();
    private SelectedImageAdapter selectedAdapter;
    private TextView countText;
    private TextView titleText;
    private RelativeLayout nextLayout;
    private RecyclerView selectedRecycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);

        countText = (TextView) findViewById(R.id.tv_count_selected_img);
        nextLayout = (RelativeLayout) findViewById(R.id.next_layout);
        titleText = (TextView) findViewById(R.id.titleappbar);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        nextLayout.setOnClickListener(this);

        clearButton = (ImageView) findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);

        selectedRecycler = (RecyclerView) findViewById(R.id.rv_picked_image);
        // The strip of picks scrolls sideways, in pick order from left to right.
        selectedRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // The list is created again before it goes to the adapter, so from here on the adapter and
        // this field share one list. Every later change to it must be followed by
        // notifyDataSetChanged.
        selectedImages = new ArrayList<>();
        selectedAdapter = new SelectedImageAdapter(selectedImages, this, this);
        selectedAdapter.setHasStableIds(true);
        selectedRecycler.setAdapter(selectedAdapter);

        imageFetcher = new ImageFetcher(this);

        // These fields now refer to the fetcher's own list objects rather than the empty lists
        // they started with.
        allImages = imageFetcher.allImages;
        albumNames = imageFetcher.albumNames;
        // The album list is shown first. The instance is kept in a field so that back navigation
        // can put the same fragment back.
        albumFragment = new AlbumListFragment();
        albumFragment.albumClickListener = this;
        albumFragment.allImages = allImages;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.picker_fragment_container, albumFragment);
        transaction.commit();
        // Mode 2 reopens the picker with an existing pick: the clear control is hidden, and the
        // intent's "IMAGE" list becomes both the grid source and the preselected strip. Mode 2
        // expects the intent to carry extras.
        if (AppConfig.mode == 2) {
            clearButton.setVisibility(View.GONE);
            // its word sits beside it in the same frame
            ((View) clearButton.getParent()).setVisibility(View.GONE);
            intentImages = getIntent().getExtras().getParcelableArrayList("IMAGE");
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("imageListDemo--");
            stringBuilder.append(intentImages.size());
            currentImages = intentImages;
            // Each intent image is flagged and appended in intent order. With four images the
            // strip ends up holding all four, the count reads (4), and the strip scrolls to index
            // 3.
            for (int i = 0; i < intentImages.size(); i++) {
                selectedImages.add(currentImages.get(i));
                currentImages.get(i).selected = true;
                countText.setText("(" + selectedImages.size() + ")");
                selectedRecycler.smoothScrollToPosition((selectedImages.size() - 1));
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append("position--000-");
                stringBuilder2.append(intentImages.get(i).selected);
                StringBuilder stringBuilder3 = new StringBuilder();
                stringBuilder3.append("position---");
                stringBuilder3.append(currentImages.get(i).selected);
                StringBuilder stringBuilder4 = new StringBuilder();
                stringBuilder4.append("position-1111--");
                stringBuilder4.append(currentImages.get(i));
                StringBuilder stringBuilder5 = new StringBuilder();
                stringBuilder5.append("position-222--");
                stringBuilder5.append(currentImages.size());
                StringBuilder stringBuilder6 = new StringBuilder();
                stringBuilder6.append("position-333--");
                stringBuilder6.append(selectedImages.size());

            }
        }


        Random rand = new Random();
        int n = rand.nextInt(2);
        // Randomly show either an interstitial ad or the app promotion dialog
        if (n == 0) {
            AdManager.showInterstitial();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(ImagePickerActivity.this);
            builder.setPositiveButton("Download App", new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int id) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.promotedapp")));
                }
            }).setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int id) {

                }
            });
            // The custom view is set and the title feature requested before show(), because window
            // features must be requested before the dialog's content is installed. The view's
            // click listeners are attached after that.
            final AlertDialog dialog = builder.create();
            View view = getLayoutInflater().inflate(R.layout.offline_ad2, null);
            dialog.setView(view);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
            ImageView open_playstore = (ImageView) view.findViewById(R.id.goProDialogImage);
            open_playstore.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.promotedapp")));

                    } catch (ActivityNotFoundException e) {

                        // No market app installed: fall back to the web store page
                        e.printStackTrace();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.promotedapp")));
                    }

                }
            });
            ImageView cancel_button = (ImageView) view.findViewById(R.id.closead);
            cancel_button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
        }

    }

    /**
     * Dispatches on view id for the three controls registered in onCreate. Other ids do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear:
                // Each pick's flag is reset through allImages. indexOf matches by equals, so each
                // pick must be present there.
                for (int i = 0; i < selectedImages.size(); i++) {
                    int index = allImages.indexOf(selectedImages.get(i));
                    allImages.get(index).selected = false;

                }
                // The grid is refreshed only when there is a current list, and a toast covers the
                // empty case. The picks are cleared either way.
                if ((currentImages != null) && (currentImages.size() > 0)) {
                    gridFragment.setImages(currentImages);
                } else {
                    Toast.makeText(this, "No image selectes", Toast.LENGTH_SHORT).show();
                }
                selectedImages.clear();
                selectedAdapter.notifyDataSetChanged();
                // The count falls back to its resource text rather than "(0)".
                countText.setText(getString(R.string.selected_0_image_s));
                break;
            case R.id.iv_back:
                try {
                    // If no album has been chosen yet, gridFragment is null, so the call throws
                    // and the catch below finishes the activity. Otherwise the grid decides
                    // whether to step back to the album list or leave.
                    if (gridFragment.canReturnToAlbums() && gridFragment != null) {
                        // The title goes back with the album list, as on the back key.
                        ((TextView) findViewById(R.id.titleappbar)).setText(getString(R.string.pick_album));
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.picker_fragment_container, albumFragment);
                        transaction.commit();

                    } else {
                        finish();
                        ActivityTransitions.animateBack(this);
                    }
                } catch (Exception ev) {
                    finish();
                    ActivityTransitions.animateBack(this);
                    ev.printStackTrace();
                }
                break;
            case R.id.next_layout:
                // Mode 2 sends any number of picks, even none, and waits for a result under
                // request code 70, which onActivityResult passes on. Other modes need at least two
                // picks and start the editor without expecting a result.
                if (AppConfig.mode == 2) {
                    Intent mainIntent_progress1 = new Intent(ImagePickerActivity.this, SwapAndEditActivity.class);
                    Bundle countActivityBundle12 = new Bundle();
                    countActivityBundle12.putParcelableArrayList("IMAGE", selectedImages);
                    mainIntent_progress1.putExtras(countActivityBundle12);
                    startActivityForResult(mainIntent_progress1, 70);

                } else {
                    if (selectedImages.size() > 1) {
                        Intent mainIntent_progress = new Intent(ImagePickerActivity.this, SwapAndEditActivity.class);
                        Bundle countActivityBundle1 = new Bundle();
                        countActivityBundle1.putParcelableArrayList("IMAGE", selectedImages);
                        mainIntent_progress.putExtras(countActivityBundle1);
                        startActivity(mainIntent_progress);
                        ActivityTransitions.animateForward(ImagePickerActivity.this);
                    } else {
                        Toast.makeText(ImagePickerActivity.this, "Please, at list select two images.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public final void showPreview(int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ImagePickerActivity.this);

        View view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
        builder.setView(view);

        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);

        Glide.with(this).load(currentImages.get(position).path).into(imageView);

        builder.show();

    }

    @Override
    public final void selectImage(int position) {
        selectedImages.add(currentImages.get(position));
        currentImages.get(position).selected = true;
        gridFragment.setImages(currentImages);
        selectedAdapter.notifyDataSetChanged();
        countText.setText("(" + selectedImages.size() + ")");
        selectedRecycler.smoothScrollToPosition((selectedImages.size() - 1));
    }

    @Override
    public final void deselectImage(int position) {
        // remove(Object) drops the first equal entry among the picks, wherever it sits in the
        // strip.
        selectedImages.remove(currentImages.get(position));
        currentImages.get(position).selected = false;
        gridFragment.setImages(currentImages);
        selectedAdapter.notifyDataSetChanged();
        countText.setText("(" + selectedImages.size() + ")");
    }


    @Override
    public final void onAlbumSelected(int position) {
        TextView titleText = (TextView) findViewById(R.id.titleappbar);
        titleText.setText(getString(R.string.pick_image));
        currentImages = albumFragment.albums.get(position).images;
        gridFragment = new ImageGridFragment();
        gridFragment.images = currentImages;
        gridFragment.previewListener = this;
        gridFragment.deselectListener = this;
        gridFragment.selectListener = this;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.picker_fragment_container, gridFragment);
        transaction.commit();
    }

    @Override
    public final void removeSelectedImage(int position) {
        // In mode 2 the strip cannot be edited here, and the pick list and flags stay unchanged.
        if (AppConfig.mode == 2) {
            Toast.makeText(this, "Please Remove Image in next Activity", Toast.LENGTH_SHORT).show();

        } else {

            // The flag is cleared through allImages before the entry is removed, because the
            // lookup needs the picked object. For example, removing strip position 1 of three
            // picks clears that image's flag, leaves two picks, and the count reads (2).
            int index = allImages.indexOf(selectedImages.get(position));
            allImages.get(index).selected = false;
            gridFragment.setImages(currentImages);
            selectedImages.remove(selectedImages.get(position));
            selectedAdapter.notifyDataSetChanged();
            countText.setText("(" + selectedImages.size() + ")");

        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (gridFragment.canReturnToAlbums() && gridFragment != null) {
                TextView titleText = (TextView) findViewById(R.id.titleappbar);
                titleText.setText(getString(R.string.pick_album));
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.picker_fragment_container, this.albumFragment);
                transaction.commit();
                return;
            }
            finish();
            ActivityTransitions.animateBack(this);
        } catch (NullPointerException e) {
            finish();
            ActivityTransitions.animateBack(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        if (((resultCode == Activity.RESULT_OK)) && (requestCode == 70)) {
            Bundle countActivityBundle = data.getExtras();
            ArrayList<Image> array = countActivityBundle.getParcelableArrayList("IMAGE");
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("wwwwwwwwwwwwwwwwwww--");
            stringBuilder.append(array.size());
            ArrayList<String> strArray = data.getStringArrayListExtra("IMAGE_ARR");
            StringBuilder stringBuilder1 = new StringBuilder();
            stringBuilder1.append("wwwwwwwwwwwwwwwwwww-1111  -");
            stringBuilder1.append(strArray.size());
            Intent i = new Intent();
            Bundle countActivityBundle1 = new Bundle();
            countActivityBundle1.putParcelableArrayList("IMAGE", array);
            i.putExtra("IMAGE_ARR", strArray);
            i.putExtras(countActivityBundle1);
            setResult(Activity.RESULT_OK, i);
            ImagePickerActivity.this.finish();
        }

    }

    @Override
    public void onResume() {
        if (AppConfig.needsRefresh==1) {
            AppConfig.needsRefresh=0;
            if(gridFragment!=null&&gridFragment.canReturnToAlbums()) {
                TextView titleText = (TextView) findViewById(R.id.titleappbar);
                titleText.setText(getString(R.string.pick_album));

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.picker_fragment_container, this.albumFragment);
                transaction.commit();
            }
        }
        super.onResume();
    }



}
