/*
 * Shows the under-age entry dialog, whose confirm button can be locked behind a countdown.
 * startCountDown resets mTime to 5, labels the button and posts mCountRun on mView every 1000 ms.
 * Each tick either writes mTime and decrements it, or at zero calls enableConfirmBtn. Traced from
 * the start: the button shows 5, then 5, 4, 3, 2 and 1 on successive ticks, and it is enabled
 * about six seconds after startCountDown. With mNeedCount false, initView enables the button at
 * once and no ticks are posted.
 */
package com.vivo.hybrid.game.runtime.realname;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vivo.hybrid.game.runtime.R;

import org.apache.commons.lang3.StringUtils;

/**
 * 未成年用户游戏进入确认弹窗
 */
public class RealnameIndulgingEnterDialog extends AbstractRealnameDialog {
    public static final String TAG = "RealnameEnterDialog";
    // 计时器起始时间
    public static final int COUNT_START = 5;
    // 计时器间隔
    public static final long COUNT_INTERVAL = 1000;
    // 剩余计时
    public int mTime = COUNT_START;
    // 提醒文案
    public String mOutlineText;
    // 确认按钮
    public Button mConfirmBtn;
    public Activity mActivity;

    /**
     * Read by initView, startCountDown and countDown. It must be set before the view is built for
     * the immediate enable to apply.
     */
    public boolean mNeedCount = true;

    public RealnameIndulgingEnterDialog(Activity context, String orientation) {
        super(context, orientation);
        mActivity = context;
    }

    public void setNeedCount(boolean needCount) {
        mNeedCount = needCount;
    }

    @Override
    public void onInflate() {
        // Only the exact value "landscape" selects the landscape layout; any other orientation,
        // including null, gets the portrait layout.
        if ("landscape".equals(mOrientation)) {
            mView = getLayoutInflater().inflate(R.layout.game_realname_indulging_enter_dialog_landscape, null);
        } else {
            mView = getLayoutInflater().inflate(R.layout.game_realname_indulging_enter_dialog, null);
        }
    }

    @Override
    public void initView() {
        TextView tvTitle = mView.findViewById(R.id.tv_realname_indulg_enter_title);
        TextView tvHeader = mView.findViewById(R.id.tv_realname_indulg_enter_header);
        TextView tvOutline = mView.findViewById(R.id.tv_realname_indulg_enter_outline);
        TextView tvStatement = mView.findViewById(R.id.tv_realname_indulg_enter_statement);
        mConfirmBtn = mView.findViewById(R.id.btn_realname_indulg_enter_goto);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        // Blank texts are skipped, so the layout's own text stays; non-blank ones are rendered as
        // HTML.
        if (tvHeader != null && !StringUtils.isBlank(header)) {
            tvHeader.setText(Html.fromHtml(header));
        }
        if (tvOutline != null && !StringUtils.isBlank(mOutlineText)) {
            tvOutline.setText(Html.fromHtml(mOutlineText));
        }
        if (tvStatement != null && !StringUtils.isBlank(statementText)) {
            tvStatement.setText(Html.fromHtml(statementText));
        }
        if (mConfirmBtn != null) {
            mConfirmBtn.setOnClickListener(onConfirmListener);
            // With a countdown, the button is enabled only by mCountRun once mTime reaches zero.
            if (!mNeedCount) {
                enableConfirmBtn();
            }
        }
    }

    public void setOutlineText(String outlineText) {
        mOutlineText = outlineText;
    }

    public void startCountDown() {
        if (!mNeedCount) {
            return;
        }
        // The reset lets a repeated call restart from 5 rather than continue an earlier count.
        mTime = COUNT_START;
        if (mConfirmBtn != null) {
            mConfirmBtn.setText(mActivity.getResources().getString(R.string.i_know_count, "" + mTime));
        }
        countDown();
    }

    private void countDown() {
        if (!mNeedCount) {
            return;
        }
        if (mView != null) {
            mView.postDelayed(mCountRun, COUNT_INTERVAL);
        }
    }

    public Runnable mCountRun = new Runnable() {
        @Override
        public void run() {
            // Ticks stop for good once the activity is going away or the button was never found,
            // since nothing posts again.
            if (mActivity == null || mActivity.isFinishing()
                    || mActivity.isDestroyed() || mConfirmBtn == null) {
                return;
            }
            // The label shows the value before decrementing, so the first tick repeats the 5
            // written by startCountDown.
            if (mTime > 0) {
                mConfirmBtn.setText(mActivity.getResources().getString(R.string.i_know_count, "" + mTime));
                mTime--;
                countDown();
            } else {
                enableConfirmBtn();
            }
        }
    };

    /**
     * Assumes mConfirmBtn is non-null; both callers check it before getting here.
     */
    private void enableConfirmBtn() {
        mConfirmBtn.setText(mActivity.getResources().getString(R.string.i_know));
        mConfirmBtn.setBackgroundResource(R.drawable.realname_dialog_button);
        mConfirmBtn.setEnabled(true);
    }
}
