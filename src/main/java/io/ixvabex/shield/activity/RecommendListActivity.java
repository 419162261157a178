/*
 * Shows the referral list layout edge to edge with a light status bar and a toolbar whose back
 * button finishes the activity; it loads no data itself.
 */
package io.ixvabex.shield.activity;

import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import io.ixvabex.shield.R;
import io.ixvabex.shield.base.BaseActivity;

public class RecommendListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_recommend_list);

        // Pads by the system-bar insets except at the top, so content clears the side and bottom
        // bars while the toolbar sits under the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.recommend_list_root), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
            return insets;
        });
        setLightStatus();

        Toolbar toolbar = findViewById(R.id.recommend_list_toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Runs after layout; the child at index 1 is taken as the navigation button for the
        // tooltip, and is skipped when absent.
        toolbar.post(() -> {
            View navIcon = toolbar.getChildAt(1);
            if (navIcon != null) {
                TooltipCompat.setTooltipText(navIcon, "转到上一层级");
            }
        });
    }
}
