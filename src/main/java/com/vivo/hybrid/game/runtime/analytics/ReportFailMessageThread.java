/*
 * Sends one failure report on its own thread. The constructor stores the error details and the rpk
 * package identity. run logs them and passes them to FailReporter.report with a ReportInfo built
 * from the package fields.
 */
package com.vivo.hybrid.game.runtime.analytics;

import android.content.Context;

import util.Logger;
import platform.sdk.runtime.report.FailReporter;
import platform.sdk.runtime.report.ReportInfo;

public class ReportFailMessageThread extends Thread {
    public static final String TAG = "ReportFailMessageThread";
    public final Context context;
    public int type;
    public int errorCode;
    public String detailMessages;
    public Exception exc;
    public String mRpkPkgName;
    public String mRpkPkgVerName;
    public int mRpkPkgVerCode;
    public boolean mNeedRemoveLines;

    public ReportFailMessageThread(Context context, int type, int errorCode, String detailMessages, Exception exc,
                                   String rpkPkgName, String rpkPkgVerName, int rpkPkgVerCode, boolean needRemoveLines) {
        this.context = context;
        this.type = type;
        this.errorCode = errorCode;
        this.detailMessages = detailMessages;
        this.exc = exc;
        this.mRpkPkgName = rpkPkgName;
        this.mRpkPkgVerName = rpkPkgVerName;
        this.mRpkPkgVerCode = rpkPkgVerCode;
        this.mNeedRemoveLines = needRemoveLines;
    }

    /**
     * Runs off the caller's thread only when started with start(); calling run() directly would
     * send the report synchronously.
     */
    @Override
    public void run() {
        Logger.warn(TAG, "mRpkPkgName=" + mRpkPkgName + ",mRpkPkgVerName=" + mRpkPkgVerName + ",mRpkPkgVerCode=" + mRpkPkgVerCode
                + ",type=" + type + ",errorCode=" + errorCode + ",detailMessages=" + detailMessages + ",exc=" + exc);
        // The first ReportInfo argument is always "-1"; the package name, version name, version
        // code and mNeedRemoveLines fill the rest.
        final ReportInfo reportInfo = new ReportInfo("-1", mRpkPkgName, mRpkPkgVerName, mRpkPkgVerCode,
                mNeedRemoveLines);
        FailReporter.report(context, type, errorCode, detailMessages, exc, reportInfo);
    }

}
