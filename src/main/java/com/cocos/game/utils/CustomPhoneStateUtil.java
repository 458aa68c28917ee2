/*
 * Turns phone calls, the two alarm broadcasts and audio-focus changes into JNI.onAudioInterrupted
 * and JNI.onAudioInterruptedEnd calls. The constructor registers this receiver and an audio-focus
 * listener, and unregisterReceiver removes both. onReceive keeps the last call state in
 * mPhoneState to detect the change from idle to ringing and the return to idle. mIsInterrupted,
 * which every path updates, decides whether an alarm-done broadcast resumes.
 */
package com.cocos.game.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cocos.game.JNI;

import org.cocos2dx.lib.Cocos2dxAudioFocusManager;

public class CustomPhoneStateUtil extends BroadcastReceiver {
    public static final String TAG = "PhoneStateListener";
    public static final String ALARM_ALERT_ACTION = "com.cn.google.AlertClock.ALARM_ALERT_begin";
    public static final String ALARM_DONE_ACTION = "com.cn.google.AlertClock.ALARM_ALERT_end";
    /**
     * Set by interrupted and cleared by interruptedEnd, whatever the source; only the alarm-done
     * branch reads it.
     */
    public boolean mIsInterrupted;
    /**
     * Starts idle so that the first ringing broadcast counts as an interruption.
     */
    public int mPhoneState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Kept so unregisterReceiver removes the same instance; stays null if the constructor got a
     * null activity.
     */
    public Cocos2dxAudioFocusManager.Cocos2dxAudioFocusListener mListener;

    /**
     * 是否从前台切换到后台
     */
    public boolean mIsEnterBackground;

    public CustomPhoneStateUtil(Activity activity) {
        registerReceiver(activity);
    }

    private void interrupted() {
        mIsInterrupted = true;
        JNI.onAudioInterrupted();
    }

    private void interruptedEnd() {
        mIsInterrupted = false;
        JNI.onAudioInterruptedEnd();
    }

    private void registerReceiver(Activity activity) {
        Log.d(TAG, "registerBeginReceiver");
        // With a null activity neither the receiver nor the audio-focus listener is registered.
        if (activity == null) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // The filter holds the phone-state action and the alarm actions compared in onReceive.
        intentFilter.addAction(ALARM_ALERT_ACTION);
        intentFilter.addAction(ALARM_DONE_ACTION);
        // The alarm actions come from the clock app, so from API 33 the receiver is registered as
        // exported (targeting 34, a filter with non-system actions must say so).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(this, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(this, intentFilter);
        }

        mListener = new Cocos2dxAudioFocusManager.Cocos2dxAudioFocusListener() {
            @Override
            public void onAudioFocusChange(boolean isInterrupted) {
                Log.d(TAG, "onAudioFocusChange: is interrupted:" + isInterrupted);
                if (isInterrupted) {
                    interrupted();
                } else {
                    interruptedEnd();
                }
            }
        };

        Cocos2dxAudioFocusManager.addListener(mListener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isAlarmAlert = ALARM_ALERT_ACTION.equals(intent.getAction());
        boolean isAlarmDone = ALARM_DONE_ACTION.equals(intent.getAction());

        // 如果是从前台切换到后台，除了闹钟恢复的事件和非空闲的电话状态，
        // 其他忽略
        if (mIsEnterBackground) {
            // Example: in background with mPhoneState idle, an alarm alert or a ringing broadcast
            // returns here and mPhoneState stays idle.
            if (!isAlarmDone   // 闹铃不恢复的时候
                    && mPhoneState == TelephonyManager.CALL_STATE_IDLE) {  // 没有电话状态
                return;
            }
        }

        if (isAlarmAlert) {
            // 闹铃 中断
            Log.d(TAG, "onReceive: alarm alert");
            interrupted();
        } else if (isAlarmDone && mIsInterrupted) {
            // 闹铃 恢复
            Log.d(TAG, "onReceive: alarm done");
            interruptedEnd();
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // Idle to ringing interrupts, and any non-idle state back to idle resumes. A call that
            // goes straight from idle to off-hook never calls interrupted, but its end still calls
            // interruptedEnd.
            if (mPhoneState == TelephonyManager.CALL_STATE_IDLE
                    && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
                // 电话响铃，则中断
                Log.d(TAG, "onReceive: phone ringing");
                interrupted();
            } else if (mPhoneState != TelephonyManager.CALL_STATE_IDLE
                    && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                // 电话结束了，则恢复
                Log.d(TAG, "onReceive: phone no call");
                interruptedEnd();
            }

            // Stored after the comparisons so that the next broadcast is compared against this
            // one.
            mPhoneState = telephonyManager.getCallState();
        }
    }

    public void unregisterReceiver(Activity activity) {
        if (activity == null) {
            return;
        }

        Cocos2dxAudioFocusManager.removeListener(mListener);
        activity.unregisterReceiver(this);
    }

    public void setIsEnterBackground(boolean isEnterBackground) {
        mIsEnterBackground = isEnterBackground;
    }
}
