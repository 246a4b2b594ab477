package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Whether the device has an app that opens the pay app's sign-in link. */
public final class SystemCapabilityChecker {
    private SystemCapabilityChecker() {
    }

    public static boolean canResolveIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startapp"));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
