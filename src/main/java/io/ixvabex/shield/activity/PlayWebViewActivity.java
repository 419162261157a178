/*
 * Shows a web page whose address comes from MMKV under "play_web_url", with a placeholder prompt
 * in its place when "is_running" is false. Navigations from the page pass through handleUrl: web
 * links stay in the WebView, while other schemes go to the system as view intents, with
 * tryExtractPlayStoreInBrowser as the last resort. With no address configured, the screen shows a
 * toast and closes.
 */
package io.ixvabex.shield.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.tencent.mmkv.MMKV;

import io.ixvabex.shield.R;
import io.ixvabex.shield.base.BaseActivity;
import io.ixvabex.shield.util.OgLog;
import io.ixvabex.shield.util.Utils;

public class PlayWebViewActivity extends BaseActivity {
    private MMKV mmkv = MMKV.defaultMMKV();
    private TextView textTip;
    private Button buttonOperate;
    private FrameLayout placeHolderLayout;
    private WebView webViewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_play_web_view);
        // Top padding stays 0 so content can reach under the status bar, while the sides and
        // bottom are padded clear of the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.webViewRoot), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
            return insets;
        });
        setLightStatus();

        Toolbar toolbar = findViewById(R.id.toolbar_webview);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Posted so the toolbar has added its children first. Child 1 is taken as the navigation
        // button, and the tooltip is skipped when it's missing.
        toolbar.post(() -> {
            View navView = toolbar.getChildAt(1);
            if (navView != null) {
                TooltipCompat.setTooltipText(navView, "转到上一层级");
            }
        });

        TextView buttonCancel = findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(v -> finish());

        textTip = findViewById(R.id.text_tip);
        buttonOperate = findViewById(R.id.button_operate);
        placeHolderLayout = findViewById(R.id.place_holder_layout);
        webViewLayout = findViewById(R.id.play2_web_view_layout);

        WebSettings ws = webViewLayout.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);

        webViewLayout.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }
        });

        String playUrl = mmkv.decodeString("play_web_url", "");
        if (playUrl != null && !playUrl.trim().isEmpty()) {
            // Loading starts before visibility is chosen below, so the page loads even while the
            // placeholder hides it.
            webViewLayout.loadUrl(playUrl.trim());

            boolean expireState = mmkv.decodeBool("expire_state");

            if (expireState) {
                textTip.setText(R.string.open_web_view_need_vpn);
                buttonOperate.setText(R.string.play2_btn_connect_vpn);
            } else {
                textTip.setText(R.string.open_web_view_need_pay);
                buttonOperate.setText(R.string.menu_pay_member);
            }

            // expireState is fixed at creation: true makes the button just close the screen, and
            // false opens PurchaseActivity.
            buttonOperate.setOnClickListener(v -> {
                if (expireState) {
                    finish();
                } else {
                    startActivity(new Intent(this, PurchaseActivity.class));
                }
            });

            boolean isRunning = mmkv.decodeBool("is_running");
            if (isRunning) {
                placeHolderLayout.setVisibility(View.GONE);
                webViewLayout.setVisibility(View.VISIBLE);
            } else {
                placeHolderLayout.setVisibility(View.VISIBLE);
                webViewLayout.setVisibility(View.GONE);
            }
        } else {
            Utils.INSTANCE.showCustomToast(this, "玩法页未配置", 3000);
            finish();
        }
    }

    private boolean handleUrl(String url) {
        if (url == null || url.isEmpty()) return true;

        String lower = url.toLowerCase();
        // HTTP/HTTPS links continue loading in WebView
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return false;
        }
        // Other URL schemes (tg://, whatsapp://, market://, intent://, etc.)
        // handle via system intent
        try {
            Intent intent;

            // Clearing the component and selector leaves only intent-filter matching, and
            // BROWSABLE narrows that to activities that accept browser links.
            if (lower.startsWith("intent:")) {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // Only allow targets that accept links coming from a browser
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                String pkg = intent.getPackage();
                if (intent.resolveActivity(getPackageManager()) == null) {
                    String fallback = intent.getStringExtra("browser_fallback_url");
                    if (fallback != null && !fallback.isEmpty()) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallback));
                    } else if (pkg != null && !pkg.isEmpty()) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
                        if (intent.resolveActivity(getPackageManager()) == null) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
                        }
                    } else {
                        tryExtractPlayStoreInBrowser(url);
                        return true;
                    }
                }
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }

            // The fallback URL and plain-scheme intents start without a resolve check, so a
            // missing handler throws into the catch, which retries with the original address.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            OgLog.w("play web external url: " + e.getMessage());
            tryExtractPlayStoreInBrowser(url);
        }
        // Non-web addresses return true whether or not an app was opened.
        return true;
    }

    // Opens the Play Store web page for the package named by the "id=" parameter of the URL
    private void tryExtractPlayStoreInBrowser(String intentUrl) {
        try {
            int idx = intentUrl.indexOf("id=");
            if (idx < 0) return;
            int end = intentUrl.indexOf('&', idx);
            if (end < 0) end = intentUrl.indexOf('#', idx);
            if (end < 0) end = intentUrl.length();
            String pkg = intentUrl.substring(idx + 3, end);
            if (!pkg.isEmpty()) {
                Intent fallback = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
                fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(fallback);
            }
        } catch (Exception ignored) {
        }
    }
}
