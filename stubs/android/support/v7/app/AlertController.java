package android.support.v7.app;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * Stand-in for the support library's AlertController: what a b_2 dialog shows. o is the positive
 * button once the dialog is shown. AlertParams is what a builder collects: h title, v list items,
 * x item listener, I checked item, H single choice.
 */
public class AlertController {
    public Button o;
    CharSequence title;
    CharSequence message;
    View view;
    CharSequence positiveText;
    DialogInterface.OnClickListener positiveListener;
    CharSequence negativeText;
    DialogInterface.OnClickListener negativeListener;
    CharSequence[] items;
    DialogInterface.OnClickListener itemListener;
    int checkedItem = -1;
    boolean singleChoice;

    public static class AlertParams {
        public CharSequence h;
        public CharSequence[] v;
        public DialogInterface.OnClickListener x;
        public int I = -1;
        public boolean H;
        View view;
        CharSequence positiveText;
        DialogInterface.OnClickListener positiveListener;
        CharSequence negativeText;
        DialogInterface.OnClickListener negativeListener;

        void apply(b_2 dialog) {
            if (h != null) {
                dialog.setTitle(h);
            }
            AlertController controller = dialog.a;
            controller.view = view;
            controller.positiveText = positiveText;
            controller.positiveListener = positiveListener;
            controller.negativeText = negativeText;
            controller.negativeListener = negativeListener;
            controller.items = v;
            controller.itemListener = x;
            controller.checkedItem = I;
            controller.singleChoice = H;
        }
    }
}
