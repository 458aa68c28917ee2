package refresh

/**
 * The pull-refresh view that PullRefreshSupportLayout.setPullRefreshView takes; the layout calls
 * none of its members.
 */
interface AccountEventDispatcher
