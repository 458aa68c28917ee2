/*
 * Holds the per-carrier fallback IP strings for one domain; HttpDnsConfig.parseOperatorIps fills
 * the four slots from type codes 1 to 4.
 */
package app.httpdns.config;

import android.text.TextUtils;

/**
 * 域名对应的运营商的ips只兜底
 */
public class OperatorIps {
    /**
     * CM mobile
     */
    public String mobileIps;
    /**
     * CU unioin
     */
    public String unicomIps;
    /**
     * CT telecom
     */
    public String telecomIps;
    /**
     * Filled from entries of type 4.
     */
    public String defaultIps;

    public String getDefaultIps() {
        return defaultIps;
    }

    public void setDefaultIps(String defaultIps) {
        this.defaultIps = defaultIps;
    }

    public String getMobileIps() {
        return mobileIps;
    }

    public void setMobileIps(String mobileIps) {
        this.mobileIps = mobileIps;
    }

    public String getTelecomIps() {
        return telecomIps;
    }

    public void setTelecomIps(String telecomIps) {
        this.telecomIps = telecomIps;
    }

    public String getUnicomIps() {
        return unicomIps;
    }

    public void setUnicomIps(String unicomIps) {
        this.unicomIps = unicomIps;
    }

    /**
     * True only when all four strings are null or empty. A non-null object can still be empty when
     * no entry had a known type.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(mobileIps) && TextUtils.isEmpty(unicomIps)
                && TextUtils.isEmpty(telecomIps)
                && TextUtils.isEmpty(defaultIps);
    }

    @Override
    public String toString() {
        return "CM:" + mobileIps + ", CU:" + unicomIps + ", CT:" + telecomIps + ", default:" + defaultIps;
    }
}
