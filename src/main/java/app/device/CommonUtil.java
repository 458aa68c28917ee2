/*
 * Static helpers for host and IP lists: they build per-network cache keys, check hostnames and
 * IPv4 strings, hash and hex-encode text, and split, join, merge and filter lists of IP strings.
 * The filtering helpers work in two ways. removeExcluded, mergeArrays, mergeToArray and
 * subtractArray compare entries by exact equality. filterDomains, matchesHost, matchesAny and
 * isAllowed also treat each rule as a regular expression and turn a leading '*' into ".*". The
 * only state is the compiled IPv4 pattern and the hex digit table, so the methods can be called in
 * any order.
 */
package app.device;

import android.text.TextUtils;

import app.cache.HostRecord;
import util.Logger;

import com.vivo.httpdns.net.IpVersion;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {

    public static Pattern IPV4_PATTERN = Pattern
            .compile("^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
                    + "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
                    + "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
                    + "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$");

    /**
     * Builds "<network name>-<host>:v4" or ":v6", so the same host gets a separate entry for each
     * value NetworkUtils.getNetworkName() returns and for each address family. For example, host
     * "a.com" with v6 gives the network name, a dash and "a.com:v6". IpVersion.both is rejected
     * with IllegalArgumentException before anything is built.
     */
    public static String buildCacheKey(String host, IpVersion t) {
        if (t == IpVersion.both) {
            throw new IllegalArgumentException("type can not be both");
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(host);
            switch(t) {
                case v6:
                    builder.append(":").append("v6");
                    break;
                case v4:
                    builder.append(":").append("v4");
                    break;
                // Reached only by IpVersion values other than v4, v6 and both, since both has
                // already thrown above.
                default:
                    builder.append(":").append("both");
            }

            return NetworkUtils.getNetworkName() + "-" + builder.toString();
        }
    }

    /**
     * Each non-empty part gets a leading underscore: ("h","k") gives "_h_k", (null,"k") gives
     * "_k", and two empty parts give "".
     */
    public static String buildSuffix(String host, String key) {
        StringBuilder suffix = new StringBuilder();
        suffix.append((TextUtils.isEmpty(host))?"": "_" + host);
        suffix.append((TextUtils.isEmpty(key))?"": "_" + key);
        return suffix.toString();
    }

    /**
     * Writes two uppercase hex characters per byte, high nibble first. For 0x3A, v=58, 58>>>4=3
     * and 58&15=10, giving "3A". The & 255 turns the signed byte into 0..255, so -1 gives "FF"
     * instead of a negative index.
     */
    public static String toHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];

        for(int j = 0; j < bytes.length; ++j) {
            int v = bytes[j] & 255;
            int ii = j * 2;
            hexChars[ii] = HEX_DIGITS[v >>> 4];
            hexChars[ii + 1] = HEX_DIGITS[v & 15];
        }

        return new String(hexChars);
    }

    /**
     * Uppercase digits, so toHex and sha256Hex always produce uppercase output.
     */
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /** Join an array of elements into a comma delimited list */
    public static String joinWithComma(String[] ipv4) {
        if (ipv4 == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < ipv4.length; i++) {
            if (i != 0) {
                builder.append(",");
            }
            builder.append(ipv4[i]);
        }
        return builder.toString();
    }

    /**
     * Removes entries equal to any excluded string and keeps order, including repeats of entries
     * that stay. No wildcard or regex matching is done here.
     */
    public static List<String> removeExcluded(List<String> dnsIps, String[] excluded) {
        if (dnsIps != null && !dnsIps.isEmpty()) {
            if (excluded != null && excluded.length != 0) {
                List<String> excludedList = Arrays.asList(excluded);
                List<String> cleanList = new ArrayList<>();
                Iterator itr = dnsIps.iterator();

                while(itr.hasNext()) {
                    String ip = (String)itr.next();
                    if (!excludedList.contains(ip)) {
                        cleanList.add(ip);
                    }
                }

                return cleanList;
            } else {
                // With nothing to exclude, the caller's own list instance comes back, not a copy,
                // so later changes to it show through.
                return dnsIps;
            }
        } else {
            // Null or empty input gives a fresh empty list, never null.
            return new ArrayList<>();
        }
    }

    /**
     * Rewrites the record's IPs in place, keeping each IP that matches no rule by equality or as a
     * regex. Returns false when the record is null or has no IPs, or when every IP is removed, and
     * in those cases leaves the record unchanged. Returns true otherwise, including when there are
     * no rules.
     */
    public static boolean filterDomains(HostRecord record, String[] excludedDomains) {
        if (record == null || record.hasNoIps()) {
            return false;
        } else if (excludedDomains != null && excludedDomains.length != 0) {
            List<String> filtered = new ArrayList<>();
            String[] ips = record.getIps();
            String[] domains = excludedDomains;
            String[] ipArray = ips;
            int ipCount = ips.length;

            int index;
            for(index = 0; index < ipCount; ++index) {
                String ip = ipArray[index];
                // Empty IP entries are dropped from the result without being tested.
                if (!TextUtils.isEmpty(ip)) {
                    boolean denied = false;
                    String[] domainArray = domains;
                    int domainCount = domains.length;

                    for(int domainIndex = 0; domainIndex < domainCount; ++domainIndex) {
                        String domain = domainArray[domainIndex];
                        if (!TextUtils.isEmpty(domain)) {
                            // A leading '*' becomes ".*", so "*.cdn.net" is tested as the regex
                            // ".*.cdn.net". The other dots in the rule also match any character.
                            if (domain.startsWith("*")) {
                                domain = '.' + domain;
                            }

                            // The first rule that matches denies the IP, and the remaining rules
                            // are skipped.
                            if (domain.equals(ip) || ip.matches(domain)) {
                                denied = true;
                                break;
                            }
                        }
                    }

                    if (!denied) {
                        filtered.add(ip);
                    }
                }
            }

            // If every IP was denied, setIps is never called, so the record keeps its old IPs
            // rather than being emptied.
            if (filtered.isEmpty()) {
                return false;
            } else {
                String[] filteredDomains = new String[filtered.size()];

                for(index = 0; index < filteredDomains.length; ++index) {
                    filteredDomains[index] = filtered.get(index);
                }

                record.setIps(filteredDomains);
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Accepts 1 to 255 characters, each an ASCII letter, digit, '.' or '-'. Only the character set
     * and total length are checked, not label structure, so "a..b" and "-x" pass. Any exception is
     * logged when logging is on and reported as false.
     */
    public static boolean isValidHostname(String hostname) {
        try {
            if (TextUtils.isEmpty(hostname)) {
                return false;
            } else {
                char[] hostChars = hostname.toCharArray();
                if (hostChars.length > 0 && hostChars.length <= 255) {
                    for(int i = 0; i < hostChars.length; ++i) {
                        char c = hostChars[i];
                        if (c <= 'Z' && c >= 'A') {
                            continue;
                        }

                        if (c <= 'z' && c >= 'a') {
                            continue;
                        }

                        if (c <= '9' && c >= '0') {
                            continue;
                        }

                        if (c != '.' && c != '-') {
                            return false;
                        }
                    }

                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            if (Logger.enabled) {
                Logger.debug("CommonUtil", "isAHost Exception: " + e);
            }

            return false;
        }
    }

    /**
     * Null or empty text gives false. Otherwise \A and \z anchor the match, so every character
     * must be in the ASCII range 0 to 127.
     */
    public static boolean isAscii(String message) {
        return !TextUtils.isEmpty(message) && message.matches("\\A\\p{ASCII}*\\z");
    }

    /**
     * Null gives "", and text made only of whitespace also ends as "" after trim().
     */
    public static String trimOrEmpty(String key) {
        return TextUtils.isEmpty(key) ? "" : key.trim();
    }

    /**
     * Returns the 64 uppercase hex characters of the SHA-256 digest of the text, encoded with the
     * platform default charset. Returns "" if the runtime has no SHA-256. The text must not be
     * null, since getBytes is called on it.
     */
    public static String sha256Hex(String schemas) {
        MessageDigest mDigest = null;

        try {
            mDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            if (Logger.enabled) {
                Logger.errorWithThrowable("CommonUtil", "Cannot find digest algorithm", e);
            }
        }

        if (mDigest == null) {
            return "";
        } else {
            mDigest.update(schemas.getBytes());
            return toHex(mDigest.digest());
        }
    }

    /**
     * True when the trimmed rule equals the host, or when the untrimmed rule, read as a regex,
     * matches the whole host; a leading '*' is first widened to ".*". A null host or an empty rule
     * gives false.
     */
    public static boolean matchesHost(String host, String domain) {
        if (host != null && !TextUtils.isEmpty(domain)) {
            if (domain.startsWith("*")) {
                domain = '.' + domain;
            }

            return domain.trim().equals(host) || host.matches(domain);
        } else {
            return false;
        }
    }

    /**
     * Stops at the first rule that matchesHost accepts. A null or empty list, or one with no
     * matching rule, gives false.
     */
    public static boolean matchesAny(String host, List<String> arrayList) {
        if (arrayList != null && !arrayList.isEmpty()) {
            Iterator iterator = arrayList.iterator();

            String ipOrDomain;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                ipOrDomain = (String)iterator.next();
            } while(!matchesHost(host, ipOrDomain));

            return true;
        } else {
            return false;
        }
    }

    public static boolean isIpv4Address(String ipv4) {
        if (ipv4 != null && ipv4.length() >= 7 && ipv4.length() <= 15 && !ipv4.equals("")) {
            Matcher m = IPV4_PATTERN.matcher(ipv4);
            return m.matches();
        } else {
            return false;
        }
    }

    /**
     * ips2 comes first, then the ips1 entries absent from ips2. For example, [a,b] with [b,c]
     * gives [b,c,a]. An empty ips1 gives an empty array even when ips2 has entries.
     */
    public static String[] mergeToArray(List<String> ips1, List<String> ips2) {
        if (ips1 != null && !ips1.isEmpty()) {
            if (ips2 != null && !ips2.isEmpty()) {
                List<String> result = new ArrayList<>(ips2);
                Iterator iterator = ips1.iterator();

                while(iterator.hasNext()) {
                    String ip = (String)iterator.next();
                    // Duplicates are checked only against ips2, so an address repeated inside ips1
                    // is kept each time it appears.
                    if (!ips2.contains(ip)) {
                        result.add(ip);
                    }
                }

                return result.toArray(new String[0]);
            } else {
                // With no ips2, ips1 is copied into a new array in its own order.
                return ips1.toArray(new String[0]);
            }
        } else {
            return new String[0];
        }
    }

    /**
     * Orders the result like mergeToArray: ips2 first, then the ips1 entries absent from ips2, so
     * [a,b] with [b,c] gives [b,c,a]. An empty ips1 gives an empty array. An empty ips2 returns
     * the ips1 array itself, not a copy.
     */
    public static String[] mergeArrays(String[] ips1, String[] ips2) {
        if (ips1 != null && ips1.length != 0) {
            if (ips2 != null && ips2.length != 0) {
                List<String> ips2List = Arrays.asList(ips2);
                List<String> mergeList = new ArrayList<>(ips2List);
                String[] ipArray = ips1;
                int ipCount = ips1.length;

                for(int index = 0; index < ipCount; ++index) {
                    String ip = ipArray[index];
                    if (!ips2List.contains(ip)) {
                        mergeList.add(ip);
                    }
                }

                return mergeList.toArray(new String[0]);
            } else {
                return ips1;
            }
        } else {
            return new String[0];
        }
    }

    /**
     * Keeps, in order, the removedIps entries not equal to any filterList entry, so [a,b,c] minus
     * [b] gives [a,c]. An empty removedIps gives a new empty array, and an empty filter returns
     * the removedIps array itself.
     */
    public static String[] subtractArray(String[] removedIps, String[] filterList) {
        if (removedIps != null && removedIps.length != 0) {
            if (filterList != null && filterList.length != 0) {
                List<String> filterListList = Arrays.asList(filterList);
                List<String> resultList = new ArrayList<>();
                String[] ipArray = removedIps;
                int ipCount = removedIps.length;

                for(int index = 0; index < ipCount; ++index) {
                    String ip = ipArray[index];
                    if (!filterListList.contains(ip)) {
                        resultList.add(ip);
                    }
                }

                return resultList.toArray(new String[0]);
            } else {
                return removedIps;
            }
        } else {
            return new String[0];
        }
    }

    /**
     * Treats customDns as deny rules. An empty value is never allowed, and a null rule array
     * allows everything. Otherwise the value is allowed only when no non-empty rule equals it or,
     * after a leading '*' becomes ".*", matches it as a regex.
     */
    public static boolean isAllowed(String ipOrDomain, String[] customDns) {
        if (TextUtils.isEmpty(ipOrDomain)) {
            return false;
        } else if (customDns == null) {
            return true;
        } else {
            int ruleCount = customDns.length;

            for(int index = 0; index < ruleCount; ++index) {
                String rule = customDns[index];
                if (!TextUtils.isEmpty(rule)) {
                    // Equality is tested before the '*' widening, so a literal rule such as
                    // "*.a.com" also denies that exact string.
                    if (rule.equals(ipOrDomain)) {
                        return false;
                    }

                    if (rule.startsWith("*")) {
                        rule = '.' + rule;
                    }

                    if (ipOrDomain.matches(rule)) {
                        return false;
                    }
                }
            }

            return true;
        }
    }

    /**
     * Splits on commas without trimming. String.split drops trailing empty pieces, so "a,,b" gives
     * three entries and "a," gives one.
     */
    public static String[] splitCommaList(String value) {
        return TextUtils.isEmpty(value) ? new String[0] : value.split(",");
    }

    /**
     * Always returns a new list holding, in order, the entries isAllowed accepts. Empty entries
     * are dropped because isAllowed rejects them.
     */
    public static List<String> filterAllowed(List<String> ipList, String[] deniedList) {
        List<String> allowed = new ArrayList<>();
        if (ipList != null && !ipList.isEmpty()) {
            Iterator iterator = ipList.iterator();

            while(iterator.hasNext()) {
                String ip = (String)iterator.next();
                if (isAllowed(ip, deniedList)) {
                    allowed.add(ip);
                }
            }

            return allowed;
        } else {
            return allowed;
        }
    }

    /**
     * A non-empty result is a fixed-size view from Arrays.asList, so callers cannot add or remove
     * entries, while empty input gives a mutable ArrayList.
     */
    public static List<String> splitToList(String input) {
        if (!TextUtils.isEmpty(input)) {
            String[] ips = input.split(",");
            // Input made only of commas, such as ",,", splits into zero pieces and falls through
            // to the empty list.
            if (ips.length > 0) {
                return Arrays.asList(ips);
            }
        }

        return new ArrayList<>();
    }
}
