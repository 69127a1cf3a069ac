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
 * Stand-in for the support library's AlertDialog under its shortened name: a framework Dialog
 * that builds its own content when first shown (title, message, list, custom view, then the
 * negative and positive buttons), so requestWindowFeature still works before show() and what is
 * set after create() shows. a(View) sets the view, a(CharSequence) the message,
 * a(which, text, listener) a button. A button calls its listener, then dismisses.
 */
public class b_2 extends Dialog {
    public AlertController a = new AlertController();

    protected b_2(Context context) {
        super(context);
    }

    public void a(View view) {
        a.view = view;
    }

    public void a(CharSequence message) {
        a.message = message;
    }

    public void a(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        if (which == BUTTON_POSITIVE) {
            a.positiveText = text;
            a.positiveListener = listener;
        } else if (which == BUTTON_NEGATIVE) {
            a.negativeText = text;
            a.negativeListener = listener;
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        a.title = title;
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

        if (a.title != null) {
            TextView titleView = new TextView(context);
            titleView.setTextAppearance(android.R.style.TextAppearance_Material_Title);
            titleView.setText(a.title);
            titleView.setPadding(pad, pad, pad, 0);
            layout.addView(titleView);
        }
        if (a.message != null) {
            TextView messageView = new TextView(context);
            messageView.setTextAppearance(android.R.style.TextAppearance_Material_Subhead);
            messageView.setText(a.message);
            messageView.setPadding(pad, pad, pad, 0);
            layout.addView(messageView);
        }
        if (a.items != null) {
            ListView listView = new ListView(context);
            listView.setAdapter(new ArrayAdapter<CharSequence>(context, a.singleChoice
                    ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1, a.items));
            if (a.singleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                if (a.checkedItem >= 0) {
                    listView.setItemChecked(a.checkedItem, true);
                }
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (a.itemListener != null) {
                        a.itemListener.onClick(b_2.this, position);
                    }
                    // A single-choice list stays open; its listener dismisses it
                    if (!a.singleChoice) {
                        dismiss();
                    }
                }
            });
            layout.addView(listView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (a.view != null) {
            layout.addView(a.view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (a.positiveText != null || a.negativeText != null) {
            LinearLayout buttonBar = new LinearLayout(context);
            buttonBar.setGravity(Gravity.END);
            buttonBar.setPadding(pad / 2, 0, pad / 2, 0);
            if (a.negativeText != null) {
                buttonBar.addView(makeButton(a.negativeText, a.negativeListener, BUTTON_NEGATIVE));
            }
            if (a.positiveText != null) {
                a.o = makeButton(a.positiveText, a.positiveListener, BUTTON_POSITIVE);
                buttonBar.addView(a.o);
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
                    listener.onClick(b_2.this, which);
                }
                dismiss();
            }
        });
        return button;
    }

    /** Stand-in for the support library's AlertDialog.Builder under its shortened name. */
    public static class a_2 {
        public AlertController.AlertParams a = new AlertController.AlertParams();
        final Context context;

        public a_2(Context context) {
            this.context = context;
        }

        // Title
        public a_2 a(CharSequence title) {
            a.h = title;
            return this;
        }

        public a_2 a(View view) {
            a.view = view;
            return this;
        }

        // Positive button
        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            a.positiveText = text;
            a.positiveListener = listener;
            return this;
        }

        // Negative button
        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            a.negativeText = text;
            a.negativeListener = listener;
            return this;
        }

        // Create
        public b_2 a() {
            b_2 dialog = new b_2(context);
            a.apply(dialog);
            return dialog;
        }

        // Create and show
        public b_2 b() {
            b_2 dialog = a();
            dialog.show();
            return dialog;
        }
    }
}
