/*
 * Main-thread task that delivers a successful avatar lookup from GetAccountPhotoPresenter. It
 * reads the presenter's callback when it runs, not when it is created, so a release between
 * posting and running drops the result.
 */
package account;

import util.Logger;

public class PhotoResultTask implements Runnable {
    public final int code;
    public final GetAccountPhotoPresenter presenter;
    public final String url;

    public PhotoResultTask(GetAccountPhotoPresenter presenter, int code, String url) {
        this.presenter = presenter;
        this.code = code;
        this.url = url;
    }

    @Override
    public void run() {
        if (this.presenter.callback != null) {
            Logger.debug("GetAccountPhotoPresenter", "callBackResult callback");
            this.presenter.callback.onSuccess(this.code, this.url);
        }
    }
}
