/*
 * Declares media lookups: files for a path, supported extensions, and system ringtones, which need
 * a Context and a Handler.
 */
package com.torvonix.android.zdclock.logic;

import android.content.Context;
import android.os.Handler;

import com.torvonix.android.zdclock.model.MediaFile;

import java.util.List;

public interface IMediaLogic {

	List<MediaFile> getMediaFile(String filePath);

	List<String> getSupportExtList();
	
	List<MediaFile> getSysRingtoneList(Context context, Handler handler);
}
