/*
 * Shows one photo full screen, loading it with Glide when the "path" extra contains "http" and
 * otherwise decoding the local file with its rotation corrected. For a local file, initViews first
 * has loadLocalImageInfo store the pixel size and file size in fields, then draws the image. The
 * detail popup later reads those fields. The detail button is hidden for network images, so the
 * popup and those fields are only reached for local files.
 */
package com.fennefen.kfapp.activity.readmeter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fennefen.kfapp.R;
import com.fennefen.kfapp.BaseActivity;
import com.fennefen.kfapp.api.ImageFileCreator;

import java.io.File;
import java.io.FileInputStream;

public class PhotoViewActivity extends BaseActivity {
    private Button backButton;
    private Button detailButton;
    private TextView titleText;
    private ImageView imageView;
    /**
     * Set once from the intent in onCreate, just before initViews, which dereferences it.
     */
    private String imagePath;
    /**
     * Width, height and size are only filled by loadLocalImageInfo, so they stay 0 for network
     * images, whose detail button is hidden.
     */
    private int imageWidth;
    private int imageHeight;
    private long fileSizeKb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        imagePath = getIntent().getStringExtra("path");
        initViews();
    }

    public void initViews() {
        backButton = (Button) findViewById(R.id.bar_button_left);
        detailButton = (Button) findViewById(R.id.bar_button_right_2);
        titleText = (TextView) findViewById(R.id.titlebar_txt);
        imageView = (ImageView) findViewById(R.id.iv_photo_view);
        // Any path containing "http" anywhere, not only as a prefix, is treated as a URL.
        if (imagePath.contains("http")) {
            showNetworkImage();
        } else {
            loadLocalImageInfo();
            showLocalImage();
        }
        bindListeners();
    }

    private void showNetworkImage() {
        backButton.setText("返回");
        detailButton.setText("详情");
        titleText.setText("图片浏览");
        backButton.setVisibility(Button.VISIBLE);
        detailButton.setVisibility(Button.GONE);
        // The bitmap arrives asynchronously, so the ImageView stays empty until onResourceReady
        // runs.
        Glide.with(PhotoViewActivity.this).load(imagePath).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    private void loadLocalImageInfo() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // inJustDecodeBounds is not set, so the whole image is decoded and then discarded; only
        // outWidth and outHeight, filled on the options, are kept.
        BitmapFactory.decodeFile(imagePath, options);
        imageHeight = options.outHeight;
        imageWidth = options.outWidth;
        File file = new File(imagePath);
        // A failure is only logged, which leaves fileSizeKb at its previous value, 0 on first use.
        try {
            fileSizeKb = fileSize(file);
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
    }

    // Size in KB; a missing file is reported as 0.
    private long fileSize(File file) throws Exception {
        long fileSizeKb = 0;
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            try {
                // Integer division truncates: 1,500,000 bytes from available() gives 1464 KB, and
                // anything under 1024 bytes shows as 0.
                fileSizeKb = fis.available() / 1024;
            } finally {
                fis.close();
            }
        } else {
            Log.e("获取文件大小", "文件不存在!");
        }
        return fileSizeKb;
    }

    public void showLocalImage() {
        backButton.setText("返回");
        detailButton.setText("详情");
        titleText.setText("图片浏览");
        backButton.setVisibility(Button.VISIBLE);
        detailButton.setVisibility(Button.VISIBLE);
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        // The bitmap is rotated by the angle ImageFileCreator reads for the file, so a photo
        // stored sideways displays upright.
        int degree = ImageFileCreator.readPictureDegree(imagePath);
        bitmap = ImageFileCreator.rotateBitmap(bitmap, degree);
        imageView.setImageBitmap(bitmap);
    }

    public void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailPopup(v);
            }
        });
    }

    private void showDetailPopup(View relatedView) {
        View popupContent = LayoutInflater.from(PhotoViewActivity.this).inflate(R.layout.photo_detail, null);
        // The last argument makes the popup focusable, so it receives touches and key events while
        // shown.
        PopupWindow popupWindow = new PopupWindow(popupContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tvName = (TextView) popupContent.findViewById(R.id.tv_name);
        TextView tvSize = (TextView) popupContent.findViewById(R.id.tv_size);
        TextView tvSize2 = (TextView) popupContent.findViewById(R.id.tv_chicun);
        TextView tvPath = (TextView) popupContent.findViewById(R.id.tv_path);
        // Splits at the last slash: "/a/b/c.jpg" gives the name "c.jpg" and the folder "/a/b".
        int separatorIndex = imagePath.lastIndexOf("/");
        tvName.setText(imagePath.substring(separatorIndex + 1));
        tvPath.setText(imagePath.substring(0, separatorIndex));
        tvSize.setText(fileSizeKb + "kb");
        tvSize2.setText(imageWidth + "×" + imageHeight);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup drops 10 pixels below the detail button that was clicked.
        popupWindow.showAsDropDown(relatedView, 0, 10);
    }
}
