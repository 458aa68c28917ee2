// Stand-in for the HTTP library's header contract (not served on any registry): a name and a value.
package common.support.base.lang.util;

public interface Header {
    String getName();

    String getValue();
}
