/*
 * Favorite game record: a GameBean subclass that adds no fields or behavior of its own.
 */
package com.vivo.minigamecenter.page.mygame.data;

import com.vivo.minigamecenter.bean.GameBean;
import com.vivo.minigamecenter.core.utils.NotProguard;

@NotProguard
public class FavoriteBean extends GameBean {
}
