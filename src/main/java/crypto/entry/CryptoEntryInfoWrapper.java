/*
 * Exposes only an entry's version, key token and data type by forwarding each getter to the
 * wrapped CryptoEntry, which the constructor requires to be non-null.
 */
package crypto.entry;

public class CryptoEntryInfoWrapper implements CryptoEntryInfo {
    public CryptoEntry entry;

    public CryptoEntryInfoWrapper(CryptoEntry cryptoEntry) {
        if (cryptoEntry != null) {
            this.entry = cryptoEntry;
            return;
        }
        throw new NullPointerException("CryptoEntry must not be null");
    }

    @Override
    public int getVersion() {
        return this.entry.getVersion();
    }

    @Override
    public String getKeyToken() {
        return this.entry.getKeyToken();
    }

    @Override
    public int getDataType() {
        return this.entry.getDataType();
    }
}
