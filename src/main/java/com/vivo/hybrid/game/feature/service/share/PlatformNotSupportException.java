package com.vivo.hybrid.game.feature.service.share;

/** Thrown when the share target's app is not installed. */
public class PlatformNotSupportException extends Exception {
}
