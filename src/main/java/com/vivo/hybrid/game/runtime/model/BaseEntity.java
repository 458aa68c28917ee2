package com.vivo.hybrid.game.runtime.model;

import lib.util.json.JsonUtils;

/**
 * toString returns the JSON form of the object, as built by JsonUtils.
 */
public class BaseEntity {

    @Override
    public String toString() {
        return JsonUtils.toJSONString(this);
    }

}
