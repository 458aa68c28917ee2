/* Stand-in for the vendor account SDK (not served by any registry): the host's source of device ids; the SDK code that reads it is not in this tree. */
package request;

public interface AccountIdentifierCallback {
    String getImei();

    String getVaid();
}
