// Stand-in for a class of a later Android SDK than the one the app runs on here: the host's
// wallpaper shadow names it, so WallpaperManager can't load without it. Never used by the app.
package android.app.wallpaper;

public final class WallpaperDescription {
}
