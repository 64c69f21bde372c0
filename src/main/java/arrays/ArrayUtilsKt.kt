/*
 * Creates a null-filled array of the given size whose runtime element type matches the reference
 * array's.
 */
package arrays

fun <T> newArrayLike(reference: Array<T>, size: Int): Array<T> {
    @Suppress("UNCHECKED_CAST")
    return java.lang.reflect.Array.newInstance(
        reference.javaClass.componentType,
        size
    ) as Array<T>
}
