/*
 * Screen for adding or editing one sale record. It collects region, office, project, brand,
 * category, pack, amount and date, plus up to nine photos, and sends them through the injected
 * SalePresenter. Lists for region, office and category are loaded through the presenter. The
 * results come back through the SaleContract.View2 callbacks, which open bottom dialogs. Nine
 * filled flags, kept by text watchers and dialog confirmations, decide whether updateSubmitButton
 * lets the submit button be clicked. Submitting first uploads any local photos, then merges the
 * returned urls with the remote ones already present, then calls saveSale or updateSale.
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
import com.fennefen.manager.common.GasLog;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CardTypeSelectBean;
import com.fennefen.manager.model.ImageUploadBean;
import com.fennefen.manager.model.ProSaleItemBean;
import com.fennefen.manager.model.RegionCenterBean;
import com.fennefen.manager.model.SaleTypeBean;
import com.fennefen.manager.multiimage.MultiImagePicker;
import com.fennefen.manager.networking.MultipartHelper;
import com.fennefen.manager.ui.activity.order.ImageGridAdapter;
import com.fennefen.manager.ui.adapter.CardTypeAdapter2;
import com.fennefen.manager.ui.adapter.RegionAdapter;
import com.fennefen.manager.util.DeviceUtil;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.SimpleTextWatcher;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.wigdet.MyPhotoGridView;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import okhttp3.MultipartBody;

public class HistoryAddActivity extends BaseActivity implements View.OnClickListener, SaleContract.View2 {

    @Inject
    SalePresenter presenter;
    @BindView(R.id.top_title)
    TextView topTitleTv;
    @BindView(R.id.area_tv)
    TextView areaTv;
    @BindView(R.id.area_org_tv)
    TextView orgTv;
    @BindView(R.id.item_name_edit)
    EditText itemNameEdit;
    @BindView(R.id.item_develop_edit)
    EditText itemDevelopEdit;
    @BindView(R.id.deal_brand_edit)
    EditText dealBrandEdit;
    @BindView(R.id.deal_category_tv)
    TextView dealCategoryTv;
    @BindView(R.id.deal_pack_edit)
    EditText dealPackEdit;
    @BindView(R.id.deal_unit_edit)
    EditText dealUnitEdit;
    @BindView(R.id.deal_pack_price_edit)
    EditText dealPackPriceEdit;
    @BindView(R.id.deal_amount_edit)
    EditText dealAmountEdit;
    @BindView(R.id.deal_date_tv)
    TextView dealDateTv;
    @BindView(R.id.remark_edit)
    EditText remarkEdit;
    @BindView(R.id.pic_grid)
    MyPhotoGridView picGridView;
    @BindView(R.id.upload_sure_btn)
    Button uploadBtn;

    private Dialog dialog;
    private Dialog photoDialog;
    private ArrayList<CardTypeSelectBean> cardTypes;
    /**
     * Full path of the chosen region, sent as "fullPath" when loading its offices; it is only set
     * by the region dialog, so in edit mode it stays null until a region is picked again.
     */
    private String regionPath;
    private String orgCode;
    private String centerCode;
    /**
     * Mixes local file paths and remote urls; an entry containing "http" counts as already
     * uploaded and is skipped by uploadImages.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private ImageGridAdapter photoAdapter;
    /**
     * Holds the camera output file between takePhoto and onActivityResult, where its path is added
     * on success.
     */
    private File photoFile;
    private int maxPhotos = 9;
    private final int albumRequestCode = 272;
    private final int cameraRequestCode = 256;
    /**
     * Comma-separated ids and names of the chosen categories, built in onCardTypesConfirmed or
     * copied from the edited record.
     */
    private String categoryIds;
    private String categoryNames = "";
    /**
     * Comma-separated urls for the submit request; reset in uploadImages, filled by
     * onImagesUploaded and prefixed with remote urls in submitForm.
     */
    private String imgUrls = "";
    private ProSaleItemBean editItem;
    private boolean editMode;

    /**
     * Each flag marks one required field as filled; unit count, pack price, remark and photos have
     * no flag and are optional.
     */
    private boolean regionFilled;
    private boolean orgFilled;
    private boolean nameFilled;
    private boolean developFilled;
    private boolean brandFilled;
    private boolean categoryFilled;
    private boolean packFilled;
    private boolean amountFilled;
    private boolean dateFilled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_add);
        // Injection must come before any presenter call; it runs before initData and the
        // user-driven requests, which all use presenter.
        createComponent(this).inject(this);
        requestPermissions();
        // initView registers the text watchers before initData fills the form, so the prefilled
        // texts in edit mode set their filled flags through the watchers.
        initView();
        initData();
        // Runs after ButterKnife has attached the click listener, which makes the button
        // clickable, so the button starts unclickable unless every flag is already true.
        updateSubmitButton();
    }

    @Override
    public void setPresenter(SaleContract.Presenter presenter) {

    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        itemNameEdit.addTextChangedListener(nameWatcher);
        itemDevelopEdit.addTextChangedListener(developWatcher);
        dealBrandEdit.addTextChangedListener(brandWatcher);
        dealCategoryTv.addTextChangedListener(categoryWatcher);
        dealPackEdit.addTextChangedListener(packWatcher);
        dealAmountEdit.addTextChangedListener(amountWatcher);
        dealDateTv.addTextChangedListener(dateWatcher);
        topTitleTv.setText("新增");
    }

    @Override
    protected void initData() {
        // A serialized "itemBean" extra switches the screen to edit mode with the record
        // prefilled.
        editItem = (ProSaleItemBean) getIntent().getSerializableExtra("itemBean");
        if (editItem != null) {
            editMode = true;
            fillForm(editItem);
        }
        // Existing image urls become the starting photo list; they contain "http", so they are not
        // uploaded again.
        if (editItem != null && !TextUtils.isEmpty(editItem.getImgUrls())) {
            String[] imgUrlArray = editItem.getImgUrls().split(",");
            photoPaths = new ArrayList<>(Arrays.asList(imgUrlArray));
        }
        // Must follow the possible reassignment of photoPaths above, because the adapter keeps the
        // list instance it receives.
        initPhotoGrid();
    }

    // 填充表单
    private void fillForm(ProSaleItemBean bean) {
        // The codes and category ids are kept in fields because their TextViews show only names.
        centerCode = bean.getCenterCode();
        orgCode = bean.getOrgCode();
        areaTv.setText(bean.getCenterName());
        orgTv.setText(bean.getOrgName());
        itemNameEdit.setText(bean.getProjectName());
        itemDevelopEdit.setText(bean.getDeveloper());
        dealBrandEdit.setText(bean.getDealBrand());
        dealPackEdit.setText(bean.getDealPackNum());
        dealUnitEdit.setText(bean.getDealUnitNum());
        dealPackPriceEdit.setText(bean.getDealPackPrice());
        dealDateTv.setText(bean.getDealDate());
        dealAmountEdit.setText(bean.getDealAmount());
        remarkEdit.setText(bean.getRemark());
        categoryIds = bean.getDealProjCategoryIds();
        categoryNames = bean.getDealProjCategoryNames();
        dealCategoryTv.setText(categoryNames);
        topTitleTv.setText("编辑");
        // The region and office TextViews have no watchers, so their flags are set here from the
        // codes.
        regionFilled = !TextUtils.isEmpty(centerCode);
        orgFilled = !TextUtils.isEmpty(orgCode);
        // The category TextView's watcher has already set the flag from the names; this recomputes
        // it from the ids.
        categoryFilled = !TextUtils.isEmpty(bean.getDealProjCategoryIds());
    }

    private void initPhotoGrid() {
        photoAdapter = new ImageGridAdapter(this, photoPaths);
        picGridView.setAdapter(photoAdapter);
        picGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the list size is the cell after the last photo, which opens
                // the add-photo dialog; other positions open that photo in the viewer.
                if (position == photoPaths.size()) {
                    showPhotoDialog();
                } else {
                    Intent intent = new Intent(HistoryAddActivity.this, PhotoViewActivity.class);
                    intent.putExtra("path", photoPaths.get(position));
                    startActivity(intent);
                }
            }
        });
        picGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The add cell cannot be deleted, and returning false lets the plain click handle
                // it.
                if (position == photoPaths.size()) return false;
                AlertDialog.Builder builder = new AlertDialog.Builder(HistoryAddActivity.this);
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
                        // The captured position removes the entry from the same list the adapter
                        // shows, so notifying the adapter refreshes the grid.
                        photoPaths.remove(position);
                        photoAdapter.notifyDataSetChanged();
                    }
                });
                builder.setCancelable(true);
                builder.show();
                // Returning true consumes the long press, so the viewer does not also open.
                return true;
            }
        });
    }

    @OnClick({R.id.area_tv, R.id.area_org_tv, R.id.deal_category_tv, R.id.deal_date_tv, R.id.upload_sure_btn, R.id.top_left_image})
    @Override
    public void onClick(View v) {
        // Besides the views bound by @OnClick, this handles buttons in the photo dialog and the
        // category dialog, which register this activity as their listener.
        switch (v.getId()) {
            case R.id.add_photo_tv:
                MultiImagePicker picker = MultiImagePicker.create(this);
                picker.showCamera(false);
                picker.maxCount(maxPhotos);
                picker.multiMode();
                // The picker is given the current paths because its result replaces the whole list
                // in onActivityResult.
                picker.selectedPaths(photoPaths);
                picker.start(this, albumRequestCode);
                break;
            case R.id.take_photo_tv: // 拍照
                takePhoto();
                break;
            case R.id.photo_cancel:
                photoDialog.dismiss();
                break;
            case R.id.area_tv:
                requestRegions();
                break;
            case R.id.area_org_tv:
                requestOrgs(regionPath);
                break;
            case R.id.deal_category_tv:
                requestSaleTypes();
                break;
            case R.id.deal_date_tv:
                DeviceUtil.showDatePicker(this, dealDateTv);
                break;
            case R.id.sure_btn:
                onCardTypesConfirmed();
                break;
            case R.id.left_back_image:
                // The left-back and sure buttons reach this switch only from the category dialog,
                // so dialog is the one created there.
                dialog.dismiss();
                break;
            case R.id.upload_sure_btn:
                uploadImages();
                break;
            case R.id.top_left_image:
                finish();
                break;
        }
    }

    /**
     * Joins the selected categories with trailing commas, then drops the last comma. For example,
     * "A" with id 3 and "B" with id 7 give "A,B" and "3,7".
     */
    private void onCardTypesConfirmed() {
        dialog.dismiss();
        StringBuffer names = new StringBuffer();
        StringBuffer typeIds = new StringBuffer();
        for (CardTypeSelectBean bean : cardTypes) {
            if (bean.isSelected()) {
                names.append(bean.getCardName() + ",");
                typeIds.append(bean.getCardType() + ",");
            }
        }
        // With nothing selected both buffers are empty and only the flag is cleared; the previous
        // names, ids and label stay as they were.
        if (names.lastIndexOf(",") != -1 && typeIds.lastIndexOf(",") != -1) {
            categoryNames = names.deleteCharAt(names.length() - 1).toString().trim();
            categoryIds = typeIds.deleteCharAt(typeIds.length() - 1).toString().trim();
            categoryFilled = true;
            // Setting the text also fires categoryWatcher, which sets the same flag again from the
            // non-empty names.
            dealCategoryTv.setText(categoryNames);
        } else {
            categoryFilled = false;
        }
        updateSubmitButton();
    }

    /**
     * Only local paths are uploaded; when there are none, the form is submitted straight away with
     * imgUrls left empty for submitForm to fill.
     */
    private void uploadImages() {
        ArrayList<String> list = new ArrayList<>();
        if (photoPaths.size() > 0) {
            for (String path : photoPaths) {
                if (!path.contains("http")) { // 非网络路径
                    list.add(path);
                }
            }
        }
        // Cleared on every attempt so urls from an earlier upload are not sent again.
        imgUrls = "";
        if (list.size() > 0) {
            // The loading dialog stays up through onImagesUploaded and submitForm, and closes in
            // onSubmitted or onResult.
            showLoadingDialog();
            List<MultipartBody.Part> parts = MultipartHelper.createParts(list, MultipartBody.FORM);
            presenter.uploadImages(parts);
        } else {
            submitForm();
        }
    }

    // 获取交易类别
    private void requestSaleTypes() {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        presenter.loadSaleTypes(map);
    }

    // 请求区域
    private void requestRegions() {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        presenter.loadRegions(map);
    }

    // 获取下属办事处
    private void requestOrgs(String fullPath) {
        // Offices can be listed only for a chosen region, whose full path is the query.
        if (TextUtils.isEmpty(fullPath)) {
            ToastUtil.getInstance().showToast("请选择区域管理中心");
            return;
        }
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("fullPath", fullPath);
        presenter.loadRegionCenters(map);
    }

    // 表单提交
    private void submitForm() {
        // Reached either directly from uploadImages or from onImagesUploaded, after the new urls
        // are in imgUrls.
        if (photoPaths != null && photoPaths.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (String url : photoPaths) {
                if (url.contains("http")) buffer.append(url + ",");
            }
            // Already uploaded remote urls go in front of imgUrls, which onImagesUploaded has just
            // set to the new urls. Existing "u1" plus new "u2,u3" gives "u1,u2,u3". With no new
            // uploads imgUrls is empty, so the result ends with the comma after the
            // last remote url.
            imgUrls = buffer.toString() + imgUrls;
        }
        String amount = dealAmountEdit.getText().toString().trim();
        String unitNum = dealUnitEdit.getText().toString().trim();
        String packPrice = dealPackPriceEdit.getText().toString().trim();
        HashMap<String, String> map = new HashMap<>();
        map.put("projectType", "30");
        map.put("centerCode", centerCode);
        map.put("orgCode", orgCode);
        map.put("projectName", itemNameEdit.getText().toString().trim());
        map.put("developer", itemDevelopEdit.getText().toString().trim());
        map.put("dealBrand", dealBrandEdit.getText().toString().trim());
        map.put("dealPackNum", dealPackEdit.getText().toString().trim());
        // The optional unit count and pack price are sent as "0" when blank.
        map.put("dealUnitNum", TextUtils.isEmpty(unitNum) ? "0" : unitNum);
        map.put("dealPackPrice", TextUtils.isEmpty(packPrice) ? "0" : packPrice);
        // The entered amount is scaled by one million, so "12.5" is sent as "12500000.0". Text
        // that is not a number makes the BigDecimal constructor throw.
        map.put("dealAmount", new BigDecimal(amount).multiply(new BigDecimal(1000000)).toString());
        map.put("dealDate", dealDateTv.getText().toString().trim());
        map.put("remark", remarkEdit.getText().toString().trim());
        map.put("imgUrls", imgUrls); // 逗号分隔
        map.put("dealProjCategoryIds", categoryIds);
        map.put("dealProjCategoryNames", categoryNames);
        map.put("sqUserId", PrefsHelper.getInstance(this).getString("userId"));
        // Edit mode sends the record id and calls updateSale; otherwise saveSale creates a new
        // record.
        if (editMode) {
            map.put("id", editItem.getId());
            presenter.updateSale(map);
        } else {
            presenter.saveSale(map);
        }
    }

    @Override
    public void onRegionsLoaded(BaseDataBean<List<RegionCenterBean>> bean) {
        dismissLoadingDialog();
        showRegionDialog(bean.getData(), false);
    }

    @Override
    public void onRegionCentersLoaded(BaseDataBean<List<RegionCenterBean>> bean) {
        dismissLoadingDialog();
        showRegionDialog(bean.getData(), true);
    }

    /**
     * Builds a bottom dialog listing regions or offices. A row tap only marks the row; pressing
     * sure stores the marked entry in the office fields or the region fields, depending on
     * isOrgSelect.
     */
    private void showRegionDialog(final List<RegionCenterBean> regions, final boolean isOrgSelect) {
        dialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.sale_type_select_dialog, null);

        RecyclerView recyclerView = root.findViewById(R.id.type_choose_recycler);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        final RegionAdapter adapter = new RegionAdapter(this, regions);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemSelectedListener(new RegionAdapter.RegionSelectListener() {
            @Override
            public void onItemSelected(View itemView, int position, String fullPath) {
                adapter.setSelectedPosition(position);
                // The tap only marks the row. The codes, labels and filled flags change
                // only when sure_btn is pressed.
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // 底部显示
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        wl.width = getResources().getDisplayMetrics().widthPixels;
        // Measuring with both specs zero means unspecified, so the window takes the content's
        // natural height at full screen width, anchored to the bottom.
        root.measure(0, 0);
        wl.height = root.getMeasuredHeight();
        wl.alpha = 9f;
        window.setAttributes(wl);
        dialog.show();
        // Listeners are set on this dialog's own views rather than through onClick, so they close
        // this dialog and carry the list and mode in the closure.
        root.findViewById(R.id.left_back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOrgSelect) {
                    orgCode = regions.get(adapter.getSelectedPosition()).getOrgCode();
                    orgTv.setText(regions.get(adapter.getSelectedPosition()).getOrgName());
                    orgFilled = true;
                } else {
                    // A region's code and full path both come from the chosen bean; the full path
                    // is kept for the later office request.
                    centerCode = regions.get(adapter.getSelectedPosition()).getOrgCode();
                    regionPath = regions.get(adapter.getSelectedPosition()).getFullPath();
                    areaTv.setText(regions.get(adapter.getSelectedPosition()).getOrgName());
                    // Picking a region clears the office, since offices belong to one region, so
                    // the office must be chosen again before submit is enabled.
                    orgCode = "";
                    orgTv.setText("请选择");
                    regionFilled = true;
                    orgFilled = false;
                }
                dialog.dismiss();
                updateSubmitButton();
            }
        });
    }

    @Override
    public void onSaleTypesLoaded(BaseDataBean<List<SaleTypeBean>> bean) {
        dismissLoadingDialog();
        List<SaleTypeBean> saleTypes = bean.getData();
        // An empty or missing list closes the loading dialog without opening the category dialog.
        if (saleTypes == null || saleTypes.size() <= 0) {
            return;
        }
        showSaleTypeDialog(saleTypes);
    }

    @Override
    public void onImagesUploaded(BaseDataBean<List<ImageUploadBean>> bean) {
        List<ImageUploadBean> images = bean.getData();
        if (images != null && images.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (ImageUploadBean item : images) {
                buffer.append(item.getImgUrls() + ",");
            }
            if (buffer.lastIndexOf(",") != -1) {
                imgUrls = buffer.deleteCharAt(buffer.length() - 1).toString().trim(); // 拼接完成
            }
        }
        GasLog.debug("uploadIamge:" + imgUrls);
        submitForm();
    }

    @Override
    public void onSubmitted(BaseDataBean bean) {
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast("提交成功");
        // RESULT_OK tells the calling screen that a record was saved.
        setResult(RESULT_OK);
        finish();
    }

    private void showSaleTypeDialog(List<SaleTypeBean> saleTypes) {
        // The selection list is rebuilt from each response; a category starts selected only if its
        // name is among the current categoryNames.
        cardTypes = new ArrayList<>();
        // Preselection is an exact match against the comma-separated names, and an item id that is
        // not numeric makes Integer.parseInt throw.
        if (TextUtils.isEmpty(categoryNames)) {
            categoryNames = "";
        }
        List<String> selectedNames = Arrays.asList(categoryNames.split(","));
        for (SaleTypeBean bean : saleTypes) {
            cardTypes.add(new CardTypeSelectBean(bean.getCategoryName(),
                    Integer.parseInt(bean.getId()), selectedNames.contains(bean.getCategoryName())));
        }
        dialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.sale_type_select_dialog, null);
        // Back and sure go through onClick, where sure calls onCardTypesConfirmed, which reads the
        // cardTypes built above.
        root.findViewById(R.id.left_back_image).setOnClickListener(this);
        root.findViewById(R.id.sure_btn).setOnClickListener(this);

        RecyclerView recyclerView = root.findViewById(R.id.type_choose_recycler);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        final CardTypeAdapter2 adapter = new CardTypeAdapter2(cardTypes);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CardTypeAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Toggling is a multi-select: the bean's state flips, and the row view's selected
                // state is set to match for display.
                CardTypeAdapter2.CardTypeViewHolder holder = (CardTypeAdapter2.CardTypeViewHolder) recyclerView.getChildViewHolder(itemView);
                TextView view = (TextView) holder.itemView;
                CardTypeSelectBean bean = cardTypes.get(position);
                bean.setSelected(!bean.isSelected());
                view.setSelected(bean.isSelected());
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // 底部显示
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        wl.width = getResources().getDisplayMetrics().widthPixels;
        root.measure(0, 0);
        wl.height = root.getMeasuredHeight();
        wl.alpha = 9f;
        window.setAttributes(wl);
        dialog.show();
    }

    /**
     * Bottom dialog offering album or camera; its three buttons are routed through onClick, and
     * onActivityResult dismisses it when either flow returns.
     */
    private void showPhotoDialog() {
        photoDialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.bottom_horizontal_picture_dialog, null);
        root.findViewById(R.id.add_photo_tv).setOnClickListener(this);
        root.findViewById(R.id.take_photo_tv).setOnClickListener(this);
        root.findViewById(R.id.photo_cancel).setOnClickListener(this);
        photoDialog.setContentView(root);
        Window window = photoDialog.getWindow();
        // 底部显示
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        wl.width = getResources().getDisplayMetrics().widthPixels;
        root.measure(0, 0);
        wl.height = root.getMeasuredHeight();
        wl.alpha = 9f;
        window.setAttributes(wl);
        photoDialog.show();
    }


    // =============== 图片选择与拍摄相关 =================

    /**
     * 拍照获取图片
     */
    private void takePhoto() {
        // The limit counts remote urls and local paths alike.
        if (photoPaths.size() >= maxPhotos) {
            ToastUtil.getInstance().showToast("照片数量已达最大值");
            return;
        }
        // 缺少相机或存储权限
        if (getPackageManager().checkPermission(Manifest.permission.CAMERA, getPackageName()) != PackageManager.PERMISSION_GRANTED
                || getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "请在设置中开通拍照和读写存储权限", Toast.LENGTH_SHORT).show();
            return;
        }
        // 跳转到系统照相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app that can handle the capture intent, a message is shown and nothing
        // starts.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            try {
                photoFile = ImageFileCreator.createImageFile(this);
            } catch (IOException e) {
                e.printStackTrace();
                photoFile = null;
            }
            // 设置系统相机拍照后的输出路径
            if (photoFile != null && photoFile.exists()) {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(cameraIntent, cameraRequestCode);
            } else {
                ToastUtil.getInstance().showToastRes(R.string.mis_error_image_not_exist);
            }
        } else {
            ToastUtil.getInstance().showToastRes(R.string.mis_msg_no_camera);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (photoDialog != null) photoDialog.dismiss();
        // An album result replaces the whole list with the picker's selection; a camera result
        // appends the one file. Cancelled results change nothing.
        if (requestCode == albumRequestCode && resultCode == RESULT_OK) {
            photoPaths.clear();
            // The selection is read from the "select_result" extra that the picker returns.
            photoPaths.addAll(data.getStringArrayListExtra("select_result"));
            photoAdapter.notifyDataSetChanged();
        } else if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {
            if (photoFile != null) {
                photoPaths.add(photoFile.getAbsolutePath());
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    private void requestPermissions() {
        // Before Android M, permissions are granted at install, so no runtime request is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (getPackageManager().checkPermission(Manifest.permission.CAMERA, getPackageName()) != PackageManager.PERMISSION_GRANTED
                || getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            // The outcome is not handled here; takePhoto checks the permissions again before it
            // uses the camera.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onResult(String result) {
        // Ends the loading dialog started by any request and shows the presenter's message.
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast(result);
    }

    // 判断按钮状态
    TextWatcher nameWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            nameFilled = !TextUtils.isEmpty(s);
            updateSubmitButton();
        }
    };

    TextWatcher developWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            developFilled = !TextUtils.isEmpty(s);
            updateSubmitButton();
        }
    };

    TextWatcher brandWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            brandFilled = !TextUtils.isEmpty(s);
            updateSubmitButton();
        }
    };

    TextWatcher categoryWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            categoryFilled = !TextUtils.isEmpty(s);
            updateSubmitButton();
        }
    };

    TextWatcher packWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            packFilled = !TextUtils.isEmpty(s);
            updateSubmitButton();
        }
    };

    TextWatcher amountWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            amountFilled = !TextUtils.isEmpty(s);
            updateSubmitButton();
        }
    };

    TextWatcher dateWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            dateFilled = !TextUtils.isEmpty(s);
            updateSubmitButton();
        }
    };

    /**
     * Submit is enabled only when all nine required flags are true; the selected state gives the
     * enabled look, and not being clickable blocks taps.
     */
    private void updateSubmitButton() {
        if (regionFilled && orgFilled && nameFilled && developFilled && brandFilled
                && categoryFilled && packFilled && amountFilled && dateFilled) {
            uploadBtn.setClickable(true);
            uploadBtn.setSelected(true);
        } else {
            uploadBtn.setClickable(false);
            uploadBtn.setSelected(false);
        }
    }
}
