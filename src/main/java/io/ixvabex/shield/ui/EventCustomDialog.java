/*
 * Event dialog built like CustomDialog, with a no-more-today checkbox that can suppress it for the
 * rest of the day. Clicking either button runs its handler, then records today's date in the
 * event_dialog_prefs file if the box is ticked, then dismisses. showDialog compares that stored
 * date with today's and skips show when they match; calling show directly bypasses the check.
 */
package io.ixvabex.shield.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.ixvabex.shield.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EventCustomDialog extends Dialog {

    private String title;
    private String content;
    private String leftButtonText;
    private String rightButtonText;

    private TextView titleTextView;
    private TextView contentTextView;
    private Button leftButton;
    private Button rightButton;
    private CheckBox noMoreTodayCheckBox;

    private View.OnClickListener leftButtonClickListener;
    private View.OnClickListener rightButtonClickListener;

    /**
     * One preferences file and one key serve all instances, so ticking the box in any event dialog
     * suppresses every one of them for the day.
     */
    private SharedPreferences preferences;

    public EventCustomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        preferences = context.getSharedPreferences("event_dialog_prefs", Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_dialog_view);

        titleTextView = findViewById(R.id.title);
        contentTextView = findViewById(R.id.content);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);
        noMoreTodayCheckBox = findViewById(R.id.cb_no_more_today);

        leftButton.setOnClickListener(v -> {
            if (leftButtonClickListener != null) {
                leftButtonClickListener.onClick(v);
            }
            // Saved only on a button click; closing the dialog any other way, such as the back
            // key, leaves the stored date unchanged.
            saveCheckBoxState();
            dismiss();
        });

        rightButton.setOnClickListener(v -> {
            if (rightButtonClickListener != null) {
                rightButtonClickListener.onClick(v);
            }
            saveCheckBoxState();
            dismiss();
        });
        setTitle(title);
        setContent(content);
        setLeftButtonText(leftButtonText);
        setRightButtonText(rightButtonText);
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

    /**
     * Null hides the button, which allows a one-button or button-less dialog.
     */
    public void setLeftButtonText(String text) {
        this.leftButtonText = text;
        if (leftButton != null) {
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

    public void showDialog() {
        if (!isNoMoreToday()) {
            show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            // Same 85% width rule as CustomDialog.
            layoutParams.width = (int) (screenWidth * 0.85f);
            dialogWindow.setAttributes(layoutParams);
        }
    }

    private void saveCheckBoxState() {
        // An unticked box leaves an earlier date in place; the record is never cleared here.
        if (noMoreTodayCheckBox != null && noMoreTodayCheckBox.isChecked()) {
            String today = getTodayString();
            preferences.edit().putString("no_more_date", today).apply();
        }
    }

    private boolean isNoMoreToday() {
        // The empty default never equals a formatted date, so the dialog shows when nothing was
        // saved.
        String savedDate = preferences.getString("no_more_date", "");
        return getTodayString().equals(savedDate);
    }

    private String getTodayString() {
        // Formats in the device's default time zone, so suppression ends when the local calendar
        // date changes, not 24 hours after the click.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return dateFormat.format(new Date());
    }
}
