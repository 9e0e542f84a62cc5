/*
 * Shows a QR code image whose URL was stored in preferences under "zfbQRCode", and a long press
 * saves the surrounding layout as a PNG. initData loads the image and attaches the long-press
 * handler only when a URL is stored. saveQrCodeToAlbum renders the background layout through its
 * drawing cache into a bitmap. It writes the bitmap to a fixed file in external storage, asks the
 * media scanner to index it, and reports success back to the handler for a toast.
 */
package com.fennefen.manager.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennefen.manager.R;
import com.fennefen.manager.util.ImageLoader;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.common.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;

public class ScanZFBActivity extends BaseActivity {


    @BindView(R.id.zfb_qrcode_image)
    ImageView zfbQRCodeImage;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;
    @BindView(R.id.zfb_bg_relative)
    RelativeLayout zfbBgRelative;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_zfb);
        initView();
        initData();
    }


    @Override
    protected void initView() {
        ButterKnife.bind(this);
        toolbarTitle.setText("扫码领红包");
        initToolbar(mToolbar);
    }

    @Override
    protected void initData() {
        String url = PrefsHelper.getInstance(this).getString("zfbQRCode");
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadImage(this, url, zfbQRCodeImage);
            zfbQRCodeImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    boolean flag = saveQrCodeToAlbum();
                    ToastUtil.getInstance().showToast(flag ? "二维码保存到相册成功！" : "二维码保存失败！");
                    // Returning false leaves the long press unconsumed, so other handlers on the
                    // view may still react.
                    return false;
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 保存二维码至相册
     *
     * @return 返回保存结果
     */
    private boolean saveQrCodeToAlbum() {
        // Captures the whole background layout, not just the image view, so whatever surrounds the
        // code is saved too.
        zfbBgRelative.setDrawingCacheEnabled(true);
        zfbBgRelative.buildDrawingCache();
        // Copies the cached drawing into a new bitmap so the saved image does not depend on the
        // view's cache.
        Bitmap zfbBitmap = Bitmap.createBitmap(zfbBgRelative.getDrawingCache());
        if (zfbBitmap != null) {
            try {
                String fileName = Environment.getExternalStorageDirectory().getPath()
                        + File.separator + "red_packet_shot.png";
                File file = new File(fileName);
                FileOutputStream out = new FileOutputStream(file);
                boolean flag = zfbBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                Uri uri = Uri.fromFile(file);
                // The scan broadcast makes the new file appear in gallery apps without waiting for
                // a rescan.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                // The result is the PNG compression outcome. Any exception while opening, writing
                // or closing the file returns false instead.
                return flag;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

}
