package com.bridetia.photovideomaker.moviemaker.converter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.moviemaker.photovideomaker.mivi.R;

import java.io.File;

@SuppressLint("NewApi")
public class ShowDialogueAudio extends Activity
{
    Button playButton, cancelButton, ringtoneButton;
    String filePath;
    TextView infoText;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the window rejects the
        // feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.show_dialogue);
        Intent i = getIntent();
        // file_path is required: without it filePath is null, and new File(null) throws
        // NullPointerException.
        filePath = i.getStringExtra("file_path");
        File f = new File(filePath);
        // Only the last path segment is shown, while the full path stays in filePath for playback.
        String fileName = f.getName();

        infoText = (TextView)findViewById(R.id.info);
        cancelButton = (Button) findViewById(R.id.cancel);
        ringtoneButton = (Button) findViewById(R.id.ringtone);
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
                Uri myUri = Uri.fromFile(new File(filePath));
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);

                intent.setPackage(getPackageName());
                intent.setDataAndType(myUri,"audio/*");
                startActivity (intent);

            }
        });

        ringtoneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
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
