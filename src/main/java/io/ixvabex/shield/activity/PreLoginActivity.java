/*
 * Offers login or registration: each button opens UserLoginActivity with the "action" extra set to
 * "login" or "register", and the toolbar's back arrow closes the screen.
 */
package io.ixvabex.shield.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import io.ixvabex.shield.R;
import io.ixvabex.shield.base.BaseActivity;

public class PreLoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_pre_login);
        // Top padding stays 0 so content can reach under the status bar, while the sides and
        // bottom are padded clear of the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.per_login_root), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
            return insets;
        });
        setLightStatus();
        Toolbar toolbar = findViewById(R.id.pre_login_toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Posted so the toolbar has added its children first. Child 1 is taken as the navigation
        // button for the tooltip, which is skipped when absent.
        toolbar.post(() -> {
            View navView = toolbar.getChildAt(1);
            if (navView != null) {
                TooltipCompat.setTooltipText(navView, "转到上一层级");
            }
        });
        Button preLogin = findViewById(R.id.pre_login_btn_login);
        preLogin.setOnClickListener(view -> {
            // The screen is not finished, so returning from UserLoginActivity lands back here.
            Intent i = new Intent(this, UserLoginActivity.class);
            i.putExtra("action", "login");
            startActivity(i);
        });

        Button preRegister = findViewById(R.id.pre_login_btn_register);
        preRegister.setOnClickListener(view -> {
            Intent i = new Intent(this, UserLoginActivity.class);
            i.putExtra("action", "register");
            startActivity(i);
        });
    }
}
