/*
 * Declares an empty final class with no members for the main page package.
 */
package com.vivo.minigamecenter.page.main;

public final class MainPageConstants {
}
