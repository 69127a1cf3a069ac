package com.bridetia.photovideomaker.moviemaker.converter.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.moviemaker.photovideomaker.mivi.R;

/**
 * Indeterminate progress shown while a trim runs. It cannot be cancelled; the screen showing it
 * finishes when the trim is done.
 */
public class ProgressDialogFragment extends DialogFragment {

    public ProgressDialogFragment() {
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(getString(R.string.trimming));
        return dialog;
    }
}
