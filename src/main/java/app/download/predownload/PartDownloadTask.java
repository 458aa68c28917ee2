/*
 * Downloads one byte range of a remote file into its place in a local file, resuming from the
 * progress the record already holds for this part. run() calls downloadWithRetry, which calls
 * downloadPart. downloadPart builds a GET with a Range header (with If-Range from the ETag or
 * Last-Modified when present) and checks the status, and writeStream then copies the body into the
 * file at startOffset plus downloadedBytes, storing progress in the record after each chunk.
 * Retryable failures are counted in the record and retried up to six times with growing pauses.
 * Cancellation, from the callback or a thread interrupt, ends the task without calling the
 * callback; other errors go to callback.onError.
 */
package app.download.predownload;

import android.text.TextUtils;

import com.vivo.game.download.DebugFlags;
import com.vivo.game.download.GameDownloader;
import com.vivo.game.download.internal.db.DownloadDatabase;
import com.vivo.game.download.internal.db.DownloadTaskEntity;
import com.vivo.game.download.internal.exceptions.CanceledException;
import com.vivo.game.download.internal.exceptions.HttpRequestException;
import com.vivo.game.download.internal.exceptions.RetryDownloadException;
import com.vivo.game.download.internal.exceptions.StopRequestException;
import com.vivo.game.download.internal.util.DownloadHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.vivo.ic.VLog;

/**
 * partial download task runnable
 */
public class PartDownloadTask implements Runnable {

    public final DownloadTaskEntity downloadRecord;
    public final long startOffset;
    public final long endOffset;
    public final int partIndex;
    public final DownloadCallback callback;

    public final File file;
    /**
     * Inclusive range size: start 0 and end 999 give 1000. An endOffset of 0 or less gives 0, so
     * downloadPart passes its completeness check and returns without any request.
     */
    public final long partLength;
    /**
     * Bytes of this part already in the file, read back from the record's block progress, or 0
     * when the record has no blocks.
     */
    public long downloadedBytes;
    /**
     * Retries made by this task object; separate from the record's failed count, which persists
     * across tasks.
     */
    public int retryCount = 0;

    public PartDownloadTask(DownloadTaskEntity downloadRecord, File file, long startOffset, long endOffset, int partIndex, DownloadCallback callback) {
        this.downloadRecord = downloadRecord;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.partIndex = partIndex;
        this.callback = callback;
        this.file = file;
        // The parent directories are created so RandomAccessFile can open the file later.
        if(file.getParent() == null) {
            throw new StopRequestException(150, "could not get parent file");
        }
        file.getParentFile().mkdirs();

        if(endOffset <= 0){
            partLength = 0;
        } else {
            partLength = endOffset - startOffset + 1;
        }
        if(downloadRecord.getBlockCount() ==0){
            downloadedBytes = 0;
        }else {
            downloadedBytes = downloadRecord.getBlockBytes(partIndex);
        }
    }

    public final boolean isCanceled() {
        // Reads the thread's interrupt flag without clearing it.
        return callback.isCanceled() || Thread.currentThread().isInterrupted();
    }

    public final void downloadPart() {
        if(isCanceled()) throw new CanceledException();
        // After 20 recorded failures the part stops with the last recorded error.
        if(downloadRecord.getFailedCount() >= 20) throw new HttpRequestException(downloadRecord.getErrorType(), downloadRecord.getErrorMsg());
        //file has downloaded fully before
        if(downloadedBytes >= partLength) {
            verifyComplete();
            return;
        }

        if(DebugFlags.enabled) {
            VLog.i("gameDownloader", String.format(Locale.ENGLISH,
                    "Start download package=%s, part %d, blockStart=%d, len=%d, curLen=%d",
                    downloadRecord.getPkgName(), partIndex, startOffset, partLength, file.length()));
        }

        final Request.Builder requestBuilder = new Request.Builder()
                .url(downloadRecord.getDownloadUrl()).get();

        int blockCount = downloadRecord.getBlockCount();
        if(blockCount > 0) {
            // Resume point, e.g. start 1000 with 300 bytes already written requests from byte
            // 1300.
            final long pos = startOffset + downloadedBytes;
            String endPos = "";
            // With one block the range stays open-ended ("bytes=1300-"); with several, each part
            // asks only up to its own inclusive endOffset.
            if(blockCount != 1) {
                endPos += endOffset;
            }
            // Under HTTP If-Range the server sends the whole file with 200 instead of 206 when the
            // validator no longer matches; the ETag is preferred over Last-Modified.
            if(!TextUtils.isEmpty(downloadRecord.getEtag())) {
                requestBuilder.addHeader("If-Range", downloadRecord.getEtag());
                requestBuilder.addHeader("Range", "bytes=" + pos + "-" + endPos);
            } else if(!TextUtils.isEmpty(downloadRecord.getLastModified())) {
                requestBuilder.addHeader("If-Range", downloadRecord.getLastModified());
                requestBuilder.addHeader("Range", "bytes=" + pos + "-" + endPos);
            } else {
                requestBuilder.addHeader("Range", "bytes=" + pos + "-" + endPos);
            }
        }
        final Response response = executeRequest(requestBuilder.build());
        if(response == null) {
            return;
        }
        // The response is closed before the status error propagates, so its connection is given
        // back.
        try {
            checkResponse(response);
        } catch (RuntimeException e) {
            response.close();
            throw e;
        }

        final boolean isPartialResponse = response.code() == 206;

        // With one block, a 200 reply means the server sent the whole file, so progress restarts
        // at byte 0. With several blocks a full body cannot go into one part's range, so the
        // download stops.
        if(blockCount == 1) {
            if (!isPartialResponse) {
                downloadedBytes = 0;
                downloadRecord.updateBlockRange(partIndex, 0);
            }
        } else if(blockCount > 1) {
            if (!isPartialResponse){
                response.close();
                throw new StopRequestException(103, "Can't continue download");
            }
        }

        ResponseBody body = response.body();
        if(body == null) {
            throw new RetryDownloadException(103, "Empty response body!");
        }
        InputStream stream = body.byteStream();
        writeStream(stream);
    }

    /**
     * Retries by calling itself after sleeping 1.5 s times the retry count (1.5, 3 ... 9 s for
     * retries 1 to 6); the seventh retryable failure becomes an HttpRequestException. Every
     * failure is written to the database, so the record's failed count survives.
     */
    public final void downloadWithRetry() {
        try {
            downloadPart();
        } catch (Throwable throwable) {
            if(throwable instanceof RetryDownloadException) {
                RetryDownloadException retryDownloadException = (RetryDownloadException)throwable;
                downloadRecord.setErrorType(retryDownloadException.errorType);
                downloadRecord.setErrorMsg(retryDownloadException.errorMsg);
                downloadRecord.incrementFailedCount();
                this.retryCount++;
                DownloadDatabase.getInstance().getDownloadDao().updateApkTask(downloadRecord);
                if(retryCount <= 6) {
                    try {
                        Thread.sleep(1500L * (long)retryCount);
                    } catch (InterruptedException ignored) {
                        // Restores the interrupt, so the next downloadPart sees isCanceled and
                        // throws CanceledException instead of downloading.
                        Thread.currentThread().interrupt();
                    }
                    VLog.e("gameDownloader", "Download worker retry in SubTask!, retry count = " + retryCount);
                    downloadWithRetry();
                } else {
                    VLog.e("gameDownloader", "Download worker retry limited, stop!");
                    throw new HttpRequestException(retryDownloadException.errorType, retryDownloadException.errorMsg);
                }
            } else {
                // Any failure other than a RetryDownloadException passes out unchanged, without
                // being counted.
                throw throwable;
            }

        }
    }

    /**
     * An IOException from the call becomes a retryable error, unless the task was canceled in the
     * meantime.
     */
    public final Response executeRequest(Request request) {
        Response httpResponse = null;
        okhttp3.Call downloadCall = GameDownloader.INSTANCE.getConfig().getClient().newCall(request);
        try {
            httpResponse = downloadCall.execute();
        } catch (IOException e) {
            if(isCanceled()) {
                throw new CanceledException();
            }
            VLog.e("gameDownloader", "package = " + downloadRecord.getPkgName() + ", Download executeDownloadRequest with IOException; partIdx=" + partIndex);
            throw new RetryDownloadException(103, e.getMessage(), e);
        }
        return httpResponse;
    }

    /**
     * A short part is retried unless the callback reports cancellation; a thread interrupt alone
     * does not count here. An overshoot past partLength is only logged and still counts as
     * success.
     */
    public final void verifyComplete() {
        if(downloadedBytes < partLength) {
            if(callback.isCanceled()) {
                throw new CanceledException();
            }
            throw new RetryDownloadException(111, "closed socket before end of file");
        } else if(downloadedBytes > partLength) {
            VLog.e("gameDownloader", "package = " + downloadRecord.getPkgName() + ", Download part finish, size not match! expected=" + partLength
                    + "; receive=" + downloadedBytes + ", startPos=" + startOffset + "; endPos=" + endOffset + "; partIdx=" + partIndex);
        }
        if(DebugFlags.enabled) {
            VLog.i("gameDownloader", "package = "+ downloadRecord.getPkgName() + ", Download part " + partIndex + " success!");
        }
    }

    /**
     * Only 408 is retryable. 416, other 4xx, 5xx and any other code besides 200 and 206 stop the
     * download with codes 115, 105, 106 and 107 respectively.
     */
    public final void checkResponse(Response response) {
        final int statusCode = response.code();
        if(statusCode == 200 || statusCode == 206) {
            return;
        }
        if(statusCode == 416) {
            throw new StopRequestException(115, response.message());
        }
        if(statusCode == 408) {
            throw new RetryDownloadException(104, response.message());
        }
        if(statusCode >= 400 && statusCode < 500) {
            throw new StopRequestException(105, response.message());
        }
        if(statusCode >= 500) {
            throw new StopRequestException(106, response.message());
        }
        throw new StopRequestException(107, "code=" + statusCode + "msg=" + response.message());
    }

    public final int readChunk(InputStream in, byte[] outBuf) {
        try {
            return in.read(outBuf, 0, outBuf.length);
        } catch (IOException e) {
            VLog.e("gameDownloader", "package = " + downloadRecord.getPkgName() + ", Download readFromResponse with IOException; partIdx=" + partIndex);
            // A read failure after cancellation throws CanceledException, which
            // downloadWithRetry does not retry.
            if(isCanceled()) {
                throw new CanceledException();
            } else {
                throw new RetryDownloadException(111, e.getMessage(), e);
            }
        }
    }

    public final void writeStream(InputStream inputStream) {
        RandomAccessFile randomAccessFile = null;
        if(isCanceled()) throw new CanceledException();

        try {
            randomAccessFile = new RandomAccessFile(file, "rw");
            // Seeks to where this part stopped, so a resumed part writes after its saved bytes
            // rather than over them.
            randomAccessFile.seek(startOffset + downloadedBytes);

            byte[] buf = new byte[2048];
            int count;
            while( (count = readChunk(inputStream, buf)) != -1 ) {
                randomAccessFile.write(buf, 0 , count);
                downloadedBytes += count;
                // Records progress after every chunk of up to 2048 bytes; the constructor reads
                // this back when a part resumes.
                downloadRecord.updateBlockRange(partIndex, downloadedBytes);
                // Stops reading once more than partLength bytes have arrived, e.g. when the
                // one-block request asked for an open-ended range.
                if(downloadedBytes > partLength) {
                    verifyComplete();
                    return;
                }
                if(isCanceled()) throw new CanceledException();
            }
            verifyComplete();
        } catch (InterruptedIOException interrupted) {
            // interrupted I/O: start the part download again unless canceled
            if(callback.isCanceled()) {
                throw new CanceledException();
            }
            // Clears the interrupt so the restarted downloadPart does not see isCanceled at once;
            // it resumes from the current downloadedBytes.
            Thread.interrupted();
            DownloadHelper.closeQuietly(inputStream);
            DownloadHelper.closeQuietly(randomAccessFile);
            downloadPart();
        } catch (IOException e) {
            if(isCanceled()) {
                throw new CanceledException();
            }
            // Read failures reach here already wrapped by readChunk, so these come from opening,
            // seeking or writing the file and stop the download instead of retrying it.
            throw new StopRequestException(102, e.getMessage(), e);
        } finally {
            // Also runs after a nested restart from the interrupted branch, so the streams may be
            // closed twice.
            VLog.i("gameDownloader", "package = "+ downloadRecord.getPkgName() + ", Download part finish, file length = " + file.length()
                    + ", startPos=" + startOffset + "; endPos=" + endOffset + "; partIdx=" + partIndex);
            DownloadHelper.closeQuietly(inputStream);
            DownloadHelper.closeQuietly(randomAccessFile);
        }
    }

    @Override
    public void run() {
        try {
            downloadWithRetry();
            callback.onComplete();
        } catch (CanceledException canceledException) {
            VLog.i("gameDownloader", "Download sub task canceled! pkg= " + downloadRecord.getPkgName() + "; idx=" + partIndex);
        } catch (Throwable e) {
            VLog.i("gameDownloader", "Download sub task exception! pkg= " + downloadRecord.getPkgName() + "; idx=" + partIndex
                    + "; e=" + e.getMessage());
            callback.onError(e);
        } finally {
            // Clears any interrupt so it does not leak to the next task on this thread.
            Thread.interrupted();
        }
    }
}
