/* Stand-in for the app store's open-interface client SDK (outside code, not served by any registry). */
package com.evmerel.appstore.openinterface;

import java.util.HashMap;

public class PackageData {
    /** Extra string parameters of the download request. */
    public HashMap<String, String> D = new HashMap<>();
}
