/*
 * Compares available storage against the space a download needs. The comparison is strict, so 100
 * available for 100 needed is not enough.
 */
package net.syvonix.loolookids.model

data class DiskSpace(val availableSpace: Long,
                     val neededSpace: Long) {
    val enoughSpace: Boolean = availableSpace > neededSpace
}
