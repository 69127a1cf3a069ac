/*
 * Shows a title-less panel for a finished video whose path comes in the file_path extra, with its
 * file name and buttons to close or play it. Playing hands the path to PlayVideoActivity under the
 * video_path key. Closing just finishes this activity.
 */
package com.bridetia.photovideomaker.moviemaker.converter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.moviemaker.photovideomaker.mivi.R;
import com.bridetia.photovideomaker.moviemaker.converter.result.PlayVideoActivity;

import java.io.File;

@SuppressLint("NewApi")
public class ShowDialogueVideo extends Activity {
    Button playButton, cancelButton;
    String filePath;
    TextView infoText;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The feature request must precede setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.show_dialogue_video);
        Intent i = getIntent();
        // file_path must be present, because a null path makes new File throw
        // NullPointerException.
        filePath = i.getStringExtra("file_path");
        int pid = i.getIntExtra("pid", 0);
        android.os.Process.killProcess(pid);
        File f = new File(filePath);
        String fileName = f.getName();

        infoText = (TextView)findViewById(R.id.info);
        cancelButton = (Button) findViewById(R.id.cancel);
        playButton = (Button) findViewById(R.id.play);

        infoText.setText(getString(R.string.out_put_file) + " : "+ fileName );

        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        playButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The explicit intent stays inside the app, so no chooser appears, and the
                // receiving activity reads the path from video_path.
                Intent intent = new Intent(ShowDialogueVideo.this, PlayVideoActivity.class);
                intent.putExtra("video_path", filePath);
                startActivity(intent);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar home arrow closes the panel, and other items get the default handling.
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
