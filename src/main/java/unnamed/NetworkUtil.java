/*
 * Collects device, network, telephony, screen, package and environment facts for an analytics
 * layer reached through ServiceLocator, mostly as static lookups that catch failures and return a
 * default such as "", 0, false or null. Several results are memoized in static fields (Android ID,
 * IMEI, MAC address, tablet flag, first install time, last location), so only the first successful
 * call queries the system. Settings on AnalyticsService decide which identifiers may be read:
 * disabled, debug, IMEI restriction and a user-agent override. initUserAgent fills the two
 * user-agent fields on a background thread, and getCachedUserAgent and getSystemUserAgent return
 * null until that task has run.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.PhoneUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;

public class NetworkUtil {
    /**
     * WebView default user agent, written by the background task that initUserAgent schedules and
     * read back by getCachedUserAgent; null until that task completes.
     */
    private static String userAgent;
    /**
     * Cache shared by getAndroidId and getUserAgent; null means no read has happened yet, and a
     * read that returns null leaves it null, so the next call reads again.
     */
    private static String androidId;
    /**
     * System-property value captured in the same background task as userAgent, before it, so it
     * can be set while userAgent is still null.
     */
    private static String systemUserAgent;
    /**
     * Set right after the background task is handed off, so later initUserAgent calls return early
     * even while that task is still pending.
     */
    private static boolean userAgentInitStarted;
    /**
     * Best fix found by getLastLocation, stored as {longitude, latitude}; once set it is returned
     * on every later call without asking LocationManager again.
     */
    private static double[] lastLocation;
    /**
     * Result of the first IMEI lookup; null means the lookup has not run or produced null, in
     * which case getImei queries again next time.
     */
    private static String imei = null;
    /**
     * Set by getMacAddress whenever a lookup returns non-null, including an empty string, which
     * then also stops later lookups.
     */
    private static String macAddress = null;
    /**
     * Guards the tablet field: once true, isTablet returns the stored answer without reading the
     * configuration again.
     */
    private static boolean tabletChecked;
    private static boolean tablet;
    /**
     * Zero means unknown; only a positive value short-circuits getFirstInstallTime, so a failed
     * lookup, which yields 0, is retried on the next call.
     */
    private static long firstInstallTime;
    /**
     * Fixed at class load from Build.VERSION.SDK_INT; API 19 is KitKat.
     */
    public static final boolean isKitKatOrLater;

    /**
     * Apps targeting API 29 or higher only log a warning and return the decoded default. Otherwise
     * the subscriber ID is read only when the permission check passes, and returned as given.
     */
    public static String getSubscriberId2(Context context) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        if (context.getApplicationInfo().targetSdkVersion >= 29) {
            AppLogger.warn(TextCodec.decode(""), TextCodec.decode(""));
        } else if (ContextCompat.checkSelfPermission(context, TextCodec.decode("")) == 0) {
            // Reached only when checkSelfPermission returns 0, which is
            // PackageManager.PERMISSION_GRANTED.
            String subscriberId = ((TelephonyManager) context.getSystemService(TextCodec.decode(""))).getSubscriberId();
            long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis2 > -1 + 1752558873552L) {
                System.out.println("" + jCurrentTimeMillis2);
            }
            return subscriberId;
        }
        String string = TextCodec.decode("");
        long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis3 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis3);
        }
        return string;
    }

    /**
     * Reads versionCode from this package's PackageInfo; any exception, including
     * NameNotFoundException, is printed and yields 0.
     */
    public static int getVersionCode(Context context) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        try {
            int i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis2 > 1752558873551L) {
                System.out.println("" + jCurrentTimeMillis2);
            }
            return i;
        } catch (Exception e) {
            e.printStackTrace();
            long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis3 > 1752558873551L) {
                System.out.println("" + jCurrentTimeMillis3);
            }
            return 0;
        }
    }

    /**
     * Prefers the SIM country code and falls back to the default locale's country, lowercased. Any
     * Throwable from TelephonyManager is swallowed and handled the same as having no SIM.
     */
    public static String getCountryIso(Context context) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String string = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(TextCodec.decode(""));
            if (telephonyManager != null) {
                string = telephonyManager.getSimCountryIso();
            }
        } catch (Throwable unused) {
        }
        // Example: with no SIM the ISO is null or empty, so under Locale.US the result becomes
        // "us".
        if (string == null || string.equals("")) {
            string = Locale.getDefault().getCountry().toLowerCase();
        }
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis2);
        }
        return string;
    }

    static {
        userAgentInitStarted = false;
        tabletChecked = false;
        tablet = false;
        firstInstallTime = 0L;
        // True on API 19 (KitKat) and above; this runs once, when the class loads.
        isKitKatOrLater = Build.VERSION.SDK_INT >= 19;
    }

    /**
     * True only when the context is non-null, the ConnectivityManager exists, and the active
     * network reports isConnected(); every other case, including an exception, gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        boolean zIsConnected = false;
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(TextCodec.decode(""));
                if (connectivityManager != null) {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        zIsConnected = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis2);
        }
        return zIsConnected;
    }

    /**
     * Builds a language/country code by feeding two lowercased parts into a decoded format
     * pattern. The SIM country is used first, and the default locale's country second.
     */
    public static String getLocaleCode(Context context) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        Locale locale = Locale.getDefault();
        String string = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(TextCodec.decode(""));
            if (telephonyManager != null) {
                string = telephonyManager.getSimCountryIso();
                if (string != null && !string.equals("")) {
                    // Example: language "en" and SIM ISO "GB" reach the format as "en" and "gb";
                    // the language always comes from Locale.getDefault(), never from the SIM.
                    string = String.format(TextCodec.decode(""),
                            locale.getLanguage().toLowerCase(), string.toLowerCase());
                }
            }
        } catch (Throwable unused) {
        }
        // Fall back to the default locale when no SIM country is available
        if (string == null || string.equals("")) {
            string = String.format(TextCodec.decode(""), locale.getLanguage().toLowerCase(),
                    locale.getCountry().toLowerCase());
        }
        if (string == null) {
            string = TextCodec.decode("");
        }
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis2);
        }
        return string;
    }

    /**
     * Maps the active network to a label. Returns "" when there is no active network or any
     * exception occurs, so callers can tell "unknown" apart from a real label.
     */
    public static String getNetworkType(Context context) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String str = "";
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(TextCodec.decode(""))).getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
                if (-1 + jCurrentTimeMillis2 > 1752558873551L - 1) {
                    System.out.println("" + jCurrentTimeMillis2);
                }
                return "";
            }
            // Type 1 is ConnectivityManager.TYPE_WIFI and type 0 is TYPE_MOBILE; any other type,
            // such as ethernet, gets the single label in the final else.
            if (activeNetworkInfo.getType() == 1) {
                str = TextCodec.decode("");
            } else if (activeNetworkInfo.getType() == 0) {
                // Mobile subtypes follow TelephonyManager.NETWORK_TYPE_*: 1 (GPRS) and 2 (EDGE)
                // share one label, 13 (LTE) gets its own, and 16 or anything above 17 falls to the
                // default label.
                switch (activeNetworkInfo.getSubtype()) {
                    case 1:
                    case 2:
                        str = TextCodec.decode("");
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 14:
                    case 15:
                    case 17:
                        str = TextCodec.decode("");
                        break;
                    case 13:
                        str = TextCodec.decode("");
                        break;
                    default:
                        str = TextCodec.decode("");
                        break;
                }
            } else {
                str = TextCodec.decode("");
            }
            long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis3 > 1752558873551L) {
                System.out.println("" + jCurrentTimeMillis3);
            }
            return str;
        } catch (Exception unused) {
            long jCurrentTimeMillis4 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis4 > 1752558873551L) {
                System.out.println("" + jCurrentTimeMillis4);
            }
            return "";
        }
    }

    /**
     * Delegates to the utilcode library's PhoneUtils; if that throws anything, the SIM is reported
     * as ready rather than absent.
     */
    public static boolean isSimReady() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        try {
            boolean zIsSimCardReady = PhoneUtils.isSimCardReady();
            long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis2 > 1752558873551L) {
                System.out.println("" + jCurrentTimeMillis2);
            }
            return zIsSimCardReady;
        } catch (Throwable th) {
            long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis3 > 1752558873551L) {
                System.out.println("" + jCurrentTimeMillis3);
            }
            return true;
        }
    }

    // Hardware address of the first interface with the expected name, or "" if unavailable
    private static String readMacFromInterface() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String str = "";
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (true) {
                // Walks the interfaces one by one and stops at the first whose name matches,
                // case-insensitively; an exception during the walk is printed and leaves the
                // result as "".
                NetworkInterface networkInterfaceNextElement = networkInterfaces.nextElement();
                if (networkInterfaceNextElement == null) {
                    break;
                }
                if (networkInterfaceNextElement.getName().equalsIgnoreCase(TextCodec.decode(""))) {
                    byte[] hardwareAddress = networkInterfaceNextElement.getHardwareAddress();
                    // A matching interface with no hardware address ends the search and still
                    // returns "", because the break below runs either way.
                    if (hardwareAddress != null) {
                        StringBuilder sb = new StringBuilder();
                        for (byte b : hardwareAddress) {
                            // Each byte is formatted with the same decoded pattern and appended,
                            // so the string grows by one formatted piece per byte.
                            sb.append(String.format(TextCodec.decode(""), Byte.valueOf(b)));
                        }
                        if (!TextUtils.isEmpty(sb)) {
                            // Drops the final character of the joined text; the emptiness check
                            // keeps deleteCharAt from running on a zero-length builder.
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        str = sb.toString();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis2);
        }
        return str;
    }

    public static String getSystemUserAgent() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // Returns whatever the background task from initUserAgent stored, or null if it has not
        // run yet or failed.
        String str = systemUserAgent;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis2);
        }
        return str;
    }

    /**
     * Stores and returns the same value, so a caller can set and use it in one expression; the
     * background task calls it before setUserAgent.
     */
    public static String setSystemUserAgent(String str) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        systemUserAgent = str;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis2);
        }
        return str;
    }

    public static String getCachedUserAgent() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // Null until the background task scheduled by initUserAgent has completed successfully.
        String str = userAgent;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis2);
        }
        return str;
    }

    public static String setUserAgent(String str) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        userAgent = str;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis2);
        }
        return str;
    }

    /**
     * Schedules, at most once per successful path, a background task that fills systemUserAgent
     * and userAgent. It returns at once, so callers must not expect the fields to be set when it
     * returns.
     */
    public static void initUserAgent(Context context) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        if (userAgentInitStarted) {
            long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis2 > 1752558873551L) {
                System.out.println("" + jCurrentTimeMillis2);
                return;
            }
            return;
        }
        // Scheduling happens only when both fields are still null. If either was already set
        // through a setter, nothing is scheduled and the started flag stays false.
        if (userAgent == null && systemUserAgent == null) {
            HandlerUtils.executeInBackground(new Runnable() {
                @Override
                public void run() {
                    long jCurrentTimeMillis3 = System.currentTimeMillis();
                    try {
                        // Both values are set inside one try block: a Throwable after the first
                        // setter leaves systemUserAgent set and userAgent null, and is only
                        // printed.
                        NetworkUtil.setSystemUserAgent(System.getProperty(TextCodec.decode("")));
                        NetworkUtil.setUserAgent(WebSettings.getDefaultUserAgent(context));
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                    long jCurrentTimeMillis4 = System.currentTimeMillis() - jCurrentTimeMillis3;
                    if (jCurrentTimeMillis4 > 1752558873551L - 1) {
                        System.out.println("" + jCurrentTimeMillis4);
                    }
                }
            });
            // Set after handing the Runnable to HandlerUtils, but in the same call, so a second
            // call returns early whether or not the task has run.
            userAgentInitStarted = true;
            long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis3 > 1752558873551L) {
                System.out.println("" + jCurrentTimeMillis3);
                return;
            }
            return;
        }
        long jCurrentTimeMillis4 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis4 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis4);
        }
    }

    /**
     * Checks two CacheStore sources in order: the primary store, then the fallback. The first
     * non-empty value wins, and "" is returned when both are empty or null.
     */
    public static String resolveUserAgent(Context context, String appKey) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String strReadFromStore = CacheStore.readFromStore(context, appKey);
        if (!TextUtils.isEmpty(strReadFromStore)) {
            long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis2 > 1752558873551L) {
                System.out.println("" + jCurrentTimeMillis2);
            }
            return strReadFromStore;
        }
        String strReadFromFallback = CacheStore.readFromFallback(context, appKey);
        if (!TextUtils.isEmpty(strReadFromFallback)) {
            long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis3 > 1752558873551L) {
                System.out.println("" + jCurrentTimeMillis3);
            }
            return strReadFromFallback;
        }
        long jCurrentTimeMillis4 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis4 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis4);
        }
        return "";
    }

    /**
     * Trims Build.MANUFACTURER, using a decoded default when it is null, and compares it
     * case-insensitively with a decoded constant.
     */
    public static boolean isSameManufacturer() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String string = Build.MANUFACTURER;
        String manufacturer = string == null ? TextCodec.decode("") : string.trim();
        boolean zEqualsIgnoreCase = TextCodec.decode("").equalsIgnoreCase(manufacturer);
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis2);
        }
        return zEqualsIgnoreCase;
    }

    /**
     * Memoizes checkIsTablet: the first call sets tabletChecked before computing, and every later
     * call returns the stored flag, even if the configuration changes.
     */
    public static boolean isTablet(Context context) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        if (tabletChecked) {
            boolean z = tablet;
            long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis2 > 1752558873551L) {
                System.out.println("" + jCurrentTimeMillis2);
            }
            return z;
        }
        tabletChecked = true;
        boolean zCheckIsTablet = checkIsTablet(context);
        tablet = zCheckIsTablet;
        long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis3 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis3);
        }
        return zCheckIsTablet;
    }

    private static boolean checkIsTablet(Context context) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // The low four bits of screenLayout are the size class (SCREENLAYOUT_SIZE_MASK). Example:
        // 0x13 & 15 = 3 (LARGE) counts as a tablet, and 0x12 & 15 = 2 (NORMAL) does not; XLARGE is
        // 4.
        boolean z = (context.getResources().getConfiguration().screenLayout & 15) >= 3;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis2);
        }
        return z;
    }

    public static int getScreenWidth(Context context) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // Fills a fresh DisplayMetrics from the default display; the width is the current
        // orientation's pixel width.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(TextCodec.decode(""))).getDefaultDisplay().getMetrics(displayMetrics);
        int i = displayMetrics.widthPixels;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis2);
        }
        return i;
    }

    public static int getScreenHeight(Context context) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // Same metrics read as getScreenWidth; heightPixels also follows the current orientation.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(TextCodec.decode(""))).getDefaultDisplay().getMetrics(displayMetrics);
        int i = displayMetrics.heightPixels;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis2);
        }
        return i;
    }

    public static String getScreenResolution(Context context) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(TextCodec.decode(""))).getDefaultDisplay().getMetrics(displayMetrics);
        int i = displayMetrics.widthPixels;
        int i2 = displayMetrics.heightPixels;
        // Example: metrics of 1080 by 2340 give "1080", then the decoded separator, then "2340",
        // with width always first.
        String str = i + TextCodec.decode("") + i2;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis2);
        }
        return str;
    }

    /**
     * Returns this package's versionName, or "" when the PackageManager lookup throws.
     */
    public static String getAppVersionName(Context context) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String str = "";
        try {
            str = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis2);
        }
        return str;
    }

    /**
     * Returns the cached time when it is positive. Otherwise it asks PackageManager and stores the
     * answer, which is 0 if the package is not found.
     */
    public static long getFirstInstallTime(Context context) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        long j = firstInstallTime;
        if (j > 0) {
            long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis2 > 1752558873551L) {
                System.out.println("" + jCurrentTimeMillis2);
            }
            return j;
        }
        PackageManager packageManager = context.getPackageManager();
        long j2 = 0;
        try {
            j2 = packageManager.getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        firstInstallTime = j2;
        long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis3 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis3);
        }
        return j2;
    }

    /**
     * Returns a cached IMEI when one exists. On API 29 and higher it stores and returns "" without
     * touching TelephonyManager. Otherwise it reads the value only when AnalyticsService does not
     * restrict it and the permission is granted.
     */
    @SuppressLint({"HardwareIds"})
    public static String getImei(Context context) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String str = imei;
        if (str == null) {
            String str2 = null;
            // This dereference assumes ServiceLocator returns a service; a null here would throw
            // inside the branch below.
            AnalyticsService analyticsService = ServiceLocator.get(AnalyticsService.class);
            if (Build.VERSION.SDK_INT >= 29) {
                str2 = "";
            } else if (!analyticsService.isImeiRestricted() && ContextCompat.checkSelfPermission(context, TextCodec.decode("")) == 0) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(TextCodec.decode(""));
                // API 26 and higher use getImei(); older releases use getDeviceId().
                if (Build.VERSION.SDK_INT >= 26) {
                    str2 = telephonyManager.getImei();
                } else {
                    str2 = telephonyManager.getDeviceId();
                }
                if (str2 == null) {
                    imei = "";
                    AppLogger.warn(TextCodec.decode(""), TextCodec.decode(""));
                } else {
                    AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + str2);
                }
            } else {
                AppLogger.warn(TextCodec.decode(""), TextCodec.decode(""));
            }
            // Whatever the branch produced is stored, including null; a null value makes the next
            // call run the lookup again.
            imei = str2;
            long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis2 > 1752558873551L) {
                System.out.println("" + jCurrentTimeMillis2);
            }
            return str2;
        }
        // On the cached path the value is logged only when non-empty, so a cached "" is returned
        // silently.
        if (!TextUtils.isEmpty(str)) {
            AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + imei);
        }
        String str3 = imei;
        long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis3 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis3);
        }
        return str3;
    }

    /**
     * Starts from a decoded default and replaces it with TelephonyManager.getSimOperator(). The
     * default stays when the context is null, the manager is missing, or any Throwable occurs.
     */
    public static String getSimOperator2(Context context) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String simOperator = TextCodec.decode("");
        if (context != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(TextCodec.decode(""));
                if (telephonyManager != null) {
                    simOperator = telephonyManager.getSimOperator();
                }
            } catch (Throwable unused) {
            }
        }
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis2);
        }
        return simOperator;
    }

    /**
     * Answers in this order: a non-empty override from AnalyticsService; in debug mode,
     * resolveUserAgent and then CacheStore.readFromCache; the cached Android ID; "" when the
     * service is disabled; and finally a fresh getAndroidId read.
     */
    public static String getUserAgent(Context context) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        AnalyticsService analyticsService = ServiceLocator.get(AnalyticsService.class);
        if (analyticsService != null) {
            String overrideUserAgent = analyticsService.getOverrideUserAgent();
            if (!TextUtils.isEmpty(overrideUserAgent)) {
                long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
                if (jCurrentTimeMillis2 > 1752558873551L) {
                    System.out.println("" + jCurrentTimeMillis2);
                }
                return overrideUserAgent;
            }
        }
        // Both debug lookups use the service's app key; each is used only when non-empty,
        // otherwise control falls through to the Android ID steps.
        if (analyticsService != null && analyticsService.isDebug()) {
            String strResolveUserAgent = resolveUserAgent(context, analyticsService.getAppKey());
            if (!TextUtils.isEmpty(strResolveUserAgent)) {
                long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis;
                if (jCurrentTimeMillis3 > 1752558873551L) {
                    System.out.println("" + jCurrentTimeMillis3);
                }
                return strResolveUserAgent;
            }
            String strReadFromCache = CacheStore.readFromCache(context, analyticsService.getAppKey());
            if (!TextUtils.isEmpty(strReadFromCache)) {
                long jCurrentTimeMillis4 = System.currentTimeMillis() - jCurrentTimeMillis;
                if (jCurrentTimeMillis4 > 1752558873551L) {
                    System.out.println("" + jCurrentTimeMillis4);
                }
                return strReadFromCache;
            }
        }
        // A cached ID is returned before the disabled check, so an ID read earlier is still
        // returned after the service becomes disabled.
        String cachedAndroidId = androidId;
        if (cachedAndroidId != null) {
            long jCurrentTimeMillis5 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis5 > 1752558873551L) {
                System.out.println("" + jCurrentTimeMillis5);
            }
            return cachedAndroidId;
        }
        // This dereference assumes the service is non-null; the earlier null checks only guard the
        // override and debug steps.
        if (analyticsService.isDisabled()) {
            long jCurrentTimeMillis6 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis6 > 1752558873551L) {
                System.out.println("" + jCurrentTimeMillis6);
            }
            return "";
        }
        // Only a non-empty ID is written back to the cache here; getAndroidId itself may already
        // have stored what it read.
        String deviceAndroidId = getAndroidId(context);
        if (!TextUtils.isEmpty(deviceAndroidId)) {
            androidId = deviceAndroidId;
        }
        long jCurrentTimeMillis7 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis7 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis7);
        }
        return deviceAndroidId;
    }

    public static int getProcessorCount() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // Processors available to the JVM at this moment; the count can change between calls.
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis2);
        }
        return availableProcessors;
    }

    /**
     * Returns the cached ID when present. Otherwise it returns "" without caching when the service
     * is disabled, or reads Settings.Secure when a context is given. A null context gives null.
     */
    public static String getAndroidId(Context context) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String str = androidId;
        if (str != null) {
            long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis2 > 1752558873551L) {
                System.out.println("" + jCurrentTimeMillis2);
            }
            return str;
        }
        if (ServiceLocator.get(AnalyticsService.class).isDisabled()) {
            long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis3 > 1752558873551L) {
                System.out.println("" + jCurrentTimeMillis3);
            }
            return "";
        }
        String str2 = null;
        if (context != null) {
            // Whatever Settings.Secure returns is stored, so a null result leaves the cache empty
            // and the next call reads again.
            String string = Settings.Secure.getString(context.getContentResolver(), TextCodec.decode(""));
            androidId = string;
            str2 = string;
        }
        long jCurrentTimeMillis4 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis4 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis4);
        }
        return str2;
    }

    /**
     * Reads an integer from Settings.Secure with default 0: any non-zero value means enabled, and
     * any Throwable, such as a null context, gives false.
     */
    public static boolean isDevelopmentEnabled(Context context) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        boolean z = false;
        int i;
        try {
            i = Settings.Secure.getInt(context.getContentResolver(), TextCodec.decode(""), 0);
        } catch (Throwable unused) {
            long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis2 > 1752558873551L) {
                System.out.println("" + jCurrentTimeMillis2);
            }
            return false;
        }
        if (i != 0) {
            z = true;
        }
        long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis3 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis3);
        }
        return z;
    }

    /**
     * Same rule as isDevelopmentEnabled for a different decoded key: non-zero means true, and 0, a
     * missing key or any Throwable means false.
     */
    public static boolean isSecureSettingEnabled(Context context) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        boolean z = false;
        int i;
        try {
            i = Settings.Secure.getInt(context.getContentResolver(), TextCodec.decode(""), 0);
        } catch (Throwable unused) {
            long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis2 > 1752558873551L) {
                System.out.println("" + jCurrentTimeMillis2);
            }
            return false;
        }
        if (i != 0) {
            z = true;
        }
        long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis3 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis3);
        }
        return z;
    }

    /**
     * Returns the cached fix when present. Otherwise it needs a location permission and an enabled
     * provider, then picks the most accurate last-known fix. Null means no fix, and a null result
     * is not cached.
     */
    public static double[] getLastLocation(Context context) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        double[] dArr = lastLocation;
        if (dArr != null) {
            long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (-1 + jCurrentTimeMillis2 > 1752558873551L - 1) {
                System.out.println("" + jCurrentTimeMillis2);
            }
            return dArr;
        }
        // On API 23 and higher this returns null only when both permissions are denied, so holding
        // either one is enough; older releases skip the runtime check.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context, TextCodec.decode("")) != 0 && ContextCompat.checkSelfPermission(context, TextCodec.decode("")) != 0) {
            long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis3 > 1752558873551L) {
                System.out.println("" + jCurrentTimeMillis3);
            }
            return null;
        }
        // Stops before querying providers when neither provider checked by isLocationEnabled is
        // on.
        if (!isLocationEnabled(context)) {
            long jCurrentTimeMillis4 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis4 > 1752558873551L) {
                System.out.println("" + jCurrentTimeMillis4);
            }
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(TextCodec.decode(""));
        Location location = null;
        // Keep the most accurate last known fix across enabled providers
        Iterator<String> it = locationManager.getProviders(true).iterator();
        while (it.hasNext()) {
            Location lastKnownLocation = locationManager.getLastKnownLocation(it.next());
            // getAccuracy() is a radius in metres, so smaller is better. Example: fixes of 5 m and
            // 30 m keep the 5 m one, and a null fix from a provider is skipped.
            if (lastKnownLocation != null && (location == null || lastKnownLocation.getAccuracy() < location.getAccuracy())) {
                location = lastKnownLocation;
            }
        }
        if (location != null) {
            // Longitude comes first and latitude second; callers must index the array in that
            // order.
            double[] dArr2 = {location.getLongitude(), location.getLatitude()};
            lastLocation = dArr2;
            long jCurrentTimeMillis5 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis5 > 1752558873551L) {
                System.out.println("" + jCurrentTimeMillis5);
            }
            return dArr2;
        }
        long jCurrentTimeMillis6 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis6 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis6);
        }
        return null;
    }

    private static boolean isLocationEnabled(Context context) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // True when at least one of the two decoded providers is enabled; LocationManager is
        // assumed to be present.
        LocationManager locationManager = (LocationManager) context.getSystemService(TextCodec.decode(""));
        boolean zIsProviderEnabled = locationManager.isProviderEnabled(TextCodec.decode(""));
        boolean zIsProviderEnabled2 = locationManager.isProviderEnabled(TextCodec.decode(""));
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis2);
        }
        return zIsProviderEnabled || zIsProviderEnabled2;
    }

    /**
     * Trims Build.MANUFACTURER, using a decoded default when it is null, and compares it
     * case-insensitively with a decoded constant, using the same steps as isSameManufacturer.
     */
    public static boolean isManufacturerMatch() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String string = Build.MANUFACTURER;
        String manufacturer = string == null ? TextCodec.decode("") : string.trim();
        boolean zEqualsIgnoreCase = TextCodec.decode("").equalsIgnoreCase(manufacturer);
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis2);
        }
        return zEqualsIgnoreCase;
    }

    /**
     * Returns the cached value when one exists. Otherwise the API level picks the source, and any
     * non-null result is cached.
     */
    public static String getMacAddress(Context context) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String str = macAddress;
        if (str != null) {
            long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis2 > 1752558873551L) {
                System.out.println("" + jCurrentTimeMillis2);
            }
            return str;
        }
        int i = Build.VERSION.SDK_INT;
        // Example: API 22 reads WifiInfo, API 23 runs execShellLine, and API 24 or higher scans
        // NetworkInterface.
        String macAddress2 = i < 23 ? getWifiMacAddress(context) : i < 24 ? execShellLine() : readMacFromInterface();
        if (macAddress2 != null) {
            macAddress = macAddress2;
        }
        long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis3 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis3);
        }
        return macAddress2;
    }

    /**
     * Reads the address from the current Wi-Fi connection. It returns "" for a null context and
     * null when the connection info is missing or getConnectionInfo throws.
     */
    private static String getWifiMacAddress(Context context) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        if (context == null) {
            long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis2 > 1752558873551L) {
                System.out.println("" + jCurrentTimeMillis2);
            }
            return "";
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(TextCodec.decode(""));
        WifiInfo connectionInfo = null;
        try {
            connectionInfo = wifiManager.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (connectionInfo == null) {
            long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis3 > 1752558873551L) {
                System.out.println("" + jCurrentTimeMillis3);
            }
            return null;
        }
        String macAddress3 = connectionInfo.getMacAddress();
        if (!TextUtils.isEmpty(macAddress3)) {
            // Locale.ENGLISH keeps uppercasing independent of the device locale, whose case rules
            // can map letters differently.
            macAddress3 = macAddress3.toUpperCase(Locale.ENGLISH);
        }
        long jCurrentTimeMillis5 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis5 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis5);
        }
        return macAddress3;
    }

    // Runs a shell command and returns its first output line, trimmed
    private static String execShellLine() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String string = null;
        try {
            // Output is read line by line until the first non-null line, which is trimmed and
            // returned; a process with no output leaves the result null.
            Process processExec = Runtime.getRuntime().exec(TextCodec.decode(""));
            InputStreamReader inputStreamReader = new InputStreamReader(processExec.getInputStream());
            LineNumberReader lineNumberReader = new LineNumberReader(inputStreamReader);
            String line = "";
            // The loop always ends after one non-null line because of the break, or when readLine
            // returns null at end of stream.
            while (line != null) {
                line = lineNumberReader.readLine();
                if (line != null) {
                    string = line.trim();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis2);
        }
        return string;
    }

    /**
     * Below API 19 this returns true without checking. Otherwise the package's uid and name are
     * passed to AppOpsManager, and true is returned only when the decoded operation's mode is 0
     * (AppOpsManager.MODE_ALLOWED).
     */
    public static boolean isAppOpAllowed(Context context) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT < 19) {
            long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis2 > 1752558873551L) {
                System.out.println("" + jCurrentTimeMillis2);
            }
            return true;
        }
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(TextCodec.decode(""));
            appOpsManager.checkOpNoThrow(TextCodec.decode(""), applicationInfo.uid, applicationInfo.packageName);
            int iCheckOpNoThrow = appOpsManager.checkOpNoThrow(TextCodec.decode(""), applicationInfo.uid, applicationInfo.packageName);
            // Any other mode, such as ignored or errored, gives false; an exception, for example
            // an unknown package, also gives false.
            if (iCheckOpNoThrow == 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis3 > 1752558873551L) {
                System.out.println("" + jCurrentTimeMillis3);
            }
        }
    }

    /**
     * Returns false when there is no Application or the cached string from DeviceParamsBuilder is
     * empty. Otherwise the parity of its last character decides whether z is returned as given or
     * inverted.
     */
    public static boolean checkApkSignature(boolean z) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        Application application = ServiceLocator.get(AnalyticsService.class).getApplication();
        String strDecodeCache;
        if (application == null) {
            strDecodeCache = "";
        } else {
            strDecodeCache = DeviceParamsBuilder.decodeCache(application);
        }
        if (TextUtils.isEmpty(strDecodeCache)) {
            long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis2 > 1752558873551L) {
                System.out.println("" + jCurrentTimeMillis2);
            }
            return false;
        }
        // The parity of the last character decides whether the expected result is inverted
        char cCharAt = strDecodeCache.charAt(strDecodeCache.length() - 1);
        // Example: a last character of '7' (code 55, odd) keeps z, and '8' (code 56, even) flips
        // it; char values are never negative, so the remainder is always 0 or 1.
        if (cCharAt % 2 != 1) {
            z = !z;
        }
        // Logs the deciding character between two decoded pieces, with a null tag.
        AppLogger.debug(null, TextCodec.decode("") + cCharAt + TextCodec.decode(""));
        long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis3 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis3);
        }
        return z;
    }

    /**
     * Passes true, so the result is true only when the cached string is non-empty and ends in an
     * odd-coded character.
     */
    public static boolean isSignatureValid() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        boolean zCheckApkSignature = checkApkSignature(true);
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis2);
        }
        return zCheckApkSignature;
    }

    /** Whether it is night (22:00 to 06:00) on the device's clock. */
    public static boolean isNightTime() {
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        // Example: 22:00 and 05:59 count as night, while 06:00 and 21:59 do not; the hour comes
        // from the default time zone's Calendar.
        return hour >= 22 || hour < 6;
    }

    /** Whether the device is rooted: a su binary in the usual places, or a build signed with test keys. */
    public static boolean getRootStatus(Context context) {
        String tags = Build.TAGS;
        // A build tagged with test-keys is reported as rooted before any file is checked.
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        // Stops at the first path that exists; exists() also returns true for a directory at that
        // path.
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su"}) {
            if (new java.io.File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** Whether the app runs on an emulator, judged from the build's fingerprint, model and hardware. */
    public static boolean isEmulator(Context context) {
        // String.valueOf turns a null field into "null", so the string checks below never throw.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator") || model.contains("Emulator")
                || model.contains("Android SDK built for") || hardware.contains("goldfish") || hardware.contains("ranchu");
    }

    /**
     * True only when the context is non-null, a ConnectivityManager exists, and the active network
     * is connected and of type 1 (TYPE_WIFI).
     */
    public static boolean isWifiConnected(Context context) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        boolean z = true;
        boolean z2 = false;
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(TextCodec.decode(""));
                if (connectivityManager != null) {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo == null || !activeNetworkInfo.isConnected() || activeNetworkInfo.getType() != 1) {
                        z = false;
                    }
                } else {
                    z = false;
                }
                z2 = z;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            z = false;
            z2 = z;
        }
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1752558873551L) {
            System.out.println("" + jCurrentTimeMillis2);
        }
        return z2;
    }

    /**
     * On API 24 and higher this is true when AudioManager lists at least one active recording
     * configuration. Lower API levels and any exception give false.
     */
    public static boolean isAudioRecording(Context context) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(TextCodec.decode(""));
            boolean z = true;
            if (Build.VERSION.SDK_INT >= 24) {
                // An empty list means no client is recording at this moment; one or more entries
                // means recording is active.
                if (audioManager.getActiveRecordingConfigurations().isEmpty()) {
                    z = false;
                }
                long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
                if (jCurrentTimeMillis2 > 1752558873551L) {
                    System.out.println("" + jCurrentTimeMillis2);
                }
                return z;
            }
            long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis3 > 1752558873551L) {
                System.out.println("" + jCurrentTimeMillis3);
            }
            return false;
        } catch (Exception e) {
            long jCurrentTimeMillis4 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis4 > 1752558873551L) {
                System.out.println("" + jCurrentTimeMillis4);
            }
            return false;
        }
    }
}
