/* Stand-in for the app store's open-interface client SDK (outside code, not served by any registry). */
package com.evmerel.appstore.openinterface;

public class DownloadPackageData {
}
