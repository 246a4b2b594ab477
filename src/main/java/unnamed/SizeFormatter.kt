package unnamed

/** Byte counts as text: parse reads a number of bytes, formatSize writes it in B, KB, MB or GB. */
object SizeFormatter {
    fun parse(text: String): Long = text.trim().toLongOrNull() ?: 0L

    fun formatSize(bytes: Long): String {
        val units = arrayOf("B", "KB", "MB", "GB")
        var value = bytes.toDouble()
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return if (unit == 0) "$bytes${units[0]}" else String.format("%.1f%s", value, units[unit])
    }
}
