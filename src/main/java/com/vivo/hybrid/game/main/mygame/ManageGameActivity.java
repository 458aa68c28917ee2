/*
 * Hosts a two-tab game page with a collapsing header. onCreate sizes the title layouts, wires the
 * click, page-change and offset listeners, and builds the pager adapter. A task posted 50 ms later
 * on the pager receives the activity. Each onResume decides whether the add-shortcut icon and a
 * timed notice appear, using a private preference file that counts entries and remembers the last
 * app version. As the AppBarLayout collapses, onOffsetChanged moves the logo, add and notice icons
 * up and swaps the normal and collapsed title layouts. Static methods that take an activity
 * instance read or write its fields.
 */
package com.vivo.hybrid.game.main.mygame;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.vivo.hybrid.game.main.view.PagerSlidingTabStrip;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.FrescoUtils;
import com.vivo.hybrid.game.utils.GameThemeUtils;

import util.Logger;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.PackageUtils;
import vendor.hybrid.platform.event.EventDispatcher;
import app.core.ui.event.EventInfo;
import app.core.ui.main.R;
import app.core.ui.main.pages.mygame.ClickHandler;
import app.core.ui.main.pages.mygame.DelayedTabInit;
import app.core.ui.main.pages.mygame.HideNoticeRunnable;
import app.core.ui.main.pages.mygame.PageChangeListener;
import app.core.ui.main.pages.mygame.ShortcutHelper;
import app.core.ui.main.pages.mygame.find.FindFragment;
import app.core.ui.main.pages.mygame.hot.RecommendFragment;
import app.core.ui.main.utils.AnimUtils;
import app.core.ui.main.utils.PageStatistics;

public class ManageGameActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener {
    public static final String TAG = "ManageGameActivity";

    /**
     * Tab order matters: getCount uses this length, and GamePagerAdapter.getItem builds position 0 as
     * recommend and every other position as find.
     */
    public static final int[] titleIds = new int[]{
            R.string.manage_game_title_recommend,
            R.string.manage_game_title_find,
    };

    /**
     * Lets the entry-count and version logic in updateNoticeState run once per instance, on the
     * first resume where no shortcut exists; later resumes only refresh the add icon.
     */
    public boolean firstEnter = true;
    /**
     * When true, the next updateNoticeState that finds the shortcut added keeps addView visible
     * one more time and then resets this flag; it is set through setAddPending.
     */
    public boolean addPending = false;

    public PagerSlidingTabStrip tabStrip;
    public ViewPager viewPager;
    public GamePagerAdapter pagerAdapter;

    public View titleNormalLayout;
    public View titleUpLayout;
    public ImageView logoView;
    public ImageView addView;
    public ImageView noticeView;
    public ImageView searchView;

    /**
     * Display density read in onCreate; onOffsetChanged uses it to convert the fixed header
     * translation into pixels.
     */
    public float density;
    public boolean titleNormalShown = true;  // 上滑时,普通title_bar是否显示

    /**
     * Also holds the last seen app version, and must be set in onCreate because updateNoticeState
     * reads it on the first onResume.
     */
    public SharedPreferences prefs;    // 记录进入次数
    /**
     * Deep-link intent for the search icon. It is left null when no activity resolves it or the
     * installed game-center package is below the required version, so null means search is
     * unavailable.
     */
    public Intent shortcutIntent;
    /**
     * Read and written only through getScrollOffset and setScrollOffset.
     */
    public int scrollOffset = 0;

    // 监听布局变化
    public AppBarLayout appBarLayout;
    /**
     * Cached collapse range; it may still be 0 when read in initTabs before layout, which is why
     * onOffsetChanged reads it again when needed.
     */
    public int totalScrollRange;

    /**
     * Both listeners receive this activity during field initialization, before onCreate has found
     * any views.
     */
    public View.OnClickListener clickListener = new ClickHandler(this);

    public ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_game);
        GameThemeUtils.setStatusBarBlackText(this, R.id.status_bar_background);
        FrescoUtils.initialize(this);

        // prefs and density are set here because updateNoticeState and onOffsetChanged read them.
        prefs = getSharedPreferences("game_center_shortcut_prof", MODE_PRIVATE);
        density = getResources().getDisplayMetrics().density;
        initTitleBar();
        initTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a shortcut added while the page was in the background is
        // reflected in the add icon.
        updateNoticeState();
        PageStatistics.onPageResume(this, ManageGameActivity.class.getName());
    }

    public final void initTitleBar() {
        logoView = findViewById(R.id.manage_game_logo_iv);
        addView = findViewById(R.id.manage_game_add_iv);
        noticeView = findViewById(R.id.manage_game_notice_iv);
        searchView = findViewById(R.id.manage_game_search_iv);
        logoView.setOnClickListener(clickListener);
        addView.setOnClickListener(clickListener);
        searchView.setOnClickListener(clickListener);

        titleNormalLayout = findViewById(R.id.manage_game_title_normal_layout);
        titleUpLayout = findViewById(R.id.manage_game_title_up_layout);
        int statusBarHeight = GameThemeUtils.getStatusBarHeight(this);
        // Both layouts get the same height, the title height plus the status-bar height, so
        // swapping them in onOffsetChanged keeps the header height unchanged.
        titleNormalLayout.getLayoutParams().height = statusBarHeight + getResources().getDimensionPixelSize(R.dimen.manage_game_title_layout_height);
        titleUpLayout.getLayoutParams().height = statusBarHeight + getResources().getDimensionPixelSize(R.dimen.manage_game_title_layout_height);

        shortcutIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vivogame://game.vivo.com/openjump?j_type=8&t_from=qgame"));
        if (shortcutIntent.resolveActivity(getPackageManager()) == null || PackageUtils.getVersionCode(this, "com.vivo.game") < 970) {
            // 找不到对应的activity或者游戏中心版本不够
            searchView.setVisibility(View.GONE);
            // Nulling the intent here makes getShortcutIntent return null for the rest of the
            // activity's life.
            shortcutIntent = null;
        }
    }

    public final void initTabs() {
        tabStrip = findViewById(R.id.manage_game_tl_layout);
        // Each tab gets a fixed width and height from dimension resources rather than wrapping its
        // text.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.manage_game_tab_item_width),
                getResources().getDimensionPixelSize(R.dimen.manage_game_tab_height));
        tabStrip.setTabLayoutParams(params);
        tabStrip.setTabTextColors(getResources().getColor(R.color.manage_game_tab_text_normal_color), getResources().getColor(R.color.manage_game_tab_text_select_color));
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.manage_game_tab_text_normal_size));
        tabStrip.setSelectedTextSize(getResources().getDimensionPixelSize(R.dimen.manage_game_tab_text_select_size));
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.manage_game_tab_indicator_height));
        tabStrip.setTabPaddingLeftRight(getResources().getDimensionPixelOffset(R.dimen.manage_game_tab_item_padding));
        tabStrip.setIndicatorMarginBottom(getResources().getDimensionPixelOffset(R.dimen.manage_game_tab_indicator_margin_bottom));
        tabStrip.setIndicatorBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.manage_game_tab_bg));
        viewPager = findViewById(R.id.manage_game_vp_layout);

        appBarLayout = findViewById(R.id.manage_game_abl_layout);
        totalScrollRange = appBarLayout.getTotalScrollRange();
        // Registering the activity routes every collapse offset change to onOffsetChanged.
        appBarLayout.addOnOffsetChangedListener(this);

        // The adapter is built here but not assigned to viewPager in this method; the pager and
        // adapter stay reachable through getViewPager and getPagerAdapter for the task posted
        // below.
        pagerAdapter = new GamePagerAdapter(this, getSupportFragmentManager());

        viewPager.addOnPageChangeListener(pageChangeListener);

        viewPager.postDelayed(new DelayedTabInit(this), 50);
    }

    public final void updateNoticeState() {
        // Once the shortcut exists, the stored entry count is forced to 3, a value at which the
        // notice is never shown, and the add icon stays visible only when addPending was set.
        if (ShortcutHelper.isShortcutAdded(this)) {
            prefs.edit().putInt("game_center_enter_count", 3).apply();
            addView.setVisibility(addPending ? View.VISIBLE : View.GONE);
            noticeView.setVisibility(View.GONE);
            addPending = false;
            return;
        } else {
            // Without a shortcut, the add icon is always shown with the add-game drawable.
            addView.setBackgroundResource(R.drawable.manage_game_add_game_icon);
            addView.setVisibility(View.VISIBLE);
        }

        if (!firstEnter) {
            return;
        }
        firstEnter = false;
        int mEnterCount = prefs.getInt("game_center_enter_count", 0);
        // 应用版本升级后重新提示
        int lastVersion = prefs.getInt("last_app_version", 0);
        EventInfo eventInfo = EventDispatcher.getEventInfo(this);
        // When eventInfo is null, versionCode is 0, so neither the version save nor the count
        // reset below happens.
        int versionCode = eventInfo != null ? eventInfo.getVersionCode() : 0;
        // Only upgrades are stored; a lower or equal version leaves the saved value unchanged.
        if (lastVersion < versionCode) {
            prefs.edit().putInt("last_app_version", versionCode).apply();
        }

        // Example: a stored count of 3 with a saved version lower than the current one resets the
        // count to 2, so the notice shows once more and 3 is stored again. A fresh install has
        // lastVersion 0 and keeps its count.
        if (mEnterCount > 0 && lastVersion != 0 && (lastVersion < versionCode)) {
            mEnterCount = 2;
        }

        // Counts 0, 1 and 2 show the notice, so a new user sees it on the first three entries;
        // HideNoticeRunnable receives the activity 5 seconds later.
        if (mEnterCount < 3) {
            noticeView.setVisibility(View.VISIBLE);
            noticeView.postDelayed(new HideNoticeRunnable(this), 5000);
            prefs.edit().putInt("game_center_enter_count", mEnterCount + 1).apply();
        } else {
            noticeView.setVisibility(View.GONE);
        }
    }

    /**
     * 尝试添加快游戏入口
     */
    public final boolean addShortcut() {
        // Returns true only when ShortcutHelper reports a successful add. An existing shortcut
        // shows a toast and returns false; a failed add returns false without a message.
        if (ShortcutHelper.isShortcutAdded(this)) {
            Toast.makeText(this, getResources().getString(R.string.game_center_already_added), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (ShortcutHelper.addShortcut(this, null, "mygame")) {
                Logger.d(TAG, "gameCenterShortCut install success from manage!");
                return true;
            }
        }
        return false;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffsetTmp) {
        // Read again because the value cached in initTabs may be 0 before layout; if it is still
        // 0, the method returns before dividing by it.
        if (totalScrollRange == 0) {
            totalScrollRange = appBarLayout.getTotalScrollRange();
        }
        if (totalScrollRange == 0) {
            return;
        }

        int verticalOffset = Math.abs(verticalOffsetTmp);
        // alpha is the collapsed fraction, from 0 when expanded. For example, a range of 300 and
        // an offset of -150 give 0.5, which moves the icons up by 62.5 dp in pixels and halves the
        // logo's opacity.
        float alpha = (float) verticalOffset / totalScrollRange;
        AnimUtils.setTranslationY(logoView, -alpha * 125 * density);
        AnimUtils.setAlpha(logoView, 1 - alpha);
        AnimUtils.setTranslationY(addView, -alpha * 125 * density);
        AnimUtils.setTranslationY(noticeView, -alpha * 125 * density);

        //上滑距离以0.3为临界点切换两个title_bar的显示
        if ((alpha >= 0.3f) && titleNormalShown) {
            titleNormalShown = false;
            titleNormalLayout.setVisibility(View.INVISIBLE);
            titleUpLayout.setVisibility(View.VISIBLE);
        }
        if ((alpha <= 0.3f) && !titleNormalShown) {
            titleNormalShown = true;
            titleUpLayout.setVisibility(View.INVISIBLE);
            titleNormalLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Count and titles come from titleIds. FragmentPagerAdapter calls getItem only when it holds
     * no fragment for a position, so each call builds a new instance.
     */
    public static class GamePagerAdapter extends FragmentPagerAdapter {

        public Context mContext;

        @Override
        public int getCount() {
            return getTitleIds().length;
        }

        public GamePagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            mContext = context;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 builds the recommend tab; every other position, here only 1, builds the
            // find tab.
            if (position == 0) {
                return RecommendFragment.newInstance();
            } else {
                return FindFragment.newInstance();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Resolves the string through the stored context; a position outside titleIds throws
            // ArrayIndexOutOfBoundsException.
            return mContext.getText(getTitleIds()[position]);
        }
    }

    /**
     * The static methods below give code that holds the activity access to its members;
     * setScrollOffset and setAddPending return the value they store.
     */
    public static boolean tryAddShortcut(ManageGameActivity activity) {
        return activity.addShortcut();
    }

    public static int getScrollOffset(ManageGameActivity activity) {
        return activity.scrollOffset;
    }

    public static int setScrollOffset(ManageGameActivity activity, int offset) {
        activity.scrollOffset = offset;
        return offset;
    }

    public static boolean setAddPending(ManageGameActivity activity, boolean pending) {
        activity.addPending = pending;
        return pending;
    }

    public static PagerSlidingTabStrip getTabStrip(ManageGameActivity activity) {
        return activity.tabStrip;
    }

    public static ImageView getAddView(ManageGameActivity activity) {
        return activity.addView;
    }

    public static ImageView getNoticeView(ManageGameActivity activity) {
        return activity.noticeView;
    }

    public static SharedPreferences getPrefs(ManageGameActivity activity) {
        return activity.prefs;
    }

    public static Intent getShortcutIntent(ManageGameActivity activity) {
        return activity.shortcutIntent;
    }

    public static int[] getTitleIds() {
        return titleIds;
    }

    public static GamePagerAdapter getPagerAdapter(ManageGameActivity activity) {
        return activity.pagerAdapter;
    }

    public static ViewPager getViewPager(ManageGameActivity activity) {
        return activity.viewPager;
    }

    public static String getTag() {
        return TAG;
    }
}
