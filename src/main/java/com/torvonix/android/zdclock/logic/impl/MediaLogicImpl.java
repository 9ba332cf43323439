/*
 * Lists the audio files and subfolders of a folder, and the device's ringtones, as MediaFile
 * entries. The class is its own FilenameFilter: getMediaFile passes this object to File.list, so
 * accept decides which names appear. accept keeps every subdirectory and any file whose extension
 * is in the shared extension list. getSysRingtoneList walks the RingtoneManager cursor and returns
 * the full list. It also streams the list to a Handler in batches of ten, then a final remainder.
 * One instance is created lazily and shared through getInstance, and static helpers resolve
 * ringtone titles and the default alarm URI.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.torvonix.android.zdclock.logic.IMediaLogic;
import com.torvonix.android.zdclock.model.MediaFile;
import com.torvonix.android.zdclock.util.CommonUtils;
import com.torvonix.android.zdclock.util.SDCardUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaLogicImpl implements IMediaLogic, FilenameFilter {

    /**
     * Shared instance made on the first getInstance call; the context passed there is not used to
     * build it.
     */
    private static IMediaLogic instance = null;
    /**
     * Extensions accept compares against; getSupportExtList hands out this same list object rather
     * than a copy.
     */
    private static final List<String> MEDIA_FILE_EXT_LIST = new ArrayList<String>();
    static {
        MEDIA_FILE_EXT_LIST.add("mp3");
        MEDIA_FILE_EXT_LIST.add("ogg");
        MEDIA_FILE_EXT_LIST.add("m4a");
        MEDIA_FILE_EXT_LIST.add("wma");
        MEDIA_FILE_EXT_LIST.add("amr");
        MEDIA_FILE_EXT_LIST.add("mid");
        MEDIA_FILE_EXT_LIST.add("wav");
    }

    /**
     * 获取实例
     *
     * @param context 上下文
     * @return 如果为null则返回<code>MediaLogicImpl</code><br>
     *         否则返回实例
     */
    public static IMediaLogic getInstance(Context context){
        if (null == instance) {
            instance = new MediaLogicImpl();
        }
        return instance;
    }

    private MediaLogicImpl() {
    }

    @Override
    public List<MediaFile> getMediaFile(String filePath) {
        // Stays null, not empty, when the path is null, is not an existing directory, or File.list
        // fails, so callers must check for null.
        List<MediaFile> mediaFileList = null;

        if (null != filePath) {
            File file = new File(filePath);
            if (file.isDirectory() && file.exists()) {
                // File.list calls accept once per entry with this object as the filter, and
                // returns null on an I/O error.
                String[] mediaFileTemp = file.list(this);
                if (mediaFileTemp != null) {
                    mediaFileList = new ArrayList<MediaFile>();
                    for (String mediaFileName : mediaFileTemp) {
                        // The same path from makeSureFilePath is used for the File object and for
                        // the stored path, so a file's fullPath below is exactly path plus name.
                        File mediaFile = new File(SDCardUtils.makeSureFilePath(filePath) + mediaFileName);
                        MediaFile media = new MediaFile();
                        media.setName(mediaFileName);
                        media.setSize(mediaFile.length());
                        media.setPath(SDCardUtils.makeSureFilePath(filePath));
                        // Files get type 0 and subdirectories type 2; ringtone entries built
                        // elsewhere in this class use type 1.
                        media.setType(mediaFile.isFile() ? 0 : 2);

                        if (mediaFile.isFile()) {
                            media.setFullPath(media.getPath() + media.getName());
                        } else {
                            // A subdirectory's fullPath is the listed parent path, not the
                            // subdirectory's own path.
                            media.setFullPath(filePath);
                        }
                        mediaFileList.add(media);
                    }
                    // Ordering comes from MediaFile's own compareTo.
                    Collections.sort(mediaFileList);
                }
            }
        }

        return mediaFileList;
    }

    @Override
    public List<String> getSupportExtList() {
        return MEDIA_FILE_EXT_LIST;
    }

    @Override
    public boolean accept(File dir, String filename) {
        boolean filter = false;
        // Rebuilds the entry's full path from dir and name only to test for a directory;
        // directories always pass so they can be browsed into.
        File file = new File(SDCardUtils.makeSureFilePath(dir.getAbsolutePath()) + filename);
        if(file.isDirectory()) {
            filter = true;
        } else {
            // contains uses equals, so a file passes only when getFileExt returns text exactly
            // equal to one of the listed entries, case included.
            String ext = CommonUtils.getFileExt(filename);
            if (MEDIA_FILE_EXT_LIST.contains(ext)) {
                filter = true;
            }
        }
        return filter;
    }

    /**
     * Only when the cursor has rows does the system default alarm go first in the results, with
     * type 1 and its URI as path; it gets no fullPath and is never sent to the handler.
     */
    @Override
    public List<MediaFile> getSysRingtoneList(Context context, Handler handler) {
        List<MediaFile> results = new ArrayList<MediaFile>();
        RingtoneManager manager = new RingtoneManager(context);
        manager.setType(RingtoneManager.TYPE_ALL);

        Cursor cursor = manager.getCursor();
        if (cursor.getCount() > 0) {
            Uri uri = MediaLogicImpl.getSysDefaultAlarm();
            if (uri != null) {
                MediaFile mediaFile = new MediaFile();
                mediaFile.setType(1);
                mediaFile.setName(MediaLogicImpl.getRingtoneNameByUri(context, uri));
                mediaFile.setPath(uri.toString());
                results.add(mediaFile);
            }
        }

        int count = 0;
        List<MediaFile> temp = new ArrayList<MediaFile>();
        // The cursor starts before the first row, so moveToNext visits each row, and its position
        // indexes both getRingtone and getRingtoneUri.
        while (cursor.moveToNext()) {
            final int pos = cursor.getPosition();
            Ringtone ringtone = manager.getRingtone(pos);
            if (ringtone != null) {
                String name = ringtone.getTitle(context);
                Uri uri = manager.getRingtoneUri(pos);
                MediaFile mediaFile = new MediaFile();
                mediaFile.setName(name);
                mediaFile.setType(1);
                mediaFile.setPath(uri.toString());
                mediaFile.setFullPath(mediaFile.getPath());
                results.add(mediaFile);

                temp.add(mediaFile);

                count++;
                // Every tenth ringtone sends a copy of the batch under key "data" and clears it;
                // for example 23 ringtones give messages of 10, 10 and finally 3.
                if (count == 10) {
                    count = 0;
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    // A copy is sent because temp is cleared right after, while the receiver may
                    // read the bundle later.
                    bundle.putSerializable("data", new ArrayList<MediaFile>(temp));
                    message.setData(bundle);
                    handler.sendMessage(message);
                    temp.clear();
                }
            }
        }
        // The remainder message is always sent and is always the last one, even when empty; 20
        // ringtones give 10, 10 and then an empty list.
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", new ArrayList<MediaFile>(temp));
        message.setData(bundle);
        handler.sendMessage(message);
        temp.clear();

        // results holds the default alarm entry plus every ringtone, whereas the handler messages
        // hold only cursor rows.
        return results;
    }

    /**
     * 根据响铃Uri获取响铃名称
     *
     * @param context 上下文
     * @param ruri 响铃Uri
     * @return 响铃名称或空值
     */
    public static String getRingtoneNameByUri(Context context, String ruri) {
        // A null or empty string returns null without parsing.
        if (CommonUtils.isNotEmpty(ruri)) {
            return getRingtoneNameByUri(context,  Uri.parse(ruri));
        }
        return null;
    }

    /**
     * 根据响铃Uri获取响铃名称
     *
     * @param context 上下文
     * @param uri 响铃Uri
     * @return 响铃名称或空值
     */
    public static String getRingtoneNameByUri(Context context, Uri uri) {
        String name = null;
        if (uri != null) {
            // If no Ringtone can be built for the URI, the name stays null.
            Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
            if (ringtone != null) {
                name = ringtone.getTitle(context);
            }
        }
        return name;
    }

    /**
     * 获取系统默认时钟铃声Uri
     *
     * @return 系统默认时钟铃声Uri
     */
    public static Uri getSysDefaultAlarm() {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
    }

}
