/*
 * Exercises the DNS path behind HostResolver: the shared service resolving localhost, then a fresh
 * DnsDispatcher's caching, fallback and monitoring. Each dispatcher test builds its own
 * dispatcher, waits for state 2, then edits that dispatcher's HttpDnsConfig before looking up.
 * Settings from one test therefore never reach another. request() asks for localhost with a
 * default query.
 */
package collector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.VivoSDKTracker;
import com.vivo.analytics.single.SingleEvent;

import app.cache.HostRecord;
import app.dns3.DnsDispatcher;
import app.dns3.DnsQuery;
import app.dns3.DnsServiceHolder;
import app.dns3.DnsServiceImpl;
import app.httpdns.config.HttpDnsConfig;
import app.result.DnsResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HostResolverTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void awaitReady(DnsDispatcher dispatcher) throws InterruptedException {
        // Polls every 50 ms for at most 200 tries, about 10 seconds, then asserts. A dispatcher
        // that never gets there fails here rather than at a later lookup.
        for (int i = 0; i < 200 && dispatcher.state != 2; i++) Thread.sleep(50);
        assertEquals(2, dispatcher.state);
    }

    private DnsDispatcher newDispatcher() throws InterruptedException {
        DnsDispatcher dispatcher = new DnsDispatcher();
        assertTrue(dispatcher.init(context, null));
        awaitReady(dispatcher);
        return dispatcher;
    }

    private static DnsResult request(DnsDispatcher dispatcher) {
        return dispatcher.requestDns("localhost", new DnsQuery.QueryBuilder().build());
    }

    @Test
    public void resolvesAHostThroughTheSharedService() throws Exception {
        // The return value is ignored; the call comes before the shared handler lookup, which the
        // test then waits on like a fresh dispatcher.
        HostResolver.isNetworkAvailable(context);
        awaitReady(((DnsServiceImpl) DnsServiceHolder.getDnsService()).findPackageHandler(""));
        assertArrayEquals(new String[]{"127.0.0.1"}, HostResolver.resolveHost("localhost"));
    }

    @Test
    public void servesFromCacheUntilTheRecordExpires() throws Exception {
        DnsDispatcher dispatcher = newDispatcher();
        // Trace: with a 60-second cache time the first lookup returns code 20 and the repeat
        // returns 10. Moving the stored record's time 120 seconds back puts it past the 60
        // seconds, and the next lookup returns 20 again.
        dispatcher.getCache().getConfig().setCacheTime(60);
        assertEquals(20, request(dispatcher).code);
        assertEquals(10, request(dispatcher).code);
        HostRecord cached = dispatcher.getLogger().getRecord("localhost");
        cached.setTime(HostRecord.nowSeconds() - 120);
        assertEquals(20, request(dispatcher).code);
    }

    @Test
    public void fallsBackToGuaranteedIpsWhenLocalAnswersAreRefused() throws Exception {
        DnsDispatcher dispatcher = newDispatcher();
        HttpDnsConfig config = dispatcher.getCache().getConfig();
        config.setWhiteList("[\"localhost\"]").setStrategy(0).setErrorIpsOrRegexs("127.0.0.1")
                .setIpDirectGuaranteedEnable(true)
                .setIpDirectStrategy("[{\"domain\":\"localhost\",\"ips\":\"127.0.0.2\"}]");
        DnsResult result = request(dispatcher);
        assertEquals(30, result.code);
        assertArrayEquals(new String[]{"127.0.0.2"}, result.getRecord().getIps());
    }

    /** With the monitor switch on, a lookup's record goes to the DNS monitor as event 00001|211 through the tracker. */
    @Test
    public void aLookupIsReportedToTheDnsMonitorWhenItsSwitchIsOn() throws Exception {
        DnsDispatcher dispatcher = newDispatcher();
        dispatcher.getCache().getConfig().setMonitorSwitch(true).setSampleRatio("100");
        request(dispatcher);
        // the tracker sends its delayed events on a manual report
        VivoSDKTracker.manualReport("211");
        SingleEvent monitored = null;
        // Keeps the last matching event. The assertion needs its monitor parameter to mention
        // localhost, and it fails if no event matched.
        for (Object event : VivoDataReport.getInstance().getSentEvents()) {
            if (event instanceof SingleEvent && "00001|211".equals(((SingleEvent) event).getEventId())) monitored = (SingleEvent) event;
        }
        assertTrue(monitored != null && monitored.getParams().get("monitor").contains("localhost"));
    }
}
