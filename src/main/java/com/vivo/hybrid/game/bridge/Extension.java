/*
 * Constants for extensions: an init action name plus enums of mode, type, access, normalization
 * and native type.
 */
package com.vivo.hybrid.game.bridge;

public interface Extension {
    String ACTION_INIT = "__init__";

    enum Mode {SYNC, ASYNC, CALLBACK}

    enum Type {FUNCTION, ATTRIBUTE, EVENT}

    enum Access {NONE, READ, WRITE}

    enum Normalize {RAW, JSON}

    enum NativeType {INSTANCE}

}
