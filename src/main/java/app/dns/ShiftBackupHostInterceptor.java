/*
 * Runs the rest of the chain for the main host and, while the result has no IPs, switches the
 * request to its next backup host and runs the chain again. The request object from the context
 * must be a BackupHostRequest, otherwise the cast throws ClassCastException. The last result is
 * returned, whether or not any host produced IPs.
 */
package app.dns;

import app.base.BaseInterceptor;
import app.cache.HostRecord;
import app.chain.Interceptor;
import util.Logger;
import app.request.BackupHostRequest;
import app.result.DnsResult;

/**
 * 切换备用HOST的拦截器：没有拿到ip时，依次切换备用HOST重新请求
 */
public class ShiftBackupHostInterceptor extends BaseInterceptor<DnsResult> {

    public ShiftBackupHostInterceptor() {
        super("shift_backup_host");
    }

    @Override
    public DnsResult intercept(Interceptor.Chain<DnsResult> chain) {
        BackupHostRequest dns = (BackupHostRequest) chain.getCallbacks().getDns();
        if (Logger.debugEnabled) {
            Logger.debug("ShiftBackupHostInterceptor", "request params main host:" + dns.getHost());
        }
        DnsResult result = chain.proceed();
        boolean hasIps = hasValidIp(result);
        // Each pass calls chain.proceed() on the same chain after shiftBackupHost has changed the
        // request's host. The loop stops at the first result with IPs or when hasMoreBackupHosts
        // is false.
        while (!hasIps && dns.hasMoreBackupHosts()) {
            dns.shiftBackupHost();
            if (Logger.debugEnabled) {
                Logger.debug("ShiftBackupHostInterceptor", "request params backup host:" + dns.getHost());
            }
            result = chain.proceed();
            hasIps = hasValidIp(result);
        }
        return result;
    }

    /**
     * A result counts as having IPs only if the result and its record are non-null and hasNoIps()
     * is false.
     */
    public final boolean hasValidIp(DnsResult result) {
        if (result == null) {
            return false;
        }
        HostRecord record = result.getRecord();
        if (record == null) {
            return false;
        }
        return !record.hasNoIps();
    }
}
