package com.vivo.minigamecenter;

public final class MiniGameFlags {
        /**
         * Boxed Boolean fixed at false; it unboxes wherever a primitive is needed.
         */
        public static final Boolean defaultFlag = false;
        /** Whether the splash preloads the stored config; off, like defaultFlag. */
        public static final boolean initOnSplash = defaultFlag;
}
