/*
 * Shows a modal dialog with a title, a scrollable message and up to two buttons, each of which
 * runs its optional click callback and then closes the dialog. Setters store their values in
 * fields and update the views only once onCreate has looked them up. onCreate then replays every
 * stored value, so the dialog can be set up before it is shown. A null button text hides that
 * button. onStart sets the window width to three quarters of the screen width.
 */
package io.ixvabex.shield.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import io.ixvabex.shield.R;

public class NotifyDialog extends Dialog {
    private TextView titleTextView;
    private TextView contentTextView;
    private Button topButton, bottomButton;

    private String title, content, topButtonText, bottomButtonText;
    /**
     * Read at click time, so they can be set before or after showing. Without a callback, a button
     * only closes the dialog.
     */
    private View.OnClickListener topButtonClickListener, bottomButtonClickListener;

    public NotifyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notify_dialog_show);

        titleTextView = findViewById(R.id.tv_notify_title);
        contentTextView = findViewById(R.id.tv_notify_desc);
        topButton = findViewById(R.id.btn_skip_url);
        bottomButton = findViewById(R.id.btn_close_notify);

        // Lets the user scroll a long message by dragging within its text view.
        contentTextView.setMovementMethod(new ScrollingMovementMethod());

        topButton.setOnClickListener(v -> {
            if (topButtonClickListener != null) {
                topButtonClickListener.onClick(v);
            }
            dismiss();
        });

        bottomButton.setOnClickListener(v -> {
            if (bottomButtonClickListener != null) {
                bottomButtonClickListener.onClick(v);
            }
            dismiss();
        });
        // Views exist only from here on, so earlier setter calls reached only the fields. This
        // pass shows those values and hides any button whose text is still null.
        setTitle(title);
        setContent(content);
        setTopButtonText(topButtonText);
        setBottomButtonText(bottomButtonText);
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    public void setContent(String content) {
        this.content = content;
        if (contentTextView != null) {
            contentTextView.setText(content);
        }
    }

    public void setTopButtonText(String text) {
        this.topButtonText = text;
        if (topButton != null) {
            // GONE removes the button from the layout, while an empty string keeps it shown with
            // no label.
            if (text == null) {
                topButton.setVisibility(View.GONE);
            } else {
                topButton.setVisibility(View.VISIBLE);
                topButton.setText(text);
            }
        }
    }

    public void setBottomButtonText(String text) {
        this.bottomButtonText = text;
        if (bottomButton != null) {
            if (text == null) {
                bottomButton.setVisibility(View.GONE);
            } else {
                bottomButton.setVisibility(View.VISIBLE);
                bottomButton.setText(text);
            }
        }
    }

    public void setTopButtonClickListener(View.OnClickListener listener) {
        this.topButtonClickListener = listener;
    }

    public void setBottomButtonClickListener(View.OnClickListener listener) {
        this.bottomButtonClickListener = listener;
    }

    public void showDialog() {
        show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            int screenWidth = metrics.widthPixels;
            WindowManager.LayoutParams params = window.getAttributes();
            // 75% of the screen width, truncated, so a 1080 px screen gives 810 px.
            params.width = (int) (screenWidth * 0.75f);
            window.setAttributes(params);
        }
    }
}
