/*
 * Fetches device advertising identifiers through MdidSdkHelper, which answers asynchronously. init
 * starts the SDK with the inner listener; when the listener fires, it stores the IdSupplier,
 * releases the latch and sets ready. Each getter and isSupported first waits up to three seconds
 * on the latch if not yet ready, then reads the supplier. They return an empty string or false
 * when no supplier arrived. An init that fails marks ready at once, so later calls skip the wait.
 */
package com.vivo.analytics.identifier;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.vivo.analytics.NoPorGuard;
import com.vivo.analytics.util.LogUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ExIdentifierImpl implements Identifier {
    public static final String TAG = "ExIdentifier";
    public static final int TIMEOUT_SECONDS = 3;
    /**
     * Counted down only by the SDK callback, so waiters block until then or until the timeout.
     */
    public CountDownLatch latch = new CountDownLatch(1);
    /**
     * volatile so a flag set on the callback thread is seen by getter threads without locking.
     */
    public volatile boolean ready;
    public IdSupplier supplier;

    public static IdSupplier setSupplier(ExIdentifierImpl impl, IdSupplier supplier) {
        impl.supplier = supplier;
        return impl.supplier;
    }

    public static CountDownLatch getLatch(ExIdentifierImpl impl) {
        return impl.latch;
    }

    public static boolean markReady(ExIdentifierImpl impl) {
        return impl.ready = true;
    }

    @Override
    public final String getAAID() {
        // If the callback never comes, each call waits the full three seconds again and then
        // returns the empty string.
        if (!this.ready) {
            this.waitForReady();
        }
        if (this.supplier != null) {
            return this.supplier.getAAID();
        }
        return "";
    }

    @Override
    public final String getOAID() {
        if (!this.ready) {
            this.waitForReady();
        }
        if (this.supplier != null) {
            return this.supplier.getOAID();
        }
        return "";
    }

    @Override
    public final String getUDID() {
        if (!this.ready) {
            this.waitForReady();
        }
        if (this.supplier != null) {
            return this.supplier.getUDID();
        }
        return "";
    }

    @Override
    public final String getVAID() {
        if (!this.ready) {
            this.waitForReady();
        }
        if (this.supplier != null) {
            return this.supplier.getVAID();
        }
        return "";
    }

    @Override
    public final void init(Context context) {
        int code;
        try {
            LogUtil.i(TAG, "init mas sdk");
            code = MdidSdkHelper.InitSdk(context, true, new IdentifierCallbackImpl());
        }
        catch (Throwable ee) {
            LogUtil.i(TAG, ee.toString());
            code = -1;
        }
        LogUtil.i(TAG, "init mas code: " + code);
        // Codes 0 and 1008614 leave ready false, so getters wait for the callback. Any other code,
        // including the -1 set for a thrown error, sets ready, and getters return empty values at
        // once.
        if (code != 0 && code != 1008614) {
            this.ready = true;
        }
    }

    @Override
    public final boolean isSupported() {
        if (!this.ready) {
            this.waitForReady();
        }
        if (this.supplier != null && this.supplier.isSupported()) {
            return true;
        }
        return false;
    }

    private void waitForReady() {
        LogUtil.i(TAG, "checkIsReady");
        try {
            // The result of await is dropped: after a timeout or interrupt the caller just reads
            // whatever supplier is set, possibly none.
            this.latch.await(3L, TimeUnit.SECONDS);
            return;
        }
        catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }
    }

    @NoPorGuard
    class IdentifierCallbackImpl
    implements IIdentifierListener {
        public IdentifierCallbackImpl() {
        }

        /**
         * The supplier is stored before countDown, so a getter released by the latch sees it. The
         * supported flag goes unused; isSupported asks the supplier instead.
         */
        public void OnSupport(boolean supported, IdSupplier idSupplier) {
            ExIdentifierImpl.this.supplier = idSupplier;
            ExIdentifierImpl.this.latch.countDown();
            ExIdentifierImpl.this.ready = true;
        }
    }

}
