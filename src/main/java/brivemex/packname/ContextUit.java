/*
 * A static helper for screen metrics and the default locale string. Width, height and density are
 * read from the activity's display once, on the first getter call. Until then, width and height
 * hold 320 and 480. Each language check re-reads Locale.getDefault() and compares its toString
 * value with fixed codes. getInstance lazily builds a singleton whose constructor also records the
 * locale.
 */
package brivemex.packname;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.util.Locale;

public class ContextUit {
	/**
	 * -1 marks the metrics as not yet read; checkInit replaces it on its first run.
	 */
	private static float density = -1;
	private static int screenWidth_px = 320;
	private static int screenHeight_px = 480;
	/**
	 * Holds the last recorded locale string; the constructor and every is* check update it.
	 */
	public static String locale = "";
	
	private static final String Zh_1 = "zh";
	private static final String Zh_2 = "zh_TW"; 
	private static final String Zh_3 = "zh_HK";
	private static final String Zh_4 = "zh_CN";
	
	private static final String Ja_1 = "ja";
	private static final String Ja_2 = "ja_JP"; 

	private static final String Ko_1 = "ko";
	private static final String Ko_2 = "ko_KR";
	
	private static final String En_1 = "en";
	

	private static ContextUit instance;

	/**
	 * It is synchronized so that concurrent first callers share a single instance.
	 */
	public static synchronized ContextUit getInstance() {
		if (instance == null) {
			instance = new ContextUit();
		}
		return instance;
	}

	private ContextUit() {
		localeFind();
	}

	private static void checkInit(Activity activity) {
		// Once density is set, later calls return the cached values, even when a different
		// activity is passed.
		if (density == -1) {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth_px = dm.widthPixels;
			screenHeight_px = dm.heightPixels;
			density = (float) dm.density;
		}
	}

	/**
	 * 取得螢幕密度
	 */
	public static float getDensity(Activity activity) {
		checkInit(activity);
		return density;
	}

	/**
	 * 取得螢幕寬度
	 * 
	 * @return 螢幕寬度（像素）
	 */
	public int getScreenWidth(Activity activity) {
		checkInit(activity);
		return (screenWidth_px);
	}

	/**
	 * 取得螢幕長度
	 * 
	 * @return 螢幕長度（像素）
	 */
	public int getScreenHeight(Activity activity) {

		checkInit(activity);
		return (screenHeight_px);
	}
	
	private static void localeFind(){
		Locale myLocale = Locale.getDefault();
		locale = myLocale.toString();
	}
	
	public static boolean isSimplified(){
		localeFind();
		// Only exact matches count: "zh" and "zh_CN" return true, while "zh_SG" returns false.
		if(locale.equals(Zh_1) || locale.equals(Zh_4)){
			return true;
		}else{
			return false;
		}
	
	}
	
	public static boolean isTraditional_TW(){
		localeFind();
		if(locale.equals(Zh_2)){
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean isTraditional_HK(){
		localeFind();
		if(locale.equals(Zh_3)){
			return true;
		}else{
			return false;
		}
	}

	public static boolean isTraditional(){
		localeFind();
		if(locale.equals(Zh_2) || locale.equals(Zh_3)){
			return true;
		}else{
			return false;
		}
		
	}	
	
	public static boolean isChinese(){
		localeFind();
		if(locale.equals(Zh_2) || locale.equals(Zh_3) || locale.equals(Zh_1) || locale.equals(Zh_4) ){
			return true;
		}else{
			return false;
		}
	}	
	
	
	public static boolean isEnglish(){
		localeFind();
		// Unlike the other checks this uses contains, so "en_US" and "en_GB" both match.
		if(locale.contains(En_1)){// 正規化  -> en_US
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean isJapan(){
		localeFind();
		if(locale.equals(Ja_1) || locale.equals(Ja_2) ){
			return true;
		}else{
			return false;
		}
		
	}
	
	public static boolean isKorea(){
		localeFind();
		if(locale.equals(Ko_1) || locale.equals(Ko_2) ){
			return true;
		}else{
			return false;
		}
		
	}
	
	public String getLocale(){
		// Returns the last recorded value without re-reading the default locale.
		return locale;
	}

}
