/*
 * Enum of jump types whose single constant is FORUM.
 */
package com.vivo.unionsdkold.open;

public enum VivoConstants$JumpType {
    FORUM;
}
