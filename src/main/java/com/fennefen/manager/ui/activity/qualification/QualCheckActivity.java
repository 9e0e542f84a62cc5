/*
 * Lets the user confirm or refuse a record passed in the launching intent as "qualItemInfo",
 * attach photos, and submit the result through ImageUploadPresenter. On submit, photo paths
 * without "http" are uploaded first. showUploadedImages then stores the returned URLs and calls
 * saveVerify; when nothing needs uploading, saveVerify runs at once. saveVerify sends the customer
 * code, checker name, photo URLs, state, remark and record id. If showVerifyResult opens
 * QualStateActivity for result 8192 and that screen returns OK, this screen also finishes with OK.
 */
package com.fennefen.manager.ui.activity.qualification;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.kfapp.activity.readmeter.PhotoViewActivity;
import com.fennefen.kfapp.api.ImageFileCreator;
import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.contract.ImageUploadContract;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.ImageUploadBean;
import com.fennefen.manager.model.QualItemBean;
import com.fennefen.manager.multiimage.MultiImagePicker;
import com.fennefen.manager.networking.MultipartHelper;
import com.fennefen.manager.presenter.ImageUploadPresenter;
import com.fennefen.manager.ui.activity.order.ImageGridAdapter;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.SimpleTextWatcher;
import com.fennefen.manager.util.TextInputFilter;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.wigdet.MyPhotoGridView;
import com.fennefen.manager.wigdet.dialog.BaseNiceDialog;
import com.fennefen.manager.wigdet.dialog.NiceDialog;
import com.fennefen.manager.wigdet.dialog.NiceViewHolder;
import com.fennefen.manager.wigdet.dialog.ViewConvertListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MultipartBody;

/**
 * 燃气具合格证的视图
 */

public class QualCheckActivity extends BaseActivity implements View.OnClickListener, ImageUploadContract.View2 {

    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.qual_check_name_edit)
    EditText qualCheckNameEdit;
    @BindView(R.id.qual_cust_code_edit)
    EditText qualCustCodeEdit;
    @BindView(R.id.qual_remark_edit)
    EditText qualRemarkEdit;
    @BindView(R.id.qual_pic_grid)
    MyPhotoGridView qualPicGridView;

    /**
     * A new dialog is created by each showPhotoDialog call; it is dismissed by its cancel button
     * and by every onActivityResult.
     */
    private Dialog photoDialog;
    /**
     * The file the camera app writes to; onActivityResult reads it back when the capture returns
     * OK.
     */
    private File photoFile;
    private ImageGridAdapter picAdapter;
    /**
     * Backs picAdapter and is changed in place, so each change must be followed by
     * notifyDataSetChanged; entries containing "http" count as already uploaded.
     */
    private ArrayList<String> picPaths = new ArrayList<>();

    /**
     * Caps both the picker selection count and the camera path checked in takePhoto.
     */
    private int maxPicCount = 9;

    /**
     * The two request codes only need to differ from each other and from 8192 so onActivityResult
     * can tell the results apart.
     */
    private final int selectRequestCode = 17 * 16;
    private final int cameraRequestCode = 16 * 16;
    // 上传的图片的集合
    private String uploadedUrl = "";

    @Inject
    ImageUploadPresenter presenter;

    /**
     * Read from the intent in initData and dereferenced there, so the screen cannot open without a
     * "qualItemInfo" extra.
     */
    private QualItemBean qualItem;
    /**
     * Set from the main remark field on confirm, or from the dialog field on refuse, and read by
     * saveVerify.
     */
    private String remark = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qual_check);
        // Injection fills the presenter field before any click can reach submitVerify; the
        // permissions asked for here are checked again in takePhoto.
        createComponent(this).inject(this);
        checkPermissions();

        // initView binds the views, which initData then writes to, so the order of these two calls
        // matters.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);

        mToolbarTitle.setText("燃气具合格证");
        initToolbar(mToolbar);
    }

    @Override
    protected void initData() {
        // getSerializableExtra returns null when the extra is absent, and the getCustCode call
        // below would then throw.
        qualItem = (QualItemBean) getIntent().getSerializableExtra("qualItemInfo");

        qualCheckNameEdit.setText(PrefsHelper.getInstance(this).getString("userName"));
        qualCustCodeEdit.setText(qualItem.getCustCode());
        qualRemarkEdit.setFilters(new InputFilter[]{new TextInputFilter()});
        initPicGrid();
    }

    /**
     * Only qual_sure and qual_refuse are bound through ButterKnife; the three photo dialog ids
     * reach this method because showPhotoDialog sets this activity as their listener.
     */
    @OnClick({R.id.qual_sure, R.id.qual_refuse})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirm sends verify state "2" with the trimmed text of the remark field.
            case R.id.qual_sure:// 上传图片
                remark = qualRemarkEdit.getText().toString().trim();
                submitVerify("2");
                break;
            case R.id.qual_refuse:
                showRefuseDialog();
                break;
            case R.id.add_photo_tv:// 添加图片
                // The current picPaths are passed as the preselection, and on return
                // onActivityResult replaces the whole list with the picker's result.
                MultiImagePicker imagePicker = MultiImagePicker.create(this);
                imagePicker.showCamera(false);
                imagePicker.count(maxPicCount);
                imagePicker.multi();
                imagePicker.origin(picPaths);
                imagePicker.start(this, selectRequestCode);
                break;
            case R.id.take_photo_tv:// 拍照
                takePhoto();
                break;
            case R.id.photo_cancel:
                // photoDialog is non-null here because showPhotoDialog is the only place this
                // button gets a listener.
                photoDialog.dismiss();
                break;
        }
    }

    /**
     * 显示拒绝原因对话框
     */
    private void showRefuseDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_qual_refuse)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(NiceViewHolder holder, final BaseNiceDialog dialog) {
                        final EditText refuseEdit = holder.getView(R.id.refuse_reason_edit);
                        refuseEdit.setFilters(new InputFilter[]{new TextInputFilter()});
                        refuseEdit.addTextChangedListener(new SimpleTextWatcher() {
                            @Override
                            public void afterTextChanged(Editable s) {
                                // Only the edit field itself is marked clickable and selected
                                // while it holds text.
                                refuseEdit.setClickable(s.length() > 0);
                                refuseEdit.setSelected(s.length() > 0);
                            }
                        });

                        holder.getView(R.id.qual_refuse_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        holder.getView(R.id.qual_refuse_sure).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The reason typed in the dialog replaces any remark from the main
                                // form, and refusal sends verify state "3".
                                dialog.dismiss();
                                remark = refuseEdit.getText().toString().trim();
                                submitVerify("3");
                            }
                        });
                    }
                })
                .setOutCancel(true)
                .setShowBottom(true)
                .show(getSupportFragmentManager());
    }

    private void submitVerify(String verifyType) {
        // 先判断是否有需要上传的图
        ArrayList<String> tempList = new ArrayList<>();
        if (picPaths.size() > 0) {
            for (String item : picPaths) {
                if (!item.contains("http")) {
                    tempList.add(item);
                }
            }
        }
        if (tempList.size() > 0) {
            showLoadingDialog();
            // Each local path becomes one multipart form part; verifyType rides along so the
            // upload callback can call saveVerify with the same choice.
            List<MultipartBody.Part> images = MultipartHelper.createParts(tempList, MultipartBody.FORM);
            presenter.uploadImages(images, verifyType);
        } else {
            // With nothing to upload, uploadedUrl keeps its last value unless no pictures remain.
            if (picPaths.isEmpty()) {
                uploadedUrl = "";
            }
            saveVerify(verifyType);
        }
    }

    /**
     * The record id comes from the intent bean, while the customer code and checker name are read
     * from the editable fields at submit time.
     */
    private void saveVerify(String verifyType) {
        // The loading dialog is closed in showVerifyResult or onResult.
        showLoadingDialog();
        Map<String, String> param = new HashMap<>();
        param.put("custCode", qualCustCodeEdit.getText().toString().trim());
        param.put("verifyEmpName", qualCheckNameEdit.getText().toString().trim());
        param.put("verifyPhotoUrl", uploadedUrl);
        param.put("verifyState", verifyType);
        param.put("verifyRemark", remark);
        param.put("id", String.valueOf(qualItem.getId()));

        presenter.submitImageInfo(param);
    }

    /**
     * Position picPaths.size() is treated as the add cell after the last photo; with two photos,
     * tapping position 2 opens the photo dialog, while 0 and 1 open PhotoViewActivity.
     */
    private void initPicGrid() {
        picAdapter = new ImageGridAdapter(this, picPaths);
        qualPicGridView.setAdapter(picAdapter);
        qualPicGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == picPaths.size()) {
                    showPhotoDialog();
                } else {
                    Intent intent = new Intent(QualCheckActivity.this, PhotoViewActivity.class);
                    intent.putExtra("path", picPaths.get(position));
                    startActivity(intent);
                }
            }
        });
        /**长按可以删除*/
        qualPicGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Returning false on the add cell leaves that long press unconsumed and shows no
                // delete prompt.
                if (position == picPaths.size()) {
                    return false;
                }
                AlertDialog.Builder dialog = new AlertDialog.Builder(QualCheckActivity.this);
                dialog.setTitle("确定删除！");
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // position is captured when the prompt opens and is removed by index when
                        // the user confirms.
                        picPaths.remove(position);
                        picAdapter.notifyDataSetChanged();
                    }
                });
                dialog.setCancelable(true);
                dialog.show();
                return true;
            }
        });
    }

    /**
     * Builds a full-width dialog pinned to the bottom of the window, with its height taken from
     * measuring the content.
     */
    private void showPhotoDialog() {
        photoDialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.bottom_horizontal_picture_dialog, null);

        contentView.findViewById(R.id.add_photo_tv).setOnClickListener(this);
        contentView.findViewById(R.id.take_photo_tv).setOnClickListener(this);
        contentView.findViewById(R.id.photo_cancel).setOnClickListener(this);

        photoDialog.setContentView(contentView);
        Window dialogWindow = photoDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // Passing 0 for both specs measures the content unconstrained, since 0 equals an
        // UNSPECIFIED spec with size 0.
        contentView.measure(0, 0);
        lp.height = contentView.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        photoDialog.show();
    }


    /**
     * 拍照
     */
    private void takePhoto() {
        // With nine photos already attached, the toast is shown and no capture starts.
        if (picPaths.size() >= maxPicCount) {
            ToastUtil.getInstance().showToast("照片数量已达最大值");
        } else {
            // The capture proceeds when both permissions are granted.
            if (getPackageManager().checkPermission(Manifest.permission.CAMERA, getPackageName()) == PackageManager.PERMISSION_GRANTED && getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePhotoIntent.resolveActivity(getPackageManager()) != null) {
                    // Resetting first means a failed file creation leaves null, so the branch
                    // below shows the not-exist toast instead of launching the camera.
                    photoFile = null;
                    try {
                        photoFile = ImageFileCreator.createImageFile(this);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (photoFile != null && photoFile.exists()) {
                        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                        startActivityForResult(takePhotoIntent, cameraRequestCode);
                    } else {
                        ToastUtil.getInstance().showToastRes(R.string.mis_error_image_not_exist);
                    }
                } else {
                    ToastUtil.getInstance().showToastRes(R.string.mis_msg_no_camera);
                }
            } else {
                Toast.makeText(this, "请在设置中开通拍照和读写存储权限", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//data是 我们Intent中接受 data
        super.onActivityResult(requestCode, resultCode, data);
        // The picker and camera are both started from the photo dialog, so it is closed on every
        // result, including a cancelled one.
        if (photoDialog != null) {
            photoDialog.dismiss();
        }

        if (requestCode == selectRequestCode && resultCode == Activity.RESULT_OK) {
            picPaths.clear();
            // On an OK result the picker's "select_result" list replaces picPaths entirely.
            picPaths.addAll(data.getStringArrayListExtra("select_result"));
            picAdapter.notifyDataSetChanged();
        } else if (requestCode == cameraRequestCode && resultCode == Activity.RESULT_OK) {// 拍照

            if (photoFile != null) {
                // A camera shot is appended to picPaths; the count limit was checked before
                // launch.
                picPaths.add(photoFile.getAbsolutePath());
                picAdapter.notifyDataSetChanged();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 8192) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * The request code 1 is not examined anywhere in this class; takePhoto checks both permissions
     * again before each capture.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)//判断当前系统是不是Android6.0
            if (getPackageManager().checkPermission(Manifest.permission.CAMERA, getPackageName()) != PackageManager.PERMISSION_GRANTED || getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) != PackageManager.PERMISSION_GRANTED)//如果没有获取权限，那么可以使用requestPermissions方法
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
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
     * Left empty because the presenter is supplied by field injection in onCreate.
     */
    @Override
    public void setPresenter(ImageUploadContract.Presenter presenter) {

    }

    /**
     * Status 1 opens QualStateActivity for result 8192, and status 2 opens it with success false
     * as a plain start. Any other status opens nothing, and the server message is toasted in every
     * case.
     */
    @Override
    public void showVerifyResult(BaseDataBean data) {
        dismissLoadingDialog();
        Intent intent = new Intent(QualCheckActivity.this, QualStateActivity.class);
        if (data.getStatus() == 1) {
            intent.putExtra("success", true);
            startActivityForResult(intent, 8192);
        } else if (data.getStatus() == 2) {
            intent.putExtra("success", false);
            startActivity(intent);
        }
        ToastUtil.getInstance().showToast(data.getMessage());
    }

    @Override
    public void showUploadedImages(BaseDataBean<List<ImageUploadBean>> data, String verifyType) {
        // Stores the server URL so that saveVerify sends it as verifyPhotoUrl.
        // The reply lists the stored images (as the sale screens read it), one URL each.
        StringBuilder urls = new StringBuilder();
        for (ImageUploadBean image : data.getData()) {
            urls.append(urls.length() > 0 ? "," : "").append(image.getImgUrls());
        }
        uploadedUrl = urls.toString();
        saveVerify(verifyType);
    }

    /**
     * Error path: closes the loading dialog opened by submitVerify or saveVerify and shows the
     * message.
     */
    @Override
    public void onResult(String str) {
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast(str);
    }
}
