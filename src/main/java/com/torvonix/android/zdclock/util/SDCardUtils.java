/*
 * Static helpers for external storage: a mounted check, building the directories of a path one
 * level at a time, forming paths under the storage root, and registering a receiver for mount,
 * unmount and removal events.
 */
package com.torvonix.android.zdclock.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class SDCardUtils {

    private static String TAG = "tracy";

    public static boolean isSdcardExist() {

        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);// 获取扩展存储设备的状态
    }

    public static void makeSureDirExist(String path) throws IOException,
            SDCardNotFoundExcetpion {
        if (!isSdcardExist())
            throw new SDCardNotFoundExcetpion();

        String sp = File.separator;
        // For "/a/b" the split gives "", "a", "b", so ret becomes "/", then "/a", then "/a/b",
        // each created in turn; the first failure aborts with an IOException naming that prefix.
        String[] dirs = path.split(sp);

        String ret = "";
        boolean isOK = true;
        for (String dir : dirs) {
            if (ret.endsWith(sp))
                ret += dir;
            else
                ret += sp + dir;

            isOK = createADir(ret);
            if (!isOK) {
                throw new IOException(String.format("create %s failed", ret));
            }
        }
    }

    public static boolean fileIsExist(String aPath) {
        File f = new File(aPath);
        if (f != null) {
            if (!f.exists()) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public static String getPath(String path) {
        // The root gets a trailing separator and path is appended as is, so a path that starts
        // with a separator ends up with a doubled one; a null path returns the root alone.
        String tmp = Environment.getExternalStorageDirectory().getPath();
        tmp = SDCardUtils.makeSureFilePath(tmp);

        if (path != null) {
            tmp = tmp.concat(path);
        }
        return tmp;
    }

    public static String makeSureFilePath(String filePath) {
        if (filePath == null)
            return null;

        String sp = File.separator;
        if (!filePath.endsWith(sp))
            filePath += sp;

        return filePath;
    }

    public static boolean createADir(String path) {
        File f = new File(path);
        boolean ret = false;
        if (f != null) {
            // An existing directory counts as success; when the name is held by a file, mkdir
            // fails and false is returned.
            if (!f.exists() || f.isFile()) {
                ret = f.mkdir();
            } else {
                ret = true;
            }
        }

        return ret;
    }

    public static void registerSDCardBroadcast(Context context, BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // Media broadcasts carry file: data URIs, so without this scheme the filter would match
        // none of them.
        intentFilter.addDataScheme("file");
        context.registerReceiver(receiver, intentFilter);
    }


    public static class SDCardNotFoundExcetpion extends Exception {

        private static final long serialVersionUID = -8064867879682883571L;
    }

}
