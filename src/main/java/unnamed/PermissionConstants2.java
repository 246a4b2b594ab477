/*
 * Groups Android permission names into arrays for storage read/write, storage write only and
 * camera, plus an empty array for the no-permission case; NO_PERMISSIONS is not final, so it can
 * be reassigned.
 */
package unnamed;

import android.Manifest;

public class PermissionConstants2 {
    public static String[] NO_PERMISSIONS = new String[0];
    public static final String[] STORAGE_PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] WRITE_STORAGE_PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] CAMERA_PERMISSIONS = new String[]{Manifest.permission.CAMERA};
}
