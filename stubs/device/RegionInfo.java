// Stand-in for the vendor HTTP-DNS SDK's build region: this build is the mainland one.
package device;

public class RegionInfo {
    public static boolean isOverseas() { return false; }
}
