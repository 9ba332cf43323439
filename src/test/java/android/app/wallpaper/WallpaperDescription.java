package android.app.wallpaper;

/**
 * Test-classpath placeholder: Robolectric 4.18.1's wallpaper shadow names this SDK 36 class in
 * its method signatures, so SDK 35 needs the name to exist before WallpaperManager can load.
 */
public final class WallpaperDescription {
}
