package format

object TimeFormatter {
    /** "m:ss" for a time in milliseconds. */
    fun format(ms: Long): String = "%d:%02d".format(ms / 60000, ms / 1000 % 60)
}
