/*
 * Test-host shim, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this API 36
 * class in a method signature, and the SDK 35 jar lacks it, so WallpaperManager fails to load
 * under the tests without it. Nothing uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
