/*
 * Shows a dialog with a title, a message and up to two buttons, whose texts and click handlers can
 * be set before or after it is shown. Each setter stores its value and also updates the view once
 * onCreate has inflated the layout; onCreate then replays the stored values, so calls made before
 * show are not lost. A button click runs its handler, if any, and then always dismisses the
 * dialog, and onStart widens the window to 85% of the screen width.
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

import androidx.annotation.NonNull;

import io.ixvabex.shield.R;

/**
 * 带标题、内容和左右按钮的通用弹窗。
 */
public class CustomDialog extends Dialog {

    private String title;
    private String content;
    private String leftButtonText;
    private String rightButtonText;
    private TextView titleTextView;

    private TextView contentTextView;
    private Button leftButton;
    private Button rightButton;

    private View.OnClickListener leftButtonClickListener;
    private View.OnClickListener rightButtonClickListener;

    public CustomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view);

        titleTextView = findViewById(R.id.title);
        contentTextView = findViewById(R.id.content);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);

        leftButton.setOnClickListener(v -> {
            if (leftButtonClickListener != null) {
                leftButtonClickListener.onClick(v);
            }
            // Dismiss follows the handler, so the handler still runs while the dialog is showing.
            dismiss();
        });

        rightButton.setOnClickListener(v -> {
            if (rightButtonClickListener != null) {
                rightButtonClickListener.onClick(v);
            }
            dismiss();
        });
        setTitle(title);
        setContent(content);
        setLeftButtonText(leftButtonText);
        setRightButtonText(rightButtonText);
    }

    /**
     * Overloads Dialog.setTitle(CharSequence); a String argument selects this version, which fills
     * the layout's title view rather than the window title.
     */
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

    public void setLeftButtonText(String text) {
        this.leftButtonText = text;
        if (leftButton != null) {
            // A null text hides the button; an empty string still shows it.
            if (text == null) {
                leftButton.setVisibility(View.GONE);
            } else {
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(text);
            }
        }
    }

    public void setRightButtonText(String text) {
        this.rightButtonText = text;
        if (rightButton != null) {
            if (text == null) {
                rightButton.setVisibility(View.GONE);
            } else {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(text);
            }
        }
    }

    public void setLeftButtonClickListener(View.OnClickListener listener) {
        this.leftButtonClickListener = listener;
    }

    public void setRightButtonClickListener(View.OnClickListener listener) {
        this.rightButtonClickListener = listener;
    }

    /**
     * Unlike EventCustomDialog, no condition is checked before showing.
     */
    public void showDialog() {
        show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            // Example: a 1080-pixel-wide screen gives a 918-pixel dialog; the cast drops any
            // fraction.
            layoutParams.width = (int) (screenWidth * 0.85f);
            dialogWindow.setAttributes(layoutParams);
        }
    }
}
