/*
 * A base Activity that wraps each subclass layout in a shared base layout with a custom title bar.
 * The title bar shows the activity title and today's date. It can also paint a theme background
 * chosen from shared preferences. Subclasses must call super.onCreate before setContentView,
 * because the custom-title feature has to be requested before any content is set.
 */
package brivemex.packname;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	}

	/**
	 * 重载setContentView这个方法，把base.xml加入之后，再生成View
	 * 
	 */
	@Override
	public final void setContentView(int layoutResID) {

		// Order matters here: the base layout goes in first, the subclass layout is inflated into
		// its R.id.body group, and then the custom title layout is installed.
		super.setContentView(R.layout.base);//把base.xml作为首先生成的view
		ViewGroup group = (ViewGroup) findViewById(R.id.body);//获取需要增加的View
		LayoutInflater.from(this).inflate(layoutResID, group);//增加本来view
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);//使用新标题的布局
		// This runs after the title layout is installed, so the title text and the date are filled
		// in each time content is set.
		setTitle(getTitle());
	}
	// -----------------------------------------------设置Title的方法，以及获得当前时间------------------------------------------------------------------
	@Override
	public void setTitle(CharSequence title) {
		// The date pattern comes from the head_day string resource and is applied to the current
		// date. This override writes only to the two title TextViews.
		SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.head_day));
		String strtext = dateFormat.format(new Date());
		TextView tv2 = (TextView) findViewById(R.id.title2);
		TextView tv1 = (TextView) findViewById(R.id.title1);
		tv2.setText(strtext);
		tv1.setText(title);
	}
	
	public void applyThemeBackground(){//获得主题背景图片
		SharedPreferences sett=getSharedPreferences("idea",Context.MODE_PRIVATE);
		// The saved choice comes from the "idea" preferences under key "bzh". Values 1 to 4 pick
		// bz2 to bz5, and a missing value (-1) or any other number falls back to bz1.
		int bzt=sett.getInt("bzh", -1);
		switch(bzt){
		case 1:
		 findViewById(R.id.basebj).setBackgroundResource(R.drawable.bz2);
		 break;
		case 2:
		 findViewById(R.id.basebj).setBackgroundResource(R.drawable.bz3);
		 break;
		case 3:
		 findViewById(R.id.basebj).setBackgroundResource(R.drawable.bz4);
		 break;
		case 4:
		 findViewById(R.id.basebj).setBackgroundResource(R.drawable.bz5);
		 break;
		default:
			 findViewById(R.id.basebj).setBackgroundResource(R.drawable.bz1);
			 }
	}	
	
}
