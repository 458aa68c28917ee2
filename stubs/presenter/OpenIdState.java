/* Stand-in for the vendor account SDK (not served by any registry): shared state of one openid recovery; the recovery steps keep nothing in it. */
package presenter;

public class OpenIdState {
}
