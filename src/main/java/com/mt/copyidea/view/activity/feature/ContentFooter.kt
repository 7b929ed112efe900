/*
 * Chooses between two bars by the current value of selectedTab. A value of 0 builds a
 * TopBarContent from the title, activity, folder, host, selection flag and stickies. Any other
 * value builds a SelectionTopBarContent from only the activity, host and stickies. Both bars go
 * through vb.b with the same ou1 color c() and are wrapped by ix.b under their own fixed key.
 * selectedTab is read through value inside invoke, so the branch follows the value at the time of
 * each call.
 */
package com.mt.copyidea.view.activity.feature

import com.mt.copyidea.data.room.entity.Folder
import com.mt.copyidea.data.room.entity.Sticky
import unnamed.fy3
import unnamed.ga3
import unnamed.hk1
import unnamed.if0
import unnamed.ix
import unnamed.nx1
import unnamed.ou1
import unnamed.qx0
import unnamed.s02
import unnamed.vb
import unnamed.xe3
import unnamed.xy
import unnamed.zy

/**
 * activity and host are both TagContentActivity and are passed on separately; title, folder and
 * isSelectionMode reach only the tab-0 bar.
 */
class ContentFooter(
    private val selectedTab: s02<Int>,
    private val title: s02<String>,
    private val activity: TagContentActivity,
    private val folder: xe3<Folder?>,
    private val host: TagContentActivity,
    private val isSelectionMode: s02<Boolean>,
    private val stickies: xe3<List<Sticky>>
) : hk1<fy3>(2), qx0<xy, Int, fy3> {

    override fun invoke(composer: xy, p1: Int): fy3 {
        // Nothing changed: skip recomposition
        if ((p1 and 11) == 2 && composer.s()) {
            composer.A()
        } else {
            // zy.Z runs only when zy.O() is true, and it is matched by zy.Y at the end under the
            // same check, so the two must stay paired.
            if (zy.O()) {
                zy.Z(
                    -1438697470,
                    p1,
                    -1,
                    "com.mt.copyidea.view.activity.feature.TagContentActivity.Content.<anonymous> (TagContentActivity.kt:245)"
                )
            }
            // Only an exact 0 picks the tab bar; for example, 1 or -1 both fall to the else
            // branch.
            if (this.selectedTab.value == 0) {
                // Each branch uses its own key in e, and that call is closed by the K right after
                // vb.b.
                composer.e(-1286931878)
                vb.b(
                    ga3.o(ga3.n(nx1.r, 0f, 1, null), if0.t(90)),
                    ou1.a.a(composer, ou1.b).c(),
                    0L,
                    if0.t(0),
                    null,
                    ix.b(composer, -1177039703, true, TopBarContent(this.title, this.activity, this.folder, this.host, this.isSelectionMode, this.stickies)),
                    composer,
                    199686,
                    20
                )
                composer.K()
            } else {
                composer.e(-1286927538)
                // A null first argument here replaces the modifier built from ga3.n and ga3.o with
                // if0.t(90) in the tab-0 branch.
                vb.b(
                    null,
                    ou1.a.a(composer, ou1.b).c(),
                    0L,
                    if0.t(0),
                    null,
                    ix.b(composer, 459743730, true, SelectionTopBarContent(this.activity, this.host, this.stickies)),
                    composer,
                    199680,
                    21
                )
                composer.K()
            }
            if (zy.O()) {
                zy.Y()
            }
        }
        return fy3.a
    }
}
