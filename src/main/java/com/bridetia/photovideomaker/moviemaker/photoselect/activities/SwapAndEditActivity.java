package com.bridetia.photovideomaker.moviemaker.photoselect.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.moviemaker.photovideomaker.mivi.R;
import com.bridetia.photovideomaker.moviemaker.DemoActivity;
import com.bridetia.photovideomaker.moviemaker.converter.adapter.BaseListAdapter;
import com.bridetia.photovideomaker.moviemaker.photoselect.objects.Image;
import com.bridetia.photovideomaker.moviemaker.photoselect.utils.AppConfig;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows the picked "IMAGE" images in slideshow order and lets the user move each one up or down
 * or remove it. Done hands the list on as "IMAGE" and its paths as "IMAGE_ARR": when this screen
 * was started for a result (request 70 from the editor or the picker) they are returned with
 * RESULT_OK, otherwise a new slideshow is opened in DemoActivity.
 */
public class SwapAndEditActivity extends AppCompatActivity implements View.OnClickListener {
    private ArrayList<Image> images = new ArrayList<>();
    private BaseListAdapter<Image> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swap_and_edit);

        // A copy, so moving and removing here leaves the caller's list as it was.
        ArrayList<Image> intentImages = getIntent().getExtras().getParcelableArrayList("IMAGE");
        images = new ArrayList<>(intentImages);

        findViewById(R.id.iv_swap_back).setOnClickListener(this);
        findViewById(R.id.rl_swap_done).setOnClickListener(this);

        ListView listView = (ListView) findViewById(R.id.lv_swap_images);
        adapter = new BaseListAdapter<Image>() {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(SwapAndEditActivity.this).inflate(R.layout.item_swap_image, parent, false);
                }
                ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_swap_image);
                TextView numberText = (TextView) convertView.findViewById(R.id.tv_swap_number);
                numberText.setText(String.valueOf(position + 1));
                Glide.with(SwapAndEditActivity.this).load(getItem(position).path).into(imageView);
                convertView.findViewById(R.id.iv_swap_up).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moveImage(position, position - 1);
                    }
                });
                convertView.findViewById(R.id.iv_swap_down).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moveImage(position, position + 1);
                    }
                });
                convertView.findViewById(R.id.iv_swap_remove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        images.remove(position);
                        adapter.setItems(images);
                    }
                });
                return convertView;
            }
        };
        adapter.setItems(images);
        listView.setAdapter(adapter);
    }

    // Swaps the image at from with its neighbour at to; a move past either end does nothing.
    private void moveImage(int from, int to) {
        if (to < 0 || to >= images.size()) {
            return;
        }
        Collections.swap(images, from, to);
        adapter.setItems(images);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_swap_back:
                finish();
                break;
            case R.id.rl_swap_done:
                // A slideshow needs at least two images.
                if (images.size() < 2) {
                    Toast.makeText(this, "Please, at list select two images.", Toast.LENGTH_SHORT).show();
                    break;
                }
                ArrayList<String> paths = new ArrayList<>();
                for (int i = 0; i < images.size(); i++) {
                    paths.add(images.get(i).path);
                }
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("IMAGE", images);
                if (getCallingActivity() == null) {
                    // A new slideshow. Back in the picker, the grid then returns to the albums.
                    AppConfig.needsRefresh = 1;
                    Intent intent = new Intent(SwapAndEditActivity.this, DemoActivity.class);
                    intent.putExtras(bundle);
                    intent.putStringArrayListExtra("IMAGE_ARR", paths);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.putStringArrayListExtra("IMAGE_ARR", paths);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
