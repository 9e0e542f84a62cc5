package com.fennefen.manager.multiimage;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Opens {@link MultiImagePickerActivity} to choose photos from the device's gallery. The chosen
 * paths come back to the caller's onActivityResult as the String ArrayList extra
 * {@link #EXTRA_RESULT} ("select_result"), and they replace the starting selection.
 * The screens call it in several spellings (create/getInstance, setShowCamera/showCamera,
 * setMaxCount/maxCount/count, multi/multiMode/init/show, setSelectedPaths/setSelected/
 * selectedPaths/origin); each pair means the same thing.
 */
public class MultiImagePicker {

    public static final String EXTRA_RESULT = "select_result";
    static final String EXTRA_SHOW_CAMERA = "show_camera";
    static final String EXTRA_MAX_COUNT = "max_select_count";
    static final String EXTRA_MULTI = "select_count_mode";
    static final String EXTRA_DEFAULT_LIST = "default_list";

    private boolean showCamera = true;
    private int maxCount = 9;
    private boolean multi = true;
    private ArrayList<String> selected;

    private MultiImagePicker() {
    }

    public static MultiImagePicker create(Activity activity) {
        return new MultiImagePicker();
    }

    public static MultiImagePicker getInstance(Activity activity) {
        return create(activity);
    }

    public MultiImagePicker setShowCamera(boolean show) {
        showCamera = show;
        return this;
    }

    public MultiImagePicker showCamera(boolean show) {
        return setShowCamera(show);
    }

    public MultiImagePicker setMaxCount(int count) {
        maxCount = count;
        return this;
    }

    public MultiImagePicker maxCount(int count) {
        return setMaxCount(count);
    }

    public MultiImagePicker count(int count) {
        return setMaxCount(count);
    }

    /** Several photos may be chosen, up to the maximum count. */
    public MultiImagePicker multi() {
        multi = true;
        return this;
    }

    public MultiImagePicker multiMode() {
        return multi();
    }

    public MultiImagePicker init() {
        return multi();
    }

    public MultiImagePicker show() {
        return multi();
    }

    /** The photos shown as already chosen when the picker opens. */
    public MultiImagePicker setSelectedPaths(ArrayList<String> paths) {
        selected = paths == null ? null : new ArrayList<>(paths);
        return this;
    }

    public MultiImagePicker setSelected(ArrayList<String> paths) {
        return setSelectedPaths(paths);
    }

    public MultiImagePicker selectedPaths(ArrayList<String> paths) {
        return setSelectedPaths(paths);
    }

    public MultiImagePicker origin(ArrayList<String> paths) {
        return setSelectedPaths(paths);
    }

    public MultiImagePicker clearSelection() {
        selected = null;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImagePickerActivity.class);
        intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(EXTRA_MULTI, multi);
        if (selected != null) {
            intent.putStringArrayListExtra(EXTRA_DEFAULT_LIST, selected);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
