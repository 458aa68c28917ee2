/*
 * Manages download storage on the device. It picks a storage root with enough free space for a
 * job, creates the per-package download folder there, names download files by task type, and frees
 * space by deleting files that are not listed as kept. getStorageDirs builds the candidate roots
 * once: the external app data dir first, then the internal files dir. Every selection and purge
 * walks that same cached list in that order. obtainDownloadDir ties these together: it runs a full
 * purge only when no root has room, then tries once more. Both purge methods are static
 * synchronized, so they never run at the same time.
 */
package com.vivo.game.download.internal.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.vivo.game.download.DebugFlags;
import com.vivo.game.download.internal.db.DownloadDatabase;
import com.vivo.game.download.internal.db.DownloadTaskEntity;

import app.download.predownload.JobData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import com.vivo.ic.VLog;

public class FileUtils {

    /**
     * Filled on the first getStorageDirs call and never rebuilt afterwards.
     */
    public static List<File> storageDirs;

    /**
     * Opens tar without append, so it is overwritten from position 0 with one transferFrom call.
     * Both channels are closed in finally even when opening or copying throws.
     */
    public static void copyFile(File src, File tar) throws IOException {
        FileChannel srcChannel = null;
        FileChannel tarChannel = null;
        try {
            srcChannel = new FileInputStream(src).getChannel();
            tarChannel = new FileOutputStream(tar, false).getChannel();
            tarChannel.transferFrom(srcChannel, 0, srcChannel.size());
        } finally {
            DownloadHelper.closeQuietly(srcChannel);
            DownloadHelper.closeQuietly(tarChannel);
        }
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public static void deleteFile(File file) {
        // Returns silently for null, missing or non-writable files. A non-writable entry is left
        // in place, and so is the directory that holds it.
        if (file == null || !file.exists()||!file.canWrite()) {
            return;
        }
        // Children go first because File.delete fails on a non-empty directory. The result of each
        // delete is ignored.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File file1 : files) {
                    deleteFile(file1);
                }
            }
        }
        file.delete();
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public static void deleteFileByPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            deleteFile(new File(path));
        }
    }

    /**
     * The mkdirs result is not checked, so the returned File may still not exist.
     */
    public static File ensureDirectory(File directoryFile) {
        if (!directoryFile.exists()) {
            directoryFile.mkdirs();
        }
        return directoryFile;
    }

    /**
     * Returns the "download/<pkgName>" folder under the first dir, in list order, that has room,
     * or null when none has room.
     */
    public static File selectDownloadDir(List<File> dirs, JobData jobData) {
        long length = jobData.getJob().getTotalTime();
        File file = null;
        File filesFolder;
        for (File dir : dirs) {
            // keep at least 10 MB free beyond the download size
            if (FileUtils.hasEnoughSpace(length + 10485760L, dir)) {
                filesFolder = new File(dir, "download" + File.separator + jobData.getPkgName());
                filesFolder.mkdirs();
                file = filesFolder;
                break;
            }
        }

        return file;
    }

    /**
     * Returns 0 when StatFs cannot be built for the path, so hasEnoughSpace then reports false.
     */
    public static long getAvailableSpace(File path) {
        StatFs stat;

        try {
            stat = new StatFs(path.getPath());
        } catch (Exception e) {
            return 0;
        }

        // Four blocks are held back. The count is widened to long before multiplying so large
        // volumes cannot overflow int. For example, 1,000 free blocks of 4,096 bytes give 996 *
        // 4,096 = 4,079,616. Fewer than four free blocks give a negative result.
        long count = ((long) stat.getAvailableBlocks() - 4) * stat.getBlockSize();

        if (DebugFlags.enabled) {
            VLog.i("gameDownloader", "available space (in bytes) in filesystem rooted at: "
                    + path.getPath() + " is: " + count);
        }

        return count;
    }

    /**
     * Later calls return the same shared list object, so a caller that edits it changes it for
     * every later caller.
     */
    public static List<File> getStorageDirs(Context context) {
        if (storageDirs == null) {
            storageDirs = new ArrayList<>();

            File privateDataFolder = getExternalDataDir(context);
            File internalFolder = FileUtils.getInternalFilesDir(context);

            // getExternalDataDir can return null, and in that case only the internal dir is
            // listed.
            if (privateDataFolder != null) {
                storageDirs.add(privateDataFolder);
            }
            storageDirs.add(internalFolder);
        }

        return storageDirs;
    }

    /**
     * Type 30 for package "a.b" gives "a.b.main.obb". Type 50 with rowId 7 gives "a.b7", with no
     * separator. Any other type throws IllegalArgumentException.
     */
    public static String getDownloadFileName(DownloadTaskEntity jobDbEntity) {
        String ret;

        switch (jobDbEntity.getTaskType()) {
            case 10:
                ret = jobDbEntity.getPkgName() + ".apk";
                break;
            case 20:
                ret = jobDbEntity.getPkgName() + ".patch";
                break;
            case 30:
                ret = jobDbEntity.getPkgName() + ".main.obb";
                break;
            case 40:
                ret = jobDbEntity.getPkgName() + ".patch.obb";
                break;
            case 50:
                ret = jobDbEntity.getPkgName() + jobDbEntity.getRowId();
                break;
            default:
                throw new IllegalArgumentException("Invalid download type!->" + jobDbEntity.getTaskType());
        }

        return ret;
    }

    /**
     * Creates, if missing, a folder named after the app package directly under the external
     * storage root.
     */
    public static File getExternalPackageDir(Context context) {
        return ensureDirectory(new File(Environment.getExternalStorageDirectory(), context.getPackageName()));
    }

    /**
     * Uses Android/data/<package>/files when it exists or can be created. Only otherwise does it
     * ask getExternalFilesDir, which can return null.
     */
    public static File getExternalDataDir(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/files" );
        if (dir.exists() || dir.mkdirs()) {
            return dir;
        } else {
            return context.getExternalFilesDir(null);
        }
    }

    /**
     * Only the parent folder is created, not the apk file.
     */
    public static File getApkFile(Context context, String key) {
        return new File(getExternalPackageDir(context), key+".apk");
    }

    /**
     * From API 24 on, prefers dataDir/files when it already exists and otherwise falls back to
     * getFilesDir.
     */
    public static File getInternalFilesDir(Context context) {
        File dir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dir = new File(context.getDataDir(), "files");
            if (!dir.exists()) {
                dir = context.getFilesDir();
            }
        } else {
            dir = context.getFilesDir();
        }
        return dir;
    }

    /**
     * purgeUnlistedFiles compares these values with absolute paths. An entry therefore protects a
     * file or folder only when it equals that path exactly.
     */
    public static List<String> getKeptFilePaths() {
        return DownloadDatabase.getInstance().getDownloadDao().getRunningJobIds();
    }

    public static boolean hasEnoughSpace(long length, File path) {
        // The comparison is strict, so available space equal to length is not enough.
        return FileUtils.getAvailableSpace(path) > length;
    }

    /**
     * Unlisted files are deleted. Their length is read before the delete and added to
     * reclaimedSpace only when the delete succeeds. A listed directory is skipped together with
     * its whole subtree. Unlisted directories are descended into but never deleted themselves. A
     * root that does not exist is ignored.
     */
    public static void purgeUnlistedFiles(File root, Set<String> keptFiles, AtomicLong reclaimedSpace) {
        if (root.isFile()) {
            if (!keptFiles.contains(root.getAbsolutePath())) {
                long fileSize = root.length();
                if (root.delete()) {
                    reclaimedSpace.addAndGet(fileSize);
                }
            }

            return;
        }

        if (root.isDirectory()) {
            if (!keptFiles.contains(root.getAbsolutePath())) {
                File[] fileArray = root.listFiles();

                if (fileArray != null) {
                    for (File file : fileArray) {
                        purgeUnlistedFiles(file, keptFiles, reclaimedSpace);
                    }
                }
            }
        }
    }

    /**
     * Covers everything under each root, not only the download folders. Any exception ends the
     * sweep silently and skips the log line.
     */
    public static synchronized void purgeFileSystem(Context context) {
        try{
        Set<String> reservedFiles = new HashSet<>(getKeptFilePaths());

        List<File> storageDirs = getStorageDirs(context);
        AtomicLong spaceReclaimed = new AtomicLong();
        for (File storageDir : storageDirs) {
            FileUtils.purgeUnlistedFiles(storageDir, reservedFiles, spaceReclaimed);
        }

        VLog.i("gameDownloader", "purgeFileSystem get space size=" + spaceReclaimed.get() + " bytes");
        }catch (Exception e){

        }
    }

    /**
     * Limited to each root's "download" subfolder, where selectDownloadDir creates job folders. A
     * missing subfolder is simply ignored.
     */
    public static synchronized void purgeFileSystemDownloads(Context context) {
        try{
            Set<String> reservedFiles = new HashSet<>(getKeptFilePaths());

            List<File> storageDirs = getStorageDirs(context);
            AtomicLong spaceReclaimed = new AtomicLong();

            for (File storageDir : storageDirs) {
                File downloadFolder = new File(storageDir, "download");
                purgeUnlistedFiles(downloadFolder, reservedFiles, spaceReclaimed);
            }

            VLog.i("gameDownloader", "purgeFileSystemDownloads get space size=" + spaceReclaimed.get() + " bytes");
        }catch (Exception e){

        }
    }

    /**
     * Can still return null when the purge frees too little. The retry reuses the same cached
     * roots.
     */
    public static File obtainDownloadDir(Context context, JobData jobData) {
        List<File> storageDirs = FileUtils.getStorageDirs(context);
        File workFolder = selectDownloadDir(storageDirs, jobData);

        if (workFolder == null) {
            FileUtils.purgeFileSystem(context);
            workFolder = selectDownloadDir(storageDirs, jobData);
        }

        return workFolder;
    }
}
