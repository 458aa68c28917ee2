/*
 * Drives the mine page by pulling the user's login state, play history, favorites and a
 * recommended game list from the network, local cache and preferences, then pushing each result to
 * MineView. refreshAll and refreshContent both fan out to getAndUpdateHistoryAndFavorite and
 * getEverybodyLoves. History and favorites load independently, and each completion rebuilds
 * MyGameItem2 from the shared fields history and favorites, so the card shows whatever parts have
 * arrived so far. The build mode string decides where history and openId come from. Stored login
 * credentials are rechecked with the server through requestLoginInfo and LoginCallback.
 */
package com.vivo.minigamecenter.page.mine

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.zalvino.CommonPreferencesManager
import app.font.util.UpgradeState
import app.mygame.item.GameListItem
import app.mygame.item.MyGameItem2
import app.gamelist.GameListItem as HistoryListItem
import app.net.RequestFactory
import account2.HelperFactory
import app.ui.base.BasePresenter
import app.ui2.ListUtils
import app.util5.WebCommonHelper
import app.util5.WorkerThread
import account2.LoginState
import com.vivo.apf.sdk.pm.PackageStatusManager
import com.vivo.ic.VLog
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.bean.GameListBean
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.data.model.ApiException
import com.vivo.minigamecenter.core.data.source.local.cache.LocalJsonCache
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.FavoriteListBean
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.source.MyHistoryRepository
import com.vivo.minigamecenter.utils.PreferencesManager
import config.BuildConfigProvider
import favorite.FavoriteListItem
import org.greenrobot.eventbus.EventBus
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import result.DataResult
import api.ApiUrls

class MinePresenter(context: Context, view: MineView) : BasePresenter<MineView>(context, view) {
    /**
     * SupervisorJob stops one failed child launch from cancelling the others. detachView cancels
     * the whole scope, so launches started by getEverybodyLoves stop when the view detaches.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * The mode string is compared against "store", "builtin" and "common"; any other value loads
     * no history and leaves openId null.
     */
    private val mode = BuildConfigProvider.getConfigService().getBuildConfig2()

    override fun detachView() {
        super.detachView()
        scope.cancel()
    }

    private val ioDispatcher = Dispatchers.IO
    private val historyRepository = MyHistoryRepository(ioDispatcher)

    /**
     * Reads the same "everybody_loves" key that getEverybodyLoves writes. It skips the view only
     * when the cached bean has a non-null, empty quickgames list; a null bean or a null list still
     * reaches showUserInfo.
     */
    suspend fun showEverybodyLovesCache() {
        val cacheData = LocalJsonCache.getAsync("everybody_loves", GameListBean::class.java)
        if (cacheData?.quickgames?.isEmpty() != true) {
            view?.showUserInfo(GameListItem(cacheData))
        }
    }

    /**
     * The history and favorite loaders share these three fields. Each loader writes its own field
     * and rebuilds mineData from both, so whichever callback finishes second shows the complete
     * pair.
     */
    private var history: HistoryListItem? = null
    private var favorites: FavoriteListItem? = null
    private var mineData: MyGameItem2? = null

    /**
     * In store and builtin modes, history loads asynchronously in GlobalScope, which detachView
     * does not cancel. In common mode it is read synchronously before loadFavoriteList runs, so
     * the favorites callbacks already see it.
     */
    fun getAndUpdateHistoryAndFavorite() {
        when(mode){
            "store","builtin" ->{
                GlobalScope.launch(Dispatchers.Main) {
                    getHistoryListStoreAndBuiltin()
                }
            }
            "common" ->{
                history = loadLocalHistory()
            }
        }

        loadFavoriteList()
    }

    fun getEverybodyLoves(){
        scope.launch {
            try {
                val gameListBean = fetchGameList()
                // The request can finish after the page is gone, so view liveness is checked
                // before any view or cache work.
                if (!isViewAlive()) return@launch

                if(gameListBean.quickgames.isNullOrEmpty()){
                    // 空，显示旧的
                    showEverybodyLovesCache()
                    return@launch
                }

                // 成功，更新UI并缓存
                view?.showUserInfo(GameListItem(gameListBean))
                LocalJsonCache.putAsync("everybody_loves", gameListBean)
            } catch (e: Throwable) {// 包含CancellationException
                if (!isViewAlive()) return@launch

                // 失败，显示旧的
                showEverybodyLovesCache()
            }
        }
    }

    /**
     * Turns the callback-style request into a suspend call. onSuccess resumes with the bean, and
     * onError resumes by throwing ApiException, which getEverybodyLoves catches so it can fall
     * back to the cache.
     */
    suspend fun fetchGameList(): GameListBean =
        suspendCoroutine { cont ->
            RequestFactory
                .newRequest(ApiUrls.getGameListUrl())
                .getRequest(null)
                .request(GameListBean::class.java)
                .setCallBack(GameListCallback(cont))
                .execute2()
        }

    class GameListCallback(
        private val continuation: Continuation<GameListBean>
    ) : RequestFactory.Callback<GameListBean> {

        override fun onSuccess(data: GameListBean) {
            continuation.resumeWith(Result.success(data))
        }

        override fun onError(code: Int, msg: String?) {
            // A null msg becomes an empty string; for example, onError(404, null) throws
            // ApiException(404, "").
            continuation.resumeWith(Result.failure(ApiException(code, msg.orEmpty())))
        }

        override fun onComplete() {}
    }

    fun loadFavoriteList() {
        var openId : String? = null
        when(mode){
            "store","builtin" ->{
                openId = LoginState.getOpenId()
            }
            "common" ->{
                openId = CommonPreferencesManager.getUserInfo().openId
            }
        }

        // Logged-out users get the card with history only. favorites is cleared so that a later
        // history callback does not bring back a stale list.
        if (!LoginState.isLoggedIn()) {
            favorites = null
            mineData = MyGameItem2(history, favorites)
            view?.showAdFreeCard(mineData)
            return
        }

        // Favorites saved by an earlier successful request act as the fallback if this request
        // fails. An empty saved list leaves the fallback null.
        val bean = PreferencesManager.getFavoriteGame()
        var favoriteListItem: FavoriteListItem? = null
        if (!ListUtils.isNullOrEmpty(bean.quickgames)) {
            favoriteListItem = FavoriteListItem(bean.quickgames)
        }

        val params = HashMap<String, String?>()
        params["openId"] = openId;
        RequestFactory.newRequest(ApiUrls.getFavoriteListUrl()).getRequest(params)
            .request(FavoriteListBean::class.java)
            .setCallBack(object : RequestFactory.Callback<FavoriteListBean> {
                override fun onSuccess(entity: FavoriteListBean) {
                    if (!isViewAlive()) {
                        return
                    }
                    favoriteListItem = FavoriteListItem(entity.quickgames)
                    favorites = favoriteListItem
                    mineData = MyGameItem2(history, favorites)
                    view?.showAdFreeCard(mineData)
                    // Saving on WorkerThread keeps the preference write off the callback path. The
                    // saved bean becomes the fallback that PreferencesManager.getFavoriteGame
                    // returns next time.
                    WorkerThread.post { PreferencesManager.saveFavoriteGame(entity) }
                }

                override fun onError(code: Int, msg: String?) {
                    if (!isViewAlive()) {
                        return
                    }
                    favorites = favoriteListItem
                    mineData = MyGameItem2(history, favorites)
                    view?.showAdFreeCard(mineData)
                }

                override fun onComplete() {}
            })
            .execute2()
    }


    /**
     * Any result other than DataResult.Success is ignored and leaves history unchanged. Filtering
     * runs in the context's lifecycleScope, so nothing is shown when the context is not a
     * LifecycleOwner.
     */
    suspend fun getHistoryListStoreAndBuiltin() {
        val result = historyRepository.getHistories()
        if (result is DataResult.Success) {
            val listMyGameItems = result.data
            val gameBeans = ArrayList<GameBean>()
            (context as? LifecycleOwner)?.lifecycleScope?.launch(Dispatchers.Main) {
                for (listMyGameItem in listMyGameItems) {
                    // Type 3 games are only listed when their package status is 500
                    if (UpgradeState.stateFlag && listMyGameItem.gameBean.gameType == 3) {
                        val pkgName = listMyGameItem.gameBean.pkgName
                        if (pkgName != null) {
                            val pkgStatus = PackageStatusManager.getPkgState(pkgName)
                            if (pkgStatus.status != 500) {
                                continue
                            }
                        }
                    }
                    // With stateFlag set, a type 3 game with a non-null pkgName and a status other
                    // than 500 is skipped, while one with a null pkgName is kept. For example,
                    // three items with one such skip give a history of two.
                    gameBeans.add(listMyGameItem.gameBean)
                }
                history = HistoryListItem(gameBeans)
                mineData = MyGameItem2(history, favorites)
                view?.showAdFreeCard(mineData)

            }

        }
    }

    /**
     * Callback for requestLoginInfo. It holds the token and phone number that were sent, so they
     * can be carried into the stored bean.
     */
    class LoginCallback(
        private val token: String,
        private val phoneNumb: String,
        private val presenter: MinePresenter
    ) : RequestFactory.Callback<LoginBean> {

        override fun onSuccess(data: LoginBean) {
            // The response bean takes the token and phone number from the request before it is
            // saved and set as the current login state.
            data.token = token
            data.phoneNumb = phoneNumb
            WorkerThread.post {
                CommonPreferencesManager.saveUserInfo(
                    data
                )
            }
            LoginState.setUserInfo(data)
            presenter.view?.takeIf { it.isFinishing().not() }?.onLoginSuccess(data)
        }

        override fun onError(code: Int, msg: String?) {
            // Only code 20002 is handled here. It shows R.string.mini_common_login_status_expire,
            // overwrites the saved user info with an empty LoginBean, clears the login state and
            // web credentials, and posts a HelperFactory event. All other error codes are ignored.
            if (20002 == code) {
                Toast.makeText(presenter.context, R.string.mini_common_login_status_expire, Toast.LENGTH_SHORT).show()
                WorkerThread.post { CommonPreferencesManager.saveUserInfo(LoginBean()) }
                LoginState.clearLoginState()
                WebCommonHelper.setOpenIdAndRToken(null, null)
                EventBus.getDefault().post(HelperFactory.create())
            }
        }

        override fun onComplete() {}
    }

    /**
     * First reloads persisted user info into LoginState. If the user is logged in, it updates the
     * view and rechecks the credentials with the server, then reloads the content.
     */
    fun refreshAll() {
        val loginBean = CommonPreferencesManager.getUserInfo()
        LoginState.setUserInfo(loginBean)
        if (LoginState.isLoggedIn()) {
            val onLoginSuccess = {
                val loginInfo = LoginState.getUserInfo()
                view?.takeIf { it.isFinishing().not() }?.onLoginSuccess(loginInfo)
                syncLoginCredentials(loginInfo)
            }
            onLoginSuccess()
        }
        getAndUpdateHistoryAndFavorite()
        getEverybodyLoves()
    }

    /**
     * Works like refreshAll, except that it neither reloads persisted user info nor calls the
     * login endpoint.
     */
    fun refreshContent() {
        if (LoginState.isLoggedIn()) {
            val onLoginSuccess = {
                val loginInfo = LoginState.getUserInfo()
                view?.takeIf { it.isFinishing().not() }?.onLoginSuccess(loginInfo)
            }
            onLoginSuccess()
        }
        getAndUpdateHistoryAndFavorite()
        getEverybodyLoves()
    }

    fun loadLocalHistory(): HistoryListItem? {
        // The !! throws NullPointerException when no history bean is stored. An empty list returns
        // null, so MyGameItem2 gets no history; otherwise the list is copied into a new ArrayList.
        val bean = CommonPreferencesManager.getHistoryData()!!
        if (ListUtils.isNullOrEmpty(bean.quickgames)) {
            return null
        }
        val list = ArrayList(bean.quickgames)
        return HistoryListItem(list)
    }

    /**
     * Returns silently when the view is detached or when token, openId or phoneNumb is null.
     */
    fun syncLoginCredentials(loginBean: LoginBean?) {
        val currentView = view ?: return
        val userInfo = loginBean ?: return
        val vivoToken = userInfo.token ?: return
        val openId = userInfo.openId ?: return
        val phoneNumb = userInfo.phoneNumb ?: return
        requestLoginInfo(vivoToken, openId, phoneNumb)
    }

    fun requestLoginInfo(vivoToken: String, openId: String, phoneNumb: String) {
        // Empty strings get past the null checks in syncLoginCredentials, so they are caught and
        // logged here. phoneNumb is not sent with the request; it is only passed on to
        // LoginCallback.
        if (TextUtils.isEmpty(vivoToken) || TextUtils.isEmpty(openId)) {
            VLog.e(TAG, "vivoToken or openId can not be null")
            return
        }
        val params: MutableMap<String, String> = HashMap()
        params["vivoToken"] = vivoToken
        params["openId"] = openId
        RequestFactory.newRequest(ApiUrls.getLoginUrl()).getRequest(params)
            .request(LoginBean::class.java)
            .setCallBack(LoginCallback(vivoToken, phoneNumb, this))
            .execute2()
    }

    companion object {
        private const val TAG = "MinePresenter"
    }
}
