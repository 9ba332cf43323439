/*
 * String and file-name helpers plus a call-state check, each a static method with no shared state.
 */
package com.torvonix.android.zdclock.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class CommonUtils {
	
    /**
     * Takes the text after the last dot, lower-cased: "Ring.MP3" gives "mp3", "a." gives an empty
     * string, and a null or dot-less name gives null.
     */
    public static String getFileExt(String fileLink) {
        String ext = null;

        if (fileLink != null) {
            int index = fileLink.lastIndexOf(".");
            if (index > -1) {
                ext = fileLink.substring(index + 1, fileLink.length()).toLowerCase();
            }
        }

        return ext;
    }
	
    public static boolean isNotEmpty(String str) {
        return str != null && !str.equals("");
    }

    public static boolean isNotEmpty(CharSequence str) {
        return str != null && str.length() > 0;
    }
    
    /**
     * A null first string matches null or empty; otherwise equals decides, so an empty string
     * against null is false.
     */
    public static boolean isSameStr(String str1, String str2) {
    	if (str1 == null) {
    		if (isNotEmpty(str2)) {
    			return false;
    		} else {
    			return true;
    		}
    	} else {
			return str1.equals(str2); 
		}
    }
	
    public static String getFileNameFromPath(String path) {
        String fileName = null;

        if (CommonUtils.isNotEmpty(path)) {
            // Each backslash becomes two slashes, so a Windows-style path like C:\x\a.txt also
            // yields a.txt; a path without any slash gives null.
            path = path.replaceAll("\\\\", "//");
            int idx = path.lastIndexOf("/");
            if (idx > -1) {
                fileName = path.substring(idx + 1, path.length());
            }
        }

        return fileName;
    }
    
    public static String getFileName(final String fileName) {

		if (fileName == null) {
			return null;
		}

		final int idx = fileName.lastIndexOf('.');

		// Cuts only the last extension: "a.b.mp3" gives "a.b".
		return idx == -1 ? fileName : fileName.substring(0, idx);

	}

	public static boolean isComingCall(Context context) {
		TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		int state = mTm.getCallState();
		// Ringing and off-hook both count as a call in progress.
		if (state == TelephonyManager.CALL_STATE_IDLE) {
			return false;
		} else {
			return true;
		}
	}
}
