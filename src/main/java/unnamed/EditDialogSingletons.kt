/*
 * Holds ten composable lambdas, each created once through composableLambdaInstance with a fixed
 * key and kept in a mutable field. Six emit nothing, and four emit one Text label, "确认" or "取消",
 * coloured by Palette.Companion.labelColor() inside a RowScope. Every lambda follows the same
 * order: it tests its change flags and composer.skipping to skip the whole group; otherwise it
 * opens a trace section when tracing is active, emits its content and closes that section. The key
 * given to composableLambdaInstance is repeated in traceEventStart, so the two must change
 * together.
 */
package unnamed

/** EditDialog.kt 中的可组合 lambda 单例；可跳过时直接跳到组末尾。 */
object EditDialogSingletons {
    /** lambda-1：空内容 */
    var lambda1: (Composer, Int) -> Unit = composableLambdaInstance(1176691081, false) { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.skipping) {
            // The group is skipped only when the masked flags equal 2 and the composer reports
            // skipping. For example, changed = 2 gives 2 and 0xb = 2, so the group is skipped,
            // while changed = 3 gives 3, so the body runs even if skipping is true.
            composer.skipToGroupEnd()
        } else {
            // Tracing is checked separately at start and end. traceEventStart gets the same key as
            // composableLambdaInstance, the changed flags and a label that is only passed to the
            // trace.
            if (isTraceInProgress()) {
                traceEventStart(
                    1176691081, changed, -1,
                    "com.mt.copyidea.view.compose.model.ComposableSingletons\$EditDialogKt.lambda-1.<anonymous> (EditDialog.kt:151)"
                )
            }
            // Nothing sits between the two trace calls, so this lambda adds no UI. The closing
            // call uses the same guard, so each start is paired with an end.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    } as (Composer, Int) -> Unit

    /** lambda-2：空内容 */
    var lambda2: (Composer, Int) -> Unit = composableLambdaInstance(138106507, false) { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.skipping) {
            // This lambda uses the same skip rule as lambda1; only the key and the trace label
            // differ.
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    138106507, changed, -1,
                    "com.mt.copyidea.view.compose.model.ComposableSingletons\$EditDialogKt.lambda-2.<anonymous> (EditDialog.kt:154)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    } as (Composer, Int) -> Unit

    /** lambda-3：确认按钮文字 */
    var lambda3: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(1725350521, false) { _: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.skipping) {
            // The RowScope lambdas use mask 0x51 and skip value 16. changed = 16 gives 16 and 0x51
            // = 16, so the group is skipped when composer.skipping is true; changed = 17 gives 17,
            // so the label is drawn. The RowScope argument is ignored.
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                // Key 1725350521 here must match the one given to composableLambdaInstance above.
                traceEventStart(
                    1725350521, changed, -1,
                    "com.mt.copyidea.view.compose.model.ComposableSingletons\$EditDialogKt.lambda-3.<anonymous> (EditDialog.kt:144)"
                )
            }
            // Draws the label in the palette's label colour, leaving every other styling argument
            // at zero, null or false. composer is passed through so the Text joins this group.
            Text(
                "确认", null, Palette.Companion.labelColor(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                composer, 390, 0, 65530
            )
            // Closes the section opened above, but only while tracing is still active.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    } as (RowScope, Composer, Int) -> Unit

    /** lambda-4：空内容 */
    var lambda4: (Composer, Int) -> Unit = composableLambdaInstance(1996738521, false) { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.skipping) {
            // lambda4 and lambda5 repeat the empty pattern, each with its own key and trace label.
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1996738521, changed, -1,
                    "com.mt.copyidea.view.compose.model.ComposableSingletons\$EditDialogKt.lambda-4.<anonymous> (EditDialog.kt:286)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    } as (Composer, Int) -> Unit

    /** lambda-5：空内容 */
    var lambda5: (Composer, Int) -> Unit = composableLambdaInstance(904103319, false) { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    904103319, changed, -1,
                    "com.mt.copyidea.view.compose.model.ComposableSingletons\$EditDialogKt.lambda-5.<anonymous> (EditDialog.kt:289)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    } as (Composer, Int) -> Unit

    /** lambda-6：确认按钮文字 */
    var lambda6: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-1615922967, false) { _: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.skipping) {
            // Same check as lambda3; lambda6 differs only in key and trace label and draws the
            // same text.
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1615922967, changed, -1,
                    "com.mt.copyidea.view.compose.model.ComposableSingletons\$EditDialogKt.lambda-6.<anonymous> (EditDialog.kt:279)"
                )
            }
            // This Text call is identical to the one in lambda3. Any change to the confirm label's
            // style has to be made in lambda3, lambda6 and lambda10.
            Text(
                "确认", null, Palette.Companion.labelColor(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                composer, 390, 0, 65530
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    } as (RowScope, Composer, Int) -> Unit

    /** lambda-7：空内容 */
    var lambda7: (Composer, Int) -> Unit = composableLambdaInstance(-372904190, false) { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.skipping) {
            // lambda7 and lambda8 repeat the empty pattern, each with its own key.
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -372904190, changed, -1,
                    "com.mt.copyidea.view.compose.model.ComposableSingletons\$EditDialogKt.lambda-7.<anonymous> (EditDialog.kt:379)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    } as (Composer, Int) -> Unit

    /** lambda-8：空内容 */
    var lambda8: (Composer, Int) -> Unit = composableLambdaInstance(1628982080, false) { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1628982080, changed, -1,
                    "com.mt.copyidea.view.compose.model.ComposableSingletons\$EditDialogKt.lambda-8.<anonymous> (EditDialog.kt:382)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    } as (Composer, Int) -> Unit

    /** lambda-9：取消按钮文字 */
    var lambda9: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(590161454, false) { _: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.skipping) {
            // Same RowScope skip rule as lambda3.
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    590161454, changed, -1,
                    "com.mt.copyidea.view.compose.model.ComposableSingletons\$EditDialogKt.lambda-9.<anonymous> (EditDialog.kt:354)"
                )
            }
            // This is the only lambda here that draws "取消"; otherwise it matches the confirm
            // labels.
            Text(
                "取消", null, Palette.Companion.labelColor(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                composer, 390, 0, 65530
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    } as (RowScope, Composer, Int) -> Unit

    /** lambda-10：确认按钮文字 */
    var lambda10: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-1997395433, false) { _: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.skipping) {
            // lambda10 is the fourth confirm label, and it uses key -1997395433 in both places.
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1997395433, changed, -1,
                    "com.mt.copyidea.view.compose.model.ComposableSingletons\$EditDialogKt.lambda-10.<anonymous> (EditDialog.kt:370)"
                )
            }
            Text(
                "确认", null, Palette.Companion.labelColor(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                composer, 390, 0, 65530
            )
            if (isTraceInProgress()) {
                // Each of the ten lambdas closes its trace section this way.
                traceEventEnd()
            }
        }
    } as (RowScope, Composer, Int) -> Unit
}
