@file:Suppress("UNCHECKED_CAST")

package com.mt.copyidea.view.activity.common

import unnamed.Alphas
import unnamed.AnimatedVisibilityScope
import unnamed.Colors
import unnamed.ComposableLambdas
import unnamed.Composer
import unnamed.Dps
import unnamed.Modifier
import unnamed.RoundedCornerShapes
import unnamed.Sizes
import unnamed.Surfaces
import unnamed.Traces

/**
 * Panel for the save step; same size, shape and alpha as IconBoxContent so both look alike.
 */
class SaveButtonContent(private val activity: FloatingCTRLActivity): (AnimatedVisibilityScope, Composer, Int) -> Unit {
    override fun invoke(
        animate: AnimatedVisibilityScope,
        composer: Composer,
        changed: Int
    ) {
        if (Traces.isTraceInProgress()) {
            Traces.traceEventStart(-1909650853, changed, -1, "com.mt.copyidea.view.activity.common.FloatingCTRLActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (FloatingCTRLActivity.kt:144)")
        }

        // 176 by 177 dp at 65 percent alpha on opaque black, giving a dark translucent square.
        val modifier = Alphas.alpha(Sizes.sizeWidthHeight(Modifier.companion, Dps.dp(176), Dps.dp(177)), 0.65f)
        val backgroundColor = Colors.color(0xFF000000L)
        // Inner content is a restartable lambda keyed -1003969633 wrapping SaveTextContent.
        Surfaces.surface(
            modifier,
            RoundedCornerShapes.roundedCornerShape(Dps.dp(12)),
            backgroundColor,
            0L,
            null,
            0.0f,
            ComposableLambdas.composableLambda(composer, -1003969633, true, SaveTextContent(activity)) as (Composer, Int) -> Unit,
            composer,
            1573254,
            56
        )
        if (Traces.isTraceInProgress()) {
            Traces.traceEventEnd()
        }
    }
}
