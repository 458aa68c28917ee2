package com.vivo.hybrid.game.feature.deeplink.deeplinkdialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Lets the player choose which of several whitelisted apps opens a game's deep link: a pager of
 * the apps. The game's orientation is taken as the caller passes it; the pager looks the same in both.
 */
public class GameDeepLinkDialog extends Dialog {
    private final DeepLinkPagerAdapter mPagerAdapter;

    public GameDeepLinkDialog(Activity activity, List<String> pkgNames, String orientation) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPagerAdapter = new DeepLinkPagerAdapter(pkgNames);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(mPagerAdapter);
        setContentView(pager);
    }

    public DeepLinkPagerAdapter getPagerAdapter() {
        return mPagerAdapter;
    }
}
