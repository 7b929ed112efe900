/*
 * Negative degrees count as unrotated; only exactly 90 or 270 are swapped.
 */
package unnamed

fun Rotation.isRotated() = degrees > 0

fun Rotation.isSwapped() = degrees == 90 || degrees == 270
