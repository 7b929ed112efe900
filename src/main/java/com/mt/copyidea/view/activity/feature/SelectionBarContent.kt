/*
 * Calls tk3.b on the controller from uk3.e and, in selection mode, shows a bottom bar with a
 * delete entry. When selectionMode.value is 1, tk3.b gets ou1 colors l() and o(). A one-item list
 * is then built whose NavigationItem uses the same drawable for both icon slots and
 * DeleteSelectedAction as its click. That list is fed to NavigationItemsBar through aj.c. Any
 * other value only calls tk3.b, with c() in place of l(), and draws no bar.
 */
package com.mt.copyidea.view.activity.feature

import com.mt.copyidea.R
import com.mt.copyidea.data.bean.view.NavigationItem
import unnamed.aj
import unnamed.fy3
import unnamed.hk1
import unnamed.ix
import unnamed.ou1
import unnamed.s02
import unnamed.sx0
import unnamed.tj
import unnamed.tk3
import unnamed.uk3
import unnamed.xy
import unnamed.zy
import java.util.ArrayList

class SelectionBarContent(
    private val selectionMode: s02<Int>,
    private val activity: TagContentActivity
) : hk1<Any>(3), sx0<Any, Any, Any, Any> {

    override fun P(p1: Any, p2: Any, p3: Any): Any {
        BoxContent(p1 as tj, p2 as xy, (p3 as Number).toInt())
        return fy3.a
    }

    /**
     * scope is cast in P but never read in the body.
     */
    fun BoxContent(scope: tj, composer: xy, i: Int) {
        // Nothing changed: skip recomposition
        if ((i and 81) == 16 && composer.s()) {
            composer.A()
        } else {
            if (zy.O()) {
                zy.Z(
                    1606645521,
                    i,
                    -1,
                    "com.mt.copyidea.view.activity.feature.TagContentActivity.Content.<anonymous>.<anonymous> (TagContentActivity.kt:433)"
                )
            }
            // Only the exact value 1 counts; for example, 0 or 2 both take the else branch.
            if (selectionMode.value == 1) {
                // The inner e(831895233) closes at the first K after tk3.b, and the outer
                // e(831895182) closes at the K after aj.c. Moving either K unbalances the pairs.
                composer.e(831895182)
                composer.e(831895233)
                val systemUiController = uk3.e(null, composer, 0, 1)
                tk3.b(
                    systemUiController,
                    ou1.a.a(composer, ou1.b).l(),
                    ou1.a.a(composer, ou1.b).o(),
                    false,
                    null,
                    12,
                    null
                )
                composer.K()
                // The list and its DeleteSelectedAction are rebuilt on every pass through this
                // branch, because nothing here is stored with the composer. The label comes from
                // the main_delete string.
                val items = ArrayList<NavigationItem>()
                val name = activity.getString(R.string.main_delete)
                val onClick = DeleteSelectedAction(activity)
                items.add(NavigationItem(name, R.drawable.ic_baseline_delete_24, R.drawable.ic_baseline_delete_24, onClick))
                aj.c(
                    null,
                    ou1.a.a(composer, ou1.b).l(),
                    0L,
                    0.0f,
                    ix.b(composer, 1741169077, true, NavigationItemsBar(items)),
                    composer,
                    24576,
                    13
                )
                composer.K()
            } else {
                // One e call, closed by the K after tk3.b.
                composer.e(831897294)

                val systemUiController = uk3.e(null, composer, 0, 1)
                tk3.b(
                    systemUiController,
                    ou1.a.a(composer, ou1.b).c(),
                    ou1.a.a(composer, ou1.b).o(),
                    false,
                    null,
                    12,
                    null
                )
                composer.K()
            }
            if (zy.O()) {
                zy.Y()
            }
        }
    }
}
