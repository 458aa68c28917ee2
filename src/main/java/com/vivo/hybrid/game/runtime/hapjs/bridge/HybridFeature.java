/*
 * The contract a feature implements: it names itself, answers a request, reports the permissions,
 * executor and invocation mode for each request, carries string parameters, and releases its state
 * on dispose.
 */
package com.vivo.hybrid.game.runtime.hapjs.bridge;

import com.vivo.hybrid.game.bridge.Extension;

import java.util.Map;
import java.util.concurrent.Executor;

/** A feature that answers the actions of one name, e.g. "game.vibrator". */
public interface HybridFeature {
    String getName();

    Response invoke(Request request);

    void dispose();

    Feature getFeature();

    String[] getPermissions(Request request);

    Executor getExecutor(Request request);

    Map<String, String> getParams();

    void setParams(Map<String, String> params);

    String getParam(String key);

    Extension.Mode getInvocationMode(Request request);
}
