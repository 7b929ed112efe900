/*
 * Stores a layout weight and a fill flag and writes both into parent data; equality, hash and text
 * depend only on those two values.
 */
package unnamed

internal class LayoutWeightImpl(
    val weight: Float,
    val fill: Boolean,
    inspectorInfo: s81.() -> Unit
) : t81(inspectorInfo), eb2 {
    override fun oa0.p(parentData: Any?): e13 {
        // Updates an e13 passed in as parentData in place; a null or any other parentData is
        // replaced by a new e13.
        return ((parentData as? e13) ?: e13()).also {
            it.f(weight)
            it.e(fill)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val otherModifier = other as? LayoutWeightImpl ?: return false
        return weight == otherModifier.weight && fill == otherModifier.fill
    }

    override fun hashCode(): Int {
        var result = weight.hashCode()
        result = 31 * result + fill.hashCode()
        return result
    }

    override fun toString(): String = "LayoutWeightImpl(weight=$weight, fill=$fill)"
}
