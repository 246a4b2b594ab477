/*
 * Wraps one private SharedPreferences file. Reads fall back to defaults. Writes go through apply,
 * so they return before the data reaches disk.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

/** A named SharedPreferences file. */
class PrefStore(context: Context, name: String) {
    private val prefs: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * JvmOverloads gives Java callers a one-argument form that uses the default.
     */
    @JvmOverloads
    fun getBoolean(key: String, default: Boolean = false): Boolean = prefs.getBoolean(key, default)
    /**
     * A missing key and a stored null both read as an empty string.
     */
    fun getString(key: String): String = prefs.getString(key, "") ?: ""
    fun contains(key: String): Boolean = prefs.contains(key)
    @JvmOverloads
    fun getLong(key: String, default: Long = 0L): Long = prefs.getLong(key, default)
    @JvmOverloads
    fun getInt(key: String, default: Int = 0): Int = prefs.getInt(key, default)
    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    /**
     * Putting a null value removes the key, as SharedPreferences defines.
     */
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
}
