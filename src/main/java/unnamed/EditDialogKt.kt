/*
 * Draws three dialogs that share one layout: one creates a folder from a typed name, one confirms
 * deleting a tag, and one stores a typed name as a folder under the number contentSize. Each takes
 * the Boolean holder openDialog. Every close path in the file sets it to false, and none sets it
 * to true. The changed bits decide whether the body is skipped. The body builds a header lambda
 * with a close icon and a body lambda, and hands both, with a dismiss action, to w4.a. Confirm
 * work runs in a block given to xk.d, which reads or writes through folderDao, sends a SyncV2
 * through Api, or calls deleteTag.
 */
package unnamed

import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.R
import com.mt.copyidea.data.api.Api
import com.mt.copyidea.data.bean.api.SyncV2
import com.mt.copyidea.data.room.dao.FolderDao
import com.mt.copyidea.data.room.entity.Folder
import com.mt.copyidea.view.activity.feature.TagContentActivity
import com.mt.copyidea.view.base.BaseActivity

/**
 * Builds the create-folder dialog. Its only effects are through openDialog and, on confirm, one
 * Folder row plus one SyncV2 sent through Api. The caller owns openDialog and is the only one that
 * can show the dialog again, because this function only ever writes false to it.
 */
fun editDialog(openDialog: s02<Boolean>, composer: xy, changed: Int) {
    // dirty starts as the caller's bits and only gains the openDialog bits worked out below.
    // dirty, not changed, drives the skip test and is the value passed to zy.Z.
    var dirty = changed
    val startedComposer = composer.p(1168260929)
    // The bits under 0xe carry what the caller already knows about openDialog. Only when they are
    // all zero is O(openDialog) asked: it adds 4 when it reports true and 2 otherwise. For
    // example, changed 0 with O true gives dirty 4, and changed 0 with O false gives dirty 2.
    if ((changed and 0xe) == 0) {
        dirty = (if (startedComposer.O(openDialog)) 4 else 2) or changed
    }
    // 0xb keeps bits 1, 2 and 8. With dirty 2 the masked value is 2, and if s() also returns true,
    // A() replaces the whole body. With dirty 4 the masked value is 0, so the body runs. Bit 1
    // makes the masked value odd, so any call with bit 1 set never takes the skip branch.
    if ((dirty and 0xb) == 2 && startedComposer.s()) {
        startedComposer.A()
    } else {
        // zy.Z here and zy.Y at the end of this branch are both guarded by zy.O(), so they run as
        // a pair or not at all. An early return added between them would leave Z without its Y.
        if (zy.O()) {
            zy.Z(1168260929, dirty, -1, "com.mt.copyidea.view.compose.model.EditDialog (EditDialog.kt:33)")
        }
        // The title holder is read from the slot returned by f(). A new holder, starting from an
        // empty string, is built and handed to G only when f() returns the marker from xy.a.a().
        // Later passes therefore reuse the stored holder, and the typed text survives them.
        var cachedTitle = startedComposer.f()
        val composerCompanion: xy.a = xy.a
        if (cachedTitle == composerCompanion.a()) {
            cachedTitle = zb3.f("", null, 2, null)
            startedComposer.G(cachedTitle)
        }
        // This unchecked cast relies on the slot having been filled by the branch above with the
        // holder from zb3.f. Putting a different value in that slot would make this cast fail.
        val title = cachedTitle as s02<String>
        val application = IdeaApplication.Companion.getInstance()
        // The as cast throws ClassCastException when the value from z(y5.g()) is not a
        // BaseActivity, so this dialog works only where that holds. showToast and getString below
        // are called on this activity.
        val activity = startedComposer.z(y5.g()) as BaseActivity
        // scope is what xk.d receives in the confirm handler. The folder lookup, the insert and
        // the sync all run inside the block handed to xk.d, not in the click handler itself.
        val scope = m30.a(je0.b())
        val contentColor = ou1.a.a(startedComposer, ou1.b).c()
        // The values 327 and 241 are passed to ga3.y along with nx1.r. All three dialogs in the
        // file use the same pair, so changing it in one place makes that dialog differ from the
        // other two.
        val dialogModifier = ga3.y(nx1.r, if0.t(327f), if0.t(241f))
        // The group opened by e(1157296644) is closed by the K() below. Between them the dismiss
        // lambda is rebuilt and stored through G when O(openDialog) reports true or when f()
        // returns the marker; otherwise the stored lambda is reused.
        startedComposer.e(1157296644)
        val stateChanged = startedComposer.O(openDialog)
        var onDismiss = startedComposer.f()
        if (stateChanged || onDismiss == composerCompanion.a()) {
            onDismiss = object : ax0<fy3> {
                override fun invoke(): fy3 {
                    // As with every close action in the file, this only writes false. Unit is
                    // returned through fy3.a to satisfy ax0.
                    openDialog.value = false
                    return fy3.a
                }
            }
            startedComposer.G(onDismiss)
        }
        startedComposer.K()
        // dismissRequest is the first argument to w4.a. The close icon in the header gets its own
        // lambda with the same effect, built separately under its own group.
        val dismissRequest = onDismiss as ax0<fy3>
        // This dialog passes a() and c() of rx.a as the confirm and dismiss entries. The delete
        // dialog uses h() and i(), and the rename dialog uses e() and f(), so each dialog keeps
        // its own pair.
        val singletons: rx = rx.a
        val confirmButton = singletons.a()
        val dismissButton = singletons.c()
        // Header row with the close icon
        val titleContent = ix.b(startedComposer, -381185780, true) { headerComposer: xy, headerChanged: Int ->
            if ((headerChanged and 0xb) == 2 && headerComposer.s()) {
                // When headerChanged masked by 0xb is 2 and s() returns true, A() stands in for
                // the whole header. Otherwise the column, the spacer and the icon below are
                // emitted.
                headerComposer.A()
            } else {
                // zy.Z here pairs with zy.Y at the end of the header, under the same zy.O() guard
                // as in the outer function.
                if (zy.O()) {
                    zy.Z(-381185780, headerChanged, -1, "com.mt.copyidea.view.compose.model.EditDialog.<anonymous> (EditDialog.kt:44)")
                }
                // The header column is built from nx1.r through ga3.n with 0.0f and 1, uses
                // ed.a.h() with c4.a.i() and flag 48 in zu.a, and holds a spacer followed by the
                // icon.
                val baseModifier: nx1.a = nx1.r
                val columnModifier = ga3.n(baseModifier, 0.0f, 1, null)
                val horizontalAlignment = c4.a.i()
                // This is the first of five e() calls that the header leaves open. The five K()
                // calls at its end close them in reverse order, and the one M() among those
                // closers ends the node begun with r().
                headerComposer.e(-483455358)
                val columnPolicy = zu.a(ed.a.h(), horizontalAlignment, headerComposer, 48)
                headerComposer.e(-1323940314)
                val density = headerComposer.z(lz.e())
                val layoutDirection = headerComposer.z(lz.j())
                val viewConfiguration = headerComposer.z(lz.n())
                val nodeFactory: uy.a = uy.l
                val constructor = nodeFactory.a()
                val columnContent = el1.a(columnModifier)
                // sy.c() is reached only when u() is not a yc. Either way, the node steps that
                // follow run in the same fixed order: r(), then l(constructor) or F(), then t().
                if (headerComposer.u() !is yc) {
                    sy.c()
                }
                headerComposer.r()
                // m() chooses the branch. When it is true, l() receives the constructor from
                // nodeFactory.a(); otherwise F() runs. Both branches continue into the same
                // updater steps.
                if (headerComposer.m()) {
                    headerComposer.l(constructor)
                } else {
                    headerComposer.F()
                }
                headerComposer.t()
                // xy3.b takes each value together with a nodeFactory member: columnPolicy with
                // d(), density with b(), layoutDirection with c(), and viewConfiguration with f().
                // Keep these pairs together when editing.
                val updater = xy3.a(headerComposer)
                xy3.b(updater, columnPolicy, nodeFactory.d())
                xy3.b(updater, density, nodeFactory.b())
                xy3.b(updater, layoutDirection, nodeFactory.c())
                xy3.b(updater, viewConfiguration, nodeFactory.f())
                headerComposer.h()
                // columnContent comes from el1.a(columnModifier). It is called after h() has
                // closed the updater steps, with the holder that oa3 builds from headerComposer.
                columnContent.P(oa3.a(oa3.b(headerComposer)), headerComposer, 0)
                headerComposer.e(2058660585)
                headerComposer.e(-1163856341)
                headerComposer.e(-1640301566)
                // The spacer before the icon is 10 here. The headers of the other two dialogs use
                // 35 at this point, so this is the only gap that differs between the three
                // headers.
                ad3.a(ga3.x(baseModifier, if0.t(10f)), headerComposer, 6)
                // The icon drawn is R.drawable.arrow_right, tinted with g() of the theme read
                // through ou1. Its click lambda reaches h41.b only by way of os.e, together with
                // iconModifier.
                val closeIcon = oa2.d(R.drawable.arrow_right, headerComposer, 0)
                val iconModifier = ga3.x(baseModifier, if0.t(20f))
                headerComposer.e(1157296644)
                val iconStateChanged = headerComposer.O(openDialog)
                var onClose = headerComposer.f()
                // Same caching rule as the dismiss lambda: onClose is rebuilt when O(openDialog)
                // reports true or when f() returns the marker, and the K() right after closes its
                // group.
                if (iconStateChanged || onClose == xy.a.a()) {
                    onClose = object : ax0<fy3> {
                        override fun invoke(): fy3 {
                            openDialog.value = false
                            return fy3.a
                        }
                    }
                    headerComposer.G(onClose)
                }
                headerComposer.K()
                h41.b(closeIcon, null, os.e(iconModifier, false, null, null, onClose as ax0<fy3>, 7, null), ou1.a.a(headerComposer, ou1.b).g(), headerComposer, 56, 0)
                // These six closers line up in reverse with the opens above. K() runs for
                // e(-1640301566), e(-1163856341) and e(2058660585), M() ends the r() node, and K()
                // then runs for e(-1323940314) and e(-483455358).
                headerComposer.K()
                headerComposer.K()
                headerComposer.K()
                headerComposer.M()
                headerComposer.K()
                headerComposer.K()
                if (zy.O()) {
                    zy.Y()
                }
            }
        } as qx0<xy, Int, fy3>
        // Name input and the confirm button
        val textContent = ix.b(startedComposer, -900478067, true) { bodyComposer: xy, bodyChanged: Int ->
            if ((bodyChanged and 0xb) == 2 && bodyComposer.s()) {
                // This is the same skip test as the header, applied to bodyChanged. When it holds,
                // none of the field, heading or button code below runs.
                bodyComposer.A()
            } else {
                if (zy.O()) {
                    zy.Z(-900478067, bodyChanged, -1, "com.mt.copyidea.view.compose.model.EditDialog.<anonymous> (EditDialog.kt:63)")
                }
                // The body nests a box from pj.h with alignments.n() around a column from zu.a
                // with ed.a.b(), alignments.f() and flag 54. The column holds, in order, the
                // heading, a spacer, the field, a spacer and the confirm button.
                val baseModifier: nx1.a = nx1.r
                val boxModifier = ga3.l(baseModifier, 0.0f, 1, null)
                // This is the first of ten e() calls that the body leaves open. The ten K() and
                // two M() calls at its end close them in reverse, so adding a layer here means
                // adding its closers there.
                bodyComposer.e(733328855)
                val alignments: c4.a = c4.a
                val boxPolicy = pj.h(alignments.n(), false, bodyComposer, 0)
                bodyComposer.e(-1323940314)
                val boxDensity = bodyComposer.z(lz.e())
                val boxLayoutDirection = bodyComposer.z(lz.j())
                val boxViewConfiguration = bodyComposer.z(lz.n())
                val nodeFactory: uy.a = uy.l
                val boxConstructor = nodeFactory.a()
                val boxContent = el1.a(boxModifier)
                if (bodyComposer.u() !is yc) {
                    sy.c()
                }
                bodyComposer.r()
                if (bodyComposer.m()) {
                    bodyComposer.l(boxConstructor)
                } else {
                    bodyComposer.F()
                }
                bodyComposer.t()
                val boxUpdater = xy3.a(bodyComposer)
                xy3.b(boxUpdater, boxPolicy, nodeFactory.d())
                xy3.b(boxUpdater, boxDensity, nodeFactory.b())
                xy3.b(boxUpdater, boxLayoutDirection, nodeFactory.c())
                xy3.b(boxUpdater, boxViewConfiguration, nodeFactory.f())
                bodyComposer.h()
                boxContent.P(oa3.a(oa3.b(bodyComposer)), bodyComposer, 0)
                bodyComposer.e(2058660585)
                bodyComposer.e(-2137368960)
                bodyComposer.e(-1917030893)
                // Unlike the header, which used ga3.n and flag 48, the inner column reuses the
                // ga3.l filler of the box and passes flag 54.
                val columnModifier = ga3.l(baseModifier, 0.0f, 1, null)
                val verticalArrangement = ed.a.b()
                val horizontalAlignment = alignments.f()
                bodyComposer.e(-483455358)
                val columnPolicy = zu.a(verticalArrangement, horizontalAlignment, bodyComposer, 54)
                bodyComposer.e(-1323940314)
                val columnDensity = bodyComposer.z(lz.e())
                val columnLayoutDirection = bodyComposer.z(lz.j())
                val columnViewConfiguration = bodyComposer.z(lz.n())
                val columnConstructor = nodeFactory.a()
                val columnContent = el1.a(columnModifier)
                if (bodyComposer.u() !is yc) {
                    sy.c()
                }
                bodyComposer.r()
                if (bodyComposer.m()) {
                    bodyComposer.l(columnConstructor)
                } else {
                    bodyComposer.F()
                }
                bodyComposer.t()
                val columnUpdater = xy3.a(bodyComposer)
                xy3.b(columnUpdater, columnPolicy, nodeFactory.d())
                xy3.b(columnUpdater, columnDensity, nodeFactory.b())
                xy3.b(columnUpdater, columnLayoutDirection, nodeFactory.c())
                xy3.b(columnUpdater, columnViewConfiguration, nodeFactory.f())
                bodyComposer.h()
                columnContent.P(oa3.a(oa3.b(bodyComposer)), bodyComposer, 0)
                bodyComposer.e(2058660585)
                bodyComposer.e(-1163856341)
                bodyComposer.e(145169033)
                // The heading text is R.string.call, read through the activity on every pass. It
                // is drawn with size zp3.d(18) and the g() color of the theme.
                val heading = activity.getString(R.string.call)
                val fontSize = zp3.d(18)
                val theme: ou1 = ou1.a
                val themeKey = ou1.b
                val headingColor = theme.a(bodyComposer, themeKey).g()
                yo3.c(heading, null, headingColor, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, bodyComposer, 3072, 0, 65522)
                // spacing 10 feeds both spacers around the field and the last padding argument of
                // aa2.j for the field, so changing it moves all three together.
                val spacing = 10f
                ad3.a(ga3.x(baseModifier, if0.t(spacing)), bodyComposer, 6)
                // The field wrapper is built from nx1.r through ga3.n, then ga3.o with 60, then
                // aa2.j with 0 and spacing. It is shaped by x03.a(10) and colored with k() of the
                // theme when passed to lj3.a.
                val fieldModifier = aa2.j(ga3.o(ga3.n(baseModifier, 0.0f, 1, null), if0.t(60f)), if0.t(0f), if0.t(spacing))
                val fieldColor = theme.a(bodyComposer, themeKey).k()
                // The lambda given to lj3.a runs with its own fieldComposer and repeats the skip
                // test on fieldChanged. It carries its own group key, 986165957.
                lj3.a(fieldModifier, x03.a(10), fieldColor, 0L, null, 0.0f, ix.b(bodyComposer, 986165957, true) { fieldComposer: xy, fieldChanged: Int ->
                    if ((fieldChanged and 0xb) == 2 && fieldComposer.s()) {
                        fieldComposer.A()
                    } else {
                        if (zy.O()) {
                            zy.Z(986165957, fieldChanged, -1, "com.mt.copyidea.view.compose.model.EditDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous> (EditDialog.kt:84)")
                        }
                        val fieldBase: nx1.a = nx1.r
                        // The inner layout for the field uses ga3.l on nx1.r and aa2.j with 10 and
                        // 0, ed.a.b() and c4.a.j() in zu.a with flag 54. It holds only the text
                        // input.
                        val rowModifier = aa2.j(ga3.l(fieldBase, 0.0f, 1, null), if0.t(10f), if0.t(0f))
                        val arrangement = ed.a.b()
                        val alignment = c4.a.j()
                        fieldComposer.e(-483455358)
                        val fieldPolicy = zu.a(arrangement, alignment, fieldComposer, 54)
                        fieldComposer.e(-1323940314)
                        val density = fieldComposer.z(lz.e())
                        val layoutDirection = fieldComposer.z(lz.j())
                        val viewConfiguration = fieldComposer.z(lz.n())
                        val fieldNodeFactory: uy.a = uy.l
                        val constructor = fieldNodeFactory.a()
                        val fieldContent = el1.a(rowModifier)
                        if (fieldComposer.u() !is yc) {
                            sy.c()
                        }
                        fieldComposer.r()
                        if (fieldComposer.m()) {
                            fieldComposer.l(constructor)
                        } else {
                            fieldComposer.F()
                        }
                        fieldComposer.t()
                        val updater = xy3.a(fieldComposer)
                        xy3.b(updater, fieldPolicy, fieldNodeFactory.d())
                        xy3.b(updater, density, fieldNodeFactory.b())
                        xy3.b(updater, layoutDirection, fieldNodeFactory.c())
                        xy3.b(updater, viewConfiguration, fieldNodeFactory.f())
                        fieldComposer.h()
                        fieldContent.P(oa3.a(oa3.b(fieldComposer)), fieldComposer, 0)
                        fieldComposer.e(2058660585)
                        fieldComposer.e(-1163856341)
                        fieldComposer.e(358896143)
                        val textModifier = ga3.n(fieldBase, 0.0f, 1, null)
                        // text is read from title.value on every pass of the field lambda, so the
                        // shown value always follows the holder. After a rejected edit, the
                        // previous text is still what appears.
                        val text = title.value
                        // The text style and the cursor brush built next use the same nu.c value,
                        // so change them together to keep the text and cursor colors matched.
                        val textStyle = tp3(nu.c(4286682080L), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null,
                            null, null, 0L, null, 262142, null)
                        val cursorBrush = pc3(nu.c(4286682080L), null)
                        fieldComposer.e(1157296644)
                        // onValueChange is rebuilt when O(title) reports true or when f() returns
                        // the marker. Otherwise the stored handler is reused.
                        val titleChanged = fieldComposer.O(title)
                        var onValueChange = fieldComposer.f()
                        if (titleChanged || onValueChange == xy.a.a()) {
                            onValueChange = object : cx0<String, fy3> {
                                override fun S(it: String): fy3 {
                                    // Names are limited to 20 characters
                                    if (it.length <= 20) {
                                        // An edit whose result exceeds 20 is dropped whole, not
                                        // shortened. With 20 characters present, pasting 5 more
                                        // leaves the old 20 in place, while a 20-character paste
                                        // into an empty field is accepted. length counts UTF-16
                                        // units, so a symbol built from a surrogate pair counts as
                                        // 2.
                                        title.value = it
                                    }
                                    return fy3.a
                                }
                            }
                            fieldComposer.G(onValueChange)
                        }
                        fieldComposer.K()
                        // ah.a receives the current text, the length-checked handler, the
                        // full-width modifier, the text style and the cursor brush. Nothing else
                        // writes to title, so this handler is the only way the name changes.
                        ah.a(text, onValueChange as cx0<String, fy3>, textModifier, false, false, textStyle, null, null, true, 0, null, null, null, cursorBrush, null, fieldComposer,
                            100860288, 3072, 24280)
                        // Six closers end the field layout in reverse order of its opens: three
                        // K(), then M() for its r() node, then two K().
                        fieldComposer.K()
                        fieldComposer.K()
                        fieldComposer.K()
                        fieldComposer.M()
                        fieldComposer.K()
                        fieldComposer.K()
                        if (zy.O()) {
                            zy.Y()
                        }
                    }
                } as qx0<xy, Int, fy3>, bodyComposer, 1572870, 56)
                ad3.a(ga3.x(baseModifier, if0.t(spacing)), bodyComposer, 6)
                val buttonModifier = ga3.n(baseModifier, 0.0f, 1, null)
                // The button color is a fixed nu.c value passed through sl.a.a. Every button in
                // the file uses the same key, sl.l shifted left by 12 and combined with 6.
                val buttonColors = sl.a.a(nu.c(4286026986L), 0L, 0L, 0L, bodyComposer, sl.l shl 12 or 6, 14)
                ul.a(object : ax0<fy3> {
                    override fun invoke(): fy3 {
                        // The click handler returns as soon as the block is handed to xk.d with
                        // scope. The empty check, the lookup and the writes all happen inside that
                        // block, so openDialog remains true until the block reaches its close
                        // step.
                        xk.d(scope, null, null, {
                            // An empty name makes no folder; the dialog stays open
                            if (title.value == "") return@d
                            // Creates the folder unless one with this name already exists
                            if (application.getAppContainer().getDatabase().folderDao().getFolder(title.value) != null) {
                                // The toast shows the typed name followed by a fixed suffix.
                                // openDialog is not touched and title keeps the name, so the user
                                // can edit it and confirm again.
                                activity.showToast(title.value + "\u5df2\u5b58\u5728")
                            } else {
                                // The dialog is closed before any write, so it is already gone if
                                // the insert or the sync below throws.
                                openDialog.value = false
                                val sync = SyncV2()
                                // One timestamp fills both times of the SyncV2.Folder and the
                                // first three Folder arguments. At time T the row is Folder(T, T,
                                // T, 0, name) and the entry is SyncV2.Folder(T, T, name, 0), so
                                // the row and the sent entry carry the same number.
                                val currentTimeMillis = System.currentTimeMillis()
                                sync.folders.add(SyncV2.Folder(currentTimeMillis, currentTimeMillis, title.value, 0))
                                val dao: FolderDao = application.getAppContainer().getDatabase().folderDao()
                                dao.insertAll(Folder(currentTimeMillis, currentTimeMillis, currentTimeMillis, 0, title.value))
                                // A new Api is built from the activity for this one call.
                                // sync.folders holds only the folder just added.
                                Api(activity).sync(sync)
                            }
                        }, 3, null)
                        return fy3.a
                    }
                }, buttonModifier, false, null, null, null, null, buttonColors, null, rx.a.d(), bodyComposer, 805306416, 380)
                // Twelve closers end the body in reverse order. The first six undo the inner
                // column, with M() for its r(), and the last six undo the box in the same way.
                bodyComposer.K()
                bodyComposer.K()
                bodyComposer.K()
                bodyComposer.M()
                bodyComposer.K()
                bodyComposer.K()
                bodyComposer.K()
                bodyComposer.K()
                bodyComposer.K()
                bodyComposer.M()
                bodyComposer.K()
                bodyComposer.K()
                if (zy.O()) {
                    zy.Y()
                }
            }
        } as qx0<xy, Int, fy3>
        // w4.a receives the dismiss action, the a() and c() entries, the 327 by 241 modifier, the
        // header and body lambdas, and the c() color of the theme. All three dialogs pass the same
        // flags 224688 and 832.
        w4.a(dismissRequest, confirmButton, dialogModifier, dismissButton, titleContent, textContent, null, contentColor, 0L, null, startedComposer, 224688, 832)
        if (zy.O()) {
            zy.Y()
        }
    }
    // x() may return null, and a restart lambda is registered only when it does not. The lambda
    // calls editDialog again with the same openDialog and changed or 1: changed 0 becomes 1 and
    // changed 4 becomes 5. Because bit 1 is then set, the skip test never matches on that call.
    val restartScope = startedComposer.x()
    if (restartScope != null) {
        restartScope.a(object : qx0<xy, Int, fy3> {
            override fun invoke(restartComposer: xy, restartChanged: Int): fy3 {
                editDialog(openDialog, restartComposer, changed or 1)
                return fy3.a
            }
        })
    }
}

/**
 * Asks the user to confirm deleting a tag. It keeps no typed state. Its body shows two fixed
 * strings, a cancel button that only closes the dialog, and a delete button that closes it, then
 * in a block given to xk.d deletes by the fid extra of the host intent and finishes the host.
 */
fun deleteTagDialog(openDialog: s02<Boolean>, composer: xy, changed: Int) {
    var dirty = changed
    val startedComposer = composer.p(-1370201014)
    // This follows the same bit rule as editDialog. With no caller bits, dirty becomes 4 or 2 from
    // O(openDialog), and only dirty 2 with s() returning true skips the body.
    if ((changed and 0xe) == 0) {
        dirty = (if (startedComposer.O(openDialog)) 4 else 2) or changed
    }
    if ((dirty and 0xb) == 2 && startedComposer.s()) {
        startedComposer.A()
    } else {
        if (zy.O()) {
            zy.Z(-1370201014, dirty, -1, "com.mt.copyidea.view.compose.model.DeleteTagDialog (EditDialog.kt:299)")
        }
        // The host must be a TagContentActivity, because the as cast throws otherwise. The delete
        // action below reads its intent, passes it to deleteTag and calls its finish().
        val activity = startedComposer.z(y5.g()) as TagContentActivity
        val scope = m30.a(je0.b())
        val contentColor = ou1.a.a(startedComposer, ou1.b).c()
        val dialogModifier = ga3.y(nx1.r, if0.t(327f), if0.t(241f))
        startedComposer.e(1157296644)
        val stateChanged = startedComposer.O(openDialog)
        var onDismiss = startedComposer.f()
        if (stateChanged || onDismiss == xy.a.a()) {
            onDismiss = object : ax0<fy3> {
                override fun invoke(): fy3 {
                    openDialog.value = false
                    return fy3.a
                }
            }
            startedComposer.G(onDismiss)
        }
        startedComposer.K()
        val dismissRequest = onDismiss as ax0<fy3>
        val singletons: rx = rx.a
        // This dialog passes h() and i() of rx.a to w4.a as the confirm and dismiss entries.
        val confirmButton = singletons.h()
        val dismissButton = singletons.i()
        // Header row with the close icon
        val titleContent = ix.b(startedComposer, 482441567, true) { headerComposer: xy, headerChanged: Int ->
            if ((headerChanged and 0xb) == 2 && headerComposer.s()) {
                headerComposer.A()
            } else {
                if (zy.O()) {
                    zy.Z(482441567, headerChanged, -1,
                        "com.mt.copyidea.view.compose.model.DeleteTagDialog.<anonymous> (EditDialog.kt:306)")
                }
                val baseModifier: nx1.a = nx1.r
                val columnModifier = ga3.n(baseModifier, 0.0f, 1, null)
                val horizontalAlignment = c4.a.i()
                headerComposer.e(-483455358)
                val columnPolicy = zu.a(ed.a.h(), horizontalAlignment, headerComposer, 48)
                headerComposer.e(-1323940314)
                val density = headerComposer.z(lz.e())
                val layoutDirection = headerComposer.z(lz.j())
                val viewConfiguration = headerComposer.z(lz.n())
                val nodeFactory: uy.a = uy.l
                val constructor = nodeFactory.a()
                val columnContent = el1.a(columnModifier)
                if (headerComposer.u() !is yc) {
                    sy.c()
                }
                headerComposer.r()
                if (headerComposer.m()) {
                    headerComposer.l(constructor)
                } else {
                    headerComposer.F()
                }
                headerComposer.t()
                val updater = xy3.a(headerComposer)
                xy3.b(updater, columnPolicy, nodeFactory.d())
                xy3.b(updater, density, nodeFactory.b())
                xy3.b(updater, layoutDirection, nodeFactory.c())
                xy3.b(updater, viewConfiguration, nodeFactory.f())
                headerComposer.h()
                columnContent.P(oa3.a(oa3.b(headerComposer)), headerComposer, 0)
                headerComposer.e(2058660585)
                headerComposer.e(-1163856341)
                headerComposer.e(220756009)
                // The spacer before the close icon is 35, as in the rename dialog. The icon and
                // its cached close lambda otherwise match editDialog.
                ad3.a(ga3.x(baseModifier, if0.t(35f)), headerComposer, 6)
                val closeIcon = oa2.d(R.drawable.arrow_right, headerComposer, 0)
                val iconModifier = ga3.x(baseModifier, if0.t(20f))
                headerComposer.e(1157296644)
                val iconStateChanged = headerComposer.O(openDialog)
                var onClose = headerComposer.f()
                if (iconStateChanged || onClose == xy.a.a()) {
                    onClose = object : ax0<fy3> {
                        override fun invoke(): fy3 {
                            openDialog.value = false
                            return fy3.a
                        }
                    }
                    headerComposer.G(onClose)
                }
                headerComposer.K()
                h41.b(closeIcon, null, os.e(iconModifier, false, null, null, onClose as ax0<fy3>, 7, null), ou1.a.a(headerComposer, ou1.b).g(), headerComposer,
                    56, 0)
                // These six closers mirror the header opens in reverse: K() three times, M() for
                // the r() node, then K() twice.
                headerComposer.K()
                headerComposer.K()
                headerComposer.K()
                headerComposer.M()
                headerComposer.K()
                headerComposer.K()
                if (zy.O()) {
                    zy.Y()
                }
            }
        } as qx0<xy, Int, fy3>
        // Warning text with the cancel and delete buttons
        val textContent = ix.b(startedComposer, -664098946, true) { bodyComposer: xy, bodyChanged: Int ->
            if ((bodyChanged and 0xb) == 2 && bodyComposer.s()) {
                // When bodyChanged masked by 0xb is 2 and s() returns true, the text and both
                // buttons are skipped through A().
                bodyComposer.A()
            } else {
                if (zy.O()) {
                    zy.Z(-664098946, bodyChanged, -1,
                        "com.mt.copyidea.view.compose.model.DeleteTagDialog.<anonymous> (EditDialog.kt:325)")
                }
                val baseModifier: nx1.a = nx1.r
                // The body nests three layouts: a box, a column from zu.a with flag 54, and a row
                // from f13.a. That is why fifteen e() groups and three r() nodes are closed at its
                // end.
                val boxModifier = ga3.l(baseModifier, 0.0f, 1, null)
                bodyComposer.e(733328855)
                val alignments: c4.a = c4.a
                val boxPolicy = pj.h(alignments.n(), false, bodyComposer, 0)
                bodyComposer.e(-1323940314)
                val boxDensity = bodyComposer.z(lz.e())
                val boxLayoutDirection = bodyComposer.z(lz.j())
                val boxViewConfiguration = bodyComposer.z(lz.n())
                val nodeFactory: uy.a = uy.l
                val boxConstructor = nodeFactory.a()
                val boxContent = el1.a(boxModifier)
                if (bodyComposer.u() !is yc) {
                    sy.c()
                }
                bodyComposer.r()
                if (bodyComposer.m()) {
                    bodyComposer.l(boxConstructor)
                } else {
                    bodyComposer.F()
                }
                bodyComposer.t()
                val boxUpdater = xy3.a(bodyComposer)
                xy3.b(boxUpdater, boxPolicy, nodeFactory.d())
                xy3.b(boxUpdater, boxDensity, nodeFactory.b())
                xy3.b(boxUpdater, boxLayoutDirection, nodeFactory.c())
                xy3.b(boxUpdater, boxViewConfiguration, nodeFactory.f())
                bodyComposer.h()
                boxContent.P(oa3.a(oa3.b(bodyComposer)), bodyComposer, 0)
                bodyComposer.e(2058660585)
                bodyComposer.e(-2137368960)
                bodyComposer.e(1270917304)
                val columnModifier = ga3.n(baseModifier, 0.0f, 1, null)
                val arrangements: ed = ed.a
                val verticalArrangement = arrangements.b()
                val horizontalAlignment = alignments.f()
                bodyComposer.e(-483455358)
                val columnPolicy = zu.a(verticalArrangement, horizontalAlignment, bodyComposer, 54)
                bodyComposer.e(-1323940314)
                val columnDensity = bodyComposer.z(lz.e())
                val columnLayoutDirection = bodyComposer.z(lz.j())
                val columnViewConfiguration = bodyComposer.z(lz.n())
                val columnConstructor = nodeFactory.a()
                val columnContent = el1.a(columnModifier)
                if (bodyComposer.u() !is yc) {
                    sy.c()
                }
                bodyComposer.r()
                if (bodyComposer.m()) {
                    bodyComposer.l(columnConstructor)
                } else {
                    bodyComposer.F()
                }
                bodyComposer.t()
                val columnUpdater = xy3.a(bodyComposer)
                xy3.b(columnUpdater, columnPolicy, nodeFactory.d())
                xy3.b(columnUpdater, columnDensity, nodeFactory.b())
                xy3.b(columnUpdater, columnLayoutDirection, nodeFactory.c())
                xy3.b(columnUpdater, columnViewConfiguration, nodeFactory.f())
                bodyComposer.h()
                columnContent.P(oa3.a(oa3.b(bodyComposer)), bodyComposer, 0)
                bodyComposer.e(2058660585)
                bodyComposer.e(-1163856341)
                bodyComposer.e(1576883714)
                // The heading is drawn at zp3.d(18) with the theme's g() color. The message below
                // it uses zp3.d(16) and a fixed nu.c color, not a theme color.
                val titleSize = zp3.d(18)
                yo3.c("\u5220\u9664\u6807\u7b7e", null, ou1.a.a(bodyComposer, ou1.b).g(), titleSize, null, null, null, 0L, null,
                    null, 0L, 0, false, 0, null, null, bodyComposer, 3078, 0, 65522)
                // Spacers of 12 and 37 separate the heading, the message and the button row.
                ad3.a(ga3.x(baseModifier, if0.t(12f)), bodyComposer, 6)
                val messageSize = zp3.d(16)
                yo3.c("\u5220\u9664\u6807\u7b7e\u540e\u4e0d\u53ef\u6062\u590d", null, nu.c(4288256409L), messageSize,
                    null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, bodyComposer, 3462, 0, 65522)
                ad3.a(ga3.x(baseModifier, if0.t(37f)), bodyComposer, 6)
                val rowModifier = ga3.n(baseModifier, 0.0f, 1, null)
                val rowArrangement = arrangements.b()
                bodyComposer.e(693286680)
                // The row uses arrangements.b() and alignments.k() with flag 6, and holds the
                // cancel button, a 16 spacer and the delete button.
                val rowPolicy = f13.a(rowArrangement, alignments.k(), bodyComposer, 6)
                bodyComposer.e(-1323940314)
                val rowDensity = bodyComposer.z(lz.e())
                val rowLayoutDirection = bodyComposer.z(lz.j())
                val rowViewConfiguration = bodyComposer.z(lz.n())
                val rowConstructor = nodeFactory.a()
                val rowContent = el1.a(rowModifier)
                if (bodyComposer.u() !is yc) {
                    sy.c()
                }
                bodyComposer.r()
                if (bodyComposer.m()) {
                    bodyComposer.l(rowConstructor)
                } else {
                    bodyComposer.F()
                }
                bodyComposer.t()
                val rowUpdater = xy3.a(bodyComposer)
                xy3.b(rowUpdater, rowPolicy, nodeFactory.d())
                xy3.b(rowUpdater, rowDensity, nodeFactory.b())
                xy3.b(rowUpdater, rowLayoutDirection, nodeFactory.c())
                xy3.b(rowUpdater, rowViewConfiguration, nodeFactory.f())
                bodyComposer.h()
                rowContent.P(oa3.a(oa3.b(bodyComposer)), bodyComposer, 0)
                bodyComposer.e(2058660585)
                bodyComposer.e(-678309503)
                bodyComposer.e(-1577618402)
                // Both buttons are given 131 by 44. With the 16 spacer between them, the row
                // content adds up to 131 + 16 + 131 = 278, against the 327 passed for the dialog.
                val buttonWidth = 131f
                val width = if0.t(buttonWidth)
                val buttonHeight = 44f
                val cancelModifier = ga3.y(baseModifier, width, if0.t(buttonHeight))
                val buttonDefaults: sl = sl.a
                // The cancel button uses the same nu.c value as the confirm buttons of the other
                // two dialogs. The delete button gets a different value below.
                val cancelColor = nu.c(4286026986L)
                val colorsKey = sl.l
                val cancelColors = buttonDefaults.a(cancelColor, 0L, 0L, 0L, bodyComposer, colorsKey shl 12 or 6, 14)
                bodyComposer.e(1157296644)
                val cancelStateChanged = bodyComposer.O(openDialog)
                var onCancel = bodyComposer.f()
                // Same caching rule as the other close lambdas: onCancel is rebuilt when
                // O(openDialog) reports true or when f() returns the marker. Cancel only closes
                // the dialog and never touches the tag.
                if (cancelStateChanged || onCancel == xy.a.a()) {
                    onCancel = object : ax0<fy3> {
                        override fun invoke(): fy3 {
                            openDialog.value = false
                            return fy3.a
                        }
                    }
                    bodyComposer.G(onCancel)
                }
                bodyComposer.K()
                val cancelClick = onCancel as ax0<fy3>
                val buttonSingletons: rx = rx.a
                // The cancel button gets j() of rx.a as its content, and the delete button gets
                // b().
                ul.a(cancelClick, cancelModifier, false, null, null, null, null, cancelColors, null, buttonSingletons.j(), bodyComposer, 805306416, 380)
                ad3.a(ga3.x(baseModifier, if0.t(16f)), bodyComposer, 6)
                val confirmModifier = ga3.y(baseModifier, if0.t(buttonWidth), if0.t(buttonHeight))
                val confirmColors = buttonDefaults.a(nu.c(4293879926L), 0L, 0L, 0L, bodyComposer, colorsKey shl 12 or 6, 14)
                ul.a(object : ax0<fy3> {
                    override fun invoke(): fy3 {
                        // The close happens in the click handler itself, before the block is
                        // handed to xk.d. Inside the block, deleteTag runs first and finish()
                        // after it returns, so the host is finished only once the deletion call
                        // has completed.
                        openDialog.value = false
                        xk.d(scope, null, null, {
                            // getLongExtra returns the default 0L when the intent has no fid
                            // extra, so in that case deleteTag is called with 0.
                            deleteTag(activity, activity.intent.getLongExtra("fid", 0L))
                            activity.finish()
                        }, 3, null)
                        return fy3.a
                    }
                }, confirmModifier, false, null, null, null, null, confirmColors, null, buttonSingletons.b(), bodyComposer,
                    805306416, 380)
                // Eighteen closers undo the body in reverse. Three runs of K(), K(), K(), M(),
                // K(), K() close the row, the column and the box in that order, each M() ending
                // the r() node of its layer.
                bodyComposer.K()
                bodyComposer.K()
                bodyComposer.K()
                bodyComposer.M()
                bodyComposer.K()
                bodyComposer.K()
                bodyComposer.K()
                bodyComposer.K()
                bodyComposer.K()
                bodyComposer.M()
                bodyComposer.K()
                bodyComposer.K()
                bodyComposer.K()
                bodyComposer.K()
                bodyComposer.K()
                bodyComposer.M()
                bodyComposer.K()
                bodyComposer.K()
                if (zy.O()) {
                    zy.Y()
                }
            }
        } as qx0<xy, Int, fy3>
        // This is the same w4.a call as in editDialog, but with the h() and i() entries and this
        // dialog's header and body lambdas.
        w4.a(dismissRequest, confirmButton, dialogModifier, dismissButton, titleContent, textContent, null, contentColor, 0L, null, startedComposer, 224688, 832)
        if (zy.O()) {
            zy.Y()
        }
    }
    // The restart lambda calls deleteTagDialog with the same openDialog and changed or 1. With bit
    // 1 set, the masked value is odd, so that call always runs the body.
    val restartScope = startedComposer.x()
    if (restartScope != null) {
        restartScope.a(object : qx0<xy, Int, fy3> {
            override fun invoke(restartComposer: xy, restartChanged: Int): fy3 {
                deleteTagDialog(openDialog, restartComposer, changed or 1)
                return fy3.a
            }
        })
    }
}

/**
 * Shows the same name dialog as editDialog but writes the folder under contentSize. The typed name
 * is checked against existing folders, and on success one Folder row and one SyncV2 entry are
 * written using contentSize. Because it is a second parameter, contentSize has its own bits in
 * changed.
 */
fun renameEditDialog(openDialog: s02<Boolean>, contentSize: Long, composer: xy, changed: Int) {
    var dirty = changed
    val startedComposer = composer.p(854011681)
    if ((changed and 0xe) == 0) {
        dirty = (if (startedComposer.O(openDialog)) 4 else 2) or changed
    }
    // Bits under 0x70 carry what the caller knows about contentSize. When they are zero,
    // j(contentSize) adds 32 if it reports true and 16 otherwise.
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (startedComposer.j(contentSize)) 32 else 16)
    }
    // 0x5b keeps bits 1, 2, 8, 16 and 64. With O false and j false, dirty is 2 or 16, which is 18,
    // so the body can be skipped when s() returns true. With O true, dirty is 4 or 16, which is
    // 20, and 20 masked gives 16, so the body runs.
    if ((dirty and 0x5b) == 18 && startedComposer.s()) {
        startedComposer.A()
    } else {
        if (zy.O()) {
            zy.Z(854011681, dirty, -1, "com.mt.copyidea.view.compose.model.RenameEditDialog (EditDialog.kt:164)")
        }
        // The title holder is kept in the same way as in editDialog: it is built from an empty
        // string only when f() returns the marker, then stored with G.
        var cachedTitle = startedComposer.f()
        val composerCompanion: xy.a = xy.a
        if (cachedTitle == composerCompanion.a()) {
            cachedTitle = zb3.f("", null, 2, null)
            startedComposer.G(cachedTitle)
        }
        val title = cachedTitle as s02<String>
        val application = IdeaApplication.Companion.getInstance()
        val activity = startedComposer.z(y5.g()) as BaseActivity
        val scope = m30.a(je0.b())
        val contentColor = ou1.a.a(startedComposer, ou1.b).c()
        val dialogModifier = ga3.y(nx1.r, if0.t(327f), if0.t(241f))
        startedComposer.e(1157296644)
        val stateChanged = startedComposer.O(openDialog)
        var onDismiss = startedComposer.f()
        if (stateChanged || onDismiss == composerCompanion.a()) {
            onDismiss = object : ax0<fy3> {
                override fun invoke(): fy3 {
                    openDialog.value = false
                    return fy3.a
                }
            }
            startedComposer.G(onDismiss)
        }
        startedComposer.K()
        val dismissRequest = onDismiss as ax0<fy3>
        val singletons: rx = rx.a
        // This dialog passes e() and f() of rx.a to w4.a as the confirm and dismiss entries.
        val confirmButton = singletons.e()
        val dismissButton = singletons.f()
        // Header row with the close icon
        val titleContent = ix.b(startedComposer, -1789697930, true) { headerComposer: xy, headerChanged: Int ->
            if ((headerChanged and 0xb) == 2 && headerComposer.s()) {
                headerComposer.A()
            } else {
                if (zy.O()) {
                    zy.Z(-1789697930, headerChanged, -1,
                        "com.mt.copyidea.view.compose.model.RenameEditDialog.<anonymous> (EditDialog.kt:175)")
                }
                val baseModifier: nx1.a = nx1.r
                val columnModifier = ga3.n(baseModifier, 0.0f, 1, null)
                val horizontalAlignment = c4.a.i()
                headerComposer.e(-483455358)
                val columnPolicy = zu.a(ed.a.h(), horizontalAlignment, headerComposer, 48)
                headerComposer.e(-1323940314)
                val density = headerComposer.z(lz.e())
                val layoutDirection = headerComposer.z(lz.j())
                val viewConfiguration = headerComposer.z(lz.n())
                val nodeFactory: uy.a = uy.l
                val constructor = nodeFactory.a()
                val columnContent = el1.a(columnModifier)
                if (headerComposer.u() !is yc) {
                    sy.c()
                }
                headerComposer.r()
                if (headerComposer.m()) {
                    headerComposer.l(constructor)
                } else {
                    headerComposer.F()
                }
                headerComposer.t()
                val updater = xy3.a(headerComposer)
                xy3.b(updater, columnPolicy, nodeFactory.d())
                xy3.b(updater, density, nodeFactory.b())
                xy3.b(updater, layoutDirection, nodeFactory.c())
                xy3.b(updater, viewConfiguration, nodeFactory.f())
                headerComposer.h()
                columnContent.P(oa3.a(oa3.b(headerComposer)), headerComposer, 0)
                headerComposer.e(2058660585)
                headerComposer.e(-1163856341)
                headerComposer.e(1303289792)
                // The spacer before the icon is 35 here, as in the delete dialog. The close lambda
                // below is cached under the same rule as the dismiss lambda.
                ad3.a(ga3.x(baseModifier, if0.t(35f)), headerComposer, 6)
                val closeIcon = oa2.d(R.drawable.arrow_right, headerComposer, 0)
                val iconModifier = ga3.x(baseModifier, if0.t(20f))
                headerComposer.e(1157296644)
                val iconStateChanged = headerComposer.O(openDialog)
                var onClose = headerComposer.f()
                if (iconStateChanged || onClose == xy.a.a()) {
                    onClose = object : ax0<fy3> {
                        override fun invoke(): fy3 {
                            openDialog.value = false
                            return fy3.a
                        }
                    }
                    headerComposer.G(onClose)
                }
                headerComposer.K()
                h41.b(closeIcon, null, os.e(iconModifier, false, null, null, onClose as ax0<fy3>, 7, null), ou1.a.a(headerComposer, ou1.b).g(), headerComposer,
                    56, 0)
                // These six closers mirror the header opens in reverse, with M() ending the r()
                // node.
                headerComposer.K()
                headerComposer.K()
                headerComposer.K()
                headerComposer.M()
                headerComposer.K()
                headerComposer.K()
                if (zy.O()) {
                    zy.Y()
                }
            }
        } as qx0<xy, Int, fy3>
        // Name input and the confirm button
        val textContent = ix.b(startedComposer, -188531883, true) { bodyComposer: xy, bodyChanged: Int ->
            if ((bodyChanged and 0xb) == 2 && bodyComposer.s()) {
                // This is the same skip test on bodyChanged as in the other bodies. When it holds,
                // the field and the confirm button are not emitted.
                bodyComposer.A()
            } else {
                if (zy.O()) {
                    zy.Z(-188531883, bodyChanged, -1,
                        "com.mt.copyidea.view.compose.model.RenameEditDialog.<anonymous> (EditDialog.kt:194)")
                }
                val baseModifier: nx1.a = nx1.r
                val boxModifier = ga3.l(baseModifier, 0.0f, 1, null)
                bodyComposer.e(733328855)
                val alignments: c4.a = c4.a
                val boxPolicy = pj.h(alignments.n(), false, bodyComposer, 0)
                bodyComposer.e(-1323940314)
                val boxDensity = bodyComposer.z(lz.e())
                val boxLayoutDirection = bodyComposer.z(lz.j())
                val boxViewConfiguration = bodyComposer.z(lz.n())
                val nodeFactory: uy.a = uy.l
                val boxConstructor = nodeFactory.a()
                val boxContent = el1.a(boxModifier)
                if (bodyComposer.u() !is yc) {
                    sy.c()
                }
                bodyComposer.r()
                if (bodyComposer.m()) {
                    bodyComposer.l(boxConstructor)
                } else {
                    bodyComposer.F()
                }
                bodyComposer.t()
                val boxUpdater = xy3.a(bodyComposer)
                xy3.b(boxUpdater, boxPolicy, nodeFactory.d())
                xy3.b(boxUpdater, boxDensity, nodeFactory.b())
                xy3.b(boxUpdater, boxLayoutDirection, nodeFactory.c())
                xy3.b(boxUpdater, boxViewConfiguration, nodeFactory.f())
                bodyComposer.h()
                boxContent.P(oa3.a(oa3.b(bodyComposer)), bodyComposer, 0)
                // The body nests the same box and column as editDialog: ten e() groups and two r()
                // nodes, closed by the twelve closers at its end.
                bodyComposer.e(2058660585)
                bodyComposer.e(-2137368960)
                bodyComposer.e(-235017969)
                val columnModifier = ga3.n(baseModifier, 0.0f, 1, null)
                val verticalArrangement = ed.a.b()
                val horizontalAlignment = alignments.f()
                bodyComposer.e(-483455358)
                val columnPolicy = zu.a(verticalArrangement, horizontalAlignment, bodyComposer, 54)
                bodyComposer.e(-1323940314)
                val columnDensity = bodyComposer.z(lz.e())
                val columnLayoutDirection = bodyComposer.z(lz.j())
                val columnViewConfiguration = bodyComposer.z(lz.n())
                val columnConstructor = nodeFactory.a()
                val columnContent = el1.a(columnModifier)
                if (bodyComposer.u() !is yc) {
                    sy.c()
                }
                bodyComposer.r()
                if (bodyComposer.m()) {
                    bodyComposer.l(columnConstructor)
                } else {
                    bodyComposer.F()
                }
                bodyComposer.t()
                val columnUpdater = xy3.a(bodyComposer)
                xy3.b(columnUpdater, columnPolicy, nodeFactory.d())
                xy3.b(columnUpdater, columnDensity, nodeFactory.b())
                xy3.b(columnUpdater, columnLayoutDirection, nodeFactory.c())
                xy3.b(columnUpdater, columnViewConfiguration, nodeFactory.f())
                bodyComposer.h()
                columnContent.P(oa3.a(oa3.b(bodyComposer)), bodyComposer, 0)
                bodyComposer.e(2058660585)
                bodyComposer.e(-1163856341)
                bodyComposer.e(1204942553)
                // The heading is R.string.call read through the activity, at zp3.d(18) with the
                // theme's g() color, as in editDialog.
                val heading = activity.getString(R.string.call)
                val fontSize = zp3.d(18)
                val theme: ou1 = ou1.a
                val themeKey = ou1.b
                val headingColor = theme.a(bodyComposer, themeKey).g()
                yo3.c(heading, null, headingColor, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, bodyComposer,
                    3072, 0, 65522)
                val spacing = 10f
                ad3.a(ga3.x(baseModifier, if0.t(spacing)), bodyComposer, 6)
                // The field wrapper is built the same way as in editDialog, and the shared spacing
                // 10 again feeds both spacers and the padding argument.
                val fieldModifier = aa2.j(ga3.o(ga3.n(baseModifier, 0.0f, 1, null), if0.t(60f)), if0.t(0f), if0.t(spacing))
                val fieldColor = theme.a(bodyComposer, themeKey).k()
                lj3.a(fieldModifier, x03.a(10), fieldColor, 0L, null, 0.0f, ix.b(bodyComposer, -914022115, true) { fieldComposer: xy, fieldChanged: Int ->
                    if ((fieldChanged and 0xb) == 2 && fieldComposer.s()) {
                        fieldComposer.A()
                    } else {
                        if (zy.O()) {
                            zy.Z(-914022115, fieldChanged, -1,
                                "com.mt.copyidea.view.compose.model.RenameEditDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous> (EditDialog.kt:215)")
                        }
                        val fieldBase: nx1.a = nx1.r
                        val rowModifier = aa2.j(ga3.l(fieldBase, 0.0f, 1, null), if0.t(10f), if0.t(0f))
                        val arrangement = ed.a.b()
                        val alignment = c4.a.j()
                        fieldComposer.e(-483455358)
                        val fieldPolicy = zu.a(arrangement, alignment, fieldComposer, 54)
                        fieldComposer.e(-1323940314)
                        val density = fieldComposer.z(lz.e())
                        val layoutDirection = fieldComposer.z(lz.j())
                        val viewConfiguration = fieldComposer.z(lz.n())
                        val fieldNodeFactory: uy.a = uy.l
                        val constructor = fieldNodeFactory.a()
                        val fieldContent = el1.a(rowModifier)
                        if (fieldComposer.u() !is yc) {
                            sy.c()
                        }
                        fieldComposer.r()
                        if (fieldComposer.m()) {
                            fieldComposer.l(constructor)
                        } else {
                            fieldComposer.F()
                        }
                        fieldComposer.t()
                        val updater = xy3.a(fieldComposer)
                        xy3.b(updater, fieldPolicy, fieldNodeFactory.d())
                        xy3.b(updater, density, fieldNodeFactory.b())
                        xy3.b(updater, layoutDirection, fieldNodeFactory.c())
                        xy3.b(updater, viewConfiguration, fieldNodeFactory.f())
                        fieldComposer.h()
                        fieldContent.P(oa3.a(oa3.b(fieldComposer)), fieldComposer, 0)
                        fieldComposer.e(2058660585)
                        fieldComposer.e(-1163856341)
                        fieldComposer.e(75034515)
                        val textModifier = ga3.n(fieldBase, 0.0f, 1, null)
                        // text follows title.value on every pass, so an edit rejected by the
                        // length check leaves the earlier text on screen.
                        val text = title.value
                        val textStyle = tp3(nu.c(4286682080L), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null,
                            null, null, 0L, null, 262142, null)
                        val cursorBrush = pc3(nu.c(4286682080L), null)
                        fieldComposer.e(1157296644)
                        val titleChanged = fieldComposer.O(title)
                        var onValueChange = fieldComposer.f()
                        if (titleChanged || onValueChange == xy.a.a()) {
                            onValueChange = object : cx0<String, fy3> {
                                override fun S(it: String): fy3 {
                                    // Names are limited to 20 characters
                                    if (it.length <= 20) {
                                        // As in editDialog, an edit that would exceed 20 UTF-16
                                        // units is dropped whole. Typing a 21st character keeps
                                        // the previous 20.
                                        title.value = it
                                    }
                                    return fy3.a
                                }
                            }
                            fieldComposer.G(onValueChange)
                        }
                        fieldComposer.K()
                        // ah.a gets the same style, brush and flags as in editDialog. The field
                        // lambda has its own group key, -914022115.
                        ah.a(text, onValueChange as cx0<String, fy3>, textModifier, false, false, textStyle, null, null, true, 0, null, null, null, cursorBrush, null, fieldComposer,
                            100860288, 3072, 24280)
                        fieldComposer.K()
                        fieldComposer.K()
                        fieldComposer.K()
                        fieldComposer.M()
                        fieldComposer.K()
                        fieldComposer.K()
                        if (zy.O()) {
                            zy.Y()
                        }
                    }
                } as qx0<xy, Int, fy3>, bodyComposer, 1572870, 56)
                ad3.a(ga3.x(baseModifier, if0.t(spacing)), bodyComposer, 6)
                val buttonModifier = ga3.n(baseModifier, 0.0f, 1, null)
                val buttonColors = sl.a.a(nu.c(4286026986L), 0L, 0L, 0L, bodyComposer, sl.l shl 12 or 6, 14)
                ul.a(object : ax0<fy3> {
                    override fun invoke(): fy3 {
                        // The click handler returns once the block is handed to xk.d. openDialog
                        // stays true until the block passes the name check.
                        xk.d(scope, null, null, {
                            // Stores the folder under the given id unless the name is already taken
                            if (application.getAppContainer().getDatabase().folderDao().getFolder(title.value) != null) {
                                // On a duplicate name, the toast shows the name plus a fixed
                                // suffix. The dialog stays open with the typed name kept.
                                activity.showToast(title.value + "\u5df2\u5b58\u5728")
                            } else {
                                openDialog.value = false
                                val sync = SyncV2()
                                // contentSize fills both times of the SyncV2.Folder, while the
                                // Folder row gets contentSize first and third and the current time
                                // second. With contentSize 42 at time T, the entry is
                                // SyncV2.Folder(42, 42, name, 0) and the row is Folder(42, T, 42,
                                // 0, name).
                                sync.folders.add(SyncV2.Folder(contentSize, contentSize, title.value, 0))
                                val dao: FolderDao = IdeaApplication.Companion.getInstance().getAppContainer().getDatabase().folderDao()
                                val currentTimeMillis = System.currentTimeMillis()
                                dao.insertAll(Folder(contentSize, currentTimeMillis, contentSize, 0, title.value))
                                // A new Api is built from the activity, and only the one folder
                                // entry is sent.
                                Api(activity).sync(sync)
                            }
                        }, 3, null)
                        return fy3.a
                    }
                }, buttonModifier, false, null, null, null, null,
                    buttonColors, null, rx.a.g(), bodyComposer, 805306416, 380)
                // Twelve closers undo the column and then the box, each set ending with M() for
                // its r() node.
                bodyComposer.K()
                bodyComposer.K()
                bodyComposer.K()
                bodyComposer.M()
                bodyComposer.K()
                bodyComposer.K()
                bodyComposer.K()
                bodyComposer.K()
                bodyComposer.K()
                bodyComposer.M()
                bodyComposer.K()
                bodyComposer.K()
                if (zy.O()) {
                    zy.Y()
                }
            }
        } as qx0<xy, Int, fy3>
        // w4.a receives the e() and f() entries together with the shared 327 by 241 modifier and
        // the same flags as the other two dialogs.
        w4.a(dismissRequest, confirmButton, dialogModifier, dismissButton, titleContent, textContent, null, contentColor, 0L, null, startedComposer, 224688, 832)
        if (zy.O()) {
            zy.Y()
        }
    }
    // The restart lambda passes both openDialog and contentSize back unchanged, with changed or 1.
    // Since 0x5b keeps bit 1, the masked value is odd and never equals 18, so that call always
    // runs the body.
    val restartScope = startedComposer.x()
    if (restartScope != null) {
        restartScope.a(object : qx0<xy, Int, fy3> {
            override fun invoke(restartComposer: xy, restartChanged: Int): fy3 {
                renameEditDialog(openDialog, contentSize, restartComposer, changed or 1)
                return fy3.a
            }
        })
    }
}
