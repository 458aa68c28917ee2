/*
 * Checks that asking whether the app store supports silent download binds the store's service and
 * answers through the callback with the data type followed by the store's JSON. A store stub
 * passes its own answer back. A binder that is not the store, or a store that cannot be bound,
 * both give the answer with "0". The main looper is idled after each query so the binding and its
 * answer are delivered before the assertion.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.evmerel.appstore.openinterface.PackageData;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import remote.IDataResponseCallback;
import remote.IOnDownloadStatusUpdateListener;
import remote.IOnPackageStatusChangeListener;
import remote.IServiceInterface;

@RunWith(RobolectricTestRunner.class)
public class DownloadServerImplTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Each answer is stored as type and value joined into one string, so one assertion checks
     * both.
     */
    private final List<String> answers = new ArrayList<>();

    @After
    public void tearDown() {
        // The connection is a shared singleton; clearing its service, last connect time and
        // waiting callbacks keeps one test's binding from answering the next.
        DownloadServiceConnection connection = DownloadServiceConnection.getInstance();
        connection.service = null;
        connection.lastConnectTime = 0;
        connection.pendingCallbacks.clear();
    }

    @Test
    public void supportQueryBindsTheStoreServiceAndReturnsItsAnswer() {
        bindStoreTo(new FakeStore());

        new DownloadServerImpl(app).querySupportDownload(null, (type, value) -> answers.add(type + value));
        shadowOf(Looper.getMainLooper()).idle();

        // FakeStore echoes the data type it was given, so the leading 4 is the type the query
        // sends.
        assertEquals(List.of("4[{\"isSupportSilentDownload\":\"1\"}]"), answers);
    }

    @Test
    public void aServiceThatIsNotTheStoreAnswersNotSupported() {
        // A bare Binder implements no store interface, yet an answer still arrives, with 0.
        bindStoreTo(new android.os.Binder());

        new DownloadServerImpl(app).querySupportDownload(null, (type, value) -> answers.add(type + value));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("4[{\"isSupportSilentDownload\":\"0\"}]"), answers);
    }

    @Test
    public void aStoreThatCannotBeBoundAnswersNotSupported() {
        // Binding to the store's action fails outright; the query must still answer rather than
        // wait.
        shadowOf(app).declareActionUnbindable("com.evmerel.appstore.openinterface.IServiceInterfaceV2");

        new DownloadServerImpl(app).querySupportDownload(null, (type, value) -> answers.add(type + value));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("4[{\"isSupportSilentDownload\":\"0\"}]"), answers);
    }

    private void bindStoreTo(android.os.IBinder binder) {
        // Robolectric hands the given binder to any bind of this action and package.
        Intent intent = new Intent("com.evmerel.appstore.openinterface.IServiceInterfaceV2")
                .setPackage("com.evmerel.appstore");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.evmerel.appstore", "Store"), binder);
    }

    /**
     * Only queryData does anything: it answers at once with the data type it received and a
     * support flag of 1.
     */
    private static class FakeStore extends IServiceInterface.Stub {
        @Override
        public void downloadApp(int type, PackageData packageData) {
        }

        @Override
        public void registerPackageStatusChangeListener(String key, IOnPackageStatusChangeListener listener, int flag) {
        }

        @Override
        public void registerDownloadStatusUpdateListener(String key, IOnDownloadStatusUpdateListener listener, int flag) {
        }

        @Override
        public void queryData(int dataType, String value, IDataResponseCallback callback) throws android.os.RemoteException {
            callback.onDataResponse(dataType, "[{\"isSupportSilentDownload\":\"1\"}]");
        }
    }
}
