package com.vivo.hybrid.game.feature.service.account;

/** Receives the result text of an OAuth page (JSON on success, otherwise an error text). */
public interface Callback {
    void onOauthCallback(String json);
}
