/*
 * Drives a RecyclerView list of ListItem rows with an optional single header row, an optional
 * single footer row and a load-more row. When viewState is 1–3, emptyEnabled is true and items is
 * empty, all of these are replaced by one state row (empty, error or no network). getItemCount and
 * getEmptyState fix the row count, and getItemViewType hands type choice to ViewTypeResolver.
 * buildViewHolder wraps types -1 and 1–4 in NoOpViewHolder and builds other types from registered
 * factories. onBindViewHolder binds data at adapter position minus the header count, and
 * checkLoadMore starts a load when a row near the end is bound. Every data-position helper adds
 * the header count before notifying.
 */
package com.vivo.minigamecenter.widgets.recycler;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.minigame.center.widgets.recycler.ChildClickHandler;
import app.minigame.center.widgets.recycler.ChildLongClickHandler;
import app.minigame.center.widgets.recycler.ItemClickHandler;
import app.minigame.center.widgets.recycler.ItemLongClickHandler;
import app.minigame.center.widgets.recycler.ListItem;
import app.minigame.center.widgets.recycler.LoadMoreScrollListener;
import app.minigame.center.widgets.recycler.ViewHolderFactory;
import app.minigame.center.widgets.recycler.ViewHolderFactoryRegistry;
import app.minigame.center.widgets.recycler.listener.OnChildClickListener;
import app.minigame.center.widgets.recycler.listener.OnChildLongClickListener;
import app.minigame.center.widgets.recycler.listener.OnItemClickListener;
import app.minigame.center.widgets.recycler.listener.OnItemLongClickListener;
import app.minigame.center.widgets.recycler.listener.OnLoadMoreListener;
import app.minigame.center.widgets.recycler.loadmore.DefaultLoadMoreView;
import app.minigame.center.widgets.recycler.loadmore.LoadMoreView;
import app.minigame.center.widgets.recycler.provider.FooterProvider;
import app.minigame.center.widgets.recycler.provider.HeaderProvider;
import app.minigame.center.widgets.recycler.util.CollectionUtils;
import app.minigame.center.widgets.recycler.util.ViewTypeResolver;
import app.minigame.center.widgets.recycler.util.ViewTypes;

import com.vivo.ic.VLog;
import com.vivo.minigamecenter.widgets.recycler.support.NoOpViewHolder;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unused", "rawtypes", "unchecked", "UnusedReturnValue", "WeakerAccess", "unused"})
public class SuperRecyclerAdapter<T extends ListItem, VH extends BaseViewHolder>
        extends RecyclerView.Adapter<VH> {
    private final static String TAG = "SuperRecyclerAdapter";

    // setData clears and refills this list in place, so the reference returned by getItems stays
    // the same across setData calls.
    @NonNull public List<T> items = new ArrayList<>();

    public HeaderProvider headerProvider;
    public FooterProvider footerProvider;

    public LoadMoreView loadMoreView;
    // While true and not in the empty state, getItemCount adds one load-more row, even before any
    // loadMoreView exists.
    public boolean loadMoreEnabled = true;

    // Binding a data position at or past items.size() minus this value can start a load. With 20
    // items, position 17 qualifies and 16 does not.
    public int loadMoreThreshold = 3;
    public View emptyView, errorView, noNetworkView;
    public Context context;
    // Built by buildViewHolder for type 3. Once it exists, showStateView swaps its child view in
    // place instead of notifying an insertion.
    public FrameLayout stateContainer;

    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;
    public OnChildClickListener childClickListener;
    public OnChildLongClickListener childLongClickListener;
    // Read only in the empty state. There, a false value with a header present keeps the header
    // row, counts it, and puts the state row at position 1; footerFirst does the same for a footer
    // row.
    public boolean headerFirst = true;
    public boolean footerFirst = true;
    public boolean emptyEnabled = true;
    // 0: 正常, 1: 空视图, 2: 错误视图, 3: 无网络视图
    public int viewState = 0;
    public OnLoadMoreListener loadMoreListener;
    @NonNull public ViewHolderFactoryRegistry viewHolderFactories = new ViewHolderFactoryRegistry();


    // Ids follow row position, not item identity, so the ids are not stable.
    @Override public long getItemId(int position) {
        return position;
    }

    // checkLoadMore runs for every bound row, including header, footer and load-more rows. Only
    // view types 20 and above receive data.
    @Override public void onBindViewHolder(@Nullable VH holder, int position) {
        if (holder == null) {
            return;
        }
        int dataPosition = position - getHeaderCount();
        checkLoadMore(dataPosition);
        // 20 以下为 header、footer、状态视图等非列表类型
        if (holder.getItemViewType() < 20) {
            return;
        }
        T data = getItem(dataPosition);
        if (data != null) {
            holder.bindData(data, dataPosition);
        }else {
            VLog.e(TAG, "onBindViewHolder data is null");
        }
    }

    // Returns null only when items is empty. A non-empty list is indexed directly, so position
    // must lie in 0..size-1.
    @Nullable public final T getItem(int position) {
        return items != null && !items.isEmpty() ? items.get(position) : null;
    }

    // The header count is 0 or 1, so data position 4 becomes adapter position 5 when a header
    // provider is set.
    public int toAdapterPosition(@IntRange(from = 0) int position) {
        return position + getHeaderCount();
    }

    // In the state layout the resolver is told whether a header row precedes the state row.
    // Otherwise the resolver is chosen by whether a header exists, and it is told whether a footer
    // row exists.
    @Override public int getItemViewType(int position) {
        int emptyState = getEmptyState();
        if (emptyState == 1) {
            return ViewTypeResolver.resolveEmptyState(position, !headerFirst && getHeaderCount() == 1);
        }

        // 没有 header
        if (getHeaderCount() == 0) {
            return ViewTypeResolver.resolveWithoutHeader(position, items, getFooterCount() == 1);
        }

        return ViewTypeResolver.resolveWithHeader(position, items, getFooterCount() == 1);
    }


    // Returns 1 only when viewState is 1–3, emptyEnabled is true and items is empty. Adding an
    // item switches back to the normal layout without resetting viewState.
    public final int getEmptyState() {
        if (viewState == 1 ||
                viewState == 2 || viewState == 3) {
            if (!emptyEnabled) {
                return 0;
            }
            if (items.size() != 0) {
                return 0;
            }
            return 1;
        }
        return 0;
    }

    // setData(null) resets viewState to 0, so the new state must be assigned after it. Without a
    // stateContainer, the state row's insertion is notified at 1 when a header row stays in front
    // of it, and at 0 otherwise.
    public final void showStateView(int state) {
        setData(null);
        viewState = state;
        boolean needNotify = false;
        if (stateContainer != null) {
            View container = getStateView();
            stateContainer.removeAllViews();
            stateContainer.addView(container);
        } else {
            needNotify = true;
        }
        if (needNotify && getEmptyState() == 1) {
            if (!headerFirst && getHeaderCount() == 1) {
                notifyItemInserted(1);
            } else {
                notifyItemInserted(0);
            }
        }
    }


    public void showErrorView() {
        showStateView(2);
    }

    public void showNoNetworkView() {
        showStateView(3);
    }
    public void showEmptyView() {
        showStateView(1);
    }


    // Notifies removal of all old rows, then insertion of the new ones, then a full refresh.
    // viewState always returns to 0, so any empty, error or no-network state is cleared. When no
    // data is given, stateContainer is also emptied.
    public void setData(@Nullable List<T> datas) {
        int oldSize = items.size();
        items.clear();
        notifyItemRangeRemoved(0, oldSize);
        if (!CollectionUtils.isEmpty(datas)) {
            items.addAll(datas);
            notifyItemRangeInserted(0, datas.size());
        }
        if (CollectionUtils.isEmpty(datas) && stateContainer != null) {
            stateContainer.removeAllViews();
        }
        viewState = 0;
        notifyDataSetChanged();
    }

    // Stable ids stay off, matching getItemId returning the row position.
    public SuperRecyclerAdapter() {
        setHasStableIds(false);
    }


    // Empty state: one state row, plus one row for a kept header and one for a kept footer, so a
    // kept header with no footer gives 2. Otherwise the count is items + header + footer +
    // load-more; for example, 10 items with both providers and load-more gives 13.
    @Override public int getItemCount() {
        int size = items == null ? 0 : items.size();
        int count;
        if (getEmptyState() == 1) {
            count = 1;
            if (!headerFirst && getHeaderCount() == 1) {
                count++;
            }
            if (!footerFirst && getFooterCount() == 1) {
                count++;
            }
        }else {
            count = size + getHeaderCount() + getFooterCount() + booleanToInt(loadMoreEnabled);
        }
        return count;
    }


    // Stores the parent's context, which getStateView uses for placeholder views. A
    // DefaultLoadMoreView is created before building, so type 4 can inflate it. Click handlers are
    // attached only for types that ViewTypes reports as item types.
    @Override @Nullable public VH onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        context = parent.getContext();
        if (loadMoreEnabled && loadMoreView == null) {
            loadMoreView = new DefaultLoadMoreView(parent);
        }

        VH holder = buildViewHolder(parent, viewType);

        if (holder != null && ViewTypes.isItemType(viewType)) {
            bindItemListeners(holder, viewType);
            bindChildListeners(holder, viewType);
        }

        return holder;
    }


    @Nullable public final VH buildViewHolder(@NonNull ViewGroup parent, int viewType) {
        // -1: 无效, 1: header, 2: footer, 3: 状态视图, 4: 加载更多
        if (viewType == -1) {
            VLog.e(TAG, "getViewHolder viewtype is invalid");
            View view = new View(parent.getContext());
            return (VH) new NoOpViewHolder(view);
        }

        // When its provider is null, a header or footer type falls through to the factory lookup.
        // A type with no registered factory gives a null holder.
        if (viewType == 1 && headerProvider != null) {
            View view = LayoutInflater.from(parent.getContext()).inflate(headerProvider.getLayoutId(), parent
                    , false);
            return (VH) new NoOpViewHolder(view);
        }

        if (viewType == 2 && footerProvider != null) {
            View view = LayoutInflater.from(parent.getContext()).inflate(footerProvider.getLayoutId(), parent
                    , false);
            return (VH) new NoOpViewHolder(view);
        }

        // Wraps the current state view in a new FrameLayout that becomes stateContainer. The
        // container copies the child's width and height, or uses MATCH_PARENT both ways when the
        // child has no layout params.
        if (viewType == 3) {
            View container = getStateView();
            stateContainer = new FrameLayout(container.getContext());

            RecyclerView.LayoutParams layoutParams =
                    new RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT
                            , RecyclerView.LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams childLayoutParams = container.getLayoutParams();
            if (childLayoutParams != null) {
                layoutParams.width = childLayoutParams.width;
                layoutParams.height = childLayoutParams.height;
            }
            stateContainer.setLayoutParams(layoutParams);

            stateContainer.addView(container);
            return (VH) new NoOpViewHolder(stateContainer);
        }

        if (viewType == 4 && loadMoreView != null) {
            View view = LayoutInflater.from(parent.getContext())
                                      .inflate(loadMoreView.getLayoutId(), parent, false);
            // The same loadMoreView object is bound to each newly inflated load-more row.
            loadMoreView.bindView(view);
            return (VH) new NoOpViewHolder(view);
        }

        ViewHolderFactory viewFactory = viewHolderFactories.get(viewType);
        return viewFactory != null ? (VH) viewFactory.create(parent) : null;
    }

    // Handlers are attached only when a holder is created. The listeners must therefore be set,
    // and items must be non-empty, before holders are built, or those holders get no handlers.
    public final void bindItemListeners(@Nullable VH holder, int viewType) {
        if (holder != null && !CollectionUtils.isEmpty(items)) {

            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new ItemClickHandler(this, holder, viewType));
            }
            if (itemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(
                        new ItemLongClickHandler(this, holder, viewType));
            }
        }
    }

    // Each view from getExtraViews gets its own handler instances. The same creation-time
    // condition as for item listeners applies here.
    public final void bindChildListeners(@Nullable VH holder, int viewType) {
        if (holder != null && !CollectionUtils.isEmpty(holder.getExtraViews()) && !CollectionUtils.isEmpty(items)) {
            List<View> extraViews = holder.getExtraViews();
            for (int i = 0; i < extraViews.size(); i++) {
                View childView = extraViews.get(i);
                if (childClickListener != null) {
                    childView.setOnClickListener(new ChildClickHandler(this, holder, viewType));
                }
                if (childLongClickListener != null) {
                    childView.setOnLongClickListener(new ChildLongClickHandler(this, holder, viewType));
                }
            }
        }
    }

    // Maps viewState to its configured view. When that view is unset, it falls back to a new empty
    // View on the adapter's context, so it never returns null.
    public final View getStateView() {
        View view;
        switch (viewState) {
            case 0:
                view = null;
                break;

            case 1:
                view = emptyView;
                break;

            case 2:
                view = errorView;
                break;

            case 3:
                view = noNetworkView;
                break;

            default:
                view = null;
                break;
        }
        if (view == null) {
            view = new View(context);
        }
        return view;
    }


    // Layout position minus header count, so with a header present the header row gives -1.
    public final int getDataPosition(@NonNull RecyclerView.ViewHolder holder) {
        return holder.getPosition() - getHeaderCount();
    }

    // Header and footer are each at most one row: 1 when a provider is set, 0 otherwise.
    public final int getHeaderCount() {
        return headerProvider == null ? 0 : 1;
    }

    public final int getFooterCount() {
        return footerProvider == null ? 0 : 1;
    }


//***********************************************LoadMore*******************************************

    public void resetLoadMore() {
        // State 0 is the only state from which checkLoadMore starts a load. A reset is therefore
        // needed after each load before another can begin.
        if (loadMoreView != null) {
            loadMoreView.setState(0);
        }
    }

    // The failed (2) and no-data (3) states both stop checkLoadMore until resetLoadMore sets 0
    // again.
    public void loadMoreFailed() {
        if (loadMoreView != null) {
            loadMoreView.setState(2);
        }
    }

    public void loadMoreNoData() {
        if (loadMoreView != null) {
            loadMoreView.setState(3);
        }
    }

    // Ignored until a loadMoreView is set or created in onCreateViewHolder. enableLoadMore sets
    // the flag without this condition.
    public void setLoadMoreEnabled(boolean enableLoadMore) {
        if (loadMoreView == null) {
            return;
        }
        this.loadMoreEnabled = enableLoadMore;
    }


    // 为了方便一般数据+header 或者footer的数据更新，添加单个数据的个别操作

    public void setItem(@Nullable T listItem
            , @IntRange(from = 0) int position) {
        // Replaces one row and refreshes it. A null item is dropped, and a position at or past the
        // end is dropped with a log entry.
        if (listItem == null) {
            return;
        }
        if (position >= items.size()) {
            logOutOfIndex(position);
            return;
        }
        items.set(position, listItem);
        notifyItemChanged(toAdapterPosition(position));
    }


    // The position must lie in 0..size, as List.add requires. Notifies an insert and a change for
    // every later row. When this was the first item, a full refresh follows, which covers leaving
    // any state row.
    public void addItem(@Nullable T listItem, @IntRange(from = 0) int position) {
        if (listItem == null) {
            return;
        }
        items.add(position, listItem);
        notifyInsertedAt(position);
        notifyDataSetChangedIfSize(1);
    }


    // Negative positions are not checked. For example, removing data position 2 of 6 with a header
    // removes adapter row 3, then marks 3 rows from there as changed (5 left minus 2). Removing
    // the last item triggers a full refresh.
    public void removeItem(@IntRange(from = 0) int position) {
        if (position >= items.size()) {
            logOutOfIndex(position);
            return;
        }
        items.remove(position);
        int adapterPosition = toAdapterPosition(position);
        notifyItemRemoved(adapterPosition);
        notifyDataSetChangedIfSize(0);
        notifyItemRangeChanged(adapterPosition, items.size() - position);
    }


    public final int booleanToInt(boolean value) {
        return value ? 1 : 0;
    }





    // Starts a load only when load-more is enabled with a view, items is non-empty, the position
    // reaches the threshold zone and the state is 0. The state is set to 1 before the listener
    // runs, so rebinding rows during the load cannot start another load.
    public final void checkLoadMore(int position) {
        if (!loadMoreEnabled || loadMoreView == null) {
            return;
        }
        // 没有数据时不触发
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        //判断出是否需要验证.
        if (position < items.size() - loadMoreThreshold) {
            return;
        }
        //判断出是否需要执行loadMore
        int oldState = loadMoreView.getState();
        if (oldState != 0) {
            return;
        }
        loadMoreView.setState(1);

        if (loadMoreListener != null) {
            VLog.d(TAG, "exec loadMore on checkStartLoadMore");
            loadMoreListener.onLoadMore();
        }
    }



    // Returns the same list the adapter uses, so direct edits bypass every notification.
    @NonNull public List<T> getItems() {
        return items;
    }








    // Appends and notifies insertion from the old size. For example, 5 items plus 3 notifies 3
    // rows from data position 5, which is adapter position 6 with a header. When the list was
    // empty before, a full refresh follows.
    public void addItems(@Nullable List<T> data) {
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        items.addAll(data);
        notifyRangeInserted(items.size() - data.size(), data.size());
        notifyDataSetChangedIfSize(data.size());
    }








    // Marks every row from the inserted one to the end of getItemCount as changed, including
    // footer and load-more rows.
    public final void notifyInsertedAt(@IntRange(from = 0) int position) {
        int headerPosition = toAdapterPosition(position);
        notifyItemInserted(headerPosition);
        notifyItemRangeChanged(headerPosition, getItemCount() - headerPosition);
    }


    // Callers pass the size the list has right after moving into or out of empty: 1 after a first
    // add, 0 after the last removal, n after appending n to an empty list. Only those moves
    // trigger a full refresh.
    public final void notifyDataSetChangedIfSize(int expectSize) {
        int size = getItems() == null ? 0 : getItems().size();
        if (size == expectSize) {
            notifyDataSetChanged();
        }
    }





    public final void logOutOfIndex(int index) {
        String msg = "outOfIndex error, ListSize:" + items.size() + "  Index:" + index;
        VLog.e(getClass().getName(), msg);
    }


    public final void notifyRangeInserted(@IntRange(from = 0) int position, int itemCount) {
        notifyItemRangeInserted(toAdapterPosition(position), itemCount);
    }

    // Throws once a non-null listener is installed, so it can be set only once. It also replaces
    // the RecyclerView's single scroll listener with a LoadMoreScrollListener bound to this
    // adapter.
    @NonNull public SuperRecyclerAdapter setLoadMoreListener(
            @NonNull RecyclerView recyclerView, @Nullable OnLoadMoreListener loadMoreListener) {
        if (this.loadMoreListener != null) {
            throw new RuntimeException("Don't repeat add loadMoreListener");
        }
        this.loadMoreListener = loadMoreListener;

        recyclerView.setOnScrollListener(new LoadMoreScrollListener(this));
        return this;
    }

    public SuperRecyclerAdapter setChildClickListener(
            @Nullable OnChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
        return this;
    }




    @NonNull public SuperRecyclerAdapter setItemClickListener(
            @Nullable OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    @NonNull public SuperRecyclerAdapter setItemLongClickListener(
            @Nullable OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
        return this;
    }


    @NonNull public SuperRecyclerAdapter setLoadMoreView(
            LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
        return this;
    }


    // Disabling discards loadMoreView, which makes setLoadMoreEnabled a no-op until a view is set
    // again. Re-enabling lets onCreateViewHolder create a DefaultLoadMoreView.
    @NonNull public SuperRecyclerAdapter enableLoadMore(boolean enabled) {
        if (!enabled) {
            this.loadMoreView = null;
        }
        loadMoreEnabled = enabled;
        return this;
    }

    @NonNull public SuperRecyclerAdapter setEmptyEnabled(boolean enabled) {
        emptyEnabled = enabled;
        return this;
    }

    // Inflating with no parent leaves the view without layout params. The state container built in
    // buildViewHolder then falls back to MATCH_PARENT both ways.
    @NonNull public SuperRecyclerAdapter setErrorView(@LayoutRes int layoutId,
                                                      @NonNull Context context) {
        errorView = LayoutInflater.from(context).inflate(layoutId, null, false);
        return this;
    }


    @NonNull public SuperRecyclerAdapter setErrorView(@Nullable View errorView) {
        this.errorView = errorView;
        return this;
    }

    @NonNull public SuperRecyclerAdapter setNoNetworkView(@Nullable View view) {
        noNetworkView = view;
        return this;

    }

    // Like setErrorView, the inflated view has no layout params, so the state row fills its
    // parent.
    @NonNull public SuperRecyclerAdapter setEmptyView(@LayoutRes int layoutId,
                                                      @NonNull Context context) {
        emptyView = LayoutInflater.from(context).inflate(layoutId, null, false);
        return this;
    }


    // Sends no notification, yet changing between null and non-null shifts every data row's
    // adapter position by one.
    public SuperRecyclerAdapter setHeaderProvider(@Nullable HeaderProvider headerProvider) {
        this.headerProvider = headerProvider;
        return this;
    }


    // Types start at 20 because onBindViewHolder binds data only for types 20 and above.
    public void registerViewHolderFactory(@IntRange(from = 20) int viewType,
                                          ViewHolderFactory viewHolderFactory) {
        viewHolderFactories.register(viewType, viewHolderFactory);
    }



}
