/*
 * Holds the constants for the upload package: numeric status codes for URL and service download
 * states, the preference file name and preference keys, fixed identifiers, and the short keys that
 * tag recorded events and name the fields of the upload query.
 */
package com.zd.upload;

public class UploadSetting {
	/**
	 * URL states run from 0 to 4 and must stay distinct.
	 */
	public static final int URL_DEFAULT_VALUE = 0;
	public static final int URL_DOWNLOADING = 1;
	public static final int URL_FAIL_DOWNLOAD = 2;
	public static final int URL_FINISH_DOWNLOAD = 3;
	public static final int URL_PLEASE_DOWNLOAD = 4;
	
	/**
	 * Service states run from 0 to 5. They are a separate numbering, so equal numbers here and
	 * among the URL states mean different things.
	 */
	public static final int SERVICE_DEFAULT_VALUE = 0;
	public static final int SERVICE_ADD_DOWNLOAD_URL = 1;
	public static final int SERVICE_DOWNLOADING_URL = 2;
	public static final int SERVICE_FAIL_DOWNLOAD_URL = 3;
	public static final int SERVICE_FINISH_DOWNLOAD_URL = 4;
	public static final int SERVICE_FAIL_OF_SDCARD = 5;

	public static final String SOFTWARE_NAME = "TransformersDownload";
	
	public static final String PREFERENCE_NAME = "Simple_Clock";
	public static final int SOFTWARE_VALUE = 3001;
	public static final String TONGDAO_VALUE = "1030001001";
	
	/**
	 * Preference key under which setUploaded stores the day of year of the last complete upload.
	 */
	public static final String LASTUPLOADDATE = "lastupdatedate";
	
	/**
	 * Each short key is written as the second field of a clockdata line and reused as a field name
	 * "key=value" in the "|"-separated upload query.
	 */
	public static final String AD_IS_LOAD = "al";
	public static final String CLOCK_IS_DOWNLOAD = "cl";
	public static final String BAOSHI_DOWNLOAD = "bl";
	public static final String DATE = "dt";
	public static final String BAOSHI_IS_USED = "bu";
	public static final String BAOSHI_OPEN_DOWNLOAD = "bo";
	public static final String CLOCK_OPEN_DOWNLOAD = "co";
	public static final String WIDGET_OPEN = "wo";
	public static final String AD_OPEN = "ao";
	public static final String CLOCK_IS_USED = "cu";
	
	public static final String DOES_CLOCK_ALARM = "ab";
	public static final String DOES_TELL_TIME_ALARM = "ef";
	/**
	 * Serves both as a preference key for the stored identifier and as its field name in the
	 * query.
	 */
	public static final String UUID = "uuid";
	public static final String SOFTWARE_ID = "s";
	public static final String COUNTRY_CODE = "c";
	public static final String LANGUAGE_CODE = "lg";
	public static final String TONGDAO = "ch";
	
}
