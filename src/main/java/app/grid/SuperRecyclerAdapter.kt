/*
 * Drives a RecyclerView that shows an optional header row, the data rows and one trailing
 * load-more row, or a single status row (empty, error, end, loading) when a non-normal status is
 * set and the list is empty. Adapter positions map to data positions by subtracting headerCount.
 * createHolder chooses header, status, load-more or registered-factory holders by view type.
 * Binding any row calls checkLoadMore, which starts a page load near the end, and a scroll
 * listener retries a failed load at the bottom. Each show*View call first clears the data through
 * replaceItems and then sets status.
 */
package app.grid

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.grid.layout.LayoutProvider
import app.grid.layout.SimpleViewHolder
import app.grid.listener.ChildClickListener
import app.grid.listener.ItemClickListener
import app.grid.listener.ItemHoverListener
import app.grid.listener.LoadMoreListener
import app.loadmore.DefaultLoadMoreHolder
import app.loadmore.LoadMoreHolder
import app.ui2.DoubleClickChecker
import app.ui2.ItemViewTypeHelper
import app.ui2.ListUtils
import app.ui2.LoadMoreChecker
import com.vivo.ic.VLog

/**
 * createHolder casts SimpleViewHolder and factory results to VH without a check, so VH must accept
 * those holders.
 */
open class SuperRecyclerAdapter<T : TypedItem, VH : BaseViewHolder<*>> : RecyclerView.Adapter<VH>() {

    companion object {
        private const val TAG = "SuperRecyclerAdapter"

        /**
         * 此处viewType需要和ItemViewTypeHelper的viewType定义，需要保持一致
         */
        private const val VIEW_TYPE_UNKNOWN = -1
        /**
         * These values must match ItemViewTypeHelper. Types below 20 are never bound with data in
         * onBindViewHolder.
         */
        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_FOOTER = 3
        private const val VIEW_TYPE_LOAD_MORE = 4

        /**
         * 列表的状态
         */
        private const val STATUS_NORMAL = 0
        /**
         * With any status other than STATUS_NORMAL, an empty list and emptyEnabled, emptyCount
         * becomes 1 and the adapter shows only the status row.
         */
        private const val STATUS_EMPTY = 1
        private const val STATUS_ERROR = 2
        private const val STATUS_END = 3
        private const val STATUS_LOADING = 4

        /**
         * 加载更多视图的状态
         */
        private const val LOAD_MORE_STATE_NORMAL = 0
        /**
         * checkLoadMore starts a load only from NORMAL, and the scroll listener retries only from
         * ERROR. A started load stays LOADING until loadMoreEnd, setLoadMoreError or resetLoadMore
         * is called.
         */
        private const val LOAD_MORE_STATE_LOADING = 1
        private const val LOAD_MORE_STATE_ERROR = 2
        private const val LOAD_MORE_STATE_END = 3
    }

    /**
     * Set in onCreateViewHolder. getStatusView reads it when no view is set for the status, so
     * calling it before the first holder is created throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    /**
     * 列表头部布局，添加在列表数据的前面
     */
    var headerProvider: LayoutProvider? = null

    /**
     * 状态视图（空、错误、结束）的容器
     */
    private var statusContainer: FrameLayout? = null
    /**
     * Created lazily as a DefaultLoadMoreHolder in onCreateViewHolder while load-more is enabled.
     * Most load-more methods do nothing while it is null.
     */
    private var loadMoreView: LoadMoreHolder? = null
    private var emptyView: View? = null
    private var errorView: View? = null
    private var endView: View? = null
    private var loadingView: View? = null

    /**
     * 当前列表的状态
     */
    var status = STATUS_NORMAL
    /**
     * item的悬停监听器
     */
    var itemHoverListener: ItemHoverListener? = null

    /**
     * item的点击监听器
     */
    var itemClickListener: ItemClickListener<T>? = null

    /**
     * item内部view的点击监听器
     */
    var childClickListener: ChildClickListener<T>? = null

    /**
     * 加载更多的监听器
     */
    private var loadMoreListener: LoadMoreListener? = null

    /**
     * 列表内容数据
     */
    private var items: ArrayList<T> = ArrayList()

    /**
     * ViewHolder 的创建Provider
     */
    private val viewFactories = ViewHolderFactoryRegistry()

    /**
     * 开启空视图，根据当前列表为空，展示空视图
     */
    private var emptyEnabled = true

    /**
     * 是否开启加载更多的功能
     */
    private var loadMoreEnabled = true

    /**
     * 为false且存在header时，列表为空时仍保留header的位置
     */
    var showHeaderOnEmpty = true

    /**
     * 为false且存在footer时，列表为空时仍保留footer的位置
     */
    var showFooterOnEmpty = true

    /***加载更多的阈值，默认是在滚动到倒数第三个item时触发**/
    private var loadMoreThreshold = 3

    /**开启自动加载更多，由recyclerview分页**/
    private var autoLoadMore = true

    init {
        // 不使用稳定的item id
        setHasStableIds(false)
    }

    /**
     * Falls back to a blank View when the status is normal or no view was set for the current
     * status.
     */
    fun getStatusView(): View {
        return when (status) {
            STATUS_EMPTY -> emptyView
            STATUS_ERROR -> errorView
            STATUS_END -> endView
            STATUS_LOADING -> loadingView
            else -> null
        } ?: View(context)
    }

    fun getItemList(): ArrayList<out T> {
        return items
    }

    /**
     * Example: with a header, holder position 3 gives data index 2. A header holder gives -1,
     * which the click listeners reject.
     */
    fun getDataPosition(holder: RecyclerView.ViewHolder): Int {
        return holder.position - headerCount
    }

    /**
     * Returns null only for an empty list. An out-of-range index on a non-empty list throws.
     */
    fun getItem(position: Int): T? {
        return if (items.isEmpty()) null else items[position]
    }

    fun toAdapterPosition(position: Int): Int {
        return position + headerCount
    }

    fun getItems(): ArrayList<T>? {
        return items
    }

    @Suppress("UNCHECKED_CAST")
    fun createHolder(parent: ViewGroup, viewType: Int): VH? {
        var holder: VH? = null
        if (viewType == VIEW_TYPE_UNKNOWN) {
            VLog.e(TAG, "getViewHolder viewtype is invalid")
            holder = SimpleViewHolder(View(parent.context)) as VH
        } else if (viewType == VIEW_TYPE_HEADER && headerProvider != null) {
            val view = LayoutInflater.from(parent.context).inflate(headerProvider!!.getLayoutId(), parent, false)
            holder = SimpleViewHolder(view) as VH
        } else if (viewType == VIEW_TYPE_FOOTER) {
            // Each footer holder gets a new FrameLayout kept in statusContainer, so showStatusView
            // can later swap its content in place. Only the most recent container is kept.
            val statusView = getStatusView()
            statusContainer = FrameLayout(statusView.context)
            val layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT)
            // The container takes the status view's own width and height. Without them it falls
            // back to MATCH_PARENT on both axes.
            if (statusView.layoutParams != null) {
                layoutParams.width = statusView.layoutParams.width
                layoutParams.height = statusView.layoutParams.height
            }
            statusContainer?.layoutParams = layoutParams
            // addView throws IllegalStateException if the status view still has a parent. The
            // error is logged and the holder is built around the container anyway.
            try {
                statusContainer?.removeAllViews()
                statusContainer?.addView(statusView)
            } catch (e: java.lang.IllegalStateException) {
                VLog.e(TAG, "getViewHolder mStatusViewContainer IllegalStateException")
            }
            holder = SimpleViewHolder(statusContainer!!) as VH
        } else if (viewType == VIEW_TYPE_LOAD_MORE && loadMoreView != null) {
            // The inflated layout becomes the load-more holder's root, so later updateState calls
            // act on the row that is shown.
            val view = LayoutInflater.from(parent.context).inflate(loadMoreView!!.layoutId, parent, false)
            loadMoreView?.replaceRootView(view)
            holder = SimpleViewHolder(view) as VH
        } else {
            // Also reached for a header type with no provider or a load-more type with no holder.
            // A null result here makes the !! in onCreateViewHolder throw.
            holder = viewFactories.get(viewType)?.create(parent) as VH?
        }
        return holder
    }

    /**
     * 加载更多完成
     */
    fun loadMoreEnd() {
        loadMoreView?.updateState(LOAD_MORE_STATE_END)
    }

    /**
     * 刷新此条目后需要加载的item
     *
     * @param positionStart 刷新条目后的位置index，需要在headerView之后
     */
    fun notifyInserted(positionStart: Int) {
        // 这里需要转化一下，转化为adapter中真实的位置
        val adapterPosition = toAdapterPosition(positionStart)

        // Rebinds every row from the insert point to the end so bindData receives current
        // positions. Example: with a header, positionStart 4 gives adapter position 5, and
        // itemCount 10 rebinds positions 5 to 9.
        notifyItemInserted(adapterPosition)
        notifyItemRangeChanged(adapterPosition, itemCount - adapterPosition)
    }

    /**
     * 刷新此条目后需要加载的 item
     *
     * @param positionStart 刷新条目后的位置index，需要在 headerView 之后
     * @param itemCount     刷新条目的个数
     */
    fun notifyRangeInserted(positionStart: Int, itemCount: Int) {
        notifyItemRangeInserted(toAdapterPosition(positionStart), itemCount)
    }

    /**
     * Always 0, so the footer branches in getItemCount and getItemViewType never count a footer.
     */
    val footerCount: Int
        get() = 0

    val headerCount: Int
        get() = if (headerProvider == null) 0 else 1

    private fun booleanToInt(bln: Boolean): Int {
        return if (bln) 1 else 0
    }

    /**
     * Example: status STATUS_ERROR, emptyEnabled true, no items gives 1. The same state with one
     * item gives 0, and the normal layout is used.
     */
    private val emptyCount: Int
        get() = when (status) {
            STATUS_EMPTY, STATUS_ERROR, STATUS_END, STATUS_LOADING -> if (!emptyEnabled) {0} else if (items.size == 0) 1 else 0
            else -> 0
        }

    fun isLoadingMore(): Boolean {
        return loadMoreView?.state == LOAD_MORE_STATE_LOADING
    }

    /**
     * 设置为false则不显示LoadMoreView; 默认开启
     */
    fun enableLoadMore(enable: Boolean): SuperRecyclerAdapter<T, VH> {
        // Disabling drops the holder, so loading checks stop. Re-enabling leaves it null until the
        // next onCreateViewHolder creates the default one.
        if (!enable) {
            loadMoreView = null
        }
        loadMoreEnabled = enable
        return this
    }

    /**
     * 设置为false则不显示空视图; 默认开启
     */
    fun setEmptyEnabled(b: Boolean): SuperRecyclerAdapter<T, VH> {
        emptyEnabled = b
        return this
    }

    /**
     * Has no effect until a load-more holder exists.
     */
    fun refreshLoadMoreEnabled(enabled: Boolean) {
        if (loadMoreView == null) {
            return
        }
        loadMoreEnabled = enabled
    }

    fun setLoadMoreError() {
        if (loadMoreView != null) {
            loadMoreView?.updateState(LOAD_MORE_STATE_ERROR)
        }
    }

    fun resetLoadMore() {
        if (loadMoreView != null) {
            loadMoreView?.updateState(LOAD_MORE_STATE_NORMAL)
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // checkLoadMore runs for every bound row, including header and load-more rows, before the
        // view-type check below.
        val datePos = position - headerCount
        checkLoadMore(datePos)
        // 决定要不要跳过绑定数据
        val viewType = holder.itemViewType
        // Only data view types of 20 or more reach bindData, so types registered through
        // addViewHolderCreator must use values in that range.
        if (viewType < 20L) {
            return  // 非数据类型的viewType不绑定数据
        }
        val item = getItem(datePos)
        if (item != null) {
            (holder as BaseViewHolder<TypedItem>).bindData(item, datePos)
        } else {
            VLog.e(TAG, "onBindViewHolder data is null")
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        context = parent.context
        // The default load-more holder is created here, at the first holder creation, unless one
        // was already set or load-more is off.
        if (loadMoreEnabled && loadMoreView == null) {
            loadMoreView = DefaultLoadMoreHolder(parent)
        }
        val holder = createHolder(parent, viewType)

        // Listeners are attached once, when the holder is created, and only for view types
        // LoadMoreChecker.isEnoughItemsForLoadMore accepts. They read the holder's position when
        // the event happens.
        if (holder != null && LoadMoreChecker.isEnoughItemsForLoadMore(viewType)) {
            bindItemListeners(holder, viewType)
            bindChildClicks(holder, viewType)
        }

        return holder!!
    }

    override fun onViewAttachedToWindow(holder: VH) {
        holder.onViewAttached()
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        holder.onViewDetached()
    }

    override fun onViewRecycled(holder: VH) {
        holder.onViewRecycled()
    }




    fun setErrorView(view: View?): SuperRecyclerAdapter<T, VH> {
        this.errorView = view
        return this
    }



    /**
     * 使用该方法会导致列表所有的item重新绘制
     * @param list
     */
    fun replaceItems(list: ArrayList<out T>?) {
        // The remove and insert notices use adapter position 0 without the header offset. The
        // final notifyDataSetChanged then redraws every row. A null or empty list also clears the
        // status container and resets status to normal.
        val itemCount = items.size
        items.clear()
        notifyItemRangeRemoved(0, itemCount)
        if (!ListUtils.isNullOrEmpty(list)) {
            items.addAll(list!!)
            notifyItemRangeInserted(0, list.size)
        }
        if (ListUtils.isNullOrEmpty(list)) {
            statusContainer?.removeAllViews()
        }
        status = STATUS_NORMAL
        notifyDataSetChanged()
    }

    /**
     * 列表的HeaderView
     */
    fun setHeaderProvider(provider: LayoutProvider?): SuperRecyclerAdapter<T, VH> {
        this.headerProvider = provider
        return this
    }



    /**
     * item的Child的点击监听回调
     * 除了item之外的view
     */
    fun setChildClickListener(listener: ChildClickListener<T>?): SuperRecyclerAdapter<T, VH> {
        this.childClickListener = listener
        return this
    }

    /**
     * item本身的点击监听回调
     */
    fun setItemClickListener(listener: ItemClickListener<T>?): SuperRecyclerAdapter<T, VH> {
        this.itemClickListener = listener
        return this
    }

    /**
     * item的悬停监听回调
     */
    fun setItemHoverListener(listener: ItemHoverListener): SuperRecyclerAdapter<T, VH> {
        itemHoverListener = listener
        return this
    }

    /**
     * 结束状态的视图
     */
    fun setEndView(view: View?): SuperRecyclerAdapter<T, VH> {
        this.endView = view
        return this
    }



    /**
     * 加载更多item的布局
     */
    fun setLoadMoreView(view: LoadMoreHolder?): SuperRecyclerAdapter<T, VH> {
        this.loadMoreView = view
        return this
    }

    /**
     * 空视图布局
     */
    fun setEmptyView(view: View?): SuperRecyclerAdapter<T, VH> {
        this.emptyView = view
        return this
    }

    /**
     * Example in status mode: header set and showHeaderOnEmpty false gives 2. In normal mode:
     * header, 10 items and load-more enabled give 1 + 10 + 0 + 1 = 12.
     */
    override fun getItemCount(): Int {
        val dataCount = items.size
        return if (this.emptyCount == 1) {
            var added = 1
            if (!showHeaderOnEmpty && this.headerCount == 1) {
                added++
            }
            if (!showFooterOnEmpty && this.footerCount == 1) {
                added++
            }
            added
        } else {
            this.headerCount + dataCount + this.footerCount + booleanToInt(loadMoreEnabled)
        }
    }

    /**
     * Ids are just positions, which matches stable ids being off in init.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // In status mode, ItemViewTypeHelper.getGridSpanSize supplies the type, told whether a
        // header slot is kept. Otherwise the index or position variant is used depending on
        // whether a header exists.
        return if (this.emptyCount == 1) {
            val holdHeader = !showHeaderOnEmpty && this.headerCount == 1
            ItemViewTypeHelper.getGridSpanSize(position, holdHeader)
        } else {
            if (this.headerCount == 0) {
                ItemViewTypeHelper.getViewTypeForIndex(position, items, this.footerCount == 1)
            } else {
                ItemViewTypeHelper.getViewTypeForPosition(position, items, this.footerCount == 1)
            }
        }
    }

    /**
     * 添加加载更多的监听
     */
    fun setLoadMoreListener(recyclerView: RecyclerView, listener: LoadMoreListener?): SuperRecyclerAdapter<T, VH> {
        // Only one listener per adapter: a second call throws, even for another RecyclerView.
        // setOnScrollListener replaces any listener set earlier the same way.
        if (this.loadMoreListener != null) {
            throw RuntimeException("Don't repeat add loadMoreListener")
        } else {
            this.loadMoreListener = listener
            recyclerView.setOnScrollListener(object: RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (loadMoreEnabled && loadMoreView != null) {
                        // Retries only after an error and once LoadMoreChecker reports the list is
                        // at the bottom for this scroll state.
                        if (loadMoreView!!.state != LOAD_MORE_STATE_ERROR || !LoadMoreChecker.isAtListBottom(recyclerView, newState) || loadMoreListener == null) {
                            return
                        }

                        // The state goes to LOADING before the callback, so later scroll events do
                        // not call onLoadMore again while the load runs.
                        loadMoreView!!.updateState(LOAD_MORE_STATE_LOADING)
                        loadMoreListener!!.onLoadMore()
                        VLog.d(TAG, "exec loadMore when STATE_ERROR")
                    }

                }
            })
            return this
        }
    }

    /**
     * 自动加载更多
     */
    fun setAutoLoadMore(autoMore: Boolean) {
        autoLoadMore = autoMore
    }

    /**
     * Does nothing until a load-more holder exists.
     */
    fun setLoadMoreTextRes(resId: Int) {
        loadMoreView?.showOffset(resId)
    }

    /**
     * 展示错误视图
     */
    fun showErrorView() {
        showStatusView(STATUS_ERROR)
    }

    /**
     * 加载中视图，列表为空时占据状态行
     */
    fun setLoadingView(view: View?): SuperRecyclerAdapter<T, VH> {
        this.loadingView = view
        return this
    }

    fun showLoading() {
        showStatusView(STATUS_LOADING)
    }

    /**
     * 离开状态视图，展示列表内容
     */
    fun showContent() {
        status = STATUS_NORMAL
        notifyDataSetChanged()
    }

    /**
     * 展示结束视图
     */
    fun showEndView() {
        showStatusView(STATUS_END)
    }

    /**
     * 展示空视图
     */
    fun showEmptyView() {
        showStatusView(STATUS_EMPTY)
    }

    /**
     * 展示状态的视图
     */
    private fun showStatusView(status: Int) {
        // Clearing runs first. It resets status to normal and notifies, and the new status is set
        // only afterwards.
        replaceItems(null)
        this.status = status
        // Once a footer holder exists, its container content is swapped in place. Otherwise, when
        // emptyCount is now 1, an insertion is notified at 1 if a header slot is kept, else at 0.
        if (statusContainer != null) {
            val statusView = getStatusView()
            try {
                statusContainer!!.removeAllViews()
                statusContainer!!.addView(statusView)
            } catch (e: java.lang.IllegalStateException) {
                VLog.e(TAG, "showStatusView mStatusViewContainer IllegalStateException")
            }

        } else if (this.emptyCount == 1) {
            if (!showHeaderOnEmpty && this.headerCount == 1) {
                notifyItemInserted(1)
            } else {
                notifyItemInserted(0)
            }
        }
    }

    /**
     * Example: 3 items plus 2 added gives a range insert at data position 3 for 2 rows. Adding 2
     * to an empty list also triggers a full refresh through refreshIfCountMatches.
     */
    fun addAll(testData: List<T>?) {
        if (ListUtils.isNullOrEmpty(testData)) {
            return
        }
        items.addAll(testData!!)
        this.notifyRangeInserted(items.size - testData.size, testData.size)
        refreshIfCountMatches(testData.size)
    }

    fun add(testData: T?) {
        if (testData == null) {
            return
        }
        items.add(testData)
        // The new item is the last index, and notifyInserted also rebinds rows after it.
        this.notifyInserted(items.size - 1)
        refreshIfCountMatches(1)
    }

    /**
     * The view type must be 20 or more for onBindViewHolder to bind data into the created holders.
     */
    fun addViewHolderCreator(viewType: Int, creator: ViewHolderCreator<*>) {
        viewFactories.register(viewType, creator)
    }

    private fun bindChildClicks(holder: VH, viewType: Int) {
        val childViews = holder.extraViews
        // Checked at creation time: a holder created while the list is empty, or with no extra
        // views, never gets child click listeners.
        if (ListUtils.isNullOrEmpty(childViews) || ListUtils.isNullOrEmpty(items)) {
            return
        }
        for (view in childViews!!) {
            if (childClickListener != null) {
                view.setOnClickListener { view ->
                    if (ListUtils.isNullOrEmpty(items) || DoubleClickChecker.isDoubleClick()) {
                        return@setOnClickListener
                    }

                    val dataPos = getDataPosition(holder)
                    // Rejects header rows, load-more rows and positions that went stale after the
                    // list changed.
                    if (dataPos < 0 || dataPos >= items.size) {
                        VLog.d(TAG, "dataPos:$dataPos total:${items.size}")
                        return@setOnClickListener
                    }
                    childClickListener!!.onChildClick(items[dataPos], holder.itemView, view, dataPos, viewType)
                }
            }
        }
    }

    private fun bindItemListeners(holder: VH, viewType: Int) {
        // Like bindChildClicks, holders created while the list is empty get no item listeners.
        if (ListUtils.isNullOrEmpty(items)) {
            return
        }
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener { view ->
                if (ListUtils.isNullOrEmpty(items) || DoubleClickChecker.isDoubleClick()) {
                    return@setOnClickListener
                }

                val dataPos = getDataPosition(holder)
                if (dataPos < 0 || dataPos >= items.size) {
                    VLog.d(TAG, "dataPos:$dataPos total:${items.size}")
                    return@setOnClickListener
                }
                itemClickListener!!.onItemClick(items[dataPos], holder.itemView, dataPos, viewType)
            }
        }
        if (itemHoverListener != null) {
            // Returns true (hover consumed) only when the event maps to a valid data row.
            // Otherwise it returns false.
            holder.itemView.setOnHoverListener { v, event ->
                if (ListUtils.isNullOrEmpty(items)) {
                    return@setOnHoverListener false
                }
                val dataPos = getDataPosition(holder)
                if (dataPos < 0 || dataPos >= items.size) {
                    VLog.d(TAG, "dataPos:$dataPos total:${items.size}")
                    return@setOnHoverListener false
                }
                if (itemHoverListener != null) {
                    itemHoverListener!!.onItemHover(items[dataPos], holder.itemView, dataPos, viewType)
                }
                return@setOnHoverListener true
            }
        }
    }

    /**
     * 检查是否需要加载更多
     */
    private fun checkLoadMore(position: Int) {
        // Requires load-more enabled, a holder, auto loading and a non-empty list, checked in that
        // order.
        if (!loadMoreEnabled || loadMoreView == null) { // 没有开启加载更多
            return
        }
        if (!autoLoadMore) {
            return
        }

        if (ListUtils.isNullOrEmpty(items)) {
            return
        }

        // Example: 20 items with threshold 3 starts a load when any data position of 17 or more is
        // bound.
        if (position < items.size - loadMoreThreshold) {
            return
        }
        val more = loadMoreView
        // Moving to LOADING before notifying stops later binds from starting a second load.
        if (more != null && more.state == LOAD_MORE_STATE_NORMAL) {
            more.updateState(LOAD_MORE_STATE_LOADING)
            if (loadMoreListener != null) {
                VLog.d(TAG, "exec loadMore on checkStartLoadMore")
                loadMoreListener?.onLoadMore()
            }
        }
    }

    /**
     * A match means the list was empty before this add, so a full refresh replaces any status or
     * empty layout.
     */
    private fun refreshIfCountMatches(resultSize: Int) {
        if (items.size == resultSize) {
            this.notifyDataSetChanged()
        }
    }
}
