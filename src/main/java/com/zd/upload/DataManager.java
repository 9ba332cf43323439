/*
 * Records usage events as lines of the form "yyyy-MM-dd,key" appended to a file named clockdata in
 * the app's files directory, and reads them back. readContainedDate returns the distinct dates in
 * that file, and readFromFile counts the lines that match one date and one key. clearData deletes
 * the whole file. The last upload day, the identifier and other values are kept in the shared
 * preferences named by UploadSetting.PREFERENCE_NAME. Callers share one instance from getInstance,
 * and each file method reassigns the file field before using it.
 */
package com.zd.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.torvonix.wheelctrl.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

public class DataManager {
	private File file;
	/**
	 * Created lazily by the first call to getInstance and then returned to every caller.
	 */
	private static DataManager instance = null;
	
	public static DataManager getInstance(){
		if (instance == null) {
			instance = new DataManager();
		}
		return instance;
	}
	
	public void clearData(Context context){
		// Deletes the events of every date at once, so call this only after all dates have been
		// handled.
		String path = context.getFilesDir() + "/clockdata";
		file = new File(path);
		if(file.exists()){
			boolean result = file.delete();
			
			Log.i("Test", "file delete?: " + result);
		}
	}
	
	public boolean readIsUploaded(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(UploadSetting.PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Defaults to -1 when nothing has been stored. DAY_OF_YEAR is always 1 to 366, so a device
		// that has never uploaded gets false.
		int lastUpLoadDate = sharedPreferences.getInt(UploadSetting.LASTUPLOADDATE, -1);
		
		Log.i("Test", "last upload date: " + String.valueOf(lastUpLoadDate));
		// Compares the day of year only: a value of 45 stored by setUploaded matches any later day
		// 45.
		return 	lastUpLoadDate == getNowDate();		
	}
	
	public int getNowDate(){
		Calendar calendar = Calendar.getInstance();
		long nowMilli = System.currentTimeMillis();
		calendar.setTimeInMillis(nowMilli);
		return calendar.get(Calendar.DAY_OF_YEAR);
	}
	
	public void setUploaded(Context context){
		SharedPreferences preferences = context.getSharedPreferences(UploadSetting.PREFERENCE_NAME, Context.MODE_PRIVATE);
		preferences.edit().putInt(UploadSetting.LASTUPLOADDATE, getNowDate()).commit();
	}
	
	private String getNowDateFormatted(){
		Calendar calendar = Calendar.getInstance();
		Date nowDate = new Date(calendar.getTimeInMillis());
		// The pattern gives the form "yyyy-MM-dd", which becomes the first field of each line and
		// the date that readCount and readContainedDate match against.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return sDateFormat.format(nowDate);
	}
	
	//拼接 format date
	public void writeToFile(Context context,String keyName){
		String path = context.getFilesDir() + "/clockdata";
		file = new File(path);
		if(!file.exists())
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		try {
			// Opening in append mode (true) lets each call add one line after the existing events
			// instead of overwriting them.
			BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, true));
			
			bufferedWriter.append(getNowDateFormatted()+ "," + keyName);
			bufferedWriter.newLine();
			bufferedWriter.flush();
			bufferedWriter.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Returns 0 when the file did not exist (an empty one is created) or could not be opened.
	 * Otherwise readCount reads the file and closes the reader.
	 */
	public int readFromFile(Context context, String selectedDate, String keyName){
		int i = 0;
		String path = context.getFilesDir() + "/clockdata";
		file = new File(path);
		if(!file.exists())
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		else {
			Log.i("Test", "file exsit");
			try {
				BufferedReader bReader = new BufferedReader(new FileReader(file));
				i = readCount(bReader, selectedDate, keyName);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return i;
	}
	
	public Set<String> readContainedDate(Context context){
		String path = context.getFilesDir() + "/clockdata";
		file = new File(path);
		if(!file.exists())
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		else {
			Log.i("Test", "file exsit");
			try {
				BufferedReader bReader = new BufferedReader(new FileReader(file));
				// A TreeSet sorts the dates as strings, and for the yyyy-MM-dd form that is also
				// date order.
				Set<String> dateSet = new TreeSet<String>();
				
				try {
					String line;
					while(true){
						line = bReader.readLine();
						if(line == null) break;
						String selectedDate;
						String[] strings = line.split(",");
						// Each date is added once however many events it has: lines "d,wo" and
						// "d,ao" yield the single entry d.
						if(!dateSet.contains(strings[0])){
							dateSet.add(strings[0]);
							selectedDate = strings[0];
							Log.i("Test", "selectedDate: " + selectedDate);
						}
					}
					bReader.close();
					return dateSet;
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		// Reached when the file was just created or reading failed. An existing but empty file
		// returns an empty set instead.
		return null;
	}
	
	private int readCount(BufferedReader reader, String selectedDate, String keyName){
		int count = 0;
		
		try {
			String line;

				
				while(true){
					line = reader.readLine();
					if(line == null)break;
					String[] strings = line.split(",");
					// Both fields must match exactly. For example, the lines "d,wo", "d,wo" and
					// "d,ao" give a count of 2 for date d and key wo.
					if(strings[0].equals(selectedDate) && strings[1].equals(keyName)) count ++;
				}
				reader.close();
				
				
				Log.i("Test", "selectedDate: " + selectedDate + keyName + " count: " + count);
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		return count;
	}
	
	public String readUUIDFromFile(Context context){
	
		SharedPreferences sharedPreferences = context.getSharedPreferences(UploadSetting.PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Java evaluates the default argument first, so getUUID runs on every call and commits a
		// freshly built value under this key before getString reads it back.
		String uuid = sharedPreferences.getString(UploadSetting.UUID, getUUID(context));
		
		return uuid;
	}
	
	public String getUUID(Context context){
		TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String uuid;
		String deviceId = tManager.getDeviceId();
		// A missing device id or subscriber id is replaced with a fixed placeholder, so the
		// concatenation never contains "null".
		if(deviceId == null) deviceId = "000000000000000";
		
		String imsi = tManager.getSubscriberId();
		if(imsi == null) imsi = "000000000000000";
		
		//存入Deviceid+IMSI
		uuid = deviceId + imsi;
		// Stored under UploadSetting.UUID, the same key that readUUIDFromFile reads.
		writeUUIDToFile(context,UploadSetting.UUID, uuid);
		
		return uuid;
	}
	
	public void writeUUIDToFile(Context context,String keyName, String uuid){
		SharedPreferences sharedPreferences = context.getSharedPreferences(UploadSetting.PREFERENCE_NAME,Context.MODE_PRIVATE);
		sharedPreferences.edit().putString(keyName, uuid).commit();
		//存入uuid
	}
	
	public boolean isContain(Context context, String keyname){
		SharedPreferences sharedPreferences = context.
				getSharedPreferences(UploadSetting.PREFERENCE_NAME, Context.MODE_PRIVATE);
		return sharedPreferences.contains(keyname);
	}
	
	public void removeFromFile(Context context, String keyName){
		SharedPreferences sharedPreferences = context.
				getSharedPreferences(UploadSetting.PREFERENCE_NAME, Context.MODE_PRIVATE);
		sharedPreferences.edit().remove(keyName).commit();
	}
	
	public String getCountryCode(){
		String country = Locale.getDefault().getCountry();
		return country;
	}
	
	public String getLanguageCode(){
		return Locale.getDefault().getLanguage();
	}
	
	public int getSoftwareID(){
		return UploadSetting.SOFTWARE_VALUE;
	}
	
	public String getTongdaoValue(Context context){
		
		// The channel comes from the string resource, not from UploadSetting.TONGDAO_VALUE.
		return context.getString(R.string.channel);
	}
	
	/**
	 * Fails with NameNotFoundException when the package manager cannot find this app's own
	 * package.
	 */
	public String getVersionName(Context context) throws PackageManager.NameNotFoundException{
		PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		return packageInfo.versionName;
	}
	
	
}
