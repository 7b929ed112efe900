package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

/**
 * Resumes this continuation with [e] as a failure and then rethrows [e].
 */
fun <T> Continuation<T>.resumeWithException(e: Throwable) {
    resumeWith(Result.failure(e))
    // Rethrowing after resuming lets both the continuation and the caller see the failure.
    throw e
}

/**
 * Resumes the intercepted continuation with [Unit]; a failure is reported to [caller].
 */
@PublishedApi
internal fun Continuation<Unit>.resumeWithUnit(caller: Continuation<*>) = try {
    // A failure here goes to caller, and resumeWithException then rethrows it.
    intercepted().resumeCancellableWith(Result.success(Unit))
} catch (e: Throwable) {
    caller.resumeWithException(e)
}

fun <R, T> (suspend (R) -> T).startCoroutineCatching(
    receiver: R,
    completion: Continuation<T>,
    onContextDispatchException: ((Throwable) -> Unit)? = null,
) {
    try {
        // The coroutine is created unintercepted and then intercepted, so its first step runs
        // through completion's dispatcher.
        createCoroutineUnintercepted(receiver, completion)
            .intercepted()
            .resumeCancellableWith(result = Result.success(Unit), onContextDispatchException)
    } catch (e: Throwable) {
        // Exception from creating, intercepting or first resuming the coroutine
        completion.resumeWithException(e)
    }
}
