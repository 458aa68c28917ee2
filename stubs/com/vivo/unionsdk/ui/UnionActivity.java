package com.vivo.unionsdk.ui;

import android.app.Activity;

/** Stand-in for the union SDK's cashier screen; with no cashier it shows nothing. */
public class UnionActivity extends Activity {
}
