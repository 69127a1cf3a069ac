/*
 * Unlike the support dialog, the Builder makes one dialog up front and every create() returns that
 * same instance, and getButton gives null for anything but the positive button.
 */
package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for the support library's AlertDialog: a framework Dialog that builds its own content
 * when first shown (title, message, list, custom view, then the negative and positive buttons), so
 * requestWindowFeature still works before show() and what is set after create() shows. A button
 * calls its listener, then dismisses.
 */
public class AlertDialog extends Dialog {
    private CharSequence title;
    private CharSequence message;
    private View view;
    private CharSequence positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private CharSequence[] items;
    private DialogInterface.OnClickListener itemListener;
    private int checkedItem = -1;
    private Button positiveButton;

    protected AlertDialog(Context context) {
        super(context);
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    /**
     * BUTTON_NEUTRAL is ignored here, unlike the support dialog, which shows a third button.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        if (whichButton == BUTTON_POSITIVE) {
            positiveText = text;
            positiveListener = listener;
        } else if (whichButton == BUTTON_NEGATIVE) {
            negativeText = text;
            negativeListener = listener;
        }
    }

    // The positive button once the dialog is shown; no other button is asked for
    public Button getButton(int whichButton) {
        // The support dialog returns the negative and neutral buttons too, but here they give
        // null.
        return whichButton == BUTTON_POSITIVE ? positiveButton : null;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is a view of the content, not the window's
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setTextAppearance(android.R.style.TextAppearance_Material_Title);
            titleView.setText(title);
            titleView.setPadding(pad, pad, pad, 0);
            layout.addView(titleView);
        }
        if (message != null) {
            TextView messageView = new TextView(context);
            messageView.setTextAppearance(android.R.style.TextAppearance_Material_Subhead);
            messageView.setText(message);
            messageView.setPadding(pad, pad, pad, 0);
            layout.addView(messageView);
        }
        // The only list is a single-choice one, which stays open: its listener dismisses it
        if (items != null) {
            ListView listView = new ListView(context);
            listView.setAdapter(new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_single_choice, items));
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            if (checkedItem >= 0) {
                listView.setItemChecked(checkedItem, true);
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    itemListener.onClick(AlertDialog.this, position);
                }
            });
            layout.addView(listView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (view != null) {
            layout.addView(view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (positiveText != null || negativeText != null) {
            LinearLayout buttonBar = new LinearLayout(context);
            buttonBar.setGravity(Gravity.END);
            buttonBar.setPadding(pad / 2, 0, pad / 2, 0);
            if (negativeText != null) {
                buttonBar.addView(makeButton(negativeText, negativeListener, BUTTON_NEGATIVE));
            }
            if (positiveText != null) {
                positiveButton = makeButton(positiveText, positiveListener, BUTTON_POSITIVE);
                buttonBar.addView(positiveButton);
            }
            layout.addView(buttonBar, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(layout);
    }

    private Button makeButton(CharSequence text, final DialogInterface.OnClickListener listener, final int which) {
        Button button = new Button(getContext(), null, android.R.attr.buttonBarButtonStyle);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(AlertDialog.this, which);
                }
                dismiss();
            }
        });
        return button;
    }

    /** Stand-in for the support library's AlertDialog.Builder: it fills in the dialog that create() gives. */
    public static class Builder {
        private final AlertDialog dialog;

        /**
         * The dialog is made here, not in create(), whereas the support Builder makes a fresh
         * dialog on each create().
         */
        public Builder(Context context) {
            dialog = new AlertDialog(context);
        }

        public Builder setTitle(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setView(View view) {
            dialog.setView(view);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        // A list with checkedItem checked; a click calls the listener and leaves the dialog open
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            dialog.items = items;
            dialog.checkedItem = checkedItem;
            dialog.itemListener = listener;
            return this;
        }

        public AlertDialog create() {
            return dialog;
        }

        public AlertDialog show() {
            dialog.show();
            return dialog;
        }
    }
}
