/*
 * Works out the device's ROM family once and keeps the answer: the first isRom call probes a fixed
 * sequence of system properties and records which one answered, and later calls only compare
 * against that stored name. The isRomX helpers pass fixed names into isRom, and currentRomName and
 * currentRawValue start detection if it has not run yet.
 */
package unnamed

import android.os.Build
import android.text.TextUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object RomChecker {
    val ROM_A = TextCodec.decode("")
    val ROM_B = TextCodec.decode("")
    val ROM_C = TextCodec.decode("")
    val ROM_D = TextCodec.decode("")
    val ROM_E = TextCodec.decode("")
    val ROM_F = TextCodec.decode("")
    val ROM_G = TextCodec.decode("")

    private val PROP_A = TextCodec.decode("")
    private val PROP_B = TextCodec.decode("")
    private val PROP_C = TextCodec.decode("")
    private val PROP_D = TextCodec.decode("")
    private val PROP_E = TextCodec.decode("")


    /**
     * Null means detection has not run yet. Every branch of isRom sets it and nothing resets it,
     * so detection runs at most once per successful pass.
     */
    private var romName: String? = null
    private var rawValue: String? = null

    fun isRomA(): Boolean {
        return isRom(ROM_A)
    }

    fun isRomE(): Boolean {
        // This tests ROM_B, while isRomE2 is the helper that tests ROM_E.
        return isRom(ROM_B)
    }

    fun isRomE2(): Boolean {
        return isRom(ROM_E)
    }

    fun isRomC(): Boolean {
        return isRom(ROM_C)
    }

    public fun isRomD(): Boolean {
        return isRom(ROM_D)
    }

    public fun isRomG(): Boolean {
        return isRom(ROM_G) || isRom(TextCodec.decode(""))
    }

    fun isRom(targetRom: String): Boolean {
        if (romName != null) {
            return romName == targetRom
        }

        // Order matters because the first property with a non-empty value wins. PROP_C maps to
        // ROM_D, and PROP_E, which maps to ROM_F, is probed before PROP_D, which maps to ROM_E.
        rawValue = readCommandOutput(PROP_A)
        if (!TextUtils.isEmpty(rawValue)) {
            romName = ROM_A
        } else {
            rawValue = readCommandOutput(PROP_B)
            if (!TextUtils.isEmpty(rawValue)) {
                romName = ROM_B
            } else {
                rawValue = readCommandOutput(PROP_C)
                if (!TextUtils.isEmpty(rawValue)) {
                    romName = ROM_D
                } else {
                    rawValue = readCommandOutput(PROP_E)
                    if (!TextUtils.isEmpty(rawValue)) {
                        romName = ROM_F
                    } else {
                        rawValue = readCommandOutput(PROP_D)
                        if (!TextUtils.isEmpty(rawValue)) {
                            romName = ROM_E
                        } else {
                            // When no property answers, the build display string is upper-cased
                            // and searched for ROM_C.
                            rawValue = Build.DISPLAY
                            if (rawValue != null && rawValue!!.toUpperCase().contains(ROM_C)) {
                                romName = ROM_C
                            } else {
                                rawValue = TextCodec.decode("")
                                // As a last resort the upper-cased manufacturer becomes the name,
                                // so romName may match none of the ROM_ constants.
                                romName = Build.MANUFACTURER.toUpperCase()
                            }
                        }
                    }
                }
            }
        }
        return romName == targetRom
    }

    fun isRomF(): Boolean {
        return isRom(ROM_F)
    }

    fun currentRomName(): String? {
        // The call runs only for its side effect of filling the cache, and its result is
        // discarded.
        romName ?: isRom("")
        return romName
    }

    fun currentRawValue(): String? {
        rawValue ?: isRom("")
        return rawValue
    }

    /**
     * read command output
     */
    fun readCommandOutput(cmd: String): String? {
        var line: String? = null
        var input: BufferedReader? = null
        try {
            // Only the first line of the command's output is read. A null from readLine, meaning
            // no output, is treated by isRom like an empty value, and the next probe is tried.
            val p = Runtime.getRuntime().exec(TextCodec.decode("") + cmd)
            input = BufferedReader(InputStreamReader(p.inputStream), 1024)
            line = input.readLine()
            input.close()
        } catch (ex: IOException) {
            // Any IOException while starting or reading the process yields null.
            return null
        } finally {
            try {
                input?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return line
    }

}
