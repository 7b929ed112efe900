/*
 * Checks each superclass's canonical name against ProcessCanceledException's, so subclasses match
 * too; throwAsRuntime always throws and never returns.
 */
package unnamed

public fun Throwable.isProcessCanceled(): Boolean {
  var c: Class<*>? = this.javaClass
  while (c != null) {
    if (c.canonicalName == "com.intellij.openapi.progress.ProcessCanceledException") return true
    c = c.superclass
  }
  return false
}

@Suppress("NOTHING_TO_INLINE")
public inline fun Throwable.throwAsRuntime(): RuntimeException {
  throw this
}
