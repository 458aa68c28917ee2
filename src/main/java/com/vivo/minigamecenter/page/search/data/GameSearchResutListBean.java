/*
 * Extends the game list data with three mutable values from a search reply, a result flag, a
 * target string and a forbid prompt, each read and written through a plain getter and setter with
 * no checks.
 */
package com.vivo.minigamecenter.page.search.data;

import com.vivo.minigamecenter.core.utils.NotProguard;
import com.vivo.minigamecenter.page.gamelist.data.GameListBean;

@NotProguard
public class GameSearchResutListBean extends GameListBean {
    public String forbidPrompt;
    /**
     * Starts false until set, like any boolean field.
     */
    public boolean result;
    public String target;

    public String getForbidPrompt() {
        return this.forbidPrompt;
    }

    public String getTarget() {
        return this.target;
    }

    public boolean isResult() {
        return this.result;
    }

    public void setForbidPrompt(String forbidPrompt) {
        this.forbidPrompt = forbidPrompt;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
