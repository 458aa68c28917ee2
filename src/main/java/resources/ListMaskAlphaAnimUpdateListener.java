package resources;

/**
 * Told as the search result mask's alpha animates (SearchViewHelper: "设置搜索结果透明度变化的监听"); the
 * kit keeps no listener yet, so nothing calls it.
 */
public interface ListMaskAlphaAnimUpdateListener {
}
