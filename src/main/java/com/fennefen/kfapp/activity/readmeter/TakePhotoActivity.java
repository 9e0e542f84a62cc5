/*
 * Captures, lists, views and deletes site photos for one customer. Photos are stored on external
 * storage in a folder chosen by the "photo_type" extra: type 0 uses the volume number, type 1 uses
 * rwbh, and any other value uses rwbh, lb and lxno. loadExistingPhotos fills photoPaths from that
 * folder. The same list backs the grid adapter, grows in savePhoto and shrinks on delete, and each
 * change is followed by notifyDataSetChanged. A capture runs takePhoto, then the camera app writes
 * to photoFile, then onActivityResult decodes, downsamples, rotates, recompresses, watermarks and
 * saves the image. Sign mode allows a single photo with a fixed name.
 */
package com.fennefen.kfapp.activity.readmeter;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennefen.kfapp.R;
import com.fennefen.kfapp.BaseActivity;
import com.fennefen.kfapp.adapter.PhotoDeleteAdapter;
import com.fennefen.kfapp.api.AppConfig;
import com.fennefen.kfapp.api.ImageFileCreator;
import com.fennefen.kfapp.api.ImageUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TakePhotoActivity extends BaseActivity {
    private Button backButton;
    private Button rightButton;
    private TextView titleText;
    private Button takePhotoButton;
    private GridView photoGrid;
    private LinearLayout noticeLayout;
    private PhotoDeleteAdapter photoAdapter;
    /**
     * Passed to PhotoDeleteAdapter as its data, so grid positions index directly into this list.
     */
    private List<String> photoPaths = new ArrayList<>();
    /**
     * Limit checked by canAddPhoto; onCreate resets it from the intent.
     */
    private int maxPhotos = 6;
    private String timestampText;
    private String lb;
    private String lxno;
    /**
     * The file handed to the camera app. It is kept in the saved state so the result can still
     * find it if the activity is recreated while the camera app is in front.
     */
    private File photoFile;
    private String custCode;
    private String volumeNo;
    private String rwbh;
    /**
     * 0 selects the MeterRead folder, 1 selects SafeCheck, and any other value selects
     * SafeCheckYH.
     */
    private int photoType;
    private boolean isSignPhoto = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);
        custCode = getIntent().getStringExtra("cust_code");
        volumeNo = getIntent().getStringExtra("volume_no");
        rwbh = getIntent().getStringExtra("rwbh");
        photoType = getIntent().getIntExtra("photo_type", 0);
        lb = getIntent().getStringExtra("lb");
        lxno = getIntent().getStringExtra("lxno");
        isSignPhoto = getIntent().getBooleanExtra("isTakeSignPhoto", false);
        // Restored before anything else, so a camera result delivered after recreation still has
        // its file.
        if (savedInstanceState != null && savedInstanceState.getString("photo_file") != null) {
            photoFile = new File(savedInstanceState.getString("photo_file"));
        }
        // Sign mode allows one photo, other modes allow six.
        maxPhotos = isSignPhoto ? 1 : 6;
        initViews();
        // Permissions are requested at runtime only on Android 6.0 and later; request code 1 is
        // answered in onRequestPermissionsResult.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (getPackageManager().checkPermission("android.permission.CAMERA", this.getPackageName()) != PackageManager.PERMISSION_GRANTED ||
                    getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photo_file", photoFile.getAbsolutePath());
        }
    }

    public void initViews() {
        backButton = (Button) findViewById(R.id.bar_button_left);
        rightButton = (Button) findViewById(R.id.bar_button_right_2);
        titleText = (TextView) findViewById(R.id.titlebar_txt);
        takePhotoButton = (Button) findViewById(R.id.bt_take_photo);
        photoGrid = (GridView) findViewById(R.id.gv_photo_view);
        noticeLayout = (LinearLayout) findViewById(R.id.notice_linear);
        setupPhotoGrid();
        bindListeners();
    }

    public void setupPhotoGrid() {
        backButton.setText("完成");
        backButton.setVisibility(Button.VISIBLE);
        rightButton.setVisibility(Button.VISIBLE);
        titleText.setText(isSignPhoto ? "签名照" : "现场拍照");
        noticeLayout.setVisibility(isSignPhoto ? Button.GONE : Button.VISIBLE);
        // Photos must be loaded before the adapter is built, because the adapter receives this
        // same list instance.
        loadExistingPhotos();
        photoAdapter = new PhotoDeleteAdapter(this, photoPaths);
        photoGrid.setAdapter(photoAdapter);
        photoAdapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expects the clicked view's tag to hold the Integer grid position.
                int position = (Integer) v.getTag();
                String deleteWhere = "_data" + "=?";
                // Removes the MediaStore row whose _data column equals the path, then the file,
                // then the list entry, so the media index, the disk and the grid stay in step.
                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, deleteWhere,
                        new String[]{photoPaths.get(position)});
                new File(photoPaths.get(position)).delete();
                photoPaths.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        });
    }

    public void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is checked before permissions, so a full grid shows the limit dialog
                // even when permissions are missing.
                if (!canAddPhoto()) {
                    return;
                }
                // Rechecked at click time because the startup request may have been denied or the
                // permissions revoked later in settings.
                if (getPackageManager().checkPermission("android.permission.CAMERA", TakePhotoActivity.this.getPackageName()) != PackageManager.PERMISSION_GRANTED
                        || getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "请在设置中开通拍照和读写存储权限", Toast.LENGTH_SHORT).show();
                } else {
                    takePhoto();
                }
            }
        });
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TakePhotoActivity.this, PhotoViewActivity.class);
                intent.putExtra("path", photoPaths.get(position));
                startActivityWithAnim(TakePhotoActivity.this, intent);
            }
        });
        photoGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true marks the long press as handled and does nothing else.
                return true;
            }
        });
    }

    private boolean canAddPhoto() {
        if (photoPaths.size() >= maxPhotos) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setIcon(R.drawable.dialog_warning);
            dialogBuilder.setMessage("照片数量已达最大值");
            dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogBuilder.show();
            return false;
        }
        return true;
    }

    private void takePhoto() {
        Intent takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // resolveActivity returns null when no installed app handles the image capture action.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            try {
                photoFile = ImageFileCreator.createImageFile(this);
            } catch (IOException e) {
                e.printStackTrace();
                photoFile = null;
            }
            // The camera is launched only if createImageFile produced a file that exists.
            if (photoFile != null && photoFile.exists()) {
                takePictureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                // 256 is the request code that onActivityResult matches.
                startActivityForResult(takePictureIntent, 256);
            } else {
                Toast.makeText(context, "图片错误", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "没有系统相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures and other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == 256 && photoFile != null) {
            String imageFilePath = photoFile.getAbsolutePath();
            // decodeImage returns a downsampled, rotated and recompressed bitmap; savePhoto then
            // watermarks it, writes it and appends its path, and notify shows the new cell.
            Bitmap bitmap = decodeImage(imageFilePath);
            savePhoto(bitmap);
            bitmap.recycle();
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Round-trips the bitmap through JPEG at quality 30 in memory, so the returned bitmap carries
     * that loss before savePhoto writes it again at quality 80.
     */
    private Bitmap compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, outputStream);
        InputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
        return BitmapFactory.decodeStream(inputStream, null, null);
    }

    public Bitmap decodeImage(String imagePath) {
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        // The first pass reads only the dimensions into the options, without allocating pixels.
        boundsOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, boundsOptions);
        boundsOptions.inSampleSize = calculateInSampleSize(boundsOptions, 480, 800);
        boundsOptions.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, boundsOptions);
        int degree = ImageFileCreator.readPictureDegree(imagePath);
        bitmap = ImageFileCreator.rotateBitmap(bitmap, degree);
        return compressBitmap(bitmap);
    }

    /**
     * Returns the smaller of the two rounded size ratios. For a photo 2448 wide and 3264 high,
     * heightRatio is round(3264/800) = 4 and widthRatio is round(2448/480) = 5, so it returns 4
     * and the image decodes to about 612×816.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // If neither dimension exceeds the requested size, the sample size stays 1.
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / reqHeight);
            int widthRatio = Math.round((float) width / reqWidth);
            // Taking the smaller ratio downsamples less, so both decoded dimensions stay at or
            // above the requested ones.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    // Stamps the capture time on the photo and stores it under a folder chosen by photo type.
    private void savePhoto(Bitmap bitmap) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // The same calendar reading is used for the watermark text and the file name, so the two
        // agree to the second.
        timestampText = String.valueOf(DateFormat.format("yyyy年MM月dd日HH:mm:ss", calendar.getTimeInMillis()));
        bitmap = ImageUtil.addWatermark(this, bitmap, timestampText, 10, -65536, 2, 2);
        String fileName = DateFormat.format("yyyyMMddHHmmss", calendar) + ".png";
        String photoPath = "";
        // The directory is created first. Each branch matches one in loadExistingPhotos, so saved
        // photos are found again on the next visit.
        if (photoType == 0) {
            new File(Environment.getExternalStorageDirectory() + "/kfappImage/MeterRead/" + AppConfig.compCode + "/" + volumeNo + "/").mkdirs();
            photoPath = Environment.getExternalStorageDirectory() + "/kfappImage/MeterRead/" + AppConfig.compCode + "/" + volumeNo + "/" + custCode + "_" + fileName;
        } else if (photoType == 1) {
            new File(Environment.getExternalStorageDirectory() + "/kfappImage/SafeCheck/" + AppConfig.compCode + "/" + rwbh + "/").mkdirs();
            if (isSignPhoto) {
                // A sign photo always gets the same name, so a new one writes over the old file;
                // with maxPhotos at 1 the list holds at most one entry.
                photoPath = Environment.getExternalStorageDirectory() + "/kfappImage/SafeCheck/" + AppConfig.compCode + "/" + rwbh + "/" + custCode + "_signperson.png";
            } else {
                photoPath = Environment.getExternalStorageDirectory() + "/kfappImage/SafeCheck/" + AppConfig.compCode + "/" + rwbh + "/" + custCode + "_" + fileName;
            }
        } else {
            new File(Environment.getExternalStorageDirectory() + "/kfappImage/SafeCheckYH/" + AppConfig.compCode + "/" + rwbh + "/" + lb + "/" + lxno + "/").mkdirs();
            photoPath = Environment.getExternalStorageDirectory() + "/kfappImage/SafeCheckYH/" + AppConfig.compCode + "/" + rwbh + "/" + lb + "/" + lxno + "/" + custCode + "_" + fileName;
        }
        try {
            FileOutputStream outputStream = new FileOutputStream(photoPath);
            // The path is added only after the stream opens; on FileNotFoundException nothing is
            // written and the list is unchanged.
            photoPaths.add(photoPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            try {
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void loadExistingPhotos() {
        String photoDirectoryPath = "";
        if (photoType == 0) {
            photoDirectoryPath = Environment.getExternalStorageDirectory().toString() + File.separator + "kfappImage" + File.separator + "MeterRead" + File.separator + AppConfig.compCode + File.separator + volumeNo;
        } else if (photoType == 1) {
            photoDirectoryPath = Environment.getExternalStorageDirectory().toString() + File.separator + "kfappImage" + File.separator + "SafeCheck" + File.separator + AppConfig.compCode + File.separator + rwbh + "";
        } else {
            photoDirectoryPath = Environment.getExternalStorageDirectory().toString() + File.separator + "kfappImage" + File.separator + "SafeCheckYH" + File.separator + AppConfig.compCode + File.separator + rwbh + File.separator + lb + File.separator + lxno;
        }
        File photoDirectory = new File(photoDirectoryPath);
        File[] photoFiles = photoDirectory.listFiles();
        // listFiles returns null when the folder does not exist yet, for example before the first
        // photo; the list then stays empty.
        if (photoFiles == null) {
            return;
        }
        for (int index = 0; index < photoFiles.length; index++) {
            File photoFile = photoFiles[index];
            String userCode = custCode;
            if (isSignPhoto) {
                // For custCode "C01": "C01_signperson.png" is kept only in sign mode, "C01_x.png"
                // is kept only in normal mode, and "C012_x.png" is never kept, because the prefix
                // includes the underscore.
                if (photoFile.getName().startsWith(userCode + "_") && photoFile.getName().contains("signperson")) {
                    photoPaths.add(photoFile.getPath());
                }
            } else if (photoFile.getName().startsWith(userCode + "_") && !photoFile.getName().contains("sign")) {
                photoPaths.add(photoFile.getPath());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The toast appears only when both results are present and either one is denied; an empty
        // result array shows nothing.
        if (grantResults.length >= 2 && (grantResults[0] != PackageManager.PERMISSION_GRANTED
                || grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(context, "权限被拒绝，您可能不能使用拍照功能！", Toast.LENGTH_SHORT).show();
        }
    }
}
