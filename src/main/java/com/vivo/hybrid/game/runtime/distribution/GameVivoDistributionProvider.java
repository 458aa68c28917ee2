package com.vivo.hybrid.game.runtime.distribution;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hybrid.game.card.GameCardManager;
import com.vivo.hybrid.game.runtime.apps.GameAppManager;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.FileUtils;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.GameCardUtils;
import com.vivo.hybrid.game.runtime.model.GameItem;

import util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The platform's provider "gamePackage": fetches a game's package from the download URL of its game
 * item (a card's from the card list). Fetches answer 0, or 100 when the package can't be had.
 */
public class GameVivoDistributionProvider {
    private static final String TAG = "GameVivoDistributionProvider";
    private static final int ERROR_NO_PACKAGE = 100;

    private static String getDownloadUrl(String pkg) {
        GameItem item = GameCardUtils.isGameCard(pkg) ? GameCardManager.getInstance().getAppItem(pkg)
                : GameAppManager.getInstance().getGameItem(pkg);
        return item == null ? null : item.getDownloadUrl();
    }

    public int fetch(String pkg, String fetchType, String destPath,
                     GameDistributionService.PreviewInfoListener listener) {
        return fetch(pkg, fetchType, destPath);
    }

    public int fetch(String pkg, String fetchType, String destPath) {
        InputStream in = fetch(pkg, null);
        try {
            return in != null && FileUtils.saveToFile(in, new File(destPath)) ? 0 : ERROR_NO_PACKAGE;
        } finally {
            FileUtils.closeQuietly(in);
        }
    }

    /** The package as a stream; null when it can't be had. */
    public InputStream fetch(String pkg, GameDistributionService.PreviewInfoListener listener) {
        String url = getDownloadUrl(pkg);
        if (TextUtils.isEmpty(url)) {
            Logger.error(TAG, "no download url for " + pkg);
            return null;
        }
        try {
            return new URL(url).openStream();
        } catch (IOException e) {
            Logger.error(TAG, "fetch failed: " + url, e);
            return null;
        }
    }

    /** A fetch saves only where it is asked to: no other destination. */
    public String getDestFilePath() {
        return null;
    }

    /** Nothing listens to stream downloads here. */
    public GameDistributionService.RpkDownloadListener getRpkDownloadListener() {
        return null;
    }
}
