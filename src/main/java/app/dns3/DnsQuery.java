/*
 * Holds per-request options read by DnsDispatcher.requestDns, filled from a QueryBuilder. The
 * builder only has a setter for the IP version, so the other fields keep their defaults: flags 14,
 * preferHttp false, and null hosts and clientTag.
 */
package app.dns3;

import com.vivo.httpdns.net.IpVersion;

public class DnsQuery {
    public IpVersion ipType;
    public int queryFlags;
    public final boolean preferHttp;
    /**
     * Takes the builder's array reference without copying it.
     */
    public String[] hosts;
    public final String clientTag;

    public DnsQuery(QueryBuilder queryBuilder) {
        this.queryFlags = QueryBuilder.getQueryFlags(queryBuilder);
        this.preferHttp = QueryBuilder.isPreferHttp(queryBuilder);
        this.hosts = QueryBuilder.getHosts(queryBuilder);
        this.ipType = QueryBuilder.getIpType(queryBuilder);
        this.clientTag = QueryBuilder.getClientTag(queryBuilder);
    }
    public String[] getHosts() {
        return hosts;
    }

    public int getQueryFlags() {
        return queryFlags;
    }

    public String getClientTag() {
        return clientTag;
    }

    public boolean isPreferHttp() {
        return preferHttp;
    }

    public static class QueryBuilder {
        public IpVersion ipType =IpVersion.v4;
        public String[] hosts;
        /**
         * 14 sets bits 2, 4 and 8, so local lookup is allowed and the value is not the HTTP-only
         * value 4.
         */
        public int queryFlags = 14;
        public String clientTag;
        public boolean preferHttp =false;

        /**
         * These static readers let the DnsQuery constructor pull builder fields.
         */
        public static int getQueryFlags(QueryBuilder queryBuilder) {
            return queryBuilder.queryFlags;
        }

        public static boolean isPreferHttp(QueryBuilder queryBuilder) {
            return queryBuilder.preferHttp;
        }

        public static String[] getHosts(QueryBuilder queryBuilder) {
            return queryBuilder.hosts;
        }

        public static IpVersion getIpType(QueryBuilder queryBuilder) {
            return queryBuilder.ipType;
        }

        public static String getClientTag(QueryBuilder queryBuilder) {
            return queryBuilder.clientTag;
        }

        public QueryBuilder setIpType(IpVersion ipType) {
            this.ipType = ipType;
            return this;
        }
        public QueryBuilder(){

        }

        public DnsQuery build() {
            return new DnsQuery(this);
        }
    }
}
