/*
 * Shows an in-layout toast: a message with a close button that hides itself after a timeout or
 * when closed. show sets the text, makes the view visible and schedules dismiss on the main-thread
 * handler, replacing any timer still pending; dismiss cancels that timer, hides the view and
 * notifies the listener. Detaching from the window cancels the timer and drops the listener.
 */
package io.ixvabex.shield.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.ixvabex.shield.R;

public class CustomToastView extends FrameLayout {

    private TextView messageTextView;
    private ImageView closeButton;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable dismissRunnable;
    private OnDismissListener dismissListener;

    public interface OnDismissListener {
        void onDismiss();
    }

    public CustomToastView(Context context) {
        this(context, null);
    }

    public CustomToastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomToastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.custom_toast_view, this, true);
        // The inflated layout's root becomes child 0 and must be a FrameLayout, or this cast
        // throws.
        FrameLayout rootLayout = (FrameLayout) getChildAt(0);
        messageTextView = rootLayout.findViewById(R.id.message_text_view);
        closeButton = rootLayout.findViewById(R.id.close_button);

        closeButton.setOnClickListener(v -> dismiss());
    }

    public void show(String message, long duration) {
        messageTextView.setText(message);
        setVisibility(View.VISIBLE);

        cancelPendingDismiss();
        dismissRunnable = () -> dismiss();
        // duration is in milliseconds; calling show again before it elapses restarts the countdown
        // from the new call.
        handler.postDelayed(dismissRunnable, duration);
    }

    public void dismiss() {
        cancelPendingDismiss();
        setVisibility(View.GONE);
        // The listener fires on every dismiss call, including one on an already hidden view.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    private void cancelPendingDismiss() {
        if (dismissRunnable != null) {
            handler.removeCallbacks(dismissRunnable);
            dismissRunnable = null;
        }
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setHorizontalMargins(int leftMarginPx, int rightMarginPx) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Works only once the view has layout params from a margin-supporting parent; otherwise
        // the call does nothing.
        if (layoutParams instanceof MarginLayoutParams) {
            MarginLayoutParams marginParams = (MarginLayoutParams) layoutParams;
            marginParams.setMargins(leftMarginPx, marginParams.topMargin, rightMarginPx, marginParams.bottomMargin);
            setLayoutParams(marginParams);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelPendingDismiss();
        // The listener is cleared, so a view reattached later needs setOnDismissListener again.
        dismissListener = null;
    }

    public static int dpToPx(Context context, float dp) {
        // The result is truncated: 10 dp at density 2.625 gives 26.25, returned as 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
