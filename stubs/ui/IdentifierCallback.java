/* Stand-in for the vendor points SDK (not served by any registry): device ids handed to the SDK. */
package ui;

public interface IdentifierCallback {
    String getImei();

    String getVaid();

    String getAaid();

    String getUfsid();

    String getOaid();
}
