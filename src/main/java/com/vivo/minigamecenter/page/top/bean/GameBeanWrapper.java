/*
 * Wraps one GameBean under the field quickgame. FourItemAdapter reads it through getQuickgame, and
 * GameRecommend extends it.
 */
package com.vivo.minigamecenter.page.top.bean;

import lib.app.common.bean.BaseBean;

import com.vivo.minigamecenter.bean.GameBean;

public class GameBeanWrapper extends BaseBean {
    public GameBean quickgame;

    public GameBean getQuickgame() {
        return quickgame;
    }

    public void setQuickgame(GameBean quickgame) {
        this.quickgame = quickgame;
    }
}
