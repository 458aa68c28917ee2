/* Stand-in for the vendor account SDK (not served by any registry): base of the account server requests. */
package request;

public abstract class BaseRequest implements RequestLifecycle {
}
