/*
 * An empty interface: implementing it adds a type and no methods.
 */
package callback;

public interface BridgeOptions {
}
