/*
 * Holds a mutable snapshot of one package's download job for callers outside the internal core.
 * Instances are keyed by package name alone, so equality and hashing ignore every progress and
 * status field. load fills the snapshot from a JobData, copying the job entity's values and, when
 * a task is current, its error type and message. toString prints the fields for logging.
 */
package com.vivo.game.download;

import app.download.predownload.JobData;

import com.vivo.game.download.internal.db.BaseEntity;
import com.vivo.game.download.internal.db.JobEntity;

import java.util.Objects;

public class DownloadInfo {

    /**
     * The only final field and the sole basis of equals and hashCode, so two snapshots of the same
     * package at different progress compare equal.
     */
    public final String pkgName;
    public String url;
    public int installType;
    /**
     * The dispatcher treats values below 40 as the download phase and 40 or more as the install
     * phase.
     */
    public int status;
    public int activateStatus;
    /**
     * A value of 0 lets the dispatcher schedule work for the job, and 2 makes it delete the job.
     */
    public int control;
    public String icon;
    public String trace;
    public String tag;
    public long speed;
    public long currentBytes;
    public long totalBytes;
    public long gameSize;
    public long updatedAt;
    public int errorType;
    public String errorMsg;

    public DownloadInfo(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getActivateStatus() {
        return activateStatus;
    }

    public int getControl() {
        return control;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getErrorType() {
        return errorType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // DownloadInfo even with the same package.
        if (o == null || getClass() != o.getClass()) return false;
        DownloadInfo that = (DownloadInfo) o;
        return Objects.equals(pkgName, that.pkgName);
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public String getPkgName() {
        return pkgName;
    }

    @Override
    public int hashCode() {
        return Objects.hash(pkgName);
    }

    public long getSpeed() {
        return speed;
    }

    public int getStatus() {
        return status;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public String getTrace() {
        return trace;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }


    /**
     * Overwrites every copied field on each call, so one instance can be reloaded repeatedly as
     * the job progresses.
     */
    public void load(JobData jobData) {
        JobEntity jobEntity = jobData.getJob();
        this.installType = jobEntity.getInstallType();
        this.url = jobEntity.getApkUrl();
        this.status = jobEntity.getStatus();
        this.activateStatus = jobEntity.getActivateStatus();
        this.control = jobEntity.getControl();
        this.icon = jobEntity.getIcon();
        this.trace = jobEntity.getWorkDir();
        this.tag = jobEntity.getTag();
        this.currentBytes = jobEntity.getCurrentBytes();
        this.totalBytes = jobEntity.getTotalTime();
        this.gameSize = jobEntity.getGameSize();
        this.speed = jobData.getTotalTime();
        this.updatedAt = jobEntity.getTotalBytes();
        // With no current task, errorType and errorMsg keep whatever an earlier load set instead
        // of being reset to 0 and null.
        BaseEntity currentWorker = jobData.getCurrentTask();
        if (currentWorker != null) {
            this.errorType = currentWorker.getErrorType();
            this.errorMsg = currentWorker.getErrorMsg();
        }
    }

    @Override
    public String toString() {
        return "DownloadInfo{" +
                "mPkgName='" + pkgName + '\'' +
                ", mInstallType=" + installType +
                ", mStatus=" + status +
                ", mActivateStatus=" + activateStatus +
                ", mControl=" + control +
                ", mIcon='" + icon + '\'' +
                ", mTrace='" + trace + '\'' +
                ", mTag='" + tag + '\'' +
                ", mSpeed=" + speed +
                ", mCurrentBytes=" + currentBytes +
                ", mTotalBytes=" + totalBytes +
                ", mGameSize=" + gameSize +
                ", mErrorType=" + errorType +
                ", mErrorMsg='" + errorMsg + '\'' +
                '}';
    }
}
