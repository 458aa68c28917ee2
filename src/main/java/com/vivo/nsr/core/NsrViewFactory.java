/*
 * Declares the factory the configuration uses to build the container view that becomes a
 * pre-rendered web view.
 */
package com.vivo.nsr.core;

import android.content.Context;
import android.view.ViewGroup;

public interface NsrViewFactory {
    ViewGroup createContainer(Context context);
}
