/*
 * Install-step record that adds only a patch type to the shared BaseEntity task fields.
 */
package com.vivo.game.download.internal.db;

public class InstallTaskEntity extends BaseEntity {

    public int patchType;

    public InstallTaskEntity(String pkgName, int taskType) {
        super(pkgName, taskType);
    }

    public int getPatchType() {
        return this.patchType;
    }

    public void setPatchType(int patchType) {
        this.patchType = patchType;
    }
}
