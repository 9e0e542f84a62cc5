/*
 * Collects a sales project's details in a form and submits them to the presenter, either as a new
 * record or as an edit of a ProSaleItemBean passed in the intent. Text watchers and dialog
 * selections set one flag per required field, and updateUploadButton makes the submit button
 * usable only when all ten flags are set. On submit, local image paths are uploaded first;
 * onImagesUploaded then calls submitForm, which merges the returned URLs with the remote URLs
 * already in the list and sends saveSale or updateSale. Region selection takes two steps: a chosen
 * center supplies the fullPath needed to load its branch list.
 */
package com.fennefen.manager.ui.activity.sale;

import android.Manifest;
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
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.ImageUploadBean;
import com.fennefen.manager.model.ProSaleItemBean;
import com.fennefen.manager.model.RegionCenterBean;
import com.fennefen.manager.model.SaleTypeBean;
import com.fennefen.manager.multiimage.MultiImagePicker;
import com.fennefen.manager.networking.MultipartHelper;
import com.fennefen.manager.ui.activity.order.ImageGridAdapter;
import com.fennefen.manager.ui.adapter.RegionAdapter;
import com.fennefen.manager.ui.adapter.SaleTypeAdapter;
import com.fennefen.manager.util.DeviceUtil;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.SimpleTextWatcher;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.wigdet.MyPhotoGridView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import okhttp3.MultipartBody;

//项目信息 新增/编辑
public class NewAddActivity extends BaseActivity implements View.OnClickListener, SaleContract.View2 {
    @BindView(R.id.area_tv)
    TextView areaTv;
    @BindView(R.id.area_org_tv)
    TextView orgTv;
    @BindView(R.id.item_name_edit)
    EditText itemNameEdit;
    @BindView(R.id.item_develop_edit)
    EditText itemDevelopEdit;
    @BindView(R.id.item_address_edit)
    EditText itemAddressEdit;
    @BindView(R.id.user_num_edit)
    EditText userNumEdit;
    @BindView(R.id.deli_type_tv)
    TextView deliTypeTv;
    /**
     * Labels offered by the delivery-type dialog; submitForm maps the first label to "1" and any
     * other text to "2".
     */
    private List<String> deliTypes = Arrays.asList("毛坯", "精装");
    @BindView(R.id.want_product_edit)
    EditText wantProductEdit;
    @BindView(R.id.market_sign_date)
    TextView marketSignDateTv;
    @BindView(R.id.install_date)
    TextView installDateTv;

    @BindView(R.id.estate_officer_edit)
    EditText estateOfficerEdit;
    @BindView(R.id.estate_officer_mobile_edit)
    EditText estateOfficerMobileEdit;
    @BindView(R.id.remark_edit)
    EditText remarkEdit;
    @BindView(R.id.upload_sure_btn)
    Button uploadBtn;


    @BindView(R.id.top_title)
    TextView topTitleTv;
    @BindView(R.id.pic_grid)
    MyPhotoGridView picGridView;


    /**
     * Holds both remote URLs (entries containing "http") from an edited item and absolute paths of
     * local files; only the local ones are uploaded.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();//用于记录要上传的图片
    /**
     * Limit passed to the multi-image picker and checked before taking a camera photo.
     */
    private int maxPhotoCount = 9;//图片最大数量
    /**
     * File the camera writes into through EXTRA_OUTPUT; onActivityResult adds its path after a
     * successful capture.
     */
    private File cameraFile;
    /**
     * The two request codes let onActivityResult tell picker results from camera results.
     */
    private final int requestPickCode = 0x110;
    private final int requestCameraCode = 0x100;
    private Dialog bottomDialog;
    private Dialog photoDialog;
    private ImageGridAdapter photoAdapter;

    private String centerCode;//营业中心代码
    private String orgCode;//网点代码
    /**
     * Set only when a center is confirmed in the region dialog, so in edit mode the branch list
     * can't be fetched until a center is picked again.
     */
    private String areaFullPath;//区域全路径

    /**
     * Injected in onCreate before any click handler can reach it; its callbacks arrive through the
     * SaleContract.View2 methods below.
     */
    @Inject
    SalePresenter presenter;

    private ProSaleItemBean itemBean;
    /**
     * True when an item arrived in the intent; submitForm then sends its id and calls updateSale
     * instead of saveSale.
     */
    private boolean editMode;
    /**
     * Set by fillForm or by the dialogs' sure buttons, never by text watchers.
     */
    private boolean hasCenter, hasOrg, deliTypeChosen;//选中区域中心，网点，交付类型
    /**
     * Each flag is kept by its own text watcher and is true while the field is non-empty.
     */
    private boolean itemNameFilled, itemDevelopFilled, userNumFilled, wantProductFilled, marketSignDateFilled, installDateFilled, itemAddressFilled;

    /**
     * Order matters: injection must come before clicks, and initView must bind views and register
     * the watchers before initData fills the form, or the filled flags from the prefilled text
     * would never be set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_add);
        createComponent(this).inject(this);
        requestPermissions();
        initView();
        initData();

    }

    /**
     * Watchers are attached to the two date TextViews too, so text written by the date picker sets
     * their flags.
     */
    @Override
    protected void initView() {
        ButterKnife.bind(this);
        itemNameEdit.addTextChangedListener(itemNameWatcher);
        itemDevelopEdit.addTextChangedListener(itemDevelopWatcher);
        userNumEdit.addTextChangedListener(userNumWatcher);
        wantProductEdit.addTextChangedListener(wantProductWatcher);
        itemAddressEdit.addTextChangedListener(itemAddressWatcher);
        installDateTv.addTextChangedListener(installDateWatcher);
        marketSignDateTv.addTextChangedListener(marketSignDateWatcher);
        topTitleTv.setText("新增");


    }

    @Override
    protected void initData() {
        // A null extra means create mode; the title then keeps the text set in initView.
        itemBean = (ProSaleItemBean) getIntent().getSerializableExtra("itemBean");
        if (itemBean != null) {
            editMode = true;
            topTitleTv.setText("编辑");
            fillForm(itemBean);
        }
        // Saved image URLs are comma-separated; for example "u1,u2" becomes two grid entries. They
        // contain "http", so they aren't uploaded again.
        if (itemBean != null && !TextUtils.isEmpty(itemBean.getImgUrls())) {
            String[] urlArray = itemBean.getImgUrls().split(",");
            imagePaths = new ArrayList<>(Arrays.asList(urlArray));
        }
        // Runs after imagePaths may have been replaced, so the adapter is built from the list
        // holding the saved URLs; later changes mutate imagePaths in place and then call
        // notifyDataSetChanged.
        setupPhotoGrid();
    }

    /**
     * Calling setText on the watched fields fires their watchers, which set the text flags; the
     * center, branch and delivery flags have no watcher, so they are derived here before the
     * button state is refreshed.
     */
    private void fillForm(ProSaleItemBean itemBean) {
        centerCode = itemBean.getCenterCode();
        orgCode = itemBean.getOrgCode();
        areaTv.setText(itemBean.getCenterName());
        orgTv.setText(itemBean.getOrgName());
        itemNameEdit.setText(itemBean.getProjectName());
        itemDevelopEdit.setText(itemBean.getDeveloper());
        itemAddressEdit.setText(itemBean.getProjAddress());
        userNumEdit.setText(itemBean.getUsersNum());
        deliTypeTv.setText(itemBean.getDeliType());
        wantProductEdit.setText(itemBean.getWantProduct());
        marketSignDateTv.setText(itemBean.getMarketSignDate());
        installDateTv.setText(itemBean.getProjInstallDate());
        estateOfficerEdit.setText(itemBean.getDeveloperName());
        estateOfficerMobileEdit.setText(itemBean.getDeveloperPhone());
        remarkEdit.setText(itemBean.getRemark());
        hasCenter = !TextUtils.isEmpty(centerCode);
        hasOrg = !TextUtils.isEmpty(orgCode);
        deliTypeChosen = !TextUtils.isEmpty(itemBean.getDeliType());
        updateUploadButton();
    }

    /**
     * A click on an image opens it in PhotoViewActivity, and a click at index equal to the list
     * size (one past the last image) opens the add-photo dialog. Long-press deletes after
     * confirmation.
     */
    private void setupPhotoGrid() {
        photoAdapter = new ImageGridAdapter(this, imagePaths);
        picGridView.setAdapter(photoAdapter);
        picGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == imagePaths.size()) {
                    showPhotoPicker();
                } else {
                    Intent intent = new Intent(NewAddActivity.this, PhotoViewActivity.class);
                    intent.putExtra("path", imagePaths.get(position));
                    startActivity(intent);
                }
            }
        });
        picGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The slot past the last image can't be deleted; returning false leaves the long
                // press unconsumed.
                if (position == imagePaths.size()) {
                    return false;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(NewAddActivity.this);
                builder.setTitle("确定删除！");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Removes by the position captured at long-press time, so with three
                        // images a confirmed long press on index 1 drops the second entry.
                        imagePaths.remove(position);
                        photoAdapter.notifyDataSetChanged();
                    }
                });
                builder.setCancelable(true);
                builder.show();
                return true;
            }
        });

    }

    /**
     * Handles both the ButterKnife-bound views listed here and the photo dialog's views, which
     * showPhotoPicker registers with this listener, so the add_photo_tv, take_photo_tv and
     * photo_cancel cases come from that dialog.
     */
    @OnClick({R.id.market_sign_date, R.id.top_left_image, R.id.upload_sure_btn, R.id.area_tv, R.id.area_org_tv
            , R.id.deli_type_tv, R.id.install_date})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_image:
                finish();
                break;
            case R.id.left_back_image:
                bottomDialog.dismiss();
                break;
            case R.id.add_photo_tv:
                // The picker opens with the camera hidden and the current list preselected; its
                // result replaces imagePaths entirely in onActivityResult.
                MultiImagePicker picker = MultiImagePicker.create(this);
                picker.setShowCamera(false);
                picker.setMaxCount(maxPhotoCount);
                picker.show();
                picker.setSelected(imagePaths);
                picker.start(this, requestPickCode);
                break;
            case R.id.take_photo_tv:
                takePhoto();
                break;
            case R.id.upload_sure_btn:
                uploadImagesThenSubmit();
                break;
            case R.id.area_tv://区域中心
                fetchRegionCenters();
                break;
            case R.id.area_org_tv://营业网点
                fetchOrgCenters(areaFullPath);
                break;
            case R.id.deli_type_tv://交付类型
                showDeliTypeDialog(deliTypes);
                break;
            case R.id.market_sign_date:
                DeviceUtil.showDatePicker(this, marketSignDateTv);
                break;
            case R.id.install_date:
                DeviceUtil.showDatePicker(this, installDateTv);
                break;
            case R.id.photo_cancel:
                photoDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Splits imagePaths into local paths to upload and remote URLs. With local files present,
     * submission continues in onImagesUploaded after the upload; otherwise the form is sent at
     * once.
     */
    private void uploadImagesThenSubmit() {
        // Reset first because submitForm prepends the remote URLs to imgUrls, so a value left from
        // an earlier attempt would be carried into this one.
        imgUrls = "";
        ArrayList<String> toUploadPaths = new ArrayList<>();
        if (imagePaths.size() > 0) {
            for (String path : imagePaths) {
                // Any path containing "http" counts as already uploaded.
                if (!path.contains("http")) {
                    toUploadPaths.add(path);
                }
            }
        }
        if (toUploadPaths.size() > 0) {
            showLoadingDialog();
            List<MultipartBody.Part> parts = MultipartHelper.createParts(toUploadPaths, MultipartBody.FORM);
            presenter.uploadImages(parts);
        } else {
            submitForm();
        }
    }

    private void fetchRegionCenters() {
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        // Sent with no parameters; the result arrives in onRegionsLoaded.
        presenter.loadRegions(params);
    }

    private void fetchOrgCenters(String fullPath) {
        // Branches are loaded by the chosen center's fullPath, so without a confirmed center the
        // user only gets a toast.
        if (TextUtils.isEmpty(fullPath)) {
            ToastUtil.getInstance().showToast("请选择区域管理中心");
            return;
        }
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("fullPath", fullPath);
        presenter.loadRegionCenters(params);
    }

    /**
     * Comma-joined URLs of the freshly uploaded images, filled by onImagesUploaded and completed
     * by submitForm.
     */
    private String imgUrls = "";
    private void submitForm() {
        if (imagePaths != null && imagePaths.size() > 0) {
            StringBuffer onlineStr = new StringBuffer();
            for (String path : imagePaths) {
                if (path.contains("http")) {
                    onlineStr.append(path + ",");
                }
            }
            // Remote URLs each carry a trailing comma and come before the uploaded ones: existing
            // "a" and "b" plus an upload result "c" give "a,b,c".
            imgUrls = onlineStr.toString() + imgUrls;
        }
        String deliType = deliTypeTv.getText().toString().trim();
        HashMap<String, String> params = new HashMap<>();
        // Fixed value sent with every project, both for create and for update.
        params.put("projectType", "10");
        params.put("centerCode", centerCode);
        params.put("orgCode", orgCode);
        params.put("projectName", itemNameEdit.getText().toString().trim());
        params.put("developer", itemDevelopEdit.getText().toString().trim());
        params.put("projAddress", itemAddressEdit.getText().toString().trim());
        params.put("usersNum", userNumEdit.getText().toString().trim());
        params.put("deliType", "毛坯".equals(deliType) ? "1" : "2");
        params.put("wantProduct", wantProductEdit.getText().toString().trim());
        params.put("marketSignDate", marketSignDateTv.getText().toString().trim());
        params.put("projInstallDate", installDateTv.getText().toString().trim());
        params.put("developerName", estateOfficerEdit.getText().toString().trim());
        params.put("developerPhone", estateOfficerMobileEdit.getText().toString().trim());
        params.put("remark", remarkEdit.getText().toString().trim());
        params.put("imgUrls", imgUrls);
        // The user id is read from stored preferences under the key "userId".
        params.put("sqUserId", PrefsHelper.getInstance(this).getString("userId"));
        if (editMode) {
            // itemBean is non-null here because editMode is set only when the intent supplied it.
            params.put("id", itemBean.getId());
            presenter.updateSale(params);
        } else {
            presenter.saveSale(params);
        }
    }

    /**
     * @param bean 区域管理中心
     */
    @Override
    public void onRegionsLoaded(final BaseDataBean<List<RegionCenterBean>> bean) {
        dismissLoadingDialog();
        // false selects center level, so confirming a row sets centerCode and areaFullPath.
        showRegionDialog(bean.getData(), false);
    }


    /**
     * @param bean 区域网点列表
     */
    @Override
    public void onRegionCentersLoaded(final BaseDataBean<List<RegionCenterBean>> bean) {
        dismissLoadingDialog();
        // true selects branch level, so confirming a row sets only orgCode and its label.
        showRegionDialog(bean.getData(), true);
    }

    /**
     * Builds a bottom sheet listing regions; taps only move the adapter's selected position. The
     * dialog is stored in the shared bottomDialog field, which the delivery-type dialog also
     * replaces, so only the most recent sheet can be dismissed through it.
     */
    private void showRegionDialog(final List<RegionCenterBean> regionCenters, final boolean isOrgLevel) {
        bottomDialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.sale_type_select_dialog, null);
        RecyclerView typeRecycler = contentView.findViewById(R.id.type_choose_recycler);
        typeRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        typeRecycler.setLayoutManager(manager);
        final RegionAdapter regionAdapter = new RegionAdapter(this, regionCenters);
        typeRecycler.setAdapter(regionAdapter);
        regionAdapter.setOnItemSelectedListener(new RegionAdapter.RegionSelectListener() {
            @Override
            public void onItemSelected(View view, int position, String type) {
                regionAdapter.setSelectedPosition(position);
                // The code, label and flags change only on sure. Both levels read their code
                // from getOrgCode.
            }
        });

        bottomDialog.setContentView(contentView);
        Window dialogWindow = bottomDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = this.getResources().getDisplayMetrics().widthPixels;
        // Measuring with 0,0 (unspecified size) gives the content's natural height, so the window
        // spans the screen width and is only as tall as its content.
        contentView.measure(0, 0);
        lp.height = contentView.getMeasuredHeight();
        lp.alpha = 9 * 1.0f;
        dialogWindow.setAttributes(lp);
        bottomDialog.show();
        contentView.findViewById(R.id.left_back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOrgLevel) {//选中区域网点
                    orgCode = regionCenters.get(regionAdapter.getSelectedPosition()).getOrgCode();
                    orgTv.setText(regionCenters.get(regionAdapter.getSelectedPosition()).getOrgName());
                    hasOrg = true;
                } else {
                    // Centers and branches both use RegionCenterBean, so a center's code also
                    // comes from getOrgCode.
                    centerCode = regionCenters.get(regionAdapter.getSelectedPosition()).getOrgCode();
                    areaFullPath = regionCenters.get(regionAdapter.getSelectedPosition()).getFullPath();
                    areaTv.setText(regionCenters.get(regionAdapter.getSelectedPosition()).getOrgName());
                    // A new center invalidates the previous branch, so the branch code, label and
                    // flag are cleared and the user has to choose a branch again.
                    orgCode = "";
                    orgTv.setText("请选择");
                    hasCenter = true;
                    hasOrg = false;

                }
                bottomDialog.dismiss();
                updateUploadButton();
            }
        });
    }

    /**
     * Same bottom-sheet layout as the region dialog, built from plain strings; the chosen label is
     * written into deliTypeTv, and submitForm later maps it to a code.
     */
    private void showDeliTypeDialog(final List<String> list) {
        bottomDialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.sale_type_select_dialog, null);
        RecyclerView typeRecycler = contentView.findViewById(R.id.type_choose_recycler);
        typeRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        typeRecycler.setLayoutManager(manager);
        final SaleTypeAdapter saleTypeAdapter = new SaleTypeAdapter(this, list);
        typeRecycler.setAdapter(saleTypeAdapter);
        saleTypeAdapter.setOnItemSelectedListener(new SaleTypeAdapter.SaleTypeSelectListener() {
            @Override
            public void onItemSelected(View view, int position, String item) {
                saleTypeAdapter.setSelectedPosition(position);
            }
        });

        bottomDialog.setContentView(contentView);
        Window dialogWindow = bottomDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = this.getResources().getDisplayMetrics().widthPixels;
        contentView.measure(0, 0);
        lp.height = contentView.getMeasuredHeight();
        lp.alpha = 9 * 1.0f;
        dialogWindow.setAttributes(lp);
        bottomDialog.show();
        contentView.findViewById(R.id.left_back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the adapter's selected position, so the result depends on what
                // SaleTypeAdapter reports when no row was tapped.
                deliTypeTv.setText(list.get(saleTypeAdapter.getSelectedPosition()));
                deliTypeChosen = true;
                updateUploadButton();
                bottomDialog.dismiss();
            }
        });
    }

    @Override
    public void onSaleTypesLoaded(BaseDataBean<List<SaleTypeBean>> bean) {
        dismissLoadingDialog();
        // The list is read but not used; this callback only closes the loading dialog.
        List<SaleTypeBean> data = bean.getData();
        if (data != null && data.size() > 0) {
            return;
        }
    }

    /**
     * Second step of a submit with new images: joins the returned URLs and then always calls
     * submitForm, even when the list is null or empty.
     */
    @Override
    public void onImagesUploaded(BaseDataBean<List<ImageUploadBean>> bean) {
        List<ImageUploadBean> data = bean.getData();
        if (data != null && data.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (ImageUploadBean item : data) {
                buffer.append(item.getImgUrls() + ",");
            }
            // The last comma is removed: items "u1" and "u2" build "u1,u2," and leave "u1,u2".
            if (buffer.lastIndexOf(",") != -1) {
                imgUrls = buffer.deleteCharAt(buffer.length() - 1).toString().trim();
            }
        }
        submitForm();
    }

    /**
     * Closes the loading dialog and returns RESULT_OK so the caller can tell that a save or update
     * went through.
     */
    @Override
    public void onSubmitted(BaseDataBean bean) {
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast("提交成功");
        setResult(RESULT_OK);
        finish();
    }


    /**
     * Its three buttons are sent to this activity's onClick; it is closed either by photo_cancel
     * or by onActivityResult when the picker or camera returns.
     */
    private void showPhotoPicker() {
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
        lp.width = this.getResources().getDisplayMetrics().widthPixels;
        contentView.measure(0, 0);
        lp.height = contentView.getMeasuredHeight();
        lp.alpha = 9 * 1.0f;
        dialogWindow.setAttributes(lp);
        photoDialog.show();
    }

    private void takePhoto() {
        // Enforces the same limit the picker uses; with 9 entries already present no photo is
        // taken.
        if (imagePaths.size() >= maxPhotoCount) {
            ToastUtil.getInstance().showToast("照片数量已达最大值");
            return;
        }
        // Checked again at use time because the request made in onCreate may have been refused.
        if (getPackageManager().checkPermission(Manifest.permission.CAMERA, getPackageName()) != PackageManager.PERMISSION_GRANTED ||
                getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "请在设置中开通拍照和读写存储权限", Toast.LENGTH_SHORT).show();
        } else {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A camera is launched only if some activity can handle the capture intent and the
            // target file exists.
            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                try {
                    cameraFile = ImageFileCreator.createImageFile(this);
                } catch (IOException e) {
                    cameraFile = null;
                    e.printStackTrace();
                }
                // If createImageFile throws, cameraFile is cleared. The exists check
                // decides whether the camera is launched.
                if (cameraFile != null && cameraFile.exists()) {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                    startActivityForResult(cameraIntent, requestCameraCode);
                } else {
                    ToastUtil.getInstance().showToastRes(R.string.mis_error_image_not_exist);
                }
            } else {
                ToastUtil.getInstance().showToastRes(R.string.mis_msg_no_camera);
            }
        }

    }

    /**
     * The photo dialog is dismissed on any result, including a cancelled one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (photoDialog != null) {
            photoDialog.dismiss();
        }
        if (requestCode == requestPickCode && resultCode == RESULT_OK) {
            // The picker returns the complete selection, so the list is rebuilt from it rather
            // than appended to.
            imagePaths.clear();
            imagePaths.addAll(data.getStringArrayListExtra("select_result"));
            photoAdapter.notifyDataSetChanged();
        } else if (requestCode == requestCameraCode && resultCode == RESULT_OK) {
            // EXTRA_OUTPUT made the camera write into cameraFile, so its path is added as a local
            // image to upload.
            if (cameraFile != null) {
                imagePaths.add(cameraFile.getAbsolutePath());
                photoAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Asks for camera and storage together when either is missing, on API 23 and above only.
     */
    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int resultCamera = getPackageManager().checkPermission(android.Manifest.permission.CAMERA, getPackageName());
            int resultStorage = getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName());
            if (resultCamera != PackageManager.PERMISSION_GRANTED || resultStorage != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    @Override
    public void setPresenter(SaleContract.Presenter presenter) {

    }

    /**
     * Closes the loading dialog and shows the presenter's message.
     */
    @Override
    public void onResult(String msg) {
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast(msg);
    }


    /**
     * Required are center, branch, delivery type and seven text fields; the estate officer, phone
     * and remark fields aren't checked. The button is both made unclickable and unselected, so its
     * look and its behavior change together.
     */
    private void updateUploadButton() {
        if (hasCenter && hasOrg && itemNameFilled && itemDevelopFilled && userNumFilled && deliTypeChosen
                && itemAddressFilled && installDateFilled && marketSignDateFilled && wantProductFilled) {
            uploadBtn.setClickable(true);
            uploadBtn.setSelected(true);
        } else {
            uploadBtn.setClickable(false);
            uploadBtn.setSelected(false);
        }

    }

    /**
     * Field initializers run when the activity is constructed, so every watcher exists before
     * initView registers it.
     */
    TextWatcher itemNameWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            itemNameFilled = !TextUtils.isEmpty(s);
            updateUploadButton();
        }
    };
    TextWatcher itemDevelopWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            itemDevelopFilled = !TextUtils.isEmpty(s);
            updateUploadButton();
        }
    };
    TextWatcher userNumWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            userNumFilled = !TextUtils.isEmpty(s);
            updateUploadButton();
        }
    };
    TextWatcher wantProductWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            wantProductFilled = !TextUtils.isEmpty(s);
            updateUploadButton();
        }
    };
    TextWatcher itemAddressWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            itemAddressFilled = !TextUtils.isEmpty(s);
            updateUploadButton();
        }
    };
    TextWatcher installDateWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            installDateFilled = !TextUtils.isEmpty(s);
            updateUploadButton();
        }
    };
    TextWatcher marketSignDateWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            marketSignDateFilled = !TextUtils.isEmpty(s);
            updateUploadButton();
        }
    };


}
