/*
 * Tracks one file download for a package: where it comes from, its expected size and MD5,
 * validators, patch data and progress, which can be split into blocks. Per-block byte counts live
 * in a lazily built long array, parsed from the JSON text in blockProcess, and
 * updateProgressFromBlocks writes the array back to that text and to currentBytes. blockCount must
 * be set to zero or more before any block access, otherwise parsing throws StopRequestException.
 */
package com.vivo.game.download.internal.db;

import android.text.TextUtils;

import com.vivo.game.download.DownloadRequest;
import com.vivo.game.download.internal.exceptions.StopRequestException;

import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadTaskEntity extends BaseEntity {
    public long currentBytes;
    public String downloadUrl;
    public String etag;
    public long fileSize;
    public String fileMd5;
    public String lastModified;
    public long patchVersion;

    public int patchType;

    public long obbFileUpdateTime;

    public long blockSize;

    // JSON object mapping each block index to its downloaded bytes
    public String blockProcess;

    /**
     * -1 means the block layout is unset. parseBlockBytes throws for any negative count, while 0
     * and 1 both yield a single slot.
     */
    public int blockCount = -1;

    /**
     * Cache built from blockProcess on first access; setting it to null forces a reparse.
     */
    public long[] blockBytes;

    public DownloadTaskEntity(String pkgName, int taskType) {
        super(pkgName, taskType);
    }

    public final void ensureBlockBytes() {
        if (this.blockBytes == null) {
            this.blockBytes = parseBlockBytes();
        }
    }

    /**
     * Only MD5, size, URL and file path are copied from the item. Progress, block and validator
     * fields keep their defaults, so blockCount stays -1.
     */
    public static DownloadTaskEntity fromTaskInfo(String pkgName, DownloadRequest.DownloadItem downloadItem) {
        DownloadTaskEntity downloadTaskEntity = new DownloadTaskEntity(pkgName, downloadItem.getType());
        downloadTaskEntity.setFileMd5(downloadItem.getMd5());
        downloadTaskEntity.setFileSize(downloadItem.getSize());
        downloadTaskEntity.setDownloadUrl(downloadItem.getUrl());
        downloadTaskEntity.setFilePath(downloadItem.getFilePath());
        return downloadTaskEntity;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public String getEtag() {
        return this.etag;
    }

    public String getFileMd5() {
        return this.fileMd5;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public String getLastModified() {
        return this.lastModified;
    }

    public long getObbFileUpdateTime() {
        return this.obbFileUpdateTime;
    }

    public int getPatchType() {
        return this.patchType;
    }

    public long getPatchVersion() {
        return this.patchVersion;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public void setObbFileUpdateTime(long obbFileUpdateTime) {
        this.obbFileUpdateTime = obbFileUpdateTime;
    }

    public void setPatchType(int patchType) {
        this.patchType = patchType;
    }

    public void setPatchVersion(long patchVersion) {
        this.patchVersion = patchVersion;
    }

    /**
     * A different count first discards progress, then stores the count and builds the array. If
     * blockSize is negative, resetProgress returns at once and the old array is kept. For example,
     * going from -1 to 4 with no blockProcess leaves four zeroed slots; passing the current count
     * changes nothing.
     */
    public void updateBlockCount(int count) {
        if (this.blockCount != count) {
            resetProgress(true);
            this.blockCount = count;
            if (count >= 0) {
                ensureBlockBytes();
            }
        }
    }

    /**
     * Does nothing for fewer than one block. Otherwise it sums the slots into currentBytes and
     * rewrites blockProcess as index to bytes, so slots 100 and 50 give currentBytes 150 and
     * {"0":100,"1":50}.
     */
    public void updateProgressFromBlocks() {
        if (this.blockCount < 1) {
            return;
        }
        ensureBlockBytes();
        if (this.blockBytes != null) {
            long total = 0;
            for (int i = 0; i < this.blockBytes.length; i++) {
                total += this.blockBytes[i];
            }
            this.currentBytes = total;
        }
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < this.blockBytes.length; i++) {
                json.put(String.valueOf(i), this.blockBytes[i]);
            }
        } catch (JSONException ignored) {
        }
        this.blockProcess = json.toString();
    }

    /**
     * Counts 0 and 1 give a one-slot array and ignore blockProcess. For larger counts each JSON
     * key is parsed as an index. A key that is not a number or is outside 0..count-1, or a value
     * that cannot be read as a long, fails with code 136; any negative count fails with 137.
     */
    public final long[] parseBlockBytes() {
        int count = this.blockCount;
        if (count >= 0) {
            if (count <= 1) {
                return new long[1];
            }
            long[] result = new long[count];
            if (!TextUtils.isEmpty(this.blockProcess) && !"{}".equals(this.blockProcess)) {
                try {
                    JSONObject json = new JSONObject(this.blockProcess);
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        result[Integer.parseInt(key)] = json.getLong(key);
                    }
                } catch (Exception e) {
                    throw new StopRequestException(136, e.getMessage(), e);
                }
            }
            return result;
        }
        throw new StopRequestException(137, "unset block progress!");
    }

    /**
     * A negative blockSize makes this a no-op. true drops the array and sets blockCount to 0;
     * false keeps the layout and zeroes each slot, which needs a valid blockCount. Both clear
     * blockProcess and currentBytes.
     */
    public void resetProgress(boolean clearBlocks) {
        if (this.blockSize < 0) {
            return;
        }
        if (clearBlocks) {
            this.blockCount = 0;
            this.blockBytes = null;
        } else {
            ensureBlockBytes();
            Arrays.fill(this.blockBytes, 0L);
        }
        this.blockProcess = null;
        this.currentBytes = 0L;
    }

    public void setBlockProcess(String blockProcess) {
        this.blockProcess = blockProcess;
    }

    public void setBlockSize(long blockSize) {
        this.blockSize = blockSize;
    }

    /**
     * Only changes the cached slot, and index must be within the array. currentBytes and
     * blockProcess catch up only when updateProgressFromBlocks runs.
     */
    public void updateBlockRange(int index, long bytes) {
        ensureBlockBytes();
        this.blockBytes[index] = bytes;
    }

    public long getBlockBytes(int index) {
        ensureBlockBytes();
        return this.blockBytes[index];
    }

    public String getBlockProcess() {
        return this.blockProcess;
    }

    public long getBlockSize() {
        return this.blockSize;
    }

    public long getCurrentBytes() {
        return this.currentBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public void setBlockCount(int blockCount) {
        this.blockCount = blockCount;
    }

    /**
     * Clears etag and lastModified together.
     */
    public void clearValidators() {
        this.etag = null;
        this.lastModified = null;
    }

    public int getBlockCount() {
        return this.blockCount;
    }
}
