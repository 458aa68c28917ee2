/*
 * Sends the DNS request down the chain once, then repeats the same chain call while the result is
 * unusable and the request still reports a backup server IP. A result counts as unusable when it
 * is null, has no record, or its record has no IPs. The loop ends on the first usable result or
 * when no backup is left, and returns the last result even if it is unusable.
 */
package app.dns;

import app.chain.Interceptor;
import app.cache.HostRecord;
import app.base.BaseInterceptor;
import util.Logger;
import app.request.BackupHostRequest;
import app.request.DnsRequest;
import app.result.DnsResult;

/**
 * 1. request dns by main server-ip.<br>
 * 2. request dns again while the result has no ips and a backup server-ip is left.<br>
 * 3. return result.
 */

public class ShiftServerIpInterceptor extends BaseInterceptor<DnsResult> {

    public ShiftServerIpInterceptor() {super("shift_server_ip");}

    private boolean isUsable(DnsResult result) {
        if (result == null) return false;
        HostRecord hostRecord = result.getRecord();
        if (hostRecord == null) return false;
        return !hostRecord.hasNoIps();
    }

    @Override
    public DnsResult intercept(Interceptor.Chain<DnsResult> chain) {
        // The cast fails with ClassCastException if the callbacks return a request that is not a
        // BackupHostRequest.
        DnsRequest dnsRequest = (BackupHostRequest) chain.getCallbacks().getDns();
        if (Logger.debugEnabled) Logger.log("ShiftServerIpInterceptor", "request dns by main-server-ip:" + dnsRequest.getServerIp());
        DnsResult res = chain.proceed();
        while (!isUsable(res) && dnsRequest.hasBackupServerIp()) {
            if (Logger.debugEnabled) Logger.log("ShiftServerIpInterceptor", "request dns backup-server-ip:" + dnsRequest.getServerIp());
            res = chain.proceed();
        }
        return res;
    }
}
