package com.bridetia.photovideomaker.moviemaker.converter.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A message with an OK button. The message is kept in the arguments so a re-created dialog
 * shows it again.
 */
public class MessageDialogFragment extends DialogFragment {

    public MessageDialogFragment() {
    }

    public MessageDialogFragment(String message) {
        Bundle args = new Bundle();
        args.putString("message", message);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
