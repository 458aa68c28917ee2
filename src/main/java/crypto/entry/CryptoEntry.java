/*
 * Contract for an encoded entry: version, key token, data type and flag fields, a payload, and
 * serialization through toBytes.
 */
package crypto.entry;

public interface CryptoEntry {
    byte[] getChecksum();

    int getDataType();

    CryptoEntryInfo getInfo();

    String getKeyToken();

    byte[] getPayload();

    int getVersion();

    void setDataType(int dataType);

    void setFlags(int flags);

    void setHeader(byte[] header);

    void setKeyToken(String keyToken);

    byte[] toBytes();
}
