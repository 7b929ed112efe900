/*
 * Holds one shared composable lambda that emits nothing. It skips its group when the flags masked
 * with 0xb equal 2 and the composer is skipping. Otherwise it only opens and closes a trace
 * section while tracing is active.
 */
package unnamed

object WrapperSingletons {
    /** lambda-1：空内容 */
    var lambda1: (Composer, Int) -> Unit = composableLambdaInstance(-1759434350, false) { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1759434350, changed, -1,
                    "androidx.compose.ui.platform.ComposableSingletons\$Wrapper_androidKt.lambda-1.<anonymous> (Wrapper.android.kt:127)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    } as (Composer, Int) -> Unit
}
