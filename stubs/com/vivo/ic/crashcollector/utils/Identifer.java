/*
 * Stand-in for the vendor crash collector's device identifier source (the collector is not served
 * by any registry): the app subclasses it to tell the collector the device's ids.
 */
package com.vivo.ic.crashcollector.utils;

public abstract class Identifer {
    public abstract String getGuid();

    public abstract String getImei();

    public abstract String getSn();

    public abstract String getVaid();
}
