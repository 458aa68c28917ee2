/*
 * Previews one image inside the image picker, lets the user mark it as selected and choose whether
 * the original is used, and returns to the caller on confirm. The overridden hooks split the work:
 * initConfig reads the path from the launching intent, initView binds the views, initListener
 * wires the clicks, and getData loads the picture and refreshes both check icons and the commit
 * button. The selection itself lives in the shared SelectionManager singleton, so changes made
 * here are visible to other screens using it. The only local state is the path and the isChecked
 * flag.
 */
package com.vivo.hybrid.game.feature.media.alliance.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vivo.hybrid.game.feature.media.alliance.imagepicker.manager.ConfigManager;
import com.vivo.hybrid.game.feature.media.alliance.imagepicker.manager.SelectionManager;
import com.vivo.hybrid.game.feature.media.alliance.imagepicker.tools.Utils;
import com.vivo.hybrid.game.feature.media.offscreenmedia.OffscreenMediaActivityManager;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.R;

import java.io.File;

public class ImagePreActivity extends BaseActivity {

    /**
     * Intent extra that must carry the image path; if it is missing, mImagePath stays null, the
     * load in getData throws and its catch swallows it, leaving the preview blank.
     */
    public static final String IMAGE_PATH = "image_path";

    public TextView mTvTitle;
    public TextView mTvCommit;
    public SimpleDraweeView mImageView;
    public LinearLayout mLLSelect;
    public LinearLayout mLlPreSelect;
    public ImageView mIvPreCheck;
    public String mImagePath;
    /**
     * Local original-image flag, seeded from ConfigManager.isOriginalDefault in initListener and
     * passed to SelectionManager on every change.
     */
    public boolean isChecked;
    public ImageView mIvOriSelect;

    @Override
    public int bindLayout() {
        return R.layout.game_activity_pre_image;
    }

    @Override
    public void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_actionBar_title);
        mTvCommit = (TextView) findViewById(R.id.tv_actionBar_commit);
        mImageView = (SimpleDraweeView) findViewById(R.id.vp_main_preImage);
        mLlPreSelect = (LinearLayout) findViewById(R.id.ll_pre_select);
        mIvPreCheck = (ImageView) findViewById(R.id.iv_item_check);
        mLLSelect = (LinearLayout) findViewById(R.id.ll_ori_select);
        mIvOriSelect = (ImageView) findViewById(R.id.iv_ori_select);
    }

    @Override
    public boolean initConfig() {
        if (GameRuntime.getInstance().isOffscreenRenderMode()) {
            OffscreenMediaActivityManager.getInstance().setFlag(false);
        }
        Intent intent = getIntent();
        if (intent != null) {
            mImagePath = intent.getStringExtra(IMAGE_PATH);
        }
        return super.initConfig();
    }

    @Override
    public void initListener() {
        findViewById(R.id.iv_actionBar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText(R.string.features_preview_image);
        // The original toggle is hidden whenever config forces either original or compressed, so
        // the user cannot override a fixed choice.
        mLLSelect.setVisibility(ConfigManager.getInstance().isOriginalDefault() || ConfigManager.getInstance().isCompressedDefault() ? View.GONE : View.VISIBLE);
        isChecked = ConfigManager.getInstance().isOriginalDefault();
        mLLSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flip first so the manager receives the new value; if the manager refuses, which
                // is reported as hitting the max count, flip back so the icon keeps matching the
                // stored state.
                isChecked = !isChecked;
                if (SelectionManager.getInstance().updateImageToSelectList(mImagePath, isChecked)) {
                    updateSelectButton(mImagePath);
                    updateCommitButton();
                } else {
                    isChecked = !isChecked;
                    Toast.makeText(ImagePreActivity.this, String.format(getString(R.string.features_select_image_max), SelectionManager.getInstance().getMaxCount()), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        mLlPreSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current isChecked along with the path; a false return is shown to the
                // user as reaching the max count.
                if (SelectionManager.getInstance().addImageToSelectList(mImagePath, isChecked)) {
                    updateSelectButton(mImagePath);
                    updateCommitButton();
                } else {
                    Toast.makeText(ImagePreActivity.this, String.format(getString(R.string.features_select_image_max), SelectionManager.getInstance().getMaxCount()), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        mTvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result carries an empty intent; the chosen paths remain in SelectionManager.
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            }
        });
    }

    @Override
    public void getData() {
        Uri mImageUri = null;
        try {
            // A path starting with "/", such as "/sdcard/a.jpg", becomes a file URI; any other
            // path goes through getContentUri with a File built from it.
            if (mImagePath.startsWith("/")) {
                mImageUri = Utils.getFileUri(mImagePath);
            } else {
                mImageUri = Utils.getContentUri(this, new File(mImagePath));
            }
            ConfigManager.getInstance().getImageLoader().loadOriginalImage(mImageView, mImageUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These refreshes run even when loading failed, so the buttons still reflect the current
        // selection.
        updateSelectButton(mImagePath);
        updateCommitButton();
    }

    private void updateSelectButton(String path) {
        boolean isSelected = SelectionManager.getInstance().isImageSelect(path);
        // The two icons track different state: the preview check shows membership in the
        // selection, the original check shows the local isChecked flag.
        mIvPreCheck.setImageDrawable(getResources().getDrawable(isSelected ? R.drawable.icon_image_checked : R.drawable.icon_image_check));
        mIvOriSelect.setImageDrawable(getResources().getDrawable(isChecked ? R.drawable.icon_image_checked : R.drawable.icon_image_check));
    }

    private void updateCommitButton() {
        int count = SelectionManager.getInstance().getMaxCount();
        int selectPathCount = SelectionManager.getInstance().getSelectPaths().size();
        // With a max of 9: 0 selected disables the button with the plain confirm text; 3 or 9
        // selected enable it with "3" or "9" and "9" formatted into the message. A count above the
        // max matches no branch and leaves the button as it was.
        if (selectPathCount == 0) {
            mTvCommit.setEnabled(false);
            mTvCommit.setText(getString(R.string.features_image_confirm));
        } else if (selectPathCount < count) {
            mTvCommit.setEnabled(true);
            mTvCommit.setText(String.format(getString(R.string.features_confirm_msg), selectPathCount, count));
        } else if (selectPathCount == count) {
            mTvCommit.setEnabled(true);
            mTvCommit.setText(String.format(getString(R.string.features_confirm_msg), selectPathCount, count));
        }
    }

    /**
     * These empty subclasses share all behaviour and differ only in class name.
     */
    public static class ImagePreActivity0 extends ImagePreActivity {}

    public static class ImagePreActivity1 extends ImagePreActivity {}

    public static class ImagePreActivity2 extends ImagePreActivity {}

    public static class ImagePreActivity3 extends ImagePreActivity {}

    public static class ImagePreActivity4 extends ImagePreActivity {}

    public static class ImagePreActivityGameos0 extends ImagePreActivity {}

    public static class ImagePreActivityGameos1 extends ImagePreActivity {}

    public static class ImagePreActivityGameAL0 extends ImagePreActivity {}
}
