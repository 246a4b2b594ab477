/*
 * Stand-in for the host: android.app.wallpaper.WallpaperDescription (Android 16). Robolectric 4.18.1's
 * ShadowWallpaperManager declares members of this type, and the SDK 35 runtime that the tests run on lacks it
 * (NoClassDefFoundError as soon as WallpaperManager is used). A build against compile SDK 36 has the class on the
 * test class path; this one gives it with the one member that shadow calls.
 */
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public final class WallpaperDescription {
    private final SparseArray<Rect> cropHints = new SparseArray<>();

    public SparseArray<Rect> getCropHints() {
        return cropHints;
    }
}
