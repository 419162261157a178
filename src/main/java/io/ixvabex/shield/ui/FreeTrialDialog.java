/*
 * Shows a modal dialog with a title, a message and up to three buttons, each of which runs its
 * optional click callback and then closes the dialog. The dialog can be set up before it is shown:
 * each setter stores its value in a field and updates the view only once the view exists. onCreate
 * looks up the views and then replays every stored value. A button whose text is null is hidden,
 * so the texts a caller sets decide how many buttons appear. onStart sizes the window to a share
 * of the screen width each time the dialog starts.
 */
package io.ixvabex.shield.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import io.ixvabex.shield.R;

public class FreeTrialDialog extends Dialog {

    private TextView titleTextView;
    private TextView contentTextView;
    private Button topButton, centerButton, bottomButton;
    /**
     * Pending values that let setters called before onCreate still take effect, since onCreate
     * pushes them into the views.
     */
    private String title, content, topButtonText, centerButtonText, bottomButtonText;
    /**
     * Callbacks are read at click time, so they may be set or replaced before or after the dialog
     * is shown. With a null callback the button only closes the dialog.
     */
    private View.OnClickListener topButtonClickListener, centerButtonClickListener, bottomButtonClickListener;

    public FreeTrialDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.api_error_dialog_layout);

        titleTextView = findViewById(R.id.dialog_text_title);
        contentTextView = findViewById(R.id.dialog_text_content);
        topButton = findViewById(R.id.dialog_btn_first);
        centerButton = findViewById(R.id.dialog_btn_second);
        bottomButton = findViewById(R.id.dialog_btn_third);

        // The callback runs before dismiss, so it runs while the dialog is still open.
        topButton.setOnClickListener(v -> {
            if (topButtonClickListener != null) {
                topButtonClickListener.onClick(v);
            }
            dismiss();
        });

        centerButton.setOnClickListener(v -> {
            if (centerButtonClickListener != null) {
                centerButtonClickListener.onClick(v);
            }
            dismiss();
        });

        bottomButton.setOnClickListener(v -> {
            if (bottomButtonClickListener != null) {
                bottomButtonClickListener.onClick(v);
            }
            dismiss();
        });

        // The views were null until now, so earlier setter calls reached only the fields.
        // Replaying them applies the text and hides any button whose text is still null.
        setTitle(title);
        setContent(content);
        setTopButtonText(topButtonText);
        setCenterButtonText(centerButtonText);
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
            // Null hides the button with GONE, which also frees its layout space. An empty string
            // keeps the button visible with no label.
            if (text == null) {
                topButton.setVisibility(View.GONE);
            } else {
                topButton.setVisibility(View.VISIBLE);
                topButton.setText(text);
            }
        }
    }

    public void setCenterButtonText(String text) {
        this.centerButtonText = text;
        if (centerButton != null) {
            if (text == null) {
                centerButton.setVisibility(View.GONE);
            } else {
                centerButton.setVisibility(View.VISIBLE);
                centerButton.setText(text);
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

    public void setCenterButtonClickListener(View.OnClickListener listener) {
        this.centerButtonClickListener = listener;
    }

    public void setBottomButtonClickListener(View.OnClickListener bottomButtonClickListener) {
        this.bottomButtonClickListener = bottomButtonClickListener;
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
            // The width is 85% of the screen's pixel width, truncated, so a 1080 px screen gives a
            // 918 px window. Only the width is changed here.
            params.width = (int) (screenWidth * 0.85f);
            window.setAttributes(params);
        }
    }

}
