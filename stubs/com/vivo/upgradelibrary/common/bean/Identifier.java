/* Stand-in for the vendor upgrade library (not served by any registry): device ids sent with a query. */
package com.vivo.upgradelibrary.common.bean;

public abstract class Identifier {
    public abstract String getGaid();

    public abstract boolean getGaidLimited();

    public abstract String getGuid();

    public abstract String getImei();

    public abstract String getSn();

    public abstract String getVaid();
}
