/*
 * Shows a web support page in a WebView, loaded from the server address that Utils provides.
 * onCreate sets up the window and starts a loading animation. If the address is blank, it shows a
 * closing dialog and stops; otherwise it configures the WebView and loads the address with a time
 * parameter added. The WebViewClient hides the animation when a page finishes, shows a dialog only
 * on page-level errors, and sends link clicks through handleUrl. A file pick asked for by the page
 * is held in uploadMessage until onActivityResult returns the chosen URIs, and starting a new pick
 * cancels any earlier one.
 */
package io.ixvabex.shield.activity;

import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.airbnb.lottie.LottieAnimationView;

import io.ixvabex.shield.R;
import io.ixvabex.shield.base.BaseActivity;
import io.ixvabex.shield.util.OgLog;
import io.ixvabex.shield.util.Utils;

public class OnlineActivity extends BaseActivity {
    private WebView webView;
    LottieAnimationView animationView;
    /**
     * Tags the picker started by both chooser paths, so onActivityResult can tell this result from
     * others.
     */
    private static final int FILECHOOSER_REQUEST_CODE = 1;
    /**
     * Callback of the pending file pick; set when a picker starts and cleared once it is answered
     * or fails to start.
     */
    private ValueCallback<Uri[]> uploadMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_online);

        setLightStatus();
        // Pads the root so content sits above the taller of the keyboard and the navigation bar;
        // e.g. a 900 px keyboard over a 48 px bar gives 900 px of bottom padding. Top padding
        // stays 0 so content can go under the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.online_root), (v, insets) -> {
            Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
            Insets navBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            int bottomKeyboardHeight = Math.max(imeInsets.bottom, navBarsInsets.bottom);
            v.setPadding(navBarsInsets.left, 0, navBarsInsets.right, bottomKeyboardHeight);
            return insets;
        });

        webView = findViewById(R.id.webview);
        animationView = findViewById(R.id.server_loading);
        Toolbar toolbar = findViewById(R.id.online_toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Posted so it runs after the toolbar has laid out its children. Child index 1 is taken as
        // the navigation button, and the null check covers a toolbar with fewer children.
        toolbar.post(() -> {
            View navIcon = toolbar.getChildAt(1);
            if (navIcon != null) {
                TooltipCompat.setTooltipText(navIcon, "转到上一层级");
            }
        });

        animationView.setAnimation(R.raw.loading);
        animationView.playAnimation();

        String originalUrl = Utils.INSTANCE.getServerUrl();

        // A null, empty or whitespace-only address ends setup here: the dialog's button closes the
        // activity, and the WebView is never configured or loaded.
        if (originalUrl == null || originalUrl.trim().isEmpty()) {
            Utils.INSTANCE.showDialog(
                    this,
                    "客服未配置",
                    "请先在后台配置客服地址后重试。",
                    "知道了",
                    v -> finish()
            );
            return;
        }

        final String url = originalUrl.trim();

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Together with LOAD_NO_CACHE below, this makes each opening fetch the page fresh rather
        // than reuse stored content.
        webView.clearCache(true);
        webView.clearHistory();

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on every finished page, including later navigations; nothing here shows the
                // loader again.
                animationView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only the page itself failing shows the dialog; a failed image or script does not.
                if (!request.isForMainFrame()) {
                    return;
                }

                String errorTitle = "客服加载异常";
                String errorMessage = "客服加载失败，请更换网络重新打开app重试。\n" +
                        "或前往微信关注公众号，即有专人为您解决问题！\n" +
                        "公众号：sample_helpdesk";

                Utils.INSTANCE.showDialog(
                        OnlineActivity.this,
                        errorTitle,
                        errorMessage,
                        "知道了",
                        "复制并关闭",
                        v -> {},
                        v -> {
                            Utils.INSTANCE.showCustomToast(OnlineActivity.this, "复制成功", 3000L);
                            String serviceId = "sample_helpdesk";
                            Utils.INSTANCE.copyToClipboard(OnlineActivity.this, serviceId);
                        }
                );
            }

            // Both overloads hand the link to handleUrl. Newer platform versions call the
            // request-based one and older ones call the string one.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(view, request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
                return handleUrl(view, urlString);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(
                    WebView webView,
                    ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams
            ) {
                // Any pick still pending is answered with null first, which WebView reads as
                // cancelled, so its callback is not left waiting.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                }

                uploadMessage = filePathCallback;

                Intent intent = fileChooserParams.createIntent();

                // If no app can take the intent, the callback is dropped and false is returned,
                // telling WebView that no chooser was shown.
                try {
                    startActivityForResult(intent, FILECHOOSER_REQUEST_CODE);
                } catch (Exception e) {
                    uploadMessage = null;
                    return false;
                }

                return true;
            }

            // Follows the same steps as onShowFileChooser, but builds its own picker limited to
            // images inside a system chooser instead of using the page's parameters.
            public void openFileChooser(ValueCallback<Uri[]> uploadMsg, String acceptType) {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                }

                uploadMessage = uploadMsg;

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");

                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_REQUEST_CODE);
            }
        });

        final String finalUrl;

        // Timestamp parameter keeps the page from being served from cache
        if (url.contains("?")) {
            finalUrl = url + "&t=" + System.currentTimeMillis();
        } else {
            finalUrl = url + "?t=" + System.currentTimeMillis();
        }

        webView.loadUrl(finalUrl);
    }

    /**
     * Returning true means the link was dealt with here and WebView must not load it; false lets
     * WebView load it itself. A null or empty link is swallowed. http and https links are loaded
     * into this same WebView, so they stay in the app. The listed schemes go to other apps, and
     * any other scheme returns false.
     */
    private boolean handleUrl(WebView view, String urlString) {
        if (urlString == null || urlString.isEmpty()) {
            return true;
        }

        // The lower-cased copy is used only for the prefix checks; the original string is what
        // gets loaded or parsed, so the case of paths and queries is kept.
        String lowerUrl = urlString.toLowerCase();

        if (lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://")) {
            view.loadUrl(urlString);
            return true;
        }

        if (lowerUrl.startsWith("tel:")
                || lowerUrl.startsWith("mailto:")
                || lowerUrl.startsWith("sms:")
                || lowerUrl.startsWith("weixin:")
                || lowerUrl.startsWith("wechat:")
                || lowerUrl.startsWith("intent:")
                || lowerUrl.startsWith("market:")) {
            // If no app handles the scheme, the failure is only logged. True is still returned, so
            // WebView never tries to load the scheme as a page. An intent: link is parsed into the
            // intent it describes, limited as a browser limits it: only to activities that accept
            // BROWSABLE, never to a named component.
            try {
                Intent intent;
                if (lowerUrl.startsWith("intent:")) {
                    intent = Intent.parseUri(urlString, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                }
                startActivity(intent);
            } catch (Exception e) {
                OgLog.w("open external: " + e.getMessage());
            }

            return true;
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode != FILECHOOSER_REQUEST_CODE) {
            return;
        }

        if (uploadMessage == null) {
            return;
        }

        Uri[] results = null;

        // Any result other than RESULT_OK leaves results null, so the page sees a cancelled pick.
        if (resultCode == RESULT_OK) {
            if (intent == null) {
                // An OK result with no intent is answered by inserting a new entry with empty
                // values into the external image store and passing its URI back as the single
                // result.
                Uri cameraImageUri = webView.getContext().getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new ContentValues()
                );

                results = new Uri[]{cameraImageUri};
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Several picked files come as clip data. Without clip data or a data string,
                // results stays null, which WebView treats as a cancelled pick.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        results[i] = clipData.getItemAt(i).getUri();
                    }
                } else if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        uploadMessage.onReceiveValue(results);
        uploadMessage = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands this activity to Utils so its toast state is cleared when the screen is destroyed.
        Utils.INSTANCE.cleanToast(this);
    }
}
