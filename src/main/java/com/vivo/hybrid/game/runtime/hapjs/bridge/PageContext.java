package com.vivo.hybrid.game.runtime.hapjs.bridge;

/** The page a callback belongs to; a game has a single page. */
public class PageContext {
}
