/*
 * Read-only view of an entry's version, key token and data type.
 */
package crypto.entry;

public interface CryptoEntryInfo {
    int getVersion();

    String getKeyToken();

    int getDataType();
}
