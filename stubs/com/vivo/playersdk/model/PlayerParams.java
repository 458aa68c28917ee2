// Stand-in for the vendor video player SDK, which no registry serves: it keeps the player's
// state and listeners but decodes and renders nothing.
package com.vivo.playersdk.model;

public class PlayerParams {
    private String playUrl;
    private boolean supportUrlRedirect;

    public PlayerParams(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public boolean isSupportUrlRedirect() {
        return supportUrlRedirect;
    }

    public void setSupportUrlRedirect(boolean supportUrlRedirect) {
        this.supportUrlRedirect = supportUrlRedirect;
    }

    public void setCacheMedia(boolean cacheMedia) {
    }
}
