/*
 * Converts between comma-separated number strings and sorted Long lists: "30,5,10" parses to [5,
 * 10, 30], and [5, 10] joins to "5,10".
 */
package com.torvonix.android.zdclock.logic.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClockHelper {

	public static List<Long> getLongListFromString(String str) {
		// Null or empty input gives null, not an empty list; a token such as " 5" makes
		// Long.valueOf throw NumberFormatException.
		if (str == null || str.equals("")) {
			return null;
		}

		List<Long> loopValueList;

		String[] strings = str.split(",");
		loopValueList = new ArrayList<Long>(strings.length);

		for (String s : strings) {
			loopValueList.add(Long.valueOf(s));
		}
		sortList(loopValueList);

		return loopValueList;
	}

	public static void sortList(List<Long> list) {
		if (list != null) {
			Collections.sort(list);
		}
	}

	public static String getStringFromLongList(List<Long> list) {
		// Null and an empty list both give "", which parses back to null.
		if (list == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();

		boolean first = true;
		for (Long i : list) {
			if (first) {
				first = false;
			} else {
				sb.append(",");
			}
			sb.append(i);
		}

		return sb.toString();
	}
	
}
