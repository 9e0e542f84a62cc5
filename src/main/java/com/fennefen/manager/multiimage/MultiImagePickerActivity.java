/*
 * Shows a tappable grid of image paths and returns the chosen subset to the caller. onCreate reads
 * the limit, the mode and the starting selection from the launching intent, builds the image list,
 * and wires the grid, done and back buttons. Taps go through toggle, which edits the shared chosen
 * list and refreshes both the grid ticks and the done-button counter; the adapter only reads
 * images and chosen. Back finishes without setting a result, so the caller sees a cancelled
 * result.
 */
package com.fennefen.manager.multiimage;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fennefen.manager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery grid that {@link MultiImagePicker#start} opens: every image of the device's media
 * store, newest first, after the photos the caller already had (kept even when they are not in
 * the gallery, e.g. server URLs of an edited record). Tapping a cell chooses or un-chooses it, up
 * to the maximum count; "完成" returns the chosen paths as "select_result". The callers turn the
 * camera cell off and take photos from their own dialog, so no camera cell is drawn.
 */
public class MultiImagePickerActivity extends Activity {

    /**
     * Grid positions index this list directly; the starting selection fills it first, so those
     * cells come before gallery images.
     */
    private final List<String> images = new ArrayList<>();
    /**
     * Chosen paths in the order they were tapped; this list is the result, so the caller receives
     * them in that order.
     */
    private final ArrayList<String> chosen = new ArrayList<>();
    private int maxCount;
    private boolean multi;
    private TextView commitTv;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_picker);
        Intent intent = getIntent();
        // Falls back to 9 and multi mode when the extras are absent, matching the picker's own
        // defaults.
        maxCount = intent.getIntExtra(MultiImagePicker.EXTRA_MAX_COUNT, 9);
        multi = intent.getBooleanExtra(MultiImagePicker.EXTRA_MULTI, true);
        ArrayList<String> defaults = intent.getStringArrayListExtra(MultiImagePicker.EXTRA_DEFAULT_LIST);
        if (defaults != null) {
            // Starting paths go into both lists: into chosen so they start ticked, and into images
            // so they get a cell even when the gallery has no row for them. This list is not
            // capped, so it can already exceed maxCount; toggle then refuses new picks until the
            // count drops below the limit.
            chosen.addAll(defaults);
            images.addAll(defaults);
        }
        // Fills images before the adapter is built, so the first layout already sees every cell.
        loadGallery();

        // Assigned before showCount runs at the end of onCreate, since showCount writes into it.
        commitTv = findViewById(R.id.mis_commit);
        commitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Returns chosen in tap order; with nothing chosen the caller still gets the
                // extra, as an empty list.
                data.putStringArrayListExtra(MultiImagePicker.EXTRA_RESULT, chosen);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.mis_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GridView grid = findViewById(R.id.mis_grid);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(images.get(position));
            }
        });
        showCount();
    }

    private void loadGallery() {
        // Reads only the DATA column, which holds a file path, sorted by DATE_ADDED descending so
        // the newest images come first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // With a null cursor the grid shows only the starting paths.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Skips null paths and any path already added from the starting selection, so no
                // path gets two cells.
                if (path != null && !images.contains(path)) {
                    images.add(path);
                }
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
    }

    /**
     * Tap rules, checked in this order: a path already chosen is removed; in single mode the tap
     * replaces the selection; in multi mode a new path is refused with a toast once maxCount are
     * chosen; otherwise it is added. For example, with maxCount 3 and 3 chosen, tapping a fourth
     * shows the toast, while tapping a chosen one drops the count to 2.
     */
    private void toggle(String path) {
        if (chosen.contains(path)) {
            // Because path is a String, this calls remove(Object), which deletes by value rather
            // than by index.
            chosen.remove(path);
        } else if (!multi) {
            chosen.clear();
            chosen.add(path);
        } else if (chosen.size() >= maxCount) {
            Toast.makeText(this, getString(R.string.mis_msg_amount_limit, maxCount), Toast.LENGTH_SHORT).show();
            // Returns early so a refused tap redraws neither the grid nor the counter.
            return;
        } else {
            chosen.add(path);
        }
        adapter.notifyDataSetChanged();
        showCount();
    }

    private void showCount() {
        // With 2 of 9 chosen, this passes 2 and 9 to the format string.
        commitTv.setText(getString(R.string.mis_action_done, chosen.size(), maxCount));
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id because images is not reordered after onCreate.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid offers one; both the image and the tick are
            // reset below, so nothing from the previous path carries over.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(MultiImagePickerActivity.this).inflate(R.layout.item_multi_image, parent, false);
            String path = images.get(position);
            ImageView image = view.findViewById(R.id.mis_image);
            // Glide accepts both local file paths and URL strings from the starting list, cropping
            // each to fill the cell. The tick is then recomputed from chosen for every cell drawn.
            Glide.with(MultiImagePickerActivity.this).load(path).centerCrop().into(image);
            ((CheckBox) view.findViewById(R.id.mis_check)).setChecked(chosen.contains(path));
            return view;
        }
    }
}
