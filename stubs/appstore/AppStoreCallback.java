// Stand-in for the app store's package callback (outside SDK, not served): told when the store adds or removes a package.
package appstore;

public interface AppStoreCallback {
    void onPackageAdded();

    void onPackageRemoved();
}
