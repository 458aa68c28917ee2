/*
 * Gives subclasses a toString that serializes the object through fastjson's JSON.toJSONString.
 */
package com.vivo.hybrid.game.runtime.model;

import com.alibaba.fastjson.JSON;

public class BaseEntity {

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

}
