package com.zd.upload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Sends the locally recorded usage counts, one HTTP GET per recorded date, on a background thread.
 */
public class ClockDataUploader {
	
	private final String URI = "http://widget.stat.example?p=";
	private Context context;
	private DataManager dataManager;
	private ConnectivityManager connectivityManager;
	
	
	public ClockDataUploader(Context context){
		dataManager = DataManager.getInstance();
		this.context = context;
		connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	public void uploadData() throws UnsupportedEncodingException{
		Log.i("Test", "no have uplaoded");
		
		// Nothing is sent and the data file is left as it is when no network reports a connection.
		if(isConnected()){
			new Thread(new UploadThread()).start();
		}
	}
	
	/**
	 * Returns true at the first connected network. Returns false when every network is
	 * disconnected or the list is empty.
	 */
	private boolean isConnected(){
		boolean isConnected = false;
		
		NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
		for(NetworkInfo networkInfo : networkInfos){
			isConnected = networkInfo.isConnected();
			if (isConnected) {
				Log.i("Test", "The NetWork Is : connected");
				return true;
			}
		}
		
		Log.i("Test", String.valueOf(isConnected));
		return isConnected;
	}
	
	/**
	 * Walks every date found in the data file. TreeSet order is ascending, and yyyy-MM-dd strings
	 * sort by date, so the oldest date is sent first.
	 */
	private class UploadThread implements Runnable{
		
		@Override
		public void run() {
			boolean isUploadOK = true;
			Set<String> dateSet = dataManager.readContainedDate(context);
			
			// A null set means the file was missing or could not be read. In that case nothing is
			// cleared and the upload date is not updated.
			if(dateSet != null){
				Iterator<String> iterator = dateSet.iterator();
				while(iterator.hasNext()){
					String selectedDate = iterator.next();
					String uri = makeURI(selectedDate);
					try{
						HttpClient client = new DefaultHttpClient();
						HttpGet httpGet = new HttpGet(uri);
						HttpResponse response =client.execute(httpGet);
						StatusLine statusLine = response.getStatusLine();
						int statuscode = statusLine.getStatusCode();
						// releases the client's connection and socket
						client.getConnectionManager().shutdown();
						// Only 2xx responses count as success. A redirect or an error from any
						// single date marks the whole run as failed.
						if(statuscode >= 300 || statuscode < 200){
							Log.i("Test", "upload failed");
							isUploadOK = false;
						}else {
							Log.i("Test", "upload Ok!");
						}
					}catch (ClientProtocolException e) {
						e.printStackTrace();
						isUploadOK = false;
					} catch (IOException e) {
						e.printStackTrace();
						isUploadOK = false;
					}
				}
				
				// keep the collected data unless every date was uploaded
				if(isUploadOK){
					// The file holds every date at once, so it is deleted only after all dates
					// succeed. After a partial failure, dates that were already accepted are sent
					// again on the next run.
					dataManager.clearData(context);
					dataManager.setUploaded(context);
				}
			}
		}
		
		
	}
	
	
	
	//date is yyyy-mm-dd
	private String makeURI(String selectedDate){
		
		// Builds the pipe-separated payload "key=value|key=value|...". Flag fields send 1 when the
		// counted events are above 0, otherwise 0. Counter fields such as bo, co, wo and ao send
		// the raw count.
		StringBuilder sBuilder = new StringBuilder(); //用于保存URI
			
			sBuilder.append(UploadSetting.AD_IS_LOAD + "="
					+ (dataManager.readFromFile(context,selectedDate, UploadSetting.AD_IS_LOAD) > 0 ? 1 : 0));
			//append String : al=(1 or 0)  select isOpen
			
			sBuilder.append("|" + UploadSetting.BAOSHI_DOWNLOAD + "="
					+ (dataManager.readFromFile(context,selectedDate, UploadSetting.BAOSHI_DOWNLOAD) > 0 ? 1 : 0));
			//append String : bl=(1 or 0) is download
			
			sBuilder.append("|" + UploadSetting.BAOSHI_IS_USED + "="
					+ (dataManager.readFromFile(context,selectedDate, UploadSetting.BAOSHI_IS_USED) > 0 ? 1 : 0));
			//append String : bu=(1 or 0) is Used
			
			sBuilder.append("|" + UploadSetting.BAOSHI_OPEN_DOWNLOAD + "="
					+ dataManager.readFromFile(context,selectedDate, UploadSetting.BAOSHI_OPEN_DOWNLOAD));
			//append String : bo=(? int) open the baoshi download view
			
			sBuilder.append("|" + UploadSetting.CLOCK_IS_USED + "="
					+ (dataManager.readFromFile(context,selectedDate, UploadSetting.CLOCK_IS_USED) > 0 ? 1 : 0));
			//append String: cu=(1 or 0) is Used
			
			sBuilder.append("|" + UploadSetting.CLOCK_IS_DOWNLOAD + "="
					+ (dataManager.readFromFile(context,selectedDate, UploadSetting.CLOCK_IS_DOWNLOAD) > 0 ? 1 : 0));
			//append String: cl=(1 or 0) is Download
			
			sBuilder.append("|" + UploadSetting.CLOCK_OPEN_DOWNLOAD + "="
					+ dataManager.readFromFile(context,selectedDate, UploadSetting.CLOCK_OPEN_DOWNLOAD));
					//append String: co=(? int) open number
			
			sBuilder.append("|" + UploadSetting.WIDGET_OPEN + "="
					+ dataManager.readFromFile(context,selectedDate, UploadSetting.WIDGET_OPEN));
					//append String: wo=(? int) Widget open number
			
			sBuilder.append("|" + UploadSetting.AD_OPEN + "="
					+ dataManager.readFromFile(context,selectedDate, UploadSetting.AD_OPEN));
					//append String: ao=(? int) ad open number
			
			sBuilder.append("|" + UploadSetting.DOES_CLOCK_ALARM + "="
					+ (dataManager.readFromFile(context,selectedDate, UploadSetting.DOES_CLOCK_ALARM) > 0 ? 1 : 0));
			//append String: ab=(1 or 0)	does alarm Clock 
			
			
			sBuilder.append("|" + UploadSetting.DOES_TELL_TIME_ALARM + "="
					+ (dataManager.readFromFile(context,selectedDate, UploadSetting.DOES_TELL_TIME_ALARM) > 0 ? 1 : 0));
			//append String: ef=(1 or 0)	does tell time alarm
			
			sBuilder.append("|" + UploadSetting.UUID + "=" + dataManager.readUUIDFromFile(context));
			//append String: uuid=(? String)  is the uuid
			
			sBuilder.append("|" + UploadSetting.SOFTWARE_ID + "=" + dataManager.getSoftwareID());
			//append String: s=(? int)  is the software id
			
			sBuilder.append("|" + UploadSetting.COUNTRY_CODE + "=" + dataManager.getCountryCode());
			//append String: c=(? String) is country code
			
			sBuilder.append("|" + UploadSetting.LANGUAGE_CODE + "=" + dataManager.getLanguageCode());
			//append String: lg=(? String) is language code
			
			sBuilder.append("|" + UploadSetting.TONGDAO + "=" + dataManager.getTongdaoValue(context));
			//append String: ch=(? String) is tongdao code
			
			sBuilder.append("|" + UploadSetting.DATE + "=" + selectedDate);
			//append String: dt=(yyyy-mm-dd) is date
			
			String uri = sBuilder.toString();
			// The whole payload is encoded as the single value of "p". For example, "al=1|bl=0"
			// becomes "al%3D1%7Cbl%3D0".
			Log.i("Testuri", uri);
			try {
				uri = URI + URLEncoder.encode(uri, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// On failure the request URL ends at "p=" with no payload.
				uri = URI;
			}
				
			return uri;
	}
	
	

}
