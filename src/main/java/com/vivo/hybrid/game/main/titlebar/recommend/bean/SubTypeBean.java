/*
 * Data holder pairing an integer sub-type id with its name, read and written through plain getters
 * and setters.
 */
package com.vivo.hybrid.game.main.titlebar.recommend.bean;

import com.vivo.hybrid.game.runtime.model.BaseEntity;

public class SubTypeBean extends BaseEntity {
    public int subTypeId;
    public String subTypeName;

    public int getSubTypeId() {
        return this.subTypeId;
    }

    public String getSubTypeName() {
        return this.subTypeName;
    }

    public void setSubTypeId(int i) {
        this.subTypeId = i;
    }

    public void setSubTypeName(String subTypeName) {
        this.subTypeName = subTypeName;
    }
}
