/*
 * Holds shared empty arrays and binary searches over the sorted prefix of primitive arrays.
 */
package app.util.arrays

object ArrayUtils {
    val EMPTY_OBJECTS: Array<*> = emptyArray<Any>()

    val EMPTY_INTS: IntArray = intArrayOf()

    /**
     * Searches only the first size elements, which must be ascending; returns a matching index, or
     * the inverted insertion point, e.g. [1,3,5] with key 4 ends at lo 2 and returns -3. Size 0
     * returns -1.
     */
    fun binarySearchInt(array: IntArray, size: Int, key: Int): Int {
        var lo = 0
        var hi = size - 1

        while (lo <= hi) {
            // ushr keeps the midpoint correct even when lo + hi exceeds Int.MAX_VALUE.
            val mid = (lo + hi) ushr 1
            val midVal = array[mid]

            if (midVal < key) {
                lo = mid + 1
            } else if (midVal > key) {
                hi = mid - 1
            } else {
                return mid  // value found
            }
        }
        return lo.inv()  // value not present
    }

    /**
     * Same contract as binarySearchInt; with duplicate keys any one matching index may be
     * returned.
     */
    fun binarySearchLong(array: LongArray, size: Int, key: Long): Int {
        var lo = 0
        var hi = size - 1

        while (lo <= hi) {
            val mid = (lo + hi) ushr 1
            val midVal = array[mid]

            if (midVal < key) {
                lo = mid + 1
            } else if (midVal > key) {
                hi = mid - 1
            } else {
                return mid  // value found
            }
        }
        return lo.inv()  // value not present
    }
}
