/*
 * Opens a system or vendor settings screen for this app, choosing the target from the device
 * manufacturer string. openAutoStartSettings picks one helper by substring match. Each helper
 * builds one or more action-based or explicit-component intents and returns the first one that
 * canResolveIntent finds an activity for. If none resolves, it returns the app-details intent from
 * getAppDetailsIntent. The chosen intent is started for a result only when the context is an
 * Activity, with a retry on the app-details intent if starting throws.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public class AutostartSettings {
    /**
     * Lowercased once at class load, so the contains checks below match regardless of case.
     */
    private static final String manufacturer = Build.MANUFACTURER.toLowerCase();

    /**
     * Fallback intent: a decoded action whose data is a URI built from a decoded scheme and this
     * package name. Every helper returns it when none of its candidates resolve.
     */
    private static Intent getAppDetailsIntent(Context context) {
        Intent intent = new Intent(TextCodec.decode(""));
        intent.setData(Uri.fromParts(TextCodec.decode(""), context.getPackageName(), null));
        return intent;
    }

    public static void openAutoStartSettings(Context context, int requestCode) {
        Intent intent;
        
        // Branches are tried in order and the first matching substring wins, so a manufacturer
        // string containing two of them takes the earlier branch.
        if (manufacturer.contains(TextCodec.decode(""))) {
            intent = getComponentIntent(context);
        } else if (manufacturer.contains(TextCodec.decode(""))) {
            intent = getExtraPackageIntent(context);
        } else if (manufacturer.contains(TextCodec.decode(""))) {
            intent = getLegacyComponentIntent(context);
        } else if (manufacturer.contains(TextCodec.decode(""))) {
            intent = getExtraComponentIntent(context);
        } else if (manufacturer.contains(TextCodec.decode(""))) {
            intent = getPackageComponentIntent(context);
        } else {
            // Default fallback
            intent = getAppDetailsIntent(context);
        }
        
        // Nothing is started when context is not an Activity. If starting throws, the app-details
        // intent is started with the same request code, so the caller's result handling stays the
        // same.
        try {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            // Fallback to app details if specific settings don't work
            Intent fallbackIntent = getAppDetailsIntent(context);
            ((Activity) context).startActivityForResult(fallbackIntent, requestCode);
        }
    }

    private static Intent getPackageComponentIntent(Context context) {
        Intent intent = new Intent(TextCodec.decode(""));
        intent.putExtra(TextCodec.decode(""), context.getPackageName());
        intent.setClassName(TextCodec.decode(""), 
                           TextCodec.decode(""));
        if (canResolveIntent(context, intent)) 
            return intent;
        return getAppDetailsIntent(context);
    }

    private static Intent getExtraPackageIntent(Context context) {
        Intent intent = new Intent(TextCodec.decode(""));
        // The bare action is tried first. The later setClassName calls reuse this intent, so the
        // action and the package extra stay on each explicit candidate.
        intent.putExtra(TextCodec.decode(""), context.getPackageName());
        
        if (canResolveIntent(context, intent)) 
            return intent;
        
        intent.setClassName(TextCodec.decode(""), 
                           TextCodec.decode(""));
        if (canResolveIntent(context, intent)) 
            return intent;
        
        intent.setClassName(TextCodec.decode(""), 
                           TextCodec.decode(""));
        if (canResolveIntent(context, intent)) 
            return intent;
        
        return getAppDetailsIntent(context);
    }

    private static Intent getComponentIntent(Context context) {
        Intent intent = new Intent();
        intent.setClassName(TextCodec.decode(""), 
                           TextCodec.decode(""));
        if (canResolveIntent(context, intent)) 
            return intent;
        return getAppDetailsIntent(context);
    }

    /**
     * Tries two explicit components in order on the same intent, the second replacing the first;
     * the package extra stays on both.
     */
    private static Intent getExtraComponentIntent(Context context) {
        Intent intent = new Intent();
        intent.putExtra(TextCodec.decode(""), context.getPackageName());
        intent.setClassName(TextCodec.decode(""), 
                           TextCodec.decode(""));
        if (canResolveIntent(context, intent)) 
            return intent;
        
        intent.setClassName(TextCodec.decode(""), 
                           TextCodec.decode(""));
        if (canResolveIntent(context, intent)) 
            return intent;
        
        return getAppDetailsIntent(context);
    }

    /**
     * True when at least one activity matches under MATCH_DEFAULT_ONLY, which counts only
     * activities that accept the default category.
     */
    private static boolean canResolveIntent(Context context, Intent intent) {
        java.util.List<android.content.pm.ResolveInfo> list = 
            context.getPackageManager().queryIntentActivities(intent, 
                android.content.pm.PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Same two-candidate pattern as getExtraComponentIntent. Each candidate is checked before
     * falling back to app details.
     */
    private static Intent getLegacyComponentIntent(Context context) {
        Intent intent = new Intent();
        intent.putExtra(TextCodec.decode(""), context.getPackageName());
        intent.setClassName(TextCodec.decode(""), 
                           TextCodec.decode(""));
        if (canResolveIntent(context, intent)) 
            return intent;
        
        intent.setClassName(TextCodec.decode(""), 
                           TextCodec.decode(""));
        if (canResolveIntent(context, intent)) 
            return intent;
        
        return getAppDetailsIntent(context);
    }
}
