/*
 * Presents a menu of tiles, most of which open DownloadActivity with an int extra "V" that tells
 * that screen which content to show (0, 1, 3 or 7 here). Before each of these launches,
 * DataManager records "bo". The ad tile records "ao" and opens a store search intent, or
 * WebViewActivity when no intent is returned. The design tile first asks locale questions of
 * ContextUit: Chinese and Traditional HK or TW locales get a single-choice dialog built from the
 * tell_time_text array, while other locales go straight to V=0.
 */
package brivemex.packname;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zd.upload.DataManager;

public class tell_time_activity extends BaseActivity implements View.OnClickListener{
	TextView ctextView = null;
	LinearLayout layout = null;
	/**
	 * Dialog items for the design tile; they are loaded in onCreate before turnview wires the
	 * listeners.
	 */
	private String[] choice;
	Dialog dialog = null;
	View.OnClickListener turnpage = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(tell_time_activity.this, DownloadActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("V", 0);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		choice = getResources().getStringArray(R.array.tell_time_text);

		setContentView(R.layout.tell_time_act);
		applyThemeBackground();
		turnview();
	}
	public void turnview()
	{
		findViewById(R.id.ttelltime).setOnClickListener(this);
		findViewById(R.id.tvoice).setOnClickListener(this);
		findViewById(R.id.tad).setOnClickListener(this);
		findViewById(R.id.tdesign).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Chinese locales get a choice dialog, others go straight to the download page
				if(ContextUit.getInstance().isChinese() || ContextUit.getInstance().isTraditional_HK()||ContextUit.getInstance().isTraditional_TW())
				{
					
					new AlertDialog.Builder(tell_time_activity.this)
					.setTitle(R.string.bstitle)
					.setSingleChoiceItems(choice, 0, new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							
							if(which==1){
								
								((AlertDialog)dialog).getListView().setSelection(0);
								Intent intent = new Intent();
								intent.setClass(tell_time_activity.this, DownloadActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("V", 0);
								intent.putExtras(bundle);
								DataManager.getInstance().writeToFile(tell_time_activity.this, "bo");
								startActivity(intent);
							
							}							
                            if(which==2){

                            	((AlertDialog)dialog).getListView().setSelection(0);
                                Intent intent = new Intent();
                                intent.setClass(tell_time_activity.this, DownloadActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("V", 7);
                                intent.putExtras(bundle);
                                DataManager.getInstance().writeToFile(tell_time_activity.this, "bo");
                                startActivity(intent);

							}
                            
							// Runs for every choice, so the dialog always closes after a single
							// tap.
							dialog.cancel();
						}
					})
					.show();
					
				}else {
					Intent intent = new Intent();
					intent.setClass(tell_time_activity.this, DownloadActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("V", 0);
					intent.putExtras(bundle);
					DataManager.getInstance().writeToFile(tell_time_activity.this, "bo");
					startActivity(intent);
				}
				
			}
		});
		
	}
	

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvoice:
			Intent intent2 = new Intent();
			intent2.setClass(this, DownloadActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putInt("V", 1);
			intent2.putExtras(bundle2);
			// Each tile records its usage tag before it starts the activity.
			DataManager.getInstance().writeToFile(this, "bo");
			startActivity(intent2);
			break;
		case R.id.ttelltime:
			Intent intent1 = new Intent();
			intent1.setClass(this, DownloadActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putInt("V", 3);
			intent1.putExtras(bundle1);
			DataManager.getInstance().writeToFile(this, "bo");
			startActivity(intent1);
			break;
		case R.id.tad:
			DataManager.getInstance().writeToFile(this, "ao");
			// A null intent falls back to the in-app WebViewActivity, so the tile always opens
			// something.
			Intent googleIntent = new GoMore().getMarketIntent(getApplicationContext(), "com.android.vending", "market://search?q=torvonix");
			if(googleIntent == null)
			{
				googleIntent = new Intent();
				googleIntent.setClass(this, WebViewActivity.class);
			}
			startActivity(googleIntent);
			break;

		
		default:
			break;
		}
		
	}
	
}
