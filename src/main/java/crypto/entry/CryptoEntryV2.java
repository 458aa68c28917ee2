/*
 * Serializes and parses the version 2 entry header. toBytes builds the header from the key token,
 * data type and version, and stamps a CRC32 over its tail. It stores the header, then appends any
 * payload, and stores and returns the result. parseBody reads the key token, data type and
 * trailing byte back from header bytes held by the superclass. Both sides share the fixed offsets
 * and the code from getVersionCode.
 */
package crypto.entry;

import com.vivo.security.SecurityConstants;
import com.vivo.security.protocol.exception.CryptoEntryParseException;

import crypto.log.SecurityLog;
import crypto.util.ByteConverter;
import crypto.util.StringHelper;

import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

public class CryptoEntryV2 extends AbstractCryptoEntry {
    /**
     * Written into the two-byte magic field at offset 12; only the first two bytes of the
     * intToBytes result are copied.
     */
    public int headerMagic = 202;

    public CryptoEntryV2(boolean flag) {
        super(flag);
    }

    @Override
    public byte[] toBytes() {
        // A non-null getChecksum result is returned as is, and no header is rebuilt.
        if (getChecksum() != null) {
            return getChecksum();
        }
        if (!StringHelper.hasValue(getKeyToken())) {
            throw new IllegalArgumentException("keyToken must have value");
        }
        byte[] magicBytes = ByteConverter.intToBytes(this.headerMagic);
        byte[] versionBytes = ByteConverter.shortToBytes((short) getVersionCode());
        String keyToken = getKeyToken();
        byte[] keyTokenBytes = new byte[0];
        // Every Java platform supports UTF-8, so the catch is not expected to run; if it did, the
        // token would be written as zero bytes.
        try {
            keyTokenBytes = keyToken.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            SecurityLog.logException(SecurityConstants.TAG, "UnsupportedEncodingException", e);
        }
        byte[] keyTokenLength = {(byte) keyTokenBytes.length};
        byte[] dataTypeBytes = ByteConverter.shortToBytes((short) getDataType());
        byte[] versionByte = {(byte) getVersion()};
        // With two-byte short encodings, length is 17 plus the token's byte count and the header
        // is one byte longer; for token "ab" that gives length 19 and a 20-byte header.
        int length = versionBytes.length + 13 + keyTokenBytes.length + dataTypeBytes.length;
        int headerLength = length + 1;
        // Header: total length, CRC32 of everything from offset 10, protocol version, magic,
        // key token length and bytes, data type and one trailing byte.
        byte[] header = new byte[headerLength];
        System.arraycopy(ByteConverter.shortToBytes((short) headerLength), 0, header, 0, 2);
        System.arraycopy(versionBytes, 0, header, 10, 2);
        System.arraycopy(magicBytes, 0, header, 12, 2);
        System.arraycopy(keyTokenLength, 0, header, 14, 1);
        System.arraycopy(keyTokenBytes, 0, header, 15, keyTokenBytes.length);
        System.arraycopy(dataTypeBytes, 0, header, keyTokenBytes.length + 15, 2);
        System.arraycopy(versionByte, 0, header, keyTokenBytes.length + 17, 1);
        // The CRC covers length minus 9 bytes from offset 10, which ends exactly at the header's
        // last byte: for a 20-byte header, 10 bytes at offsets 10 to 19. The length and CRC fields
        // lie outside it.
        int crcLength = length - 9;
        byte[] crcData = new byte[crcLength];
        System.arraycopy(header, 10, crcData, 0, crcLength);
        CRC32 crc32 = new CRC32();
        crc32.update(crcData);
        // CRC32.getValue holds an unsigned 32-bit value in a long, written here as eight bytes at
        // offsets 2 to 9.
        System.arraycopy(ByteConverter.longToBytes(crc32.getValue()), 0, header, 2, 8);
        setHeaderBytes(header);
        byte[] payload = getPayload();
        if (payload != null) {
            byte[] combined = new byte[payload.length + headerLength];
            System.arraycopy(header, 0, combined, 0, headerLength);
            System.arraycopy(payload, 0, combined, headerLength, payload.length);
            header = combined;
        }
        setEncodedBytes(header);
        return header;
    }

    @Override
    public void parseBody() {
        // Relies on the superclass already holding the header bytes and reporting their version
        // through readVersion; any version other than 2 throws CryptoEntryParseException.
        int version = readVersion();
        if (version == getVersionCode()) {
            byte[] header = getHeaderBytes();
            // The one-byte token length drives every later offset: the data type sits at 15 plus
            // that length, and the flag byte two bytes after that.
            Integer tokenLength = ByteConverter.bytesToInt(new byte[]{header[14]});
            byte[] tokenBytes = new byte[tokenLength.intValue()];
            System.arraycopy(header, 15, tokenBytes, 0, tokenLength.intValue());
            try {
                setKeyToken(new String(tokenBytes, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                SecurityLog.logException(SecurityConstants.TAG, "UnsupportedEncodingException", e);
            }
            byte[] dataTypeBytes = new byte[2];
            System.arraycopy(header, tokenLength.intValue() + 15, dataTypeBytes, 0, 2);
            setDataType(ByteConverter.bytesToInt(dataTypeBytes));
            byte[] flagBytes = new byte[1];
            System.arraycopy(header, tokenLength.intValue() + 17, flagBytes, 0, 1);
            setFlags(ByteConverter.bytesToInt(flagBytes));
            return;
        }
        throw new CryptoEntryParseException("Unsupported version of:" + version + " for this Header + " + getClass());
    }

    public int getVersionCode() {
        return 2;
    }

    public CryptoEntryV2(byte[] data, boolean flag) {
        super(data, flag);
    }
}
