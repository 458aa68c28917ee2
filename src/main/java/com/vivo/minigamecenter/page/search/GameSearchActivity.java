/*
 * Runs the game search screen, which stacks four areas: hot search, search results, a suggestions
 * page and a no-content view. Each of the first three areas is driven by its own sub-presenter,
 * and each sub-presenter shares the activity's GameSearchPresenter. That presenter calls back
 * through the GameSearchView methods, and each of these hands its data to the matching
 * sub-presenter and may call switchPageState. For each known state, switchPageState shows one
 * area, hides the others and sets atTopLevel and showingSearchResults. Back handling reads
 * atTopLevel, and pause and resume read showingSearchResults, so these flags must stay in step
 * with the visible area.
 */
package com.vivo.minigamecenter.page.search;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import lib.game.center.page.search.RetryClickListener;
import lib.game.center.page.search.module.DefaultPagePresenter;
import lib.game.center.page.search.module.SearchHeaderPresenter;
import lib.game.center.page.search.module.HotSearchPresenter;
import lib.game.center.page.search.module.SearchResultPresenter;
import lib.game.center.page.search.module.SearchInputPresenter;
import lib.game.center.page.search.GameSearchPresenter;
import lib.game.center.page.search.GameSearchView;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.core.base.BaseMVPActivity;
import com.vivo.minigamecenter.page.gamelist.data.SingleLineItem;
import com.vivo.minigamecenter.search.data.HotGameBean;
import com.vivo.minigamecenter.search.data.HotWordBean;

import java.util.List;

/**
 * 游戏搜索
 */

public class GameSearchActivity extends BaseMVPActivity<GameSearchPresenter> implements
        GameSearchView {
    /**
     * Codes accepted by switchPageState; the two result codes take the same branch, and any other
     * value leaves the screen unchanged.
     */
    private static final int STATE_HOT_SEARCH = 0;
    private static final int STATE_SEARCH_RESULT = 1;
    private static final int STATE_SEARCH_RESULT_LOADING = 2;
    private static final int STATE_DEFAULT_PAGE = 3;
    private static final int STATE_NO_CONTENT = 4;

    public HotSearchPresenter hotSearchPresenter;//热搜
    public SearchInputPresenter searchInputView;//输入框
    public SearchHeaderPresenter searchHeader;//头部
    public SearchResultPresenter searchResultPresenter;//结果列表
    public DefaultPagePresenter defaultPagePresenter;//默认页面

    public View hotSearchArea;//热搜区域
    public View resultArea;//结果区域
    public View defaultPage;//默认区域
    public View noContentView;

    /**
     * Is true on the hot search and no-content states; from any other state, back returns to hot
     * search instead of leaving the screen.
     */
    public boolean atTopLevel = true;//是否处于顶层
    /**
     * Is true only while a result state is shown, so only then do pause and resume reach the
     * result list.
     */
    public boolean showingSearchResults = false;//是否显示结果页面
    public TextView retryTextView;

    @Override
    public int getLayoutId() {
        return R.layout.ah;
    }

    @Override
    public void initViews() {
        // With SOFT_INPUT_ADJUST_NOTHING, the window neither resizes nor pans when the keyboard
        // opens, so the stacked areas keep their layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        View headerView = findViewById(R.id.game_search_header);
        searchHeader = new SearchHeaderPresenter(this, headerView, presenter);

        hotSearchArea = findViewById(R.id.game_search_hot_search_area);
        hotSearchPresenter = new HotSearchPresenter(this, hotSearchArea, presenter);
        // The input presenter comes from the hot search presenter rather than being built here, so
        // the history toggles below act through the hot search area.
        searchInputView = hotSearchPresenter.getSearchInputPresenter();

        resultArea = findViewById(R.id.game_search_result_area);
        searchResultPresenter = new SearchResultPresenter(this, resultArea, presenter);

        defaultPage = findViewById(R.id.game_search_default_page);
        defaultPagePresenter = new DefaultPagePresenter(this, defaultPage, presenter);

        noContentView = findViewById(R.id.search_no_content);
        // The retry label is looked up inside noContentView, so noContentView must be found first.
        retryTextView = noContentView.findViewById(R.id.search_default_title);
        retryTextView.setOnClickListener(new RetryClickListener(this));
    }

    @Override
    public void showLoading() {
        // Marks the next load as the first with setFirstLoad(true), then requests the hint word,
        // hot words and hot games; their results come back through setSearchText, showHotWords and
        // showHotGames.
        initBaseData();
        presenter.setFirstLoad(true);
        presenter.loadHintWord();
        presenter.loadHotWords();
        presenter.loadHotGames();
    }

    @Override
    public void setSearchText(String defaultText) {
        searchHeader.setSearchText(defaultText);
    }

    @Override
    public void showHotGames(List<HotGameBean> hotGames, boolean isRefresh) {
        // Each hot list arrival forces the hot search state, which also clears any results, and
        // hides the search history.
        switchPageState(STATE_HOT_SEARCH);
        searchInputView.showSearchHistory(false);
        hotSearchPresenter.setHotGames(hotGames, isRefresh);
    }

    @Override
    public void showHotWords(List<HotWordBean> hotWords, boolean isRefresh) {
        switchPageState(STATE_HOT_SEARCH);
        searchInputView.showSearchHistory(false);
        hotSearchPresenter.setHotWords(hotWords, isRefresh);
    }

    @Override
    public void showResults(List<SingleLineItem> resultGames) {
        // Fills the list before the result area is made visible; the area is shown even for an
        // empty list.
        searchResultPresenter.setResults(resultGames);
        switchPageState(STATE_SEARCH_RESULT);
    }

    @Override
    public void appendResults(List<SingleLineItem> resultGames, boolean canLoadMore, boolean isError) {
        // Adds a further page to the current list without changing the page state; canLoadMore and
        // isError are passed through to the result presenter.
        searchResultPresenter.appendResults(resultGames, canLoadMore, isError);
    }

    @Override
    public void showSuggestions(List<HotGameBean> suggestions) {
        defaultPagePresenter.setSuggestions(suggestions);
        switchPageState(STATE_DEFAULT_PAGE);
    }

    @Override
    public void showSearchHistory() {
        searchInputView.showSearchHistory(true);
    }

    @Override
    public void handleBack() {
        // From a lower state this resets the header, returns to hot search and shows history; at
        // top level it defers to onBackPressed, which also hides the keyboard.
        if (!atTopLevel) {
            searchHeader.resetSearch();
            switchPageState(STATE_HOT_SEARCH);
            searchInputView.showSearchHistory(true);
        } else {
            onBackPressed();
        }
    }

    @Override
    public void showResultsLoading(boolean isLoading) {
        searchResultPresenter.setLoading(isLoading);
    }

    @Override
    public void refreshResults() {
        searchResultPresenter.refresh();
    }

    public void clearResults() {
        searchResultPresenter.clear();
    }

    @Override
    public void hideResults() {
        searchResultPresenter.hide();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the result list only while it is on screen; onResume mirrors this check.
        if (showingSearchResults) {
            searchResultPresenter.pause();
        }
    }

    @Override
    public void onBackPressed() {
        if (!atTopLevel) {
            searchHeader.resetSearch();
            switchPageState(STATE_HOT_SEARCH);
            searchInputView.showSearchHistory(true);
            return;
        }

        // getCurrentFocus can be null when no view has focus, so the keyboard is hidden only when
        // a focused view supplies the window token.
        InputMethodManager manager = searchHeader.getInputMethodManager();
        if (getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (showingSearchResults) {
            searchResultPresenter.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips cleanup when the result presenter was never created.
        if (searchResultPresenter != null) {
            searchResultPresenter.destroy();
        }
    }

    @Override
    public void showKeyword(String keyword) {
        searchInputView.setKeyword(keyword);
    }

    @Override
    public void showHeaderKeyword(String keyword, int resultCount) {
        searchHeader.setKeyword(keyword, resultCount);
    }

    @Override
    public void switchPageState(Integer state) {
        // The Integer is unboxed for the switch, so a null state throws NullPointerException.
        switch (state) {
            case STATE_HOT_SEARCH:
                // bringToFront raises the area above its stacked siblings before it is shown.
                hotSearchArea.bringToFront();
                hotSearchArea.setVisibility(View.VISIBLE);

                resultArea.setVisibility(View.GONE);
                defaultPage.setVisibility(View.GONE);
                noContentView.setVisibility(View.GONE);

                atTopLevel = true;
                showingSearchResults = false;

                // Returning to hot search empties the result list, so a later search does not
                // briefly show old results.
                clearResults();
                break;
            case STATE_SEARCH_RESULT:
            case STATE_SEARCH_RESULT_LOADING:
                hotSearchArea.setVisibility(View.GONE);

                resultArea.bringToFront();
                resultArea.setVisibility(View.VISIBLE);

                defaultPage.setVisibility(View.GONE);
                noContentView.setVisibility(View.GONE);

                atTopLevel = false;
                // True for both result states, so the visible result list follows pause and
                // resume.
                showingSearchResults = true;
                break;
            case STATE_DEFAULT_PAGE:
                hotSearchArea.setVisibility(View.GONE);
                resultArea.setVisibility(View.GONE);
                defaultPage.setVisibility(View.VISIBLE);

                noContentView.setVisibility(View.GONE);

                atTopLevel = false;
                showingSearchResults = false;
                break;
            case STATE_NO_CONTENT:
                hotSearchArea.setVisibility(View.GONE);
                resultArea.setVisibility(View.GONE);
                defaultPage.setVisibility(View.GONE);
                // The retry text is set again each time this state is entered.
                retryTextView.setText(getString(R.string.mini_game_retry_content));
                noContentView.setVisibility(View.VISIBLE);

                // No-content counts as top level, so back from it leaves the screen instead of
                // returning to hot search.
                atTopLevel = true;
                showingSearchResults = false;
                break;
            default:
                break;
        }
    }

    @Override
    @NonNull
    public GameSearchPresenter createPresenter() {
        return new GameSearchPresenter(this, this);
    }
}
