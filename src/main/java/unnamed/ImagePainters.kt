/*
 * Wraps an image region in a di and passes filterQuality to its n.
 */
package unnamed

fun createImagePainter(
    image: u41,
    srcOffset: Long = y81.b.a(),
    srcSize: Long = g91.a(image.b(), image.a()),
    filterQuality: Int = np0.a.a()
): di {
    return di(
        image,
        srcOffset,
        srcSize
    ).apply { n(filterQuality) }
}
