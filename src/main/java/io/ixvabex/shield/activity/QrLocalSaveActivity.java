/*
 * Shows a QR code built with a logo drawable for a web address from MMKV, preferring "qr_page_url"
 * and falling back to "website_url". It saves the code as a JPEG on request, or automatically when
 * opened with "autoSave". The bitmap is built once in onCreate and kept in qrBitmap, which save
 * reads; a null bitmap gives an error toast instead of a file. Saving goes through MediaStore on
 * Android 10 and later and writes into the app's own pictures folder on older versions.
 */
package io.ixvabex.shield.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.tencent.mmkv.MMKV;

import io.ixvabex.shield.R;
import io.ixvabex.shield.base.BaseActivity;
import io.ixvabex.shield.util.QRCodeGenerator;
import io.ixvabex.shield.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class QrLocalSaveActivity extends BaseActivity {
    private MMKV mmkv = MMKV.defaultMMKV();
    private Bitmap qrBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_qr_local_save);
        // Top padding stays 0 so content can reach under the status bar, while the sides and
        // bottom are padded clear of the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.qr_save_fragment), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
            return insets;
        });
        setLightStatus();
        Toolbar toolbar = findViewById(R.id.qr_save_toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Posted so the toolbar has added its children first. Child 1 is taken as the navigation
        // button, and the tooltip is skipped when it's missing.
        toolbar.post(() -> {
            View navView = toolbar.getChildAt(1);
            if (navView != null) {
                TooltipCompat.setTooltipText(navView, "转到上一层级");
            }
        });
        String websiteUrl = mmkv.decodeString("qr_page_url", "");
        // An empty "qr_page_url" counts as unset, so the fallback key is used, and whatever
        // "website_url" holds is passed on as read.
        if (websiteUrl == null || websiteUrl.isEmpty()) {
            websiteUrl = mmkv.decodeString("website_url");
        }
        Drawable logoDrawable = ContextCompat.getDrawable(this, R.drawable.lets_logo);
        // save treats a null bitmap from this call as a failed generation.
        qrBitmap = QRCodeGenerator.generateQRCodeWithIcon(websiteUrl, logoDrawable, 300, 50);
        ImageView qrImg = findViewById(R.id.img_qr);
        qrImg.setImageBitmap(qrBitmap);
        Button btnQrImgSave = findViewById(R.id.btn_qr_img_save);
        btnQrImgSave.setOnClickListener(view -> save());

        // With the "autoSave" extra set to true, the image is saved once during the first creation,
        // right after it is generated, and not again when the screen is recreated.
        boolean isAutoSave = getIntent().getBooleanExtra("autoSave", false);
        if (isAutoSave && savedInstanceState == null) {
            save();
        }

        // The first three icons open fixed home pages in whatever app handles the link.
        ImageView facebookImg = findViewById(R.id.img_facebook);
        facebookImg.setOnClickListener(view -> {
            openUrlForIntent("https://www.facebook.com/");
        });
        ImageView instagramImg = findViewById(R.id.img_instagram);
        instagramImg.setOnClickListener(view -> {
            openUrlForIntent("https://www.instagram.com/");
        });
        ImageView twitterImg = findViewById(R.id.img_twitter);
        twitterImg.setOnClickListener(view -> {
            openUrlForIntent("https://twitter.com/");
        });
        ImageView telegramImg = findViewById(R.id.img_telegram);
        // The URL is read at click time, so a later change to "tg_url" takes effect without
        // recreating the screen. With no link stored, the tap does nothing.
        telegramImg.setOnClickListener(view -> {
            String tgUrl = mmkv.decodeString("tg_url");
            if (tgUrl != null && !tgUrl.isEmpty()) {
                openUrlForIntent(tgUrl);
            }
        });
    }

    /**
     * Both the button and auto-save come through here, so both get the same null check and the
     * same toasts.
     */
    private void save() {
        if (qrBitmap != null) {
            saveBitmap(qrBitmap);
        } else {
            Utils.INSTANCE.showCustomToast(this, "二维码生成失败，无法保存", 3000);
        }
    }

    private void openUrlForIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
    }

    private void saveBitmap(Bitmap bitmap) {
        // Below Android 10 the MediaStore RELATIVE_PATH column isn't available, so older versions
        // take the file-based path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            saveBitmapBelowQ(bitmap);
            return;
        }
        // The name is timestamped to the second from the device clock and locale, and
        // RELATIVE_PATH puts the image in the shared Pictures collection.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String fileName = "letVPN_QR_" + sdf.format(new Date()) + ".jpg";
        ContentResolver resolver = getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

        Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        try {
            OutputStream fos = resolver.openOutputStream(imageUri);
            // A null stream produces no toast at all. JPEG quality 100 keeps compression loss as
            // low as the format allows.
            if (fos != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                Utils.INSTANCE.showCustomToast(this, "保存成功", 3000);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Utils.INSTANCE.showCustomToast(this, "保存失败", 3000);
        }
    }

    private void saveBitmapBelowQ(Bitmap bitmap) {
        // The app-specific external folder needs no storage permission. When it's unavailable, the
        // internal files folder is used, and mkdirs creates the folder if absent.
        File picturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (picturesDir == null) {
            picturesDir = getFilesDir();
        }
        if (!picturesDir.exists()) {
            picturesDir.mkdirs();
        }
        // Millisecond timestamps give repeated saves distinct names unless two fall in the same
        // millisecond.
        String fileName = "letVPN_QR_" + System.currentTimeMillis() + ".jpg";
        File imageFile = new File(picturesDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            Utils.INSTANCE.showCustomToast(this, "保存成功", 3000);
        } catch (IOException e) {
            e.printStackTrace();
            Utils.INSTANCE.showCustomToast(this, "保存失败", 3000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.INSTANCE.cleanToast(this);
    }
}
