/*
 * Holds storage key strings and the directory paths an app writes under. StoragePaths builds its
 * paths at class load from the external storage root. updatePaths can later rebuild them under the
 * app's Documents directory. The paths are mutable public statics shared by every caller, so code
 * that reads them before updatePaths runs gets the initial external-storage values.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.blankj.utilcode.util.AppUtils;

public interface StorageConstants {
    String rootKey = TextCodec.decode("");
    String dataKey = TextCodec.decode("");
    String appKey = TextCodec.decode("");
    String cacheKey = TextCodec.decode("");
    String separator = PathConstants.separator;

    class StoragePaths {

        /**
         * Static fields initialise in textual order, and each later path is built from the one
         * above, so reordering these would concatenate null.
         */
        public static String externalRoot = Environment.getExternalStorageDirectory().getPath();
        public static String baseDir = externalRoot + separator + TextCodec.decode("");
        public static String dataDir = baseDir + separator + TextCodec.decode("");
        /**
         * Unlike the other paths, this one is specific to the running app because it includes the
         * package name.
         */
        public static String appDir = baseDir + separator + AppUtils.getAppPackageName() + TextCodec.decode("");
        public static String cacheDir = baseDir + separator + TextCodec.decode("");


        /**
         * Only changes anything when all three checks pass. The app must target API 30 (R) or
         * newer, and the device must run it too. The app must also lack all-files access.
         * Otherwise the paths stay as they are.
         */
        @TargetApi(Build.VERSION_CODES.R)
        public static void updatePaths(Context context) {
            int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            if (targetSdkVersion >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                // All four derived paths must be recomputed below, because they were concatenated
                // from the old root only once, at class load.
                externalRoot = FileUtils2.getExternalFilesDirOrInternal(context, Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
                baseDir = externalRoot + separator + TextCodec.decode("");
                dataDir = baseDir + separator + TextCodec.decode("");
                appDir = baseDir + separator + AppUtils.getAppPackageName() + TextCodec.decode("");
                cacheDir = baseDir + separator + TextCodec.decode("");
            }
        }
    }


    /**
     * Each constant is decoded once, when the interface is first initialised.
     */
    interface LookupTableA {
        String key28 = TextCodec.decode("");
        String key27 = TextCodec.decode("");
        String key26 = TextCodec.decode("");
        String key25 = TextCodec.decode("");
        String key24 = TextCodec.decode("");
        String key23 = TextCodec.decode("");
        String key22 = TextCodec.decode("");
        String key21 = TextCodec.decode("");
        String key20 = TextCodec.decode("");
        String key19 = TextCodec.decode("");
        String key18 = TextCodec.decode("");
        String key17 = TextCodec.decode("");
        String key16 = TextCodec.decode("");
        String key15 = TextCodec.decode("");
        String key14 = TextCodec.decode("");
        String key13 = TextCodec.decode("");
        String key12 = TextCodec.decode("");
        String key11 = TextCodec.decode("");
        String key10 = TextCodec.decode("");
        String key9 = TextCodec.decode("");
        String key8 = TextCodec.decode("");
        String key7 = TextCodec.decode("");
        String key6 = TextCodec.decode("");
        String key5 = TextCodec.decode("");
        String key4 = TextCodec.decode("");
        String key3 = TextCodec.decode("");
        String key2 = TextCodec.decode("");
        String key1 = TextCodec.decode("");

    }

    interface LookupTableB {
        String key11 = TextCodec.decode("");
        String key10 = TextCodec.decode("");
        String key9 = TextCodec.decode("");
        String key8 = TextCodec.decode("");
        String key7 = TextCodec.decode("");
        String key6 = TextCodec.decode("");
        String key5 = TextCodec.decode("");
        String key4 = TextCodec.decode("");
        String key3 = TextCodec.decode("");
        String key2 = TextCodec.decode("");
        String key1 = TextCodec.decode("");

    }
}
