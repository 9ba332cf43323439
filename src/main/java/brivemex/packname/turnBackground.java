/*
 * Previews one of five built-in wallpapers and applies it when the user confirms. On the first
 * run, onCreate saves the current system wallpaper as a PNG in the app's private storage and marks
 * this in the "idea" preferences under "xt". The "BZ" intent extra picks both the preview
 * background and the drawable resource that will be applied. The confirm button stores the choice
 * under "bzh", sets the wallpaper and finishes with RESULT_OK, while the other button just closes.
 */
package brivemex.packname;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class turnBackground extends BaseActivity implements View.OnClickListener {

	private WallpaperManager wallpaperManager=null;
	int id = 0;
	int width;
	int height;
	Drawable wallpaper;
	Bitmap currentBitmap;
	Bitmap pendingBitmap;
    SharedPreferences setting;
	int wallpaperState = -1;
	int position = -1;
	/**
	 * Writes currentBitmap as a PNG into the folder returned by getDir, so currentBitmap must be
	 * set before it is called; the quality value has no effect on PNG output.
	 */
	public void saveMyBitmap(String bitName)throws IOException{
		File file = this.getDir("", MODE_PRIVATE ); 
		  File f = new File( file.getAbsolutePath() + "/"+bitName + ".png"); 
		         f.createNewFile();
		         FileOutputStream fOut = null;
		         try {
		           fOut = new FileOutputStream(f);
		           } 
		         catch (FileNotFoundException e) {
		         e.printStackTrace();
		        }
		  currentBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		         try {
		           fOut.flush();
		        } 
		  catch (IOException e) {
		  e.printStackTrace();
		  }
		try {
	           fOut.close();
	        } 
	 catch (IOException e) {
	 e.printStackTrace();
	 }
	
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The preferences are read before super.onCreate, and the first-run check below relies on
		// them.
		setting = this.getSharedPreferences("idea", MODE_PRIVATE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.turn_background);
		 int wallpaperState = setting.getInt("xt", -1);
		// on the first start the current system wallpaper is saved
		if (wallpaperState == -1) {
			WallpaperManager wm = WallpaperManager.getInstance(this);
			wallpaper = wm.getDrawable();
		    currentBitmap = ((BitmapDrawable) wallpaper).getBitmap();
			try {
				saveMyBitmap("xtbz");
				// marked only once saved, so a failed save is tried again on the next start
				SharedPreferences.Editor editor = setting.edit();
				editor.putInt("xt", 1);
				editor.commit();
				
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		 
		wallpaperManager = (WallpaperManager) getSystemService(WALLPAPER_SERVICE);

		Intent intent = getIntent();

		

		// The extra "BZ" must be present; a value outside 0 to 4 leaves id at 0 and keeps the
		// layout's own background.
		position = intent.getExtras().getInt("BZ");
		LinearLayout backgroundLayout = (LinearLayout) findViewById(R.id.basebj);

		switch (position) {
		case 0:

			
			id = R.drawable.dbz1;
			backgroundLayout.setBackgroundResource(R.drawable.bz1);
			break;

		case 1:

			id = R.drawable.dbz2;
			backgroundLayout.setBackgroundResource(R.drawable.bz2);
			break;
		case 2:

			id = R.drawable.dbz3;
			backgroundLayout.setBackgroundResource(R.drawable.bz3);
			break;

		case 3:

			id = R.drawable.dbz4;
			backgroundLayout.setBackgroundResource(R.drawable.bz4);
			break;
		case 4:

			id = R.drawable.dbz5;
			backgroundLayout.setBackgroundResource(R.drawable.bz5);
			break;


		default:
			break;
		}

		findViewById(R.id.bno).setOnClickListener(this);
		findViewById(R.id.byes).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = setting.edit();
				// The position is stored before the wallpaper is set, so it is kept even when
				// setting the wallpaper throws.
				editor.putInt("bzh", position);
				editor.commit();
				
				try {
					
						// An id of 0 sets no wallpaper, yet the screen still finishes with
						// RESULT_OK.
						if (id == -1) {
							wallpaperManager.setBitmap(pendingBitmap);
							} else if (id != 0) {
							wallpaperManager.setResource(id);
							
							}
							turnBackground.this.setResult(RESULT_OK);
							turnBackground.this.finish();
					
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
		});

	}

	/**
	 * Only the bno button uses this listener, so closing here leaves the default cancelled result.
	 */
	public void onClick(View v) {
		finish();
	}
}
