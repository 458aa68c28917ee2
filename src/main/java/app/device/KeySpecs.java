/*
 * Creates a KeyGenParameterSpec builder for an Android Keystore alias and its purpose flags.
 */
package app.device;

import android.security.keystore.KeyGenParameterSpec;

public final class KeySpecs {
    public static KeyGenParameterSpec.Builder newKeyGenBuilder(String keyStoreAlias, int purposes) {
        return new KeyGenParameterSpec.Builder(keyStoreAlias, purposes);
    }

}
