/*
 * Static just() wraps a value in an already-completed CompletedDeferred.
 */
package unnamed

open class DeferredUtils() : DeferredBase() {
    companion object{
        @JvmStatic
        fun <T> just(value : T) : Deferred<T>{
            return CompletedDeferred<T>(value)
        }
    }
}
