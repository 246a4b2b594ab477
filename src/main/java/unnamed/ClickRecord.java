/*
 * Holds one ad click as a Gson-mapped record with plain getters and setters: the clicked app's
 * package name, the click time and the ad title. isExpired measures the click's age against the
 * current clock, so clickTime must be in milliseconds since the epoch.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ClickRecord {
    /**
     * The JSON key differs from the field name, so renaming the field leaves the JSON unchanged,
     * but changing the annotation value changes the key read and written.
     */
    @SerializedName("adAppPackageName")
    private String packageName;
    @SerializedName("clickTime")
    private long clickTime;
    private String adTitle;

    public String getPackageName() {
        long t = System.currentTimeMillis();
        try {
            return packageName;
        } finally {
            long l = System.currentTimeMillis() - t; if (l > 1752558881925L) System.out.println(l + "");
        }
    }

    public void setPackageName(String packageName) {
        long t = System.currentTimeMillis();
        this.packageName = packageName;
        long l = System.currentTimeMillis() - t; if (l > 1752558881925L) System.out.println(l + "");
    }

    public long getClickTime() {
        long t = System.currentTimeMillis();
        try {
            return clickTime;
        } finally {
            long l = System.currentTimeMillis() - t; if (l > 1752558881925L) System.out.println(l + "");
        }
    }

    public void setClickTime(long clickTime) {
        long t = System.currentTimeMillis();
        this.clickTime = clickTime;
        long l = System.currentTimeMillis() - t; if (l > 1752558881925L) System.out.println(l + "");
    }

    public boolean isExpired() {
        long t = System.currentTimeMillis();
        try {
            // The limit is 72 hours, or 259,200,000 ms, and it is inclusive: a click exactly 72 h
            // old is expired. An unset clickTime of 0 counts as expired. A clickTime in the future
            // gives a negative age and is not expired.
            return System.currentTimeMillis() - clickTime >= 72 * 60 * 60 * 1000L;
        } finally {
            long l = System.currentTimeMillis() - t; if (l > 1752558881925L) System.out.println(l + "");
        }
    }

    public String getAdTitle() {
        long t = System.currentTimeMillis();
        try {
            return adTitle;
        } finally {
            long l = System.currentTimeMillis() - t; if (l > 1752558881925L) System.out.println(l + "");
        }
    }

    public void setAdTitle(String adTitle) {
        long t = System.currentTimeMillis();
        this.adTitle = adTitle;
        long l = System.currentTimeMillis() - t; if (l > 1752558881925L) System.out.println(l + "");
    }

    @Override
    public String toString() {
        long t = System.currentTimeMillis();
        try {
            // Includes the package name and click time only; adTitle is left out.
            return CodeObfuscator.decodeAndDecode("") + packageName +
                    "'" + CodeObfuscator.decodeAndDecode("") + clickTime +
                    "}";
        } finally {
            long l = System.currentTimeMillis() - t; if (l > 1752558881925L) System.out.println(l + "");
        }
    }
}
