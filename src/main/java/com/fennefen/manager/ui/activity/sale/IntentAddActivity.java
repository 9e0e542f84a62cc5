/*
 * Creates or edits a project record on an Android screen that has form fields, pick-lists fetched
 * through the presenter, a photo grid and a submit button. If the launching intent carries an
 * item, initData fills the form from it and submission updates that record; otherwise a new record
 * is saved. Text watchers and dialog confirmations set one flag per required input, and each
 * change calls updateSubmitButton, which allows submitting only when every flag is true.
 * Submitting first uploads any photo path that is not a remote URL. The presenter then calls
 * onImagesUploaded, which merges the returned URLs and calls submitProject to build the parameter
 * map and send it.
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
import com.fennefen.manager.ui.adapter.SaleTypeAdapter;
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

/**
 * Also serves as the click listener for buttons inside the photo and card-type dialogs it builds,
 * and as the View2 target that receives the presenter's results through the on...Loaded,
 * onImagesUploaded, onSubmitted and onResult callbacks.
 */
public class IntentAddActivity extends BaseActivity implements View.OnClickListener, SaleContract.View2 {

    /**
     * Set by field injection in onCreate before any view code runs; every network request on this
     * screen goes through it.
     */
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
    @BindView(R.id.item_address_edit)
    EditText itemAddressEdit;
    @BindView(R.id.expect_num_edit)
    EditText expectNumEdit;
    @BindView(R.id.expect_amount_edit)
    EditText expectAmountEdit;
    @BindView(R.id.sample_info_edit)
    EditText sampleInfoEdit;
    @BindView(R.id.compete_brand_edit)
    EditText competeBrandEdit;
    @BindView(R.id.demand_type_tv)
    TextView demandTypeTv;
    @BindView(R.id.deal_date_tv)
    TextView dealDateTv;
    @BindView(R.id.purchase_type_tv)
    TextView purchaseTypeTv;
    @BindView(R.id.plan_brand_edit)
    EditText planBrandEdit;
    @BindView(R.id.zr_officer_edit)
    EditText zrOfficerEdit;
    @BindView(R.id.zr_officer_mobile_edit)
    EditText zrOfficerMobileEdit;
    @BindView(R.id.brand_officer_edit)
    EditText brandOfficerEdit;
    @BindView(R.id.brand_officer_mobile_edit)
    EditText brandOfficerMobileEdit;
    @BindView(R.id.estate_officer_edit)
    EditText estateOfficerEdit;
    @BindView(R.id.estate_officer_mobile_edit)
    EditText estateOfficerMobileEdit;
    @BindView(R.id.pic_grid)
    MyPhotoGridView picGridView;
    @BindView(R.id.upload_sure_btn)
    Button uploadBtn;
    /**
     * Target file for the camera app: set in takePhoto and read back in onActivityResult when the
     * capture returns, so it must keep its value between those two calls.
     */
    private File cameraFile;

    @BindView(R.id.progress_linear)
    LinearLayout progressLinear;
    @BindView(R.id.progress_remark_tv)
    TextView progressRemarkTv;
    @BindView(R.id.progress_remark_edit)
    EditText progressRemarkEdit;

    /**
     * Labels offered by the purchase dialog; submitProject maps the first label to "1" and any
     * other text to "2", and fillForm maps the codes back to labels.
     */
    private List<String> purchaseTypes = Arrays.asList("集采","地方采购");
    /**
     * Shared by the region, purchase-type and card-type dialogs; each show replaces the reference,
     * so the dismiss calls in onClick act on the most recently created dialog.
     */
    private Dialog bottomDialog;
    private Dialog photoDialog;

    /**
     * isEditMode is true when an item arrived in the intent and chooses updateSale over saveSale;
     * isRemove comes from an intent extra and decides which remark views fillForm shows.
     */
    private boolean isEditMode,isRemove;
    private ProSaleItemBean saleItem;
    /**
     * Only categoryNames starts as an empty string; the other four start null. areaFullPath is set
     * only by confirming a region and feeds the org lookup; categoryIds and categoryNames hold
     * comma-joined values.
     */
    private String areaFullPath,centerCode,orgCode,categoryIds,categoryNames = "";
    /**
     * Rebuilt each time showCardTypeDialog runs; row taps flip selection in place, and
     * confirmCardTypeSelection reads the selections back.
     */
    private ArrayList<CardTypeSelectBean> cardTypeList;

    /**
     * Mixes remote entries (containing "http") with local file paths, and that split decides what
     * gets uploaded. After setupPhotoGrid it stays the list object the adapter was built with, so
     * it is edited through clear, add and remove followed by notifyDataSetChanged.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Caps both the picker's selection count and the camera path in takePhoto.
     */
    private int maxPhotoCount = 9;
    private ImageGridAdapter photoAdapter;
    /**
     * Distinct request codes that let onActivityResult tell picker results from camera results.
     */
    private final int REQUEST_PICK_PHOTOS = 0x110;
    private final int REQUEST_CAPTURE_PHOTO = 0x100;
    /**
     * Comma-joined URLs returned by the upload call; reset at the start of every submit, then
     * prefixed with the already-remote paths in submitProject.
     */
    private String uploadedImageUrls = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_intent_add);

        // Injection must come before initView and initData, because both may lead to presenter
        // calls.
        createComponent(this).inject(this);

        // Asks for camera and storage permissions up front; takePhoto checks them again at the
        // moment of use.
        checkCameraPermissions();

        // initView must run before initData: it binds the views and attaches the watchers, so the
        // setText calls in fillForm reach bound views and fire the watchers.
        initView();
        initData();
        // Sets the starting button state from the flags. In add mode every flag is still false, so
        // the button starts unclickable.
        updateSubmitButton();
    }

    @Override
    protected void initView() {
        // Binding sets every @BindView field and the @OnClick listener; all later lines here
        // depend on the bound fields.
        ButterKnife.bind(this);

        itemNameEdit.addTextChangedListener(itemNameWatcher);
        itemDevelopEdit.addTextChangedListener(itemDevelopWatcher);
        expectAmountEdit.addTextChangedListener(expectAmountWatcher);
        expectNumEdit.addTextChangedListener(expectNumWatcher);
        itemAddressEdit.addTextChangedListener(itemAddressWatcher);
        planBrandEdit.addTextChangedListener(planBrandWatcher);
        zrOfficerEdit.addTextChangedListener(zrOfficerWatcher);
        zrOfficerMobileEdit.addTextChangedListener(zrOfficerMobileWatcher);
        progressRemarkEdit.addTextChangedListener(progressRemarkWatcher);

        // Default title for add mode; initData overwrites it when an item is passed in.
        topTitleTv.setText("新增");
    }

    @Override
    protected void initData() {
        // A missing extra yields null, which keeps the screen in add mode.
        saleItem = (ProSaleItemBean) getIntent().getSerializableExtra("itemBean");

        isRemove = getIntent().getBooleanExtra("isRemove",false);
        if(saleItem!=null){
            isEditMode = true;
            topTitleTv.setText("编辑");
            fillForm(saleItem);
        }

        // Stored image URLs are comma-separated, so "A,B" becomes two grid entries. photoPaths is
        // replaced before setupPhotoGrid builds the adapter on it.
        if(saleItem!=null && !TextUtils.isEmpty(saleItem.getImgUrls())){
            String[] pathsArr = saleItem.getImgUrls().split(",");
            photoPaths = new ArrayList<>(Arrays.asList(pathsArr));
        }
        setupPhotoGrid();
    }

    private void fillForm(ProSaleItemBean item){
        String _amount = item.getPlanAmount();
        // The stored amount is divided by 1,000,000 for display, so "12500000" shows as "12.5".
        // The divisor is a power of ten, so the exact division always ends; submitProject
        // multiplies back.
        String amount = new BigDecimal(_amount).divide(new BigDecimal(1000000)).toString();
        // The codes are copied so that an unchanged edit resubmits the same values. areaFullPath
        // is not loaded here, so the org list still needs a region confirmed first.
        centerCode = item.getCenterCode();
        orgCode = item.getOrgCode();
        areaTv.setText(item.getCenterName());
        orgTv.setText(item.getOrgName());
        itemNameEdit.setText(item.getProjectName());
        itemDevelopEdit.setText(item.getDeveloper());
        itemAddressEdit.setText(item.getProjAddress());
        expectNumEdit.setText(item.getPlanNum());
        expectAmountEdit.setText(amount);
        sampleInfoEdit.setText(item.getModelRoomRemark());
        competeBrandEdit.setText(item.getCompeteBrand());
        dealDateTv.setText(item.getPlanSignDate());
        // A group-buy value of "1" shows the first label; any other value, including null, shows
        // the second.
        purchaseTypeTv.setText("1".equals(item.getGroupBuyType())?"集采":"地方采购");
        planBrandEdit.setText(item.getPlanBrand());
        zrOfficerEdit.setText(item.getDirectorName());
        zrOfficerMobileEdit.setText(item.getDirectorPhone());
        brandOfficerEdit.setText(item.getAgencyName());
        brandOfficerMobileEdit.setText(item.getAgencyPhone());
        estateOfficerEdit.setText(item.getDeveloperName());
        estateOfficerMobileEdit.setText(item.getDeveloperPhone());
        progressRemarkEdit.setText(item.getProgressRemark());
        progressRemarkTv.setText(item.getProgressRemark());

        // categoryNames also decides which rows showCardTypeDialog preselects, by exact name
        // match.
        categoryIds = item.getPlanProjCategoryIds();
        categoryNames = item.getPlanProjCategoryNames();
        demandTypeTv.setText(categoryNames);

        // These assignments come after the setText calls above. Those calls already fired the
        // watchers, which set the text flags from the loaded values. A remark is asked for only
        // where its field is shown (isRemove), so without isRemove the flag starts true.
        hasProgressRemarkInput = !isRemove;
        hasAreaSelected = !TextUtils.isEmpty(centerCode);
        hasOrgSelected = !TextUtils.isEmpty(orgCode);
        hasDemandType = !TextUtils.isEmpty(item.getPlanProjCategoryIds());
        hasPurchaseType = !TextUtils.isEmpty(item.getGroupBuyType());

        // With isRemove, the editable remark is shown and the progress block is hidden; otherwise
        // the progress block shows the remark read-only and the edit field is hidden.
        progressLinear.setVisibility(isRemove?View.GONE:View.VISIBLE);
        progressRemarkEdit.setVisibility(isRemove?View.VISIBLE:View.GONE);
    }

    private void setupPhotoGrid() {
        // The adapter is built on the current photoPaths, so this must run after initData has
        // replaced that list.
        photoAdapter = new ImageGridAdapter(this,photoPaths);
        picGridView.setAdapter(photoAdapter);
        picGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Positions 0 to size-1 are photos, and position size is the slot just past them.
                // With 3 photos, tapping position 3 opens the source dialog, and tapping 0 to 2
                // opens the viewer on that path.
                if(position==photoPaths.size()){
                    showPhotoDialog();
                }else {
                    Intent intent = new Intent(IntentAddActivity.this, PhotoViewActivity.class);
                    intent.putExtra("path",photoPaths.get(position));
                    startActivity(intent);
                }
            }
        });
        picGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Returning false for the slot past the last photo leaves the long press
                // unhandled, so no delete prompt appears for it.
                if(position==photoPaths.size()){
                    return false;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(IntentAddActivity.this);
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

                        // Removes by the position captured when the long press happened.
                        photoPaths.remove(position);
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
     * The presenter arrives through field injection, so this callback does nothing.
     */
    @Override
    public void setPresenter(SaleContract.Presenter presenter) {

    }

    @OnClick({R.id.top_left_image,R.id.area_tv,R.id.area_org_tv,R.id.demand_type_tv,R.id.purchase_type_tv,R.id.deal_date_tv,R.id.upload_sure_btn,R.id.recode_click})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_left_image:
                finish();
                break;
            case R.id.add_photo_tv:
                // Hands the current paths to the picker as its preselection, with the camera
                // option hidden and the same cap; onActivityResult then replaces photoPaths with
                // what the picker returns.
                MultiImagePicker imagePicker = MultiImagePicker.getInstance(this);
                imagePicker.setShowCamera(false);
                imagePicker.setMaxCount(maxPhotoCount);
                imagePicker.clearSelection();
                imagePicker.setSelected(photoPaths);
                imagePicker.start(this, REQUEST_PICK_PHOTOS);
                break;
            case R.id.take_photo_tv:
                takePhoto();
                break;
            case R.id.photo_cancel:
                photoDialog.dismiss();
                break;
            case R.id.area_tv:
                loadRegionCenters();
                break;
            case R.id.area_org_tv:
                // areaFullPath stays null until a region is confirmed; in that case loadOrgCenters
                // shows a toast and returns without a request.
                loadOrgCenters(areaFullPath);
                break;
            case R.id.demand_type_tv:
                loadSaleTypes();
                break;
            case R.id.purchase_type_tv:
                showPurchaseTypeDialog(purchaseTypes);
                break;
            case R.id.deal_date_tv:
                DeviceUtil.showDatePicker(this,dealDateTv);
                break;
            case R.id.recode_click:
                Intent intent = new Intent(this,FollowListActivity.class);
                // Opens the follow list for this record by its id.
                intent.putExtra("projectSalesId",saleItem.getId());
                startActivity(intent);
                break;
            case R.id.upload_sure_btn:
                submitOrUploadImages();
                break;
            // Only the card-type dialog routes sure_btn and left_back_image here; the region and
            // purchase dialogs attach their own listeners to those ids.
            case R.id.sure_btn:
                confirmCardTypeSelection();
                break;
            case R.id.left_back_image:
                bottomDialog.dismiss();
                break;
        }
    }

    /**
     * Joins the names and types of selected rows and drops the trailing comma: selecting A (type
     * 3) and C (type 7) gives names "A,C" and ids "3,7". With nothing selected the flag goes
     * false, while categoryIds, categoryNames and the label keep their previous values.
     */
    private void confirmCardTypeSelection() {
        bottomDialog.dismiss();

        StringBuffer nameStr = new StringBuffer();
        StringBuffer typeStr = new StringBuffer();
        for(CardTypeSelectBean bean:cardTypeList){
            if(bean.isSelected()){
                nameStr.append(bean.getCardName()+",");
                typeStr.append(bean.getCardType()+",");
            }
        }

        // A comma exists only when at least one row was selected, since each appended entry ends
        // with one.
        if(nameStr.lastIndexOf(",")!=-1 && typeStr.lastIndexOf(",")!=-1){
            categoryNames = nameStr.deleteCharAt(nameStr.length()-1).toString().trim();
            categoryIds = typeStr.deleteCharAt(typeStr.length()-1).toString().trim();
            hasDemandType = true;
            demandTypeTv.setText(categoryNames);
        }else {
            hasDemandType = false;
        }

        updateSubmitButton();
    }

    /**
     * Paths without "http" are local and are uploaded first; onImagesUploaded then calls
     * submitProject. With no local paths, submitProject runs at once and the loading dialog is not
     * shown.
     */
    private void submitOrUploadImages() {
        // Cleared so that URLs from an earlier submit attempt are not carried into this one.
        uploadedImageUrls = "";
        ArrayList<String> list = new ArrayList<>();
        if(photoPaths.size()>0){
            for(String path : photoPaths){
                if(!path.contains("http")){
                    list.add(path);
                }
            }
        }

        if(list.size()>0){
            showLoadingDialog();
            List<MultipartBody.Part> parts = MultipartHelper.createParts(list, MultipartBody.FORM);
            presenter.uploadImages(parts);
        }else {
            submitProject();
        }
    }

    private void loadSaleTypes() {
        showLoadingDialog();
        // Sent with no parameters; the list arrives in onSaleTypesLoaded.
        HashMap<String,String> params = new HashMap<>();
        presenter.loadSaleTypes(params);
    }

    private void loadRegionCenters() {
        showLoadingDialog();
        // Calls presenter.loadRegions; the reply comes to onRegionsLoaded, which opens the dialog
        // in region mode.
        HashMap<String,String> params = new HashMap<>();
        presenter.loadRegions(params);
    }

    /**
     * The argument is areaFullPath, sent as "fullPath"; the reply comes to onRegionCentersLoaded,
     * which opens the dialog in org mode.
     */
    private void loadOrgCenters(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtil.getInstance().showToast("请选择区域管理中心");
            return;
        }

        showLoadingDialog();
        HashMap<String,String> params = new HashMap<>();
        params.put("fullPath",code);
        presenter.loadRegionCenters(params);
    }

    /**
     * Builds the full parameter map from the current form state and sends either an update or a
     * save.
     */
    private void submitProject() {
        // Each remote path gets a trailing comma and goes before the uploaded URLs: remote R1 plus
        // uploaded U1 gives "R1,U1"; remote R1 and R2 with nothing uploaded gives "R1,R2,".
        if (photoPaths != null && photoPaths.size() > 0) {
            StringBuffer sbUrls = new StringBuffer();
            for (String path : photoPaths) {
                if (path.contains("http")) {
                    sbUrls.append(path + ",");
                }
            }

            uploadedImageUrls = sbUrls.toString() + uploadedImageUrls;
        }

        String amount = expectAmountEdit.getText().toString().trim();
        String purchase = purchaseTypeTv.getText().toString().trim();

        HashMap<String,String> params = new HashMap<>();
        params.put("projectType","20");
        params.put("centerCode",centerCode);
        params.put("orgCode",orgCode);
        params.put("projectName",itemNameEdit.getText().toString().trim());
        params.put("developer",itemDevelopEdit.getText().toString().trim());
        params.put("projAddress",itemAddressEdit.getText().toString().trim());
        params.put("planNum",expectNumEdit.getText().toString().trim());
        // Reverses the display scaling in fillForm: "12.5" becomes "12500000.0", since BigDecimal
        // keeps the scale of 1. Text that is not a decimal number makes the constructor throw
        // NumberFormatException; the button only ensures the field is non-empty.
        params.put("planAmount", new BigDecimal(amount).multiply(new BigDecimal(1000000)).toString());
        params.put("modelRoomRemark",sampleInfoEdit.getText().toString().trim());
        params.put("competeBrand",competeBrandEdit.getText().toString().trim());
        params.put("planSignDate",dealDateTv.getText().toString().trim());
        // Compares the shown label to the first purchaseTypes label.
        params.put("groupBuyType","集采".equals(purchase)?"1":"2");
        params.put("planBrand",planBrandEdit.getText().toString().trim());
        params.put("directorName",zrOfficerEdit.getText().toString().trim());
        params.put("directorPhone",zrOfficerMobileEdit.getText().toString().trim());
        params.put("agencyName",brandOfficerEdit.getText().toString().trim());
        params.put("agencyPhone",brandOfficerMobileEdit.getText().toString().trim());
        params.put("developerName",estateOfficerEdit.getText().toString().trim());
        params.put("developerPhone",estateOfficerMobileEdit.getText().toString().trim());

        // The remark is sent whether or not its field is visible.
        params.put("progressRemark",progressRemarkEdit.getText().toString().trim());

        params.put("imgUrls",uploadedImageUrls);
        params.put("planProjCategoryIds",categoryIds);
        params.put("planProjCategoryNames",categoryNames);
        params.put("sqUserId", PrefsHelper.getInstance(this).getString("userId"));

        // Edit mode adds the record id and calls updateSale; add mode calls saveSale without an
        // id.
        if(isEditMode){
            params.put("id",saleItem.getId());
            presenter.updateSale(params);
        }else {
            presenter.saveSale(params);
        }
    }

    @Override
    public void onRegionsLoaded(BaseDataBean<List<RegionCenterBean>> beans) {
        dismissLoadingDialog();
        //区域
        showRegionDialog(beans.getData(),false);
    }

    @Override
    public void onRegionCentersLoaded(BaseDataBean<List<RegionCenterBean>> beans) {
        dismissLoadingDialog();
        //区域管理中心
        showRegionDialog(beans.getData(),true);
    }

    /**
     * Thirteen flags, one per required input, and updateSubmitButton needs all of them true. The
     * text watchers keep eight text flags in step; dialog confirmations and fillForm set the rest.
     */
    private boolean hasAreaSelected,hasOrgSelected,hasItemNameInput,hasItemDevelopInput,hasExpectAmountInput,hasExpectNumInput,hasItemAddressInput,hasPlanBrandInput,
            hasZrOfficerInput,hasZrOfficerMobileInput,hasDemandType,hasPurchaseType,hasProgressRemarkInput;
    /**
     * Uses the same bottom-sheet list layout for both lists; isOrg decides whether confirm fills
     * the org or the region. Tapping a row only moves the highlight.
     */
    private void showRegionDialog(List<RegionCenterBean> beans, boolean isOrg) {
        bottomDialog = new Dialog(this,R.style.BottomDialog);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.sale_type_select_dialog,null);
        RecyclerView rc = (RecyclerView) layout.findViewById(R.id.type_choose_recycler);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        rc.addItemDecoration(itemDecoration);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rc.setLayoutManager(manager);

        final RegionAdapter adapter = new RegionAdapter(this,beans);
        rc.setAdapter(adapter);
        adapter.setOnItemSelectedListener(new RegionAdapter.RegionSelectListener() {
            @Override
            public void onItemSelected(View view, int position, String code) {
                adapter.setSelectedPosition(position);
                // The code, the label and the flags are only set on confirm.
            }
        });

        bottomDialog.setContentView(layout);
        Window dialogWindow = bottomDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // The window spans the display width; measure(0,0) passes UNSPECIFIED specs, so the height
        // is whatever the content asks for.
        lp.width = getResources().getDisplayMetrics().widthPixels;
        layout.measure(0,0);
        lp.height = layout.getMeasuredHeight();

        lp.alpha = 9.0f;
        dialogWindow.setAttributes(lp);

        bottomDialog.show();

        // Back closes the dialog without touching codes, labels or flags.
        layout.findViewById(R.id.left_back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

        layout.findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isOrg){
                    // Org confirm sets only orgCode, its label and its flag.
                    orgCode = beans.get(adapter.getSelectedPosition()).getOrgCode();
                    orgTv.setText(beans.get(adapter.getSelectedPosition()).getOrgName());
                    hasOrgSelected = true;
                }else {
                    // Region confirm takes the center code from the bean's org code and keeps the
                    // full path for the org lookup. It clears the org choice, which belonged to
                    // the old region, so the button stays disabled until a new org is confirmed.
                    centerCode = beans.get(adapter.getSelectedPosition()).getOrgCode();
                    areaFullPath = beans.get(adapter.getSelectedPosition()).getFullPath();
                    areaTv.setText(beans.get(adapter.getSelectedPosition()).getOrgName());
                    orgCode = "";
                    orgTv.setText("请选择");
                    hasAreaSelected = true;
                    hasOrgSelected = false;
                }

                bottomDialog.dismiss();
                updateSubmitButton();
            }
        });
    }

    /**
     * Lists the fixed purchase labels; confirm writes the chosen label, which submitProject turns
     * into a code.
     */
    private void showPurchaseTypeDialog(final List<String> types) {
        bottomDialog = new Dialog(this,R.style.BottomDialog);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.sale_type_select_dialog,null);
        RecyclerView rc = (RecyclerView) layout.findViewById(R.id.type_choose_recycler);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        rc.addItemDecoration(itemDecoration);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rc.setLayoutManager(manager);

        final SaleTypeAdapter adapter = new SaleTypeAdapter(this,types);
        rc.setAdapter(adapter);
        adapter.setOnItemSelectedListener(new SaleTypeAdapter.SaleTypeSelectListener() {
            @Override
            public void onItemSelected(View view, int position, String typeName) {
                adapter.setSelectedPosition(position);
            }
        });

        bottomDialog.setContentView(layout);
        Window dialogWindow = bottomDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        layout.measure(0,0);
        lp.height = layout.getMeasuredHeight();

        lp.alpha = 9.0f;
        dialogWindow.setAttributes(lp);

        bottomDialog.show();

        layout.findViewById(R.id.left_back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

        layout.findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the adapter's highlighted position; row taps only move that highlight.
                purchaseTypeTv.setText(types.get(adapter.getSelectedPosition()));
                hasPurchaseType = true;
                updateSubmitButton();
                bottomDialog.dismiss();
            }
        });
    }

    @Override
    public void onSaleTypesLoaded(BaseDataBean<List<SaleTypeBean>> beans) {
        // With null or empty data, nothing is shown beyond dismissing the loading dialog.
        dismissLoadingDialog();
        //需求类型
        List<SaleTypeBean> cardList = beans.getData();
        if(cardList!=null && cardList.size()>0){
            showCardTypeDialog(cardList);
        }
    }

    /**
     * Joins each returned bean's URL text with commas and drops the last one, giving "U1,U2". With
     * null or empty data, uploadedImageUrls stays the empty string set in submitOrUploadImages;
     * the loading dialog stays up until onSubmitted or onResult.
     */
    @Override
    public void onImagesUploaded(BaseDataBean<List<ImageUploadBean>> beans) {
        List<ImageUploadBean> list = beans.getData();
        if(list!=null && list.size()>0){
            StringBuffer sbUrls = new StringBuffer();
            for(ImageUploadBean bean: list){
                sbUrls.append(bean.getImgUrls()+",");
            }

            if(sbUrls.lastIndexOf(",")!=-1){
                uploadedImageUrls = sbUrls.deleteCharAt(sbUrls.length()-1).toString().trim();
            }
        }

        GasLog.debug("uploadIamge:" + uploadedImageUrls);

        submitProject();
    }

    @Override
    public void onSubmitted(BaseDataBean result) {
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast("提交成功");
        // RESULT_OK tells the launching screen that a record was saved.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Builds the selectable list from the server's types and preselects each one whose name
     * appears in the stored comma-joined names.
     */
    private void showCardTypeDialog(List<SaleTypeBean> cardList) {
        cardTypeList = new ArrayList<>();
        // Guards against a null categoryNames loaded from an item, since split is called on it
        // below.
        if(TextUtils.isEmpty(categoryNames)){
            categoryNames = "";
        }
        for(SaleTypeBean bean: cardList){
            // An item starts selected when its name is one of the stored comma-joined names. Each id
            // must parse as an int, or parseInt throws.
            cardTypeList.add(new CardTypeSelectBean(bean.getCategoryName(), Integer.parseInt(bean.getId()),Arrays.asList(categoryNames.split(",")).contains(bean.getCategoryName())));
        }

        bottomDialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.sale_type_select_dialog,null);
        // These two buttons go through onClick, which confirms the selection or dismisses the
        // dialog.
        layout.findViewById(R.id.left_back_image).setOnClickListener(this);
        layout.findViewById(R.id.sure_btn).setOnClickListener(this);
        RecyclerView rc = (RecyclerView) layout.findViewById(R.id.type_choose_recycler);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        rc.addItemDecoration(itemDecoration);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rc.setLayoutManager(manager);

        final CardTypeAdapter2 adapter = new CardTypeAdapter2(cardTypeList);
        rc.setAdapter(adapter);
        adapter.setOnItemClickListener(new CardTypeAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Flips the model and the row view's selected state directly, without notifying
                // the adapter; confirm reads only the model.
                CardTypeAdapter2.CardTypeViewHolder holder = (CardTypeAdapter2.CardTypeViewHolder) rc.getChildViewHolder(view);
                TextView tv = (TextView) holder.itemView;

                CardTypeSelectBean bean = cardTypeList.get(position);
                bean.setSelected(!bean.isSelected());
                tv.setSelected(bean.isSelected());
            }
        });

        bottomDialog.setContentView(layout);
        Window dialogWindow = bottomDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        layout.measure(0,0);
        lp.height = layout.getMeasuredHeight();

        lp.alpha = 9.0f;
        dialogWindow.setAttributes(lp);

        bottomDialog.show();
    }

    private void showPhotoDialog() {
        photoDialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.bottom_horizontal_picture_dialog,null);
        // All three buttons go through onClick: the picker, the camera, or cancel.
        layout.findViewById(R.id.add_photo_tv).setOnClickListener(this);
        layout.findViewById(R.id.take_photo_tv).setOnClickListener(this);
        layout.findViewById(R.id.photo_cancel).setOnClickListener(this);
        photoDialog.setContentView(layout);
        Window dialogWindow = photoDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        layout.measure(0,0);
        lp.height = layout.getMeasuredHeight();

        lp.alpha = 9.0f;
        dialogWindow.setAttributes(lp);

        photoDialog.show();
    }

    private void takePhoto() {
        // The count check comes first, so a full grid never launches the camera.
        if (photoPaths.size() >= maxPhotoCount) {
            ToastUtil.getInstance().showToast("照片数量已达最大值");
            return;
        }

        // Permissions are checked again at use time; if either is denied, the user is pointed to
        // settings and nothing is launched.
        if(getPackageManager().checkPermission(Manifest.permission.CAMERA,getPackageName())==PackageManager.PERMISSION_DENIED ||
                getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,getPackageName())==PackageManager.PERMISSION_DENIED){
            Toast.makeText(this,"请在设置中开通拍照和读写存储权限",Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A null result means no installed app handles the capture intent.
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                cameraFile = ImageFileCreator.createImageFile(this);
            } catch (IOException e) {
                cameraFile = null;
                e.printStackTrace();
            }

            // The camera launches only with an existing target file; EXTRA_OUTPUT asks the camera
            // app to write the image there, and onActivityResult adds that path.
            if (cameraFile != null && cameraFile.exists()) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                startActivityForResult(intent, REQUEST_CAPTURE_PHOTO);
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
        // The photo dialog is closed on any result, including a cancelled one.
        if(photoDialog!=null){
            photoDialog.dismiss();
        }

        if (requestCode == REQUEST_PICK_PHOTOS && resultCode == RESULT_OK) {
            // A picker result replaces the whole list; the picker was given the current paths as
            // its preselection.
            photoPaths.clear();
            photoPaths.addAll(data.getStringArrayListExtra("select_result"));
            photoAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_CAPTURE_PHOTO && resultCode == RESULT_OK) {
            // Adds the path set in takePhoto; a cancelled capture adds nothing.
            if (cameraFile != null) {
                photoPaths.add(cameraFile.getAbsolutePath());
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    private void checkCameraPermissions() {
        // Runtime permission requests exist only from API 23; before that, permissions are granted
        // at install.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

        if(getPackageManager().checkPermission(Manifest.permission.CAMERA,getPackageName())==PackageManager.PERMISSION_DENIED
                || getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,getPackageName())==PackageManager.PERMISSION_DENIED){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},0x01);
        }
    }

    @Override
    public void onResult(String msg) {
        // Dismisses any loading dialog left open by a request, then shows the presenter's message.
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast(msg);
    }

    /**
     * Each watcher sets its flag from whether the field is non-empty and recomputes the button.
     * TextUtils.isEmpty checks only the length, so a field holding only spaces counts as filled,
     * even though submitProject trims it.
     */
    TextWatcher itemNameWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            hasItemNameInput = !TextUtils.isEmpty(s);
            updateSubmitButton();
        }
    };

    TextWatcher itemDevelopWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            hasItemDevelopInput = !TextUtils.isEmpty(s);
            updateSubmitButton();
        }
    };

    TextWatcher expectAmountWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            hasExpectAmountInput = !TextUtils.isEmpty(s);
            updateSubmitButton();
        }
    };

    TextWatcher expectNumWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            hasExpectNumInput = !TextUtils.isEmpty(s);
            updateSubmitButton();
        }
    };

    TextWatcher itemAddressWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            hasItemAddressInput = !TextUtils.isEmpty(s);
            updateSubmitButton();
        }
    };

    TextWatcher planBrandWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            hasPlanBrandInput = !TextUtils.isEmpty(s);
            updateSubmitButton();
        }
    };

    TextWatcher zrOfficerWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            hasZrOfficerInput = !TextUtils.isEmpty(s);
            updateSubmitButton();
        }
    };

    TextWatcher zrOfficerMobileWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            hasZrOfficerMobileInput = !TextUtils.isEmpty(s);
            updateSubmitButton();
        }
    };

    TextWatcher progressRemarkWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // After fillForm overrides this flag, any later edit resets it from the field's
            // content alone.
            hasProgressRemarkInput = !TextUtils.isEmpty(s);
            updateSubmitButton();
        }
    };

    /**
     * The button is clickable and selected only when all thirteen flags are true;
     * setClickable(false) keeps the bound click handler from firing.
     */
    private void updateSubmitButton() {
        if(!hasAreaSelected || !hasOrgSelected || !hasItemNameInput || !hasItemDevelopInput || !hasExpectAmountInput || !hasExpectNumInput || !hasItemAddressInput || !hasPlanBrandInput
                || !hasZrOfficerInput || !hasZrOfficerMobileInput || !hasDemandType || !hasPurchaseType || !hasProgressRemarkInput){

            uploadBtn.setClickable(false);
            uploadBtn.setSelected(false);

        }else {
            uploadBtn.setClickable(true);
            uploadBtn.setSelected(true);
        }

    }
}
