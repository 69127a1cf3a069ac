/*
 * Feedback form with six checkboxes, each standing for a fixed issue text. Checking a box stores
 * its text in a matching field and unchecking clears it back to empty. The send button joins the
 * stored texts in checkbox order, appends the saved user email and opens an email app chooser. A
 * short toast is shown instead when no email app can handle the request. The toolbar arrow closes
 * the screen.
 */
package com.bridetia.photovideomaker.moviemaker.setting.feedbak;

import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.moviemaker.photovideomaker.mivi.R;

/**
 * Screen opened from the settings feedback entry; all state lives in its fields and is lost when
 * it closes.
 */
public class QActivity extends AppCompatActivity
{
    /**
     * Checkbox fields are numbered one above their layout ids: question1Check uses cb_question,
     * question2Check uses cb_question1, and so on.
     */
    CheckBox question1Check;
    CheckBox question2Check;
    CheckBox question3Check;
    CheckBox question4Check;
    CheckBox question5Check;
    CheckBox question6Check;

    Button sendButton;
    /**
     * Each issue field holds its text only while its box is checked and an empty string otherwise,
     * so unchecked boxes add nothing to the message.
     */
    String selectedIssue1 = "";
    String selectedIssue2 = "";
    String selectedIssue3 = "";
    String selectedIssue4 = "";
    String selectedIssue5 = "";
    String selectedIssue6 = "";


    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.item_question);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The support action bar exists only after setSupportActionBar, so these calls must come
        // after it.
        getDelegate().getSupportActionBar().setHomeButtonEnabled(true);
        getDelegate().getSupportActionBar().setTitle("");
        getDelegate().getSupportActionBar().setDisplayShowHomeEnabled(true);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A transparent colour, so the layout behind the toolbar shows through.
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_backdefault));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Closing the screen returns to the activity that opened it.
                QActivity.this.finish();
            }
        });

        question1Check = (CheckBox) findViewById(R.id.cb_question);
        question2Check = (CheckBox) findViewById(R.id.cb_question1);
        question3Check = (CheckBox) findViewById(R.id.cb_question2);
        question4Check = (CheckBox) findViewById(R.id.cb_question3);
        question5Check = (CheckBox) findViewById(R.id.cb_question4);
        question6Check = (CheckBox) findViewById(R.id.cb_question5);
        sendButton = (Button) findViewById(R.id.send);

        question1Check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton s, boolean isC) {

                // The text is fixed per box; checking, unchecking and checking again leaves the
                // same text as checking once.
                if (isC) {
                    selectedIssue1 = "1.Can't Set the Different Transition,";
                } else {
                    selectedIssue1 = "";
                }
            }
        });

        question2Check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton s, boolean isC) {

                if (isC) {
                    selectedIssue2 = "2.Music Cannot Change, ";
                } else {
                    selectedIssue2 = "";
                }
            }
        });

        question3Check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton s, boolean isC) {

                if (isC) {
                    selectedIssue3 = "3.Problem in Video trimming , ";
                } else {
                    selectedIssue3 = "";
                }
            }
        });

        question4Check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton s, boolean isC) {

                if (isC) {
                    selectedIssue4 = "4.Music Cannot Cut Properly, ";
                } else {
                    selectedIssue4 = "";
                }
            }
        });

        question5Check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton s, boolean isC) {

                if (isC) {
                    selectedIssue5 = "5.Problem while sharing the file, ";
                } else {
                    selectedIssue5 = "";
                }
            }
        });

        question6Check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton s, boolean isC) {

                if (isC) {
                    selectedIssue6 = "6.Suggest any additional features, ";
                } else {
                    selectedIssue6 = "";
                }
            }
        });


        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                // Order follows the boxes, not the order of clicks: checking boxes 5 then 2 gives
                // "2.Music Cannot Change, 5.Problem while sharing the file, ". With no box checked
                // the list part is empty.
                String message = selectedIssue1 + selectedIssue2 + selectedIssue3 + selectedIssue4 + selectedIssue5 + selectedIssue6;
                SharedPreferences sharedpre = getSharedPreferences("user_info", Context.MODE_PRIVATE);
                // The email comes from the "user_info" preferences file and defaults to empty; it
                // is appended with no separator, right after the last issue text.
                String email = sharedpre.getString("email", "");
                message = message + email;
                String to = "feedback@studio.example";
                // A send-to intent with a mailto address limits the handlers to email apps.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "MovieMaker Feedback");
                emailIntent.putExtra(Intent.EXTRA_TEXT, message);
                // resolveActivity returns null when no app can take the intent; checking first
                // shows the toast instead of failing to start an activity.
                if (emailIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(emailIntent, "Chooser Title"));
                } else {
                    Toast.makeText(QActivity.this, "No Email app", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
