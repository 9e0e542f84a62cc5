/*
 * Shows and edits the signed-in manager's profile from values stored in PrefsHelper: initData
 * fills the page, and a background thread draws a QR code for the stored staff code. Tapping a row
 * either opens a bottom dialog (avatar source or gender) or swaps the scrolling info page for one
 * shared text editor whose meaning is set by editMode. Edits go to the injected presenter after a
 * loading dialog is shown. The presenter answers through the View2 callbacks, which dismiss that
 * dialog, write the new value back to PrefsHelper and the page, and rely on editMode, inputText
 * and gender still holding what was sent. Avatar changes run through activity results (pick or
 * camera, then crop, then upload), with photoState recording each started intent and surviving
 * recreation.
 */
package com.fennefen.manager.ui.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.support.v7.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fennefen.manager.R;
import com.fennefen.manager.contract.UserHeaderContract;
import com.fennefen.manager.presenter.ProfileEditPresenter;
import com.fennefen.manager.util.ValidateUtils;
import com.fennefen.manager.util.ImageLoader;
import com.fennefen.manager.util.ImageUtils;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.UserHeaderBean;
import com.fennefen.manager.wigdet.CircleImageView;
import com.fennefen.manager.zxing.encoding.QrCodeEncoder;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

/**
 * desc   : 个人资料 (个人信息)
 */
public class PersonPageActivity extends BaseActivity implements UserHeaderContract.View2 {

    @BindView(R.id.circle_header)
    CircleImageView headerCircle;
    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.manager_nickname)
    TextView managerNick;
    @BindView(R.id.content_title_tv)
    TextView contentTitleTv;
    @BindView(R.id.info_page)
    ScrollView infoPageScroll;
    @BindView(R.id.setting_nickname_layout)
    LinearLayout setNicknameLinear;
    @BindView(R.id.nickname_edit)
    EditText nicknameEdit;
    @BindView(R.id.delete_nickname)
    ImageView delectNickname;
    @BindView(R.id.nickname_commit)
    Button nicknameCommit;
    @BindView(R.id.manager_name)
    TextView managerName;
    @Inject
    ProfileEditPresenter presenter;
    @BindView(R.id.manager_comp)
    TextView managerComp;
    @BindView(R.id.manager_gender)
    TextView managerGender;
    @BindView(R.id.id_num_text)
    TextView idNumTv;
    @BindView(R.id.bank_num_text)
    TextView bankNumTv;
    @BindView(R.id.bank_province_text)
    TextView bankProvinceTv;
    @BindView(R.id.bank_open_text)
    TextView bankOpenTv;
    @BindView(R.id.wx_bind_image)
    ImageView wxBindImage;
    @BindView(R.id.wx_bind_tips)
    TextView wxBindTips;
    /**
     * Read once in initData and sent with every nickname, gender and profile update.
     */
    private String userId;


    /**
     * Trimmed editor text captured by commitEdit; the success callbacks store this value, not the
     * live editor text.
     */
    private String inputText;//输入框内容
    /**
     * Code chosen in the gender dialog, kept until onUpdateSexSuccess writes it to the page and
     * PrefsHelper.
     */
    private String gender;//性别
    /**
     * True while the editor panel replaces the info page; the toolbar Up button reads it to close
     * the editor instead of the activity.
     */
    private boolean editing;
    /**
     * Editor modes 1 to 5; editMode holds one of them and picks both the request commitEdit sends
     * and the field onUpdateProfileSuccess updates.
     */
    private final int modeNickname = 1;
    private final int modeIdCard = 2;
    private final int modeBankAccount = 3;
    private final int modeBankProvince = 4;
    private final int modeBankOpening = 5;
    /**
     * Starts at modeNickname; showEditor sets it again before each form is shown.
     */
    private int editMode = 1;//编辑模式
    /**
     * Kept so that the return from the app settings screen can dismiss the settings prompt once
     * the camera permission is granted.
     */
    private AlertDialog permissionDialog;//权限提示对话框

    @BindView(R.id.staff_code_image)
    ImageView staffCodeImage;
    @BindView(R.id.user_phone)
    TextView userPhoneTv;

    @Override
    public void setPresenter(UserHeaderContract.Presenter presenter) {

    }

    //拍照所对应的参数Request
    private final ImageUtils.RequestState photoState = new ImageUtils.RequestState();
    /**
     * Code for the runtime permission request, matched only in onRequestPermissionsResult;
     * activity results that also use 1 arrive through a separate callback.
     */
    private int permissionRequestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_page);
        // Injection fills presenter before any click or callback can use it.
        createComponent(this).inject(this);
        // initView binds the views, so it must run before initData and loadStaffCode touch them.
        initView();
        initData();
        loadStaffCode();
        // photoState is restored so that a crop or camera result arriving after recreation can
        // still be parsed; the page itself is rebuilt from PrefsHelper, not from the bundle.
        if (savedInstanceState != null) {
            photoState.restoreState(savedInstanceState);
        }
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // The watcher keeps the commit button's selected and clickable state in step with the
        // editor text.
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    delectNickname.setVisibility(View.VISIBLE);
                    nicknameCommit.setSelected(true);
                    nicknameCommit.setClickable(true);

                    // Only nickname mode is checked while typing; other modes accept any non-empty
                    // text. An invalid nickname shows the toast on each change and leaves the
                    // button disabled.
                    if (editMode == modeNickname) {
                        if (!ValidateUtils.isValidNickname(nicknameEdit.getText().toString())) {
                            ToastUtil.getInstance().showToast("昵称必须为10个字符的中文、数字或字母");
                            nicknameCommit.setSelected(false);
                            nicknameCommit.setClickable(false);
                        }
                    }
                    // Keeps the cursor at the end of the text after each change.
                    nicknameEdit.setSelection(s.length());
                } else {
                    // Empty text, including the reset done by showEditor, hides the clear icon and
                    // disables commit.
                    delectNickname.setVisibility(View.GONE);
                    nicknameCommit.setSelected(false);
                    nicknameCommit.setClickable(false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        toolbarTitle.setText("个人资料");
        initToolbar(mToolbar);

        // Every value on the page comes from PrefsHelper, so it shows what was last stored there,
        // not a fresh server copy.
        userId = PrefsHelper.getInstance(this).getString("userId");
        // Joins userName and custCode with one space.
        managerName.setText(PrefsHelper.getInstance(this).getString("userName")
                + " " + PrefsHelper.getInstance(this).getString("custCode"));
        managerComp.setText(PrefsHelper.getInstance(this).getString("orgName"));
        managerNick.setText(PrefsHelper.getInstance(this).getString("nikeName"));
        userPhoneTv.setText(String.format(getString(R.string.user_phone), PrefsHelper.getInstance(this).getString("mobile")));

        idNumTv.setText(PrefsHelper.getInstance(this).getString("idCardNo"));
        bankNumTv.setText(PrefsHelper.getInstance(this).getString("bankAccount"));
        bankProvinceTv.setText(PrefsHelper.getInstance(this).getString("bankProvince"));
        bankOpenTv.setText(PrefsHelper.getInstance(this).getString("openingBank"));
        // An empty or absent gzhOpenId shows the gray icon and the unbound hint; any other value
        // counts as bound.
        if (TextUtils.isEmpty(PrefsHelper.getInstance(this).getString("gzhOpenId"))) {
            wxBindImage.setImageResource(R.mipmap.wx_gray_icon);
            wxBindTips.setText("(未绑定用户请关注悦居家园公众号,输入绑定,按提示操作)");
        } else {
            wxBindImage.setImageResource(R.mipmap.wx_green_icon);
            wxBindTips.setText("(已绑定微信)");
        }
        //设置性别
        if ("F".equalsIgnoreCase(PrefsHelper.getInstance(this).getString("gender"))) {
            // Stored "F" shows 男 and "M" shows 女, ignoring case; anything else shows 未设置. The
            // gender dialog and onUpdateSexSuccess use the same mapping, so all three must change
            // together.
            managerGender.setText("男");
        } else if ("M".equalsIgnoreCase(PrefsHelper.getInstance(this).getString("gender"))) {
            managerGender.setText("女");
        } else {
            managerGender.setText("未设置");
        }
        //设置用户头像
        ImageLoader.loadCircleImage(this, PrefsHelper.getInstance(this).getString("headUrl"),
                headerCircle, R.mipmap.default_pic);
    }


    /**
     * 加载员工码
     */
    private void loadStaffCode() {
        // A plain thread is used because Glide's get() blocks until the image is ready and may not
        // be called on the main thread.
        new Thread(){
            @Override
            public void run() {
                // The QR text is the prefix staffCode: followed by the stored value.
                String code = "staffCode:" + PrefsHelper.getInstance(PersonPageActivity.this).getString("staffCode");
                try {
                    // The header image request has its own try block: when there is no stored
                    // address or the download fails, the exception is only printed and the QR
                    // code is still drawn.
                    try {
                        Bitmap bl = Glide.with(PersonPageActivity.this).load(PrefsHelper.getInstance(PersonPageActivity.this).getString("headUrl"))
                                .asBitmap().centerCrop().into(500, 500).get();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                    // Encodes the text into a 300-pixel QR bitmap; if this throws, the outer catch
                    // only prints the error and the image stays empty.
                    Bitmap mBitmap = QrCodeEncoder.createQrCode(code, 300);
                    // Views may only be changed on the UI thread, so the bitmap is handed back
                    // through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            staffCodeImage.setImageBitmap(mBitmap);
                        }
                    });

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    @OnClick({R.id.circle_header, R.id.setting_gender_liner, R.id.setting_nickname_linear,
            R.id.nickname_commit, R.id.delete_nickname, R.id.id_num_linear,
            R.id.bank_num_linear, R.id.bank_province_linear, R.id.bank_open_linear, 2131232843})
    public void onClick(View v) {
        // Clicks on the profile rows arrive here; only the ids that have a case below do anything.
        switch (v.getId()) {
            case R.id.circle_header://更换头像
                new UploadHeaderDialog(this).show();
                break;
            case R.id.delete_nickname:
                // Clearing the text also fires the watcher, which hides the clear icon; the button
                // is disabled here as well.
                nicknameEdit.setText("");
                nicknameCommit.setSelected(false);
                nicknameCommit.setClickable(false);
                break;
            case R.id.nickname_commit:
                commitEdit();
                break;
            case R.id.setting_nickname_linear:
                showEditor("设置昵称", modeNickname);
                break;
            case R.id.setting_gender_liner:
                new UploadGenderDialog(this).show();
                break;
            case R.id.id_num_linear:
                showEditor("设置身份证", modeIdCard);
                break;
            case R.id.bank_num_linear:
                showEditor("设置银行卡号", modeBankAccount);
                break;
            case R.id.bank_open_linear:
                showEditor("设置开户行及支行", modeBankOpening);
                break;
            case R.id.bank_province_linear:
                showEditor("设置银行省份", modeBankProvince);
                break;
        }
    }

    /**
     * Shows the loading dialog first; onResult or a success callback dismisses it.
     */
    private void commitEdit() {
        showLoadingDialog();
        // Saved in a field because the success callbacks run later and write this same value to
        // PrefsHelper and the page.
        inputText = nicknameEdit.getText().toString().trim();
        if (editMode == modeNickname) {
            presenter.updateNickName(userId, inputText);
        } else if (editMode == modeIdCard) {
            // Each profile update sends userId plus the one changed field; the ID card update also
            // sends the stored userName.
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("userId", userId);
            paramsMap.put("idCardNo", inputText);
            paramsMap.put("userName", PrefsHelper.getInstance(this).getString("userName"));
            presenter.updateProfile(paramsMap);

        } else if (editMode == modeBankAccount) {
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("userId", userId);
            paramsMap.put("bankAccount", inputText);
            presenter.updateProfile(paramsMap);
        } else if (editMode == modeBankProvince) {
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("userId", userId);
            paramsMap.put("bankProvince", inputText);
            presenter.updateProfile(paramsMap);
        } else if (editMode == modeBankOpening) {
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("userId", userId);
            paramsMap.put("openingBank", inputText);
            presenter.updateProfile(paramsMap);
        }
    }

    /**
     * Turns the shared editor into one of the five forms: it sets editMode and editing, clears the
     * text, then swaps the info page for the editor and sets the prompt and hint for that mode.
     */
    private void showEditor(String toolbarText, int mode) {
        editMode = mode;
        editing = true;
        // Clearing before showing also disables the commit button through the watcher, so a new
        // form never starts with the previous form's text.
        nicknameEdit.setText("");
        toolbarTitle.setText(toolbarText);
        infoPageScroll.setVisibility(View.GONE);
        setNicknameLinear.setVisibility(View.VISIBLE);
        if (modeNickname == mode) {
            contentTitleTv.setText("请输入新的昵称");
            nicknameEdit.setHint("10字符以内，可以由汉字、字母、数字组成");
        } else if (modeIdCard == mode) {
            contentTitleTv.setText("请输入身份证号");
            nicknameEdit.setHint("身份证号码");
        } else if (modeBankAccount == mode) {
            contentTitleTv.setText("请输入银行卡号");
            nicknameEdit.setHint("银行卡号码");
        } else if (modeBankProvince == mode) {
            contentTitleTv.setText("请输入银行省份");
            nicknameEdit.setHint("开户行省份");
        } else if (modeBankOpening == mode) {
            contentTitleTv.setText("请输入开户行");
            nicknameEdit.setHint("开户行及支行");
        }
    }


    //记录请求参数，供拍照、裁剪结果解析使用
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Every started activity passes through here, including the crop and the settings screen.
        super.startActivityForResult(intent, requestCode);
        // photoState records the intent and request code, so the parse calls in onActivityResult
        // can read what was asked for.
        photoState.setRequest(intent, null, requestCode);
    }

    //头像上传成功回调
    @Override
    public void showUserHeader(BaseDataBean<UserHeaderBean> baseDataBean) {
        // The toast shows even when no address comes back; in that case the stored address and the
        // image stay unchanged.
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast("头像上传成功");
        if (baseDataBean.getData().getPicUrl() == null) {
            return;
        }
        // The new address is stored first and then read back for loading, so the page and any
        // later read use the same value.
        PrefsHelper.getInstance(this).putString("headUrl", baseDataBean.getData().getPicUrl());
        if (!TextUtils.isEmpty(PrefsHelper.getInstance(this).getString("headUrl"))) {
            ImageLoader.loadCircleImage(this, PrefsHelper.getInstance(this).getString("headUrl"),
                    headerCircle, R.mipmap.default_pic);
        }
    }

    @Override
    public void onUpdateSexSuccess(BaseDataBean baseDataBean) {
        dismissLoadingDialog();
        // gender still holds the code picked in the dialog, so the page shows it without reading
        // the server reply.
        managerGender.setText("F".equalsIgnoreCase(gender) ? "男" : "女");

        PrefsHelper.getInstance(this).putString("gender", gender);
        ToastUtil.getInstance().showToast("性别修改成功");
    }

    @Override
    public void onUpdateNickNameSuccess(BaseDataBean baseDataBean) {
        dismissLoadingDialog();
        setNicknameLinear.setVisibility(View.GONE);
        infoPageScroll.setVisibility(View.VISIBLE);
        editing = false;
        // The reply is not read; the trimmed text sent in commitEdit becomes the stored and shown
        // nickname.
        PrefsHelper.getInstance(this).putString("nikeName", inputText);
        managerNick.setText(inputText);
    }

    @Override
    public void onUpdateProfileSuccess(BaseDataBean baseDataBean) {
        dismissLoadingDialog();
        setNicknameLinear.setVisibility(View.GONE);
        infoPageScroll.setVisibility(View.VISIBLE);
        editing = false;
        // editMode still names the submitted form, and the matching key and view receive
        // inputText; any other mode leaves storage unchanged.
        if (editMode == modeIdCard) {
            PrefsHelper.getInstance(this).putString("idCardNo", inputText);
            idNumTv.setText(inputText);
        } else if (editMode == modeBankAccount) {
            PrefsHelper.getInstance(this).putString("bankAccount", inputText);
            bankNumTv.setText(inputText);
        } else if (editMode == modeBankProvince) {
            PrefsHelper.getInstance(this).putString("bankProvince", inputText);
            bankProvinceTv.setText(inputText);
        } else if (editMode == modeBankOpening) {
            PrefsHelper.getInstance(this).putString("openingBank", inputText);
            bankOpenTv.setText(inputText);
        }
    }

    /**
     * Ends a pending request with the message toast and leaves the editor open, so the text can be
     * corrected and sent again.
     */
    @Override
    public void onResult(String msg) {
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast(msg);
    }

    /**
     * Bottom sheet that picks a gender code and sends it at once; its clicks are bound by
     * ButterKnife.bind in setupWindow.
     */
    public class UploadGenderDialog extends Dialog implements View.OnClickListener {

        public UploadGenderDialog(Context context) {
            super(context);
            setupWindow();
        }

        private void setupWindow() {
            Window window = this.getWindow();
            // Android rejects requestFeature after content is set, so this call must stay before
            // setContentView.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dailog_update_gender);
            // Binds the sex_m, sex_f and sex_cancel clicks to onClick below.
            ButterKnife.bind(this, window.getDecorView());
            // With the padding removed, MATCH_PARENT width and BOTTOM gravity, the dialog spans
            // the screen width at the bottom edge.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            // The dialog shows itself from the constructor.
            show();
        }

        @Override
        @OnClick({R.id.sex_m, R.id.sex_f, R.id.sex_cancel})
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sex_m:
                    // The field is set before the request so that onUpdateSexSuccess can show and
                    // store the same code.
                    gender = "F";
                    updateGender(gender);
                    dismiss();
                    break;
                case R.id.sex_f:
                    gender = "M";
                    updateGender(gender);
                    dismiss();
                    break;
                case R.id.sex_cancel:
                    dismiss();
                    break;
            }
        }
    }

    /**
     * The reply arrives in onUpdateSexSuccess or onResult, and either one dismisses the loading
     * dialog.
     */
    private void updateGender(String gender) {
        showLoadingDialog();
        presenter.updateSex(userId, gender);
    }

    /**
     * Bottom sheet offering camera, local pick or cancel for a new avatar; each choice dismisses
     * the sheet after starting its step.
     */
    public class UploadHeaderDialog extends Dialog implements View.OnClickListener {
        @BindView(R.id.upload_cancel)
        TextView cancelButton;
        @BindView(R.id.upload_camera)
        TextView uploadCamera;
        @BindView(R.id.upload_local)
        TextView uploadLocal;

        public UploadHeaderDialog(Context context) {
            super(context);
            setupWindow();
        }

        private void setupWindow() {
            Window window = this.getWindow();
            window.requestFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dailog_select_header);
            ButterKnife.bind(this, window.getDecorView());
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            show();
        }

        @Override
        @OnClick({R.id.upload_camera, R.id.upload_local, R.id.upload_cancel})
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.upload_camera:
                    // Using the camera may first go through the permission prompt; the sheet
                    // closes either way.
                    takePhotoWithPermission();
                    dismiss();
                    break;
                case R.id.upload_local:
                    // Request code 1 marks a gallery pick; onActivityResult sends the picked image
                    // on to the crop as request 2.
                    startActivityForResult(ImageUtils.createPickIntent(), 1);
                    dismiss();
                    break;
                case R.id.upload_cancel:
                    dismiss();
                    break;

            }
        }
    }

    /**
     * Any result other than RESULT_OK is dropped, including a cancelled pick, crop or camera,
     * except the return from the app settings.
     * Flow: 1 → 2, 3 → 2, and 2 → upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the app-settings screen (123) always returns RESULT_CANCELED, so it is checked either way
        if (resultCode != Activity.RESULT_OK && requestCode != 123) {
            return;
        }
        // uri is shared by the crop and camera branches.
        Uri uri = null;
        switch (requestCode) {
            case 123:
                // The settings return is acted on only from Android M, where runtime permissions
                // exist; a still-missing camera permission shows the settings prompt again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        showStoragePermissionDialog();
                    } else {
                        if (permissionDialog != null && permissionDialog.isShowing()) {
                            permissionDialog.dismiss();
                        }
                        ToastUtil.getInstance().showToast("权限获取成功");
                    }
                }
                break;
            //判断是否是相册请求
            case 1:
                // A pick result without a content URI is ignored.
                if (data != null && data.getData() != null) {
                    //以系统裁剪方式，启动裁剪请求
                    Intent it = ImageUtils.createCropIntent(this, data.getData(), 400);
                    startActivityForResult(it, 2);
                }
                break;
            //判断是否是裁剪请求
            case 2:
                //获取裁剪后的图片地址并上传
                uri = ImageUtils.parseCropResult(this, photoState, resultCode, data);
                if (uri != null) {
                    PrefsHelper.getInstance(this).getString("userId");
                    String path = uri.toString();
                    // uploadAvatar receives the URI's string form; the loading dialog is shown
                    // only when an upload really starts.
                    if (!TextUtils.isEmpty(path)) {
                        showLoadingDialog();
                        presenter.uploadAvatar(PrefsHelper.getInstance(this).getString("userId"), path);
                    }

                }
                break;
            //判断是否是拍照请求
            case 3:
                // The camera result is cropped before upload, the same way as a picked image.
                uri = ImageUtils.parseCameraResult(this, photoState, resultCode, data);
                if (uri != null) {
                    //启动裁剪请求
                    Intent it = ImageUtils.createCropIntent(this, uri, 400);
                    startActivityForResult(it, 2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 预检查拍照所需权限
     */
    private void takePhotoWithPermission() {
        // Below Android M the permission is granted at install time, so the camera opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                showCameraPermissionDialog(Manifest.permission.CAMERA);
            } else {
                launchCamera();
            }
        } else {
            launchCamera();
        }
    }

    /**
     * 启动相机
     */
    private void launchCamera() {
        Intent it = null;
        try {
            // If the camera intent cannot be built, the IOException is printed and nothing is
            // started.
            it = ImageUtils.createCameraIntent(getBaseContext());
            startActivityForResult(it, 3);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提示相机权限不可用，并引导用户申请权限
     */
    private void showCameraPermissionDialog(final String permission) {
        // The prompt cannot be dismissed by back or an outside touch; cancelling finishes the
        // whole activity.
        new AlertDialog.Builder(this)
                .setTitle("相机权限不可用")
                .setMessage("由于悦居管家需要打开相机，为你上传头像；\n否则，您将无法正常更新头像")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermission(permission);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 请求拍照、相机权限
     */
    private void requestPermission(String permission) {
        // The answer comes back in onRequestPermissionsResult under permissionRequestCode.
        ActivityCompat.requestPermissions(this, new String[]{permission}, permissionRequestCode);
    }

    /**
     * 处理回调结果
     *
     * @param requestCode  请求码
     * @param permissions  权限组
     * @param grantResults 授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, because requestPermission asks for exactly one
        // permission.
        if (permissionRequestCode == requestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // When the system no longer shows its own request, the user is sent toward the app
                // settings; otherwise the activity finishes.
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    showStoragePermissionDialog();
                } else {
                    finish();
                }
            } else {
                // A grant only shows a toast; the camera opens on the next tap of the camera
                // option.
                ToastUtil.getInstance().showToast("权限获取成功");
            }
        }
    }

    /**
     * 当用户没允许权限后，提示用户手动打开权限
     */
    private void showStoragePermissionDialog() {
        // Kept in permissionDialog so that the settings return in onActivityResult can dismiss it
        // after a grant.
        permissionDialog = new AlertDialog.Builder(this)
                .setTitle("存储权限不可用")
                .setMessage("请在-应用设置-权限-中，允许悦居管家使用存储权限来保存用户数据")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 跳转到应用设置
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Request code 123 brings the return from settings into onActivityResult, where the
        // permission is checked again.
        startActivityForResult(intent, 123);
    }

    /**
     * Activity重建前保存拍照请求参数
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved with the activity state so that a pending camera or crop result can still be
        // parsed after recreation.
        photoState.saveState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // While editing, Up returns to the info page and keeps the activity; the editor text
            // stays until the next showEditor clears it.
            if (editing) {
                toolbarTitle.setText("个人资料");
                infoPageScroll.setVisibility(View.VISIBLE);
                setNicknameLinear.setVisibility(View.GONE);
                editing = false;
            } else {
                finish();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
