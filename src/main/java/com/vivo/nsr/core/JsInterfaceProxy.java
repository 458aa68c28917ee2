package com.vivo.nsr.core;

/**
 * Keyed by the name passed to addJavascriptInterface. inject receives the object registered under
 * that name.
 */
public interface JsInterfaceProxy<T> {
    //这个接口通常由addJavascriptInterface(Object object, String name) 中的name确定
    void inject(T jsInterfaceObject);
}
