/* Stand-in for the vendor account SDK (not served by any registry): a running account request that its caller can release. */
package request;

public interface RequestLifecycle {
    void release();
}
