/*
 * Extends u63 with subSource, which returns a u63 per index.
 */
package unnamed

interface IndexedSource<T> : u63<T> {
    fun subSource(index: Int): u63<T>
}
