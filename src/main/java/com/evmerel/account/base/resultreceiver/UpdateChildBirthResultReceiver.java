/*
 * A result receiver whose callback only defers to the base class; the null handler means results
 * run on the sending thread.
 */
package com.evmerel.account.base.resultreceiver;

import android.os.Bundle;
import android.os.ResultReceiver;

public class UpdateChildBirthResultReceiver extends ResultReceiver {
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
    }

    protected UpdateChildBirthResultReceiver() {
        super(null);
    }
}
