// Stand-in for one entry of the platform's block lists (their entries come from the platform's
// config server, which this build doesn't reach): whether it blocks a caller, source type and game.
package base.app.service.filter.model;

public interface BlackItem {
    boolean isBlocked(String sourcePackage, String sourceType, String appId);
}
