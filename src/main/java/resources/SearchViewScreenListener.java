package resources;

/**
 * Told when the search screen comes in or goes away (SearchViewHelper: "添加进入与收起的监听"); the
 * kit keeps no listener yet, so nothing calls it.
 */
public interface SearchViewScreenListener {
}
