/*
 * Stand-in for the ad SDK's ad web page activity (the ad SDK is not in this tree): the SDK here
 * never has an ad, so the page is never opened; as an activity it shows nothing.
 */
package com.vivo.mobilead.web;

import android.app.Activity;

public class VivoADSDKWebView extends Activity {
}
