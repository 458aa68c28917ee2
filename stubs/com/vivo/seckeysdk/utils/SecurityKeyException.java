/* Stand-in for the vendor security-key SDK (not served by any registry): its failure. */
package com.vivo.seckeysdk.utils;

public class SecurityKeyException extends Exception {
    public SecurityKeyException(String message) {
        super(message);
    }
}
