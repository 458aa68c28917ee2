/*
 * Runs one image pick on the shared ConfigManager settings and the SelectionManager selection.
 * getData fills mImagePaths from the media store and binds the grid. PickerAdapter puts a camera
 * cell first when allowed, then one cell per path; the check mark toggles selection and a tap
 * opens the preview. Every selection change repaints the grid and calls updateCommitButton. The
 * camera and the preview return through onActivityResult, and an OK result from either ends in
 * commit, which turns the selected paths into MediaFile items. The nested subclasses only give
 * each process slot its own class name.
 */
package com.vivo.hybrid.game.feature.media.alliance.imagepicker.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vivo.hybrid.game.feature.media.alliance.imagepicker.ImagePicker;
import com.vivo.hybrid.game.feature.media.alliance.imagepicker.data.MediaFile;
import com.vivo.hybrid.game.feature.media.alliance.imagepicker.manager.ConfigManager;
import com.vivo.hybrid.game.feature.media.alliance.imagepicker.manager.SelectionManager;
import com.vivo.hybrid.game.feature.media.alliance.imagepicker.tools.Utils;
import com.vivo.hybrid.game.runtime.R;
import com.vivo.hybrid.game.runtime.hapjs.bridge.ApplicationContext;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The image picker that ImagePicker.start opens: the device's images from the media store, newest
 * first, behind a camera cell when the camera is allowed. The player ticks up to the maximum count
 * (or opens one in ImagePreActivity) and confirms; the result carries the chosen images as
 * MediaFile items under ImagePicker.EXTRA_SELECT_IMAGES, each path the game's own uri of the file.
 */
public class ImagePickerActivity extends BaseActivity {
    /**
     * Request codes that onActivityResult uses to tell the camera's return from the preview's.
     */
    public static final int REQUEST_PREVIEW = 1;
    public static final int REQUEST_CAMERA = 2;

    public TextView mTvCommit;
    public GridView mGridView;
    public final List<String> mImagePaths = new ArrayList<>();
    /**
     * The camera's output file, kept from takePhoto until its result arrives so the photo can be
     * selected then.
     */
    public File mPhotoFile;

    @Override
    public int bindLayout() {
        return R.layout.game_activity_image_picker;
    }

    @Override
    public boolean initConfig() {
        // Each pick starts with nothing chosen.
        SelectionManager.getInstance().removeAll();
        return super.initConfig();
    }

    @Override
    public void initView() {
        mTvCommit = (TextView) findViewById(R.id.tv_actionBar_commit);
        mGridView = (GridView) findViewById(R.id.gv_image_picker);
        ((TextView) findViewById(R.id.tv_actionBar_title)).setText(ConfigManager.getInstance().getTitle());
    }

    @Override
    public void initListener() {
        findViewById(R.id.iv_actionBar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    @Override
    public void getData() {
        // When images are not to be shown, mImagePaths stays empty and the grid holds only the
        // camera cell, if any.
        if (ConfigManager.getInstance().isShowImage()) {
            String[] projection = {MediaStore.Images.Media.DATA};
            // Only the file path column is read, newest modified first; a null cursor leaves the
            // list empty.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        mImagePaths.add(cursor.getString(0));
                    }
                } finally {
                    // Closed in finally, so a failure while reading still frees the cursor.
                    cursor.close();
                }
            }
        }
        mGridView.setAdapter(new PickerAdapter());
        // Called once here so the button matches a selection that starts empty.
        updateCommitButton();
    }

    /** The picked images as the game gets them; nothing chosen answers as a cancel. */
    private void commit() {
        ApplicationContext applicationContext = ConfigManager.getInstance().getApplicationContext();
        ArrayList<MediaFile> items = new ArrayList<>();
        for (String path : SelectionManager.getInstance().getSelectPaths()) {
            File file = new File(path);
            // Each item carries the game's uri for the file as getInternalUri gives it, and the
            // size File.length reports, which is 0 for a file that no longer exists.
            items.add(new MediaFile(applicationContext.getInternalUri(file), file.length()));
        }
        if (items.isEmpty()) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            setResult(Activity.RESULT_OK, new Intent().putExtra(ImagePicker.EXTRA_SELECT_IMAGES, items));
        }
        finish();
    }

    private void takePhoto() {
        try {
            // The photo goes to a temporary file in the game's cache directory; if that file
            // cannot be made, a toast shows the error and the camera is not opened.
            mPhotoFile = File.createTempFile("photo", ".jpg",
                    ConfigManager.getInstance().getApplicationContext().getCacheDir());
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = Utils.getContentUri(this, mPhotoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The output uri is also set as clip data, so the read and write grants below reach the
        // camera app for that uri.
        intent.setClipData(ClipData.newUri(getContentResolver(), "takePhoto", uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** The preview screen of the same process as this picker. */
    private void preview(String path) {
        // The slot is whatever follows "ImagePickerActivity" in the running class's simple name.
        // For example, ImagePickerActivity2 gives "2" and opens
        // ImagePreActivity$ImagePreActivity2, while the base class itself gives an empty slot.
        String slot = getClass().getSimpleName().substring(ImagePickerActivity.class.getSimpleName().length());
        Intent intent = new Intent();
        intent.setClassName(this, ImagePreActivity.class.getName() + "$ImagePreActivity" + slot);
        intent.putExtra(ImagePreActivity.IMAGE_PATH, path);
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or preview still repaints the grid and the button, since the preview
        // screen may have changed the shared selection.
        if (resultCode != Activity.RESULT_OK) {
            ((BaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();
            updateCommitButton();
            return;
        }
        // An OK from the camera selects the new photo, unless the limit is already reached, in
        // which case updateImageToSelectList refuses it. Any OK result then commits and closes the
        // picker.
        if (requestCode == REQUEST_CAMERA && mPhotoFile != null) {
            SelectionManager.getInstance().updateImageToSelectList(mPhotoFile.getAbsolutePath(),
                    ConfigManager.getInstance().isOriginalDefault());
        }
        commit();
    }

    private void toggle(String path) {
        // addImageToSelectList unselects a selected path and returns true; it returns false only
        // when adding would pass the maximum, so the toast names that limit.
        if (!SelectionManager.getInstance().addImageToSelectList(path, ConfigManager.getInstance().isOriginalDefault())) {
            Toast.makeText(this, String.format(getString(R.string.features_select_image_max),
                    SelectionManager.getInstance().getMaxCount()), Toast.LENGTH_SHORT).show();
        }
        ((BaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();
        updateCommitButton();
    }

    private void updateCommitButton() {
        // With none chosen the button is disabled and shows the plain confirm text; e.g. 2 chosen
        // of a maximum of 9 fills the confirm_msg text with 2 and 9.
        int selected = SelectionManager.getInstance().getSelectPaths().size();
        mTvCommit.setEnabled(selected > 0);
        mTvCommit.setText(selected == 0 ? getString(R.string.features_image_confirm)
                : String.format(getString(R.string.features_confirm_msg), selected,
                        SelectionManager.getInstance().getMaxCount()));
    }

    /** The camera cell (when shown) and then one cell an image. */
    private class PickerAdapter extends BaseAdapter {
        /**
         * 1 when the camera cell is shown, else 0; every image position below is shifted by this.
         */
        private int cameraCells() {
            return ConfigManager.getInstance().isShowCamera() ? 1 : 0;
        }

        @Override
        public int getCount() {
            return cameraCells() + mImagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            // The camera cell is the only null item; e.g. with the camera shown and three images,
            // position 0 is null and position 2 is mImagePaths.get(1).
            return position < cameraCells() ? null : mImagePaths.get(position - cameraCells());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are recycled, so every branch below sets the image, the check mark and the
            // click listeners again.
            View cell = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.game_item_image_picker, parent, false);
            SimpleDraweeView image = (SimpleDraweeView) cell.findViewById(R.id.iv_item_image);
            ImageView check = (ImageView) cell.findViewById(R.id.iv_item_check);
            final String path = (String) getItem(position);
            if (path == null) {
                image.setImageResource(R.drawable.icon_image_camera);
                // Hidden here and made visible again below, since a cell that held the camera may
                // be reused for an image.
                check.setVisibility(View.GONE);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePhoto();
                    }
                });
                return cell;
            }
            ConfigManager.getInstance().getImageLoader().loadOriginalImage(image, Utils.getFileUri(path));
            check.setVisibility(View.VISIBLE);
            // The mark is read from SelectionManager on each bind, so a repaint after toggle or
            // preview shows the current state.
            check.setImageResource(SelectionManager.getInstance().isImageSelect(path)
                    ? R.drawable.icon_image_checked : R.drawable.icon_image_check);
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(path);
                }
            });
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preview(path);
                }
            });
            return cell;
        }
    }

    /** One class a game process slot, as ImagePicker names them; they behave alike. */
    public static class ImagePickerActivity0 extends ImagePickerActivity {}

    public static class ImagePickerActivity1 extends ImagePickerActivity {}

    public static class ImagePickerActivity2 extends ImagePickerActivity {}

    public static class ImagePickerActivity3 extends ImagePickerActivity {}

    public static class ImagePickerActivity4 extends ImagePickerActivity {}

    public static class ImagePickerActivityGameos0 extends ImagePickerActivity {}

    public static class ImagePickerActivityGameos1 extends ImagePickerActivity {}

    public static class ImagePickerActivityGameAL0 extends ImagePickerActivity {}
}
