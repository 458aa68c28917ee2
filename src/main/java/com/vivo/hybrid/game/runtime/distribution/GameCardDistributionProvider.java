package com.vivo.hybrid.game.runtime.distribution;

import java.io.InputStream;

/** The platform's provider "game_card_provider": a game card's package as a stream. */
public interface GameCardDistributionProvider {
    InputStream fetch(String pkg, GameDistributionService.PreviewInfoListener listener);
}
