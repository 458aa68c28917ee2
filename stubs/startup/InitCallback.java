// Stand-in for the vendor HTTP-DNS SDK's start-up callback.
package startup;

public interface InitCallback {
    void onSuccess();
}
