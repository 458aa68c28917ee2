/*
 * Base activity that keeps isResumed true only between onResume and onPause or onDestroy, setting
 * it before calling the superclass, and exposes public pageType and needRefresh fields.
 */
package com.vivo.game.smartwindow;

import com.vivo.minigamecenter.core.base.VResponsiveActivity;

import refresh.RefreshPolicy;

/**
 * <p>文件描述：智慧窗基类<br>
 */
public class SmartWinBaseActivity extends VResponsiveActivity {
    public int pageType = 0;
    public boolean needRefresh = false;
    public Boolean isResumed = false;

    public boolean isTransparentStatusBar(){
        return false;
    }

    public void setNeedRefresh(boolean flag){
        // Passing true always sets the flag, but passing false can still leave it true when
        // RefreshPolicy.shouldRefresh says this activity should refresh.
        needRefresh = flag || RefreshPolicy.shouldRefresh(this);
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    @Override
    public void onDestroy() {
        isResumed = false;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        isResumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        isResumed = true;
        super.onResume();
    }
}
