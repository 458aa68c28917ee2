/*
 * Gives a ViewPager one page per package name in the list, built in code as an icon above a label.
 * Each page is its own key object, so isViewFromObject compares by identity and destroyItem
 * removes the page it receives. A click reads the callback field at click time, so the callback
 * may be set after the pages are built.
 */
package com.vivo.hybrid.game.feature.deeplink.deeplinkdialog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** One page a candidate app (its icon and name); a click on a page hands its package to the callback. */
public class DeepLinkPagerAdapter extends PagerAdapter {

    public interface DeepLinkCallback {
        void onDeepLinkCallback(String pkg);
    }

    private final List<String> mPkgNames;
    private DeepLinkCallback mDeepLinkCallback;

    public DeepLinkPagerAdapter(List<String> pkgNames) {
        mPkgNames = pkgNames;
    }

    public void setDeepLinkCallback(DeepLinkCallback callback) {
        mDeepLinkCallback = callback;
    }

    @Override
    public int getCount() {
        return mPkgNames.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final String pkg = mPkgNames.get(position);
        Context context = container.getContext();
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        TextView label = new TextView(context);
        PackageManager pm = context.getPackageManager();
        // A package the PackageManager cannot find shows its package name as the label, with an
        // empty icon.
        try {
            ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            icon.setImageDrawable(pm.getApplicationIcon(info));
            label.setText(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            label.setText(pkg);
        }
        page.addView(icon);
        page.addView(label);
        // pkg is final and captured per page, so each page reports its own package; e.g. page 1 of
        // ["a","b"] reports "b".
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeepLinkCallback != null) {
                    mDeepLinkCallback.onDeepLinkCallback(pkg);
                }
            }
        });
        // The page must be added to the container here and returned as the key that destroyItem
        // and isViewFromObject receive.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
