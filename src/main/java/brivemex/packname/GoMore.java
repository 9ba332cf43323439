package brivemex.packname;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Opens pages of the app market when its app is on the device.
 */
public class GoMore {

	/**
	 * A view intent for uri limited to marketPackage, or null when that package is not installed.
	 */
	public Intent getMarketIntent(Context context, String marketPackage, String uri) {
		try {
			// The probe only checks for the package; NameNotFoundException means the market app is
			// absent.
			context.getPackageManager().getPackageInfo(marketPackage, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		// With the package set, only the market app can open the view.
		intent.setPackage(marketPackage);
		return intent;
	}
}
