package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this API 36 class in a method signature; SDK 35's
 * framework jar lacks it, so WallpaperManager can't load without this empty stand-in.
 */
public final class WallpaperDescription {
}
