/*
 * Holds the state shared by a download task and an install task: owning package, task type,
 * status, error details, failure count, elapsed time, file path and row id. Its fields line up
 * with the columns that tb_download_task and tb_install_task have in common, and subclasses add
 * their step-specific fields on top of them.
 */
package com.vivo.game.download.internal.db;

public abstract class BaseEntity {
    public int failedCount;
    public String errorMsg;
    public long rowId;
    /**
     * Starts at -1 rather than 0 and stays there until setErrorType is called.
     */
    public int errorType = -1;

    public int status = 0;

    public int taskType;
    public long totalTime;
    public String filePath;

    public String pkgName;

    /**
     * Only the package and task type are set here, so rowId stays 0, status 0 and errorType -1
     * until they are set.
     */
    public BaseEntity(String pkgName, int taskType) {
        this.pkgName = pkgName;
        this.taskType = taskType;
    }

    public int getFailedCount() {
        return this.failedCount;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public long getRowId() {
        return this.rowId;
    }

    public int getErrorType() {
        return this.errorType;
    }

    public int getStatus() {
        return this.status;
    }

    public int getTaskType() {
        return this.taskType;
    }

    public long getTotalTime() {
        return this.totalTime;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public void incrementFailedCount() {
        this.failedCount++;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public void setFailedCount(int failedCount) {
        this.failedCount = failedCount;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
