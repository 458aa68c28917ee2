package com.vivo.hybrid.game.feature.network.instance;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The response types that a game's XMLHttpRequest reads its answer as (XMLHttpRequestTask). */
public final class ResponseType {
    public static final Set<String> SUPPORT_RESPONSE_TYPES = new HashSet<>(Arrays.asList("text", "json", "arraybuffer"));

    private ResponseType() {
    }
}
