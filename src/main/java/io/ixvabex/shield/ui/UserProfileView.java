package io.ixvabex.shield.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import io.ixvabex.shield.databinding.AccountLogoBinding;

/**
 * 账户头像徽章：等级图标加上状态文字（account_logo 布局）。
 */
public class UserProfileView extends FrameLayout {
    private final AccountLogoBinding binding;

    public UserProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = AccountLogoBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void setAccountLevelImage(Drawable drawable) {
        binding.imgUserIconState.setImageDrawable(drawable);
    }

    public void setAccountState(String state) {
        binding.tvUserCurrentLevel.setText(state);
    }

    public void setAccountStateColor(int color) {
        binding.tvUserCurrentLevel.setTextColor(color);
    }
}
