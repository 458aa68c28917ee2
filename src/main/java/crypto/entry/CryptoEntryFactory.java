/*
 * Picks the CryptoEntry implementation by protocol version, for a new empty entry in create or for
 * received bytes in parse. Versions 1 and 2 map to CryptoEntryV1 and CryptoEntryV2, and the
 * boolean is passed through unchanged. Any other version throws UnsupportedProtocolVersion.
 */
package crypto.entry;

import com.vivo.security.protocol.exception.UnsupportedProtocolVersion;

import crypto.util.ByteConverter;

public class CryptoEntryFactory {
    public static CryptoEntry create(int version, boolean flag) {
        if (version == 1) {
            return new CryptoEntryV1(flag);
        }
        if (version == 2) {
            return new CryptoEntryV2(flag);
        }
        throw new UnsupportedProtocolVersion("Unsupported protocol version for CryptoEntry:" + version + ": (This data is illegal ciphertext, please check!)");
    }

    public static CryptoEntry parse(byte[] data, boolean flag) {
        // The protocol version sits in the two bytes at offset 10.
        byte[] versionBytes = new byte[2];
        // Data shorter than 12 bytes makes this copy throw ArrayIndexOutOfBoundsException before
        // any version check, and null data throws NullPointerException.
        System.arraycopy(data, 10, versionBytes, 0, 2);
        int version = ByteConverter.bytesToInt(versionBytes);
        if (version == 1) {
            return new CryptoEntryV1(data, flag);
        }
        if (version == 2) {
            return new CryptoEntryV2(data, flag);
        }
        throw new UnsupportedProtocolVersion("Unsupported protocol version for CryptoEntry:" + version + ": (This data is illegal ciphertext, please check!)");
    }
}
