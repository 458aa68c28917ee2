/*
 * Collects a feedback message and a contact entry for one app and shows a live character count
 * against a limit of 200. initViews reads the icon URL, rpk id and package name from the intent
 * and looks up the cached AppInfo for that package to show its name. It passes the inputs, the
 * submit button and the app's version code and name to a FeedbackView, which a FeedbackPresenter
 * then drives. CharCountWatcher updates the counter text and colour on every change to the message
 * field.
 */
package com.vivo.hybrid.game.main.feedback;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vivo.hybrid.game.main.mygame.BaseActivity;
import com.vivo.hybrid.game.runtime.hapjs.cache.CacheStorage;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;

import sdk.platform.game.common.utils.StatusBarUtils;
import sdk.platform.game.main.R;
import sdk.platform.game.main.module.feedback.FeedbackPresenter;
import sdk.platform.game.main.module.feedback.FeedbackView;

public class FeedbackActivity extends BaseActivity {
    public FeedbackPresenter presenter;
    public TextView charCountView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feedback_activity_game);
        StatusBarUtils.setStatusBarStyle(this, R.id.status_bar_background);

        initViews();
    }

    public final void initViews() {
        getTitleBar().setTitle(1, R.string.title_bar_game_back_text);
        // The counter field must be assigned before the watcher is attached, because the watcher
        // writes to it on the first edit.
        charCountView = (TextView) findViewById(R.id.input_char_count);
        charCountView.setText(String.valueOf(0) + "/" + String.valueOf(200));
        EditText editContent = (EditText) findViewById(R.id.feedback_content);
        editContent.addTextChangedListener(new CharCountWatcher());
        EditText editContact = (EditText) findViewById(R.id.feedback_contact);
        Button submitBtn = (Button) findViewById(R.id.submit_feedback_btn);
        TextView appName = (TextView) findViewById(R.id.feedback_app_name);
        SimpleDraweeView appImg = (SimpleDraweeView) findViewById(R.id.feedback_app_img);
        String iconUrl = getIntent().getStringExtra("PARAM_ICON_URL");
        if (!TextUtils.isEmpty(iconUrl)) {
            appImg.setImageURI(iconUrl);
        }
        // A missing rpk id falls back to 0.
        long rpkId = getIntent().getLongExtra("PARAM_RPK_ID", 0);
        String pkgName = getIntent().getStringExtra("PARAM_PACKAGE_NAME");
        // The package name read above selects the cached entry whose AppInfo supplies the
        // displayed name and the version values passed on below.
        AppInfo packageManager = CacheStorage.getInstance(getApplicationContext()).getCache(pkgName).getAppInfo();
        appName.setText(packageManager.getName());
        FeedbackView feedbackView = new
                FeedbackView(editContent, editContact, submitBtn, pkgName, rpkId, String.valueOf(packageManager.getVersionCode()), packageManager.getVersionName());
        presenter = new FeedbackPresenter(feedbackView);
        presenter.start();
    }

    // TextWatcher 输入字符计数
    class CharCountWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter shows the current length over 200, for example 57/200.
            charCountView.setText(String.valueOf(s.length() + "/" + String.valueOf(200)));
            // Only lengths above 200 turn red. Exactly 200 characters keeps the normal grey
            // colour.
            if (s.length() > 200) {
                charCountView.setTextColor(Color.RED);
            } else {
                charCountView.setTextColor(getResources().getColor(R.color.text_color_999999));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
