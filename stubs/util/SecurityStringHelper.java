/* Stand-in for the vendor security SDK's URL security string (not served; its keys are not on this machine): no string is made, it gives "". */
package util;

public final class SecurityStringHelper {
    private SecurityStringHelper() {
    }

    public static String getSecurityString(String url) {
        return "";
    }
}
