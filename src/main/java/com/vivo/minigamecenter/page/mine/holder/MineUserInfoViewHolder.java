/*
 * Binds one row of the mine page: the user's avatar, nickname, a partly starred phone number and
 * the daily sign-in label. initView looks up the views and, when the root is an
 * ExposureRelativeLayout, attaches an exposure data provider. bindData then fills whichever views
 * were found and wires them all to one shared click listener. The static accessors give that
 * listener and the exposure provider access to the holder's state and to its login and click
 * actions. Taps end in onUserInfoClick or startLogin, which open the login flow through
 * LoginNavigator and report a statistics event.
 */
package com.vivo.minigamecenter.page.mine.holder;

import android.app.Activity;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.minigame.base.page.mine.holder.ExposureDataProvider;
import app.minigame.base.page.mine.holder.MineUserInfoClickListener;
import app.minigame.base.page.mine.model.MineUserInfoData;
import app.minigame.base.service.account.AccountManager;
import app.minigame.base.service.account.LoginNavigator;
import app.minigame.base.service.image.ImageLoader;
import app.minigame.base.service.report.StatisticsReporter;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.bean.LoginBean;
import com.vivo.minigamecenter.exposure.widget.ExposureRelativeLayout;
import com.vivo.minigamecenter.page.mine.bean.MineTaskBean;
import com.vivo.minigamecenter.widgets.recycler.BaseViewHolder;

import java.util.HashMap;

public class MineUserInfoViewHolder extends BaseViewHolder<MineUserInfoData> {
    public ImageView avatarView;
    public TextView nicknameView;
    public TextView phoneView;
    public TextView signInView;
    public View signInContainer;
    public ViewGroup settingsContainer;
    /**
     * One listener instance serves the settings container, avatar, nickname and sign-in container,
     * and it is built with this holder so it can reach the holder's state.
     */
    public final View.OnClickListener clickListener = new MineUserInfoClickListener(this);
    /**
     * Set only when bindData gets non-null data with a non-null login bean, so a skipped bind
     * keeps the previous item's data here.
     */
    public MineUserInfoData userData;

    public MineUserInfoViewHolder(@NonNull ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    // Accessors used by the click listener and exposure provider classes
    public static View getSignInContainer(MineUserInfoViewHolder holder) {
        return holder.signInContainer;
    }

    public static MineUserInfoData getUserData(MineUserInfoViewHolder holder) {
        return holder.userData;
    }

    public static ViewGroup getSettingsContainer(MineUserInfoViewHolder holder) {
        return holder.settingsContainer;
    }

    public static void performLogin(MineUserInfoViewHolder holder) {
        holder.startLogin();
    }

    public static void performUserInfoClick(MineUserInfoViewHolder holder) {
        holder.onUserInfoClick();
    }

    @Override
    public void initView(@NonNull View itemView) {
        // Any lookup can come back null for a layout without that id, which is why bindData checks
        // every view before touching it.
        avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
        nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
        phoneView = (TextView) itemView.findViewById(R.id.tv_phone);
        signInView = (TextView) itemView.findViewById(R.id.tv_sign_in);
        signInContainer = itemView.findViewById(R.id.ll_sign_in_container);
        settingsContainer = (ViewGroup) itemView.findViewById(R.id.iv_settings_container);
        // Only an exposure-capable root gets a data provider; any other root binds without
        // exposure tracking.
        if (itemView instanceof ExposureRelativeLayout) {
            ((ExposureRelativeLayout) itemView).setDataProvider(new ExposureDataProvider(this));
        }
    }

    public final void onUserInfoClick() {
        AccountManager accountManager = AccountManager.getInstance();
        HashMap<String, String> contentMap = new HashMap<>();
        // The statistics event is sent in both branches, with is_launch set to 1 when an account
        // is logged in and to 0 when the login flow had to be started.
        if (accountManager != null && accountManager.isLoggedIn()) {
            // Navigation needs an Activity, so a non-Activity context skips it but still reports
            // is_launch 1.
            if (rootView.getContext() instanceof Activity) {
                LoginNavigator.getInstance().navigateToLogin((Activity) rootView.getContext());
            }
            contentMap.put("is_launch", "1");
        } else {
            startLogin();
            contentMap.put("is_launch", "0");
        }
        StatisticsReporter.reportSingleEvent("010|002|01|113", 2, contentMap);
    }

    @Override
    public void bindData(MineUserInfoData data, int position) {
        // Without a login bean nothing is bound or wired: the views keep what an earlier bind set,
        // and on a first bind no click listeners are attached.
        if (data == null || data.getLoginBean() == null) {
            return;
        }
        userData = data;
        LoginBean loginBean = data.getLoginBean();
        if (settingsContainer != null) {
            settingsContainer.setOnClickListener(clickListener);
        }
        if (avatarView != null) {
            ImageLoader.load(avatarView.getContext(), avatarView, loginBean.getBiggerAvatar(), R.drawable.fq);
            avatarView.setOnClickListener(clickListener);
        }
        if (nicknameView != null) {
            // A non-empty nickname is shown together with the phone line; an empty one shows the
            // login prompt and hides the phone line.
            if (!TextUtils.isEmpty(loginBean.getNickName())) {
                nicknameView.setText(loginBean.getNickName());
                if (phoneView != null) {
                    phoneView.setVisibility(View.VISIBLE);
                }
            } else {
                nicknameView.setText(R.string.mini_mine_login);
                if (phoneView != null) {
                    phoneView.setVisibility(View.GONE);
                }
            }
            nicknameView.setOnClickListener(clickListener);
        }
        // Numbers shorter than 11 characters leave the phone text untouched, so it keeps whatever
        // it showed before.
        if (phoneView != null && !TextUtils.isEmpty(loginBean.getPhoneNumb())) {
            String phoneNumb = loginBean.getPhoneNumb();
            if (phoneNumb.length() >= 11) {
                Resources resources = phoneView.getResources();
                String idString = resources.getString(R.string.mini_mine_id);
                StringBuilder sb = new StringBuilder(idString);
                // Mask the four digits that precede the last four
                for (int i = 0; i < phoneNumb.length(); i++) {
                    // For an 11-character number, length minus 8 is 3 and length minus 4 is 7, so
                    // indices 3 to 6 are starred and 12345678901 becomes the id prefix followed by
                    // 123****8901.
                    if (phoneNumb.length() - 8 <= i && i < phoneNumb.length() - 4) {
                        sb.append("*");
                    } else {
                        sb.append(phoneNumb.charAt(i));
                    }
                }
                phoneView.setText(sb.toString());
            }
        }
        MineTaskBean dailyTaskBean = data.getTaskBean();
        if (signInView != null) {
            Resources resources = signInView.getResources();
            // The signed label wins when the last sign time falls on today, or when the task's
            // completion status equals 3; a null task bean counts only on the date check.
            if (DateUtils.isToday(loginBean.getLastSignTime()) || (dailyTaskBean != null && 3 == dailyTaskBean.getTaskCompleteStatus())) {
                String alreadySign = resources.getString(R.string.mini_mine_task_already_signed);
                signInView.setText(alreadySign);
            } else {
                String text = resources.getString(R.string.mini_mine_sign_in);
                // A zero reward leaves the plain label, while a reward of 10 makes the label
                // followed by +10.
                if (dailyTaskBean != null && dailyTaskBean.getPointsReward() != 0) {
                    text = text + "+" + data.getTaskBean().getPointsReward();
                }
                signInView.setText(text);
            }
        }
        if (signInContainer != null) {
            signInContainer.setOnClickListener(clickListener);
        }
    }

    /**
     * Auto-finish is turned off on the shared navigator before launch, and the root view's context
     * is passed as is.
     */
    public final void startLogin() {
        LoginNavigator loginNavigator = LoginNavigator.getInstance();
        loginNavigator.setAutoFinish(false);
        loginNavigator.launch(rootView.getContext());
    }
}
