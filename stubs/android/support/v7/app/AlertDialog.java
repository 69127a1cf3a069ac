package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the support library's AlertDialog: the same thing as b_2, which holds the members,
 * plus the plain names setMessage and setButton.
 */
public class AlertDialog extends b_2 {

    protected AlertDialog(Context context) {
        super(context);
    }

    public void setMessage(CharSequence message) {
        a(message);
    }

    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        a(whichButton, text, listener);
    }

    /** Stand-in for AlertDialog.Builder: the same thing as b_2.a_2, whose create gives an AlertDialog. */
    public static class Builder extends b_2.a_2 {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public AlertDialog a() {
            AlertDialog dialog = new AlertDialog(context);
            a.apply(dialog);
            return dialog;
        }
    }
}
