package com.mt.copyidea.view.activity.help

import android.content.Context
import android.content.Intent
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.R
import com.mt.copyidea.service.CuttingService
import com.mt.copyidea.view.activity.common.LoginActivity
import com.mt.copyidea.view.base.BaseActivity
import unnamed.aa2
import unnamed.ad3
import unnamed.av0
import unnamed.bv
import unnamed.c4
import unnamed.d02
import unnamed.d34
import unnamed.dd3
import unnamed.dp
import unnamed.ed
import unnamed.el1
import unnamed.f13
import unnamed.ga3
import unnamed.h13
import unnamed.i73
import unnamed.i90
import unnamed.if0
import unnamed.ix
import unnamed.j53
import unnamed.jq3
import unnamed.jv1
import unnamed.l30
import unnamed.la
import unnamed.lu
import unnamed.lz
import unnamed.nu
import unnamed.nx1
import unnamed.oa0
import unnamed.oa2
import unnamed.oa3
import unnamed.os
import unnamed.ou1
import unnamed.p03
import unnamed.pj
import unnamed.qj
import unnamed.qy
import unnamed.r91
import unnamed.rj
import unnamed.rl
import unnamed.s02
import unnamed.sj
import unnamed.sk1
import unnamed.sl
import unnamed.sx0
import unnamed.sy
import unnamed.tj
import unnamed.tk3
import unnamed.uk3
import unnamed.ul
import unnamed.uy
import unnamed.uz
import unnamed.w33
import unnamed.wf
import unnamed.wi0
import unnamed.x41
import unnamed.xk
import unnamed.xy
import unnamed.xy3
import unnamed.y5
import unnamed.yc
import unnamed.yo3
import unnamed.zb3
import unnamed.zp3
import unnamed.zu
import unnamed.zy

/**
 * Guide page shown: 0, 1 and 2 select stepOne, stepTwo and stepThree. Any other value shows only
 * the skip label over an empty page.
 */
class UseWindowSaveActivity : BaseActivity() {
    private val stepIndex: s02<Int> = zb3.f(0, null, 2, null)

    /**
     * Starts true. stepThree clears it as soon as it enters, and the stepTwo button raises it
     * again around its page change.
     */
    private val visibleFlag: s02<Boolean> = zb3.f(true, null, 2, null)

    /**
     * Root screen. It stacks the current step page and a top-end skip label in one box. Reading
     * stepIndex here means any change to it recomposes this whole block.
     */
    override fun Content(parent: xy, changed: Int) {
        val composer = parent.p(-1397603786)
        // Bit 4 means this activity changed and bit 2 means it is the same. When the caller
        // already supplied bits (changed and 14 nonzero), they are used as given.
        val dirty: Int = if ((changed and 14) == 0) {
            (if (composer.O(this)) 4 else 2) or changed
        } else {
            changed
        }
        // Recomposition can skip this only when the instance is unchanged and the composer allows
        // skipping. Otherwise the full tree is emitted.
        if ((dirty and 11) == 2 && composer.s()) {
            composer.A()
        } else {
            if (zy.O()) {
                zy.Z(-1397603786, dirty, -1, "com.mt.copyidea.view.activity.help.UseWindowSaveActivity.Content (UseWindowSaveActivity.kt:62)")
            }
            val content: (xy, Int) -> Unit = { parent, changed ->
                if ((changed and 11) == 2 && parent.s()) {
                    parent.A()
                } else {
                    if (zy.O()) {
                        zy.Z(1129610672, changed, -1, "com.mt.copyidea.view.activity.help.UseWindowSaveActivity.Content.<anonymous> (UseWindowSaveActivity.kt:63)")
                    }
                    // This group keeps the slot layout stable for the transition state read below.
                    // Each e call must be matched by exactly one K call, or later slots are read
                    // from the wrong place.
                    parent.e(-1995115911)
                    uk3.e(null, parent, 0, 1)
                    val transitionScope: tk3 = uk3.e(null, parent, 0, 1)
                    tk3.a(transitionScope, lu.b.a(), false, false, null, 14, null)
                    parent.K()
                    val modifier: nx1 = ga3.l(nx1.r, 0.0F, 1, null)
                    parent.e(733328855)
                    val measurePolicy: jv1 = pj.h(c4.a.n(), false, parent, 0)
                    parent.e(-1323940314)
                    val density: oa0 = parent.z(lz.e())
                    val layoutDirection: sk1 = parent.z(lz.j())
                    val viewConfiguration: d34 = parent.z(lz.n())
                    val layoutNodeFactory = uy.l.a()
                    val function1: sx0<oa3<uy>, xy, Int, Unit> = el1.a(modifier)
                    // The layout node can only be built under the expected applier. sy.c is called
                    // when it is not.
                    if (parent.u() !is yc) {
                        sy.c()
                    }
                    parent.r()
                    // A new node is created only while inserting. On recomposition the existing
                    // node is reused.
                    if (parent.m()) {
                        parent.l(layoutNodeFactory)
                    } else {
                        parent.F()
                    }
                    parent.t()
                    val updater: xy = xy3.a(parent)
                    // Pushes measure policy, density, direction and view configuration into the
                    // node. These are rewritten on every pass so that configuration changes reach
                    // the layout.
                    xy3.b(updater, measurePolicy, uy.l.d())
                    xy3.b(updater, density, uy.l.b())
                    xy3.b(updater, layoutDirection, uy.l.c())
                    xy3.b(updater, viewConfiguration, uy.l.f())
                    parent.h()
                    function1.P(oa3.a(oa3.b(parent)), parent, 0)
                    parent.e(2058660585)
                    parent.e(-2137368960)
                    val rowScope: qj = rj.a
                    parent.e(1101911990)
                    // Shows the page of the current guide step
                    val stepNum: Int = stepIndex.value
                    if (stepNum == 0) {
                        parent.e(544817802)
                        // Caches the advance lambda keyed on this activity. It is rebuilt only
                        // when the instance changes or nothing is stored yet, so stepOne receives
                        // a stable callback and can skip.
                        parent.e(1157296644)
                        val changedInvalid: Boolean = parent.O(this@UseWindowSaveActivity)
                        var rememberedValue: Any? = parent.f()
                        if (changedInvalid || rememberedValue === xy.a.a()) {
                            rememberedValue = {
                                this@UseWindowSaveActivity.stepIndex.value = this@UseWindowSaveActivity.stepIndex.value + 1
                            }
                            parent.G(rememberedValue)
                        }
                        parent.K()
                        // Shifting dirty left by 3 and masking with 112 moves this activity's
                        // change bits into the second parameter slot of the callee.
                        stepOne(rememberedValue as () -> Unit, parent, (dirty shl 3) and 112)
                        parent.K()
                    } else if (stepNum == 1) {
                        parent.e(544817852)
                        // Same cached advance callback as in step 0, stored in the step 1 group's
                        // own slot.
                        parent.e(1157296644)
                        val changedInvalid2: Boolean = parent.O(this@UseWindowSaveActivity)
                        var rememberedValue2: Any? = parent.f()
                        if (changedInvalid2 || rememberedValue2 === xy.a.a()) {
                            rememberedValue2 = {
                                this@UseWindowSaveActivity.stepIndex.value = this@UseWindowSaveActivity.stepIndex.value + 1
                            }
                            parent.G(rememberedValue2)
                        }
                        parent.K()
                        stepTwo(rememberedValue2 as () -> Unit, parent, (dirty shl 3) and 112)
                        parent.K()
                    } else if (stepNum == 2) {
                        parent.e(544817902)
                        // Only the activity's change bits (dirty and 14) are forwarded, since
                        // stepThree takes no callback.
                        stepThree(parent, dirty and 14)
                        parent.K()
                    } else {
                        parent.e(544817931)
                        parent.K()
                    }
                    val textColor: Long = lu.b.h()
                    val tK1Size: Long = zp3.d(14)
                    // Pins the skip label to the top end of the root box. The 20 dp top and end
                    // padding keep it off the screen edges.
                    val widthOfSkip: nx1 = rowScope.c(nx1.r, c4.a.m())
                    val okModifier: nx1 = aa2.m(widthOfSkip, 0.0F, if0.t(20.0F), if0.t(20.0F), 0.0F, 9, null)
                    parent.e(1157296644)
                    val changedInvalid3: Boolean = parent.O(this@UseWindowSaveActivity)
                    var rememberedValue3: Any? = parent.f()
                    // Cached on the activity like the step callbacks, so the clickable modifier is
                    // not rebuilt on every pass.
                    if (changedInvalid3 || rememberedValue3 === xy.a.a()) {
                        rememberedValue3 = {
                            // Skipping without a signed-in user leads to the login page
                            if (uz(this@UseWindowSaveActivity).n() == "") {
                                val toLogin = Intent(this@UseWindowSaveActivity, LoginActivity::class.java)
                                this@UseWindowSaveActivity.startActivity(toLogin)
                            }
                            this@UseWindowSaveActivity.finish()
                        }
                        parent.G(rememberedValue3)
                    }
                    parent.K()
                    // The Chinese label reads "skip". The 3462 flags mark the text, color and size
                    // arguments as static.
                    yo3.c("跳过", os.e(okModifier, false, null, null, rememberedValue3 as () -> Unit, 7, null), textColor, tK1Size, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, parent, 3462, 0, 65520)
                    parent.K()
                    parent.K()
                    parent.K()
                    // The group-end calls unwind the box groups in reverse order of opening, so
                    // their count and order must match the opening calls above.
                    parent.M()
                    parent.K()
                    parent.K()
                    if (zy.O()) {
                        zy.Y()
                    }
                }
            }
            // Wraps the page in the host surface. The content lambda is cached under key
            // 1129610672, and that key must stay unique within this composer.
            jq3.a(true, ix.b(composer, 1129610672, true, content) as (xy, Int) -> Unit, composer, 54, 0)
            if (zy.O()) {
                zy.Y()
            }
        }
        // Registers a restart so only this function reruns when state it read changes. Setting bit
        // 1 in changed forces the restarted call to be treated as changed.
        val scope: w33? = composer.x()
        if (scope != null) {
            scope.a { restartComposer: xy, _: Int ->
                Content(restartComposer, changed or 1)
            }
        }
    }

    /**
     * The header is left empty. Only the change bit 1 is checked, since this function takes no
     * other parameters.
     */
    override fun Header(parent: xy, changed: Int) {
        val composer = parent.p(-386638970)
        if ((changed and 1) == 0 && composer.s()) {
            composer.A()
        } else {
            if (zy.O()) {
                zy.Z(-386638970, changed, -1, "com.mt.copyidea.view.activity.help.UseWindowSaveActivity.Header (UseWindowSaveActivity.kt:444)")
            }
            if (zy.O()) {
                zy.Y()
            }
        }
        val scope: w33? = composer.x()
        if (scope != null) {
            scope.a { restartComposer: xy, _: Int ->
                Header(restartComposer, changed or 1)
            }
        }
    }

    /**
     * First guide page. It shows the problem statement and a single button that calls onClick,
     * which advances stepIndex.
     */
    private fun stepOne(onClick: () -> Unit, parent: xy, changed: Int) {
        var dirty = changed
        val composer = parent.p(-2127519211)
        if ((changed and 14) == 0) {
            // onClick fills the first parameter slot. Its equality decides whether this page may
            // skip recomposition.
            dirty = (if (composer.O(onClick)) 4 else 2) or changed
        }
        if ((dirty and 11) == 2 && composer.s()) {
            composer.A()
        } else {
            if (zy.O()) {
                zy.Z(-2127519211, dirty, -1, "com.mt.copyidea.view.activity.help.UseWindowSaveActivity.StepOne (UseWindowSaveActivity.kt:95)")
            }
            val columnModifier: nx1 = ga3.l(nx1.r, 0.0F, 1, null)
            // The full-size page uses the theme background with 20 dp horizontal padding.
            val contentModifier: nx1 = aa2.k(wf.b(columnModifier, lu.b.a(), null, 2, null), if0.t(20.0F), 0.0F, 2, null)
            composer.e(733328855)
            val measurePolicy: jv1 = pj.h(c4.a.n(), false, composer, 0)
            composer.e(-1323940314)
            val density: oa0 = composer.z(lz.e())
            val layoutDirection: sk1 = composer.z(lz.j())
            val viewConfiguration: d34 = composer.z(lz.n())
            val layoutNodeFactory = uy.l.a()
            val function1: sx0<oa3<uy>, xy, Int, Unit> = el1.a(contentModifier)
            if (composer.u() !is yc) {
                sy.c()
            }
            composer.r()
            if (composer.m()) {
                composer.l(layoutNodeFactory)
            } else {
                composer.F()
            }
            composer.t()
            val updater: xy = xy3.a(composer)
            xy3.b(updater, measurePolicy, uy.l.d())
            xy3.b(updater, density, uy.l.b())
            xy3.b(updater, layoutDirection, uy.l.c())
            xy3.b(updater, viewConfiguration, uy.l.f())
            composer.h()
            function1.P(oa3.a(oa3.b(composer)), composer, 0)
            composer.e(2058660585)
            composer.e(-2137368960)
            val colScope: qj = rj.a
            composer.e(2059689371)
            // The text block sits 113 dp from the top, full width, and top aligned inside the box.
            val title: nx1 = colScope.c(aa2.m(ga3.n(nx1.r, 0.0F, 1, null), 0.0F, if0.t(113.0F), 0.0F, 0.0F, 13, null), c4.a.n())
            val arrangement: ed.e = ed.a.b()
            val horizontal: c4.b = c4.a.j()
            composer.e(-483455358)
            val measurePolicy2: jv1 = zu.a(arrangement, horizontal, composer, 54)
            composer.e(-1323940314)
            val density2: oa0 = composer.z(lz.e())
            val layoutDirection2: sk1 = composer.z(lz.j())
            val viewConfiguration2: d34 = composer.z(lz.n())
            val layoutNodeFactory2 = uy.l.a()
            val function13: sx0<oa3<uy>, xy, Int, Unit> = el1.a(title)
            if (composer.u() !is yc) {
                sy.c()
            }
            composer.r()
            if (composer.m()) {
                composer.l(layoutNodeFactory2)
            } else {
                composer.F()
            }
            composer.t()
            val updater2: xy = xy3.a(composer)
            xy3.b(updater2, measurePolicy2, uy.l.d())
            xy3.b(updater2, density2, uy.l.b())
            xy3.b(updater2, layoutDirection2, uy.l.c())
            xy3.b(updater2, viewConfiguration2, uy.l.f())
            composer.h()
            function13.P(oa3.a(oa3.b(composer)), composer, 0)
            composer.e(2058660585)
            composer.e(-1163856341)
            val columnScope: bv = bv.a
            composer.e(-962229487)
            val tK2Size: Long = zp3.d(28)
            val tK2Type = av0.b
            val tK2Weight: av0 = tK2Type.f()
            yo3.c("你是否有过", null, lu.b.h(), tK2Size, null, tK2Weight, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 200070, 0, 65490)
            ad3.a(ga3.o(nx1.r, if0.t(6.0F)), composer, 6)
            // An annotated string with a highlighted span in the middle of plain text.
            val firstText = la.a(0, 1, null)
            firstText.d("想在")
            val startIndex: Int = firstText.g(dd3(nu.c(4286026986), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, 16382, null))
            // The pop in finally always runs, even if the append throws. This keeps the style
            // stack balanced for the text appended after it.
            try {
                firstText.d("任意App")
            } finally {
                firstText.f(startIndex)
            }
            firstText.d("摘抄句子")
            val firstText2: la = firstText.h()
            val tK2Size2: Long = zp3.d(28)
            val tK2Text2Weight: av0 = tK2Type.f()
            yo3.b(firstText2, null, lu.b.h(), tK2Size2, null, tK2Text2Weight, null, 0L, null, null, 0L, 0, false, 0, null, null, null, composer, 200064, 0, 131026)
            ad3.a(ga3.o(nx1.r, if0.t(6.0F)), composer, 6)
            val tK2Text3Size: Long = zp3.d(28)
            val tK2Text3Weight: av0 = tK2Type.f()
            yo3.c("然后统一管理的冲动？", null, lu.b.h(), tK2Text3Size, null, tK2Text3Weight, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 200070, 0, 65490)
            // Spacing here is larger, 24 dp against 6 dp between lines, to split the two halves of
            // the message.
            ad3.a(ga3.o(nx1.r, if0.t(24.0F)), composer, 6)
            val tK2Text22Size: Long = zp3.d(28)
            val tK2Text22Weight: av0 = tK2Type.f()
            yo3.c("但却被", null, lu.b.h(), tK2Text22Size, null, tK2Text22Weight, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 200070, 0, 65490)
            ad3.a(ga3.o(nx1.r, if0.t(6.0F)), composer, 6)
            val secondText = la.a(0, 1, null)
            secondText.d("复制→切换App的")
            val startIndex2: Int = secondText.g(dd3(nu.c(4286026986), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, 16382, null))
            try {
                secondText.d("重复操作")
            } finally {
                secondText.f(startIndex2)
            }
            val secondText2: la = secondText.h()
            val tK2Text4Size: Long = zp3.d(28)
            val tK2Text4Weight: av0 = tK2Type.f()
            yo3.b(secondText2, null, lu.b.h(), tK2Text4Size, null, tK2Text4Weight, null, 0L, null, null, 0L, 0, false, 0, null, null, null, composer, 200064, 0, 131026)
            ad3.a(ga3.o(nx1.r, if0.t(6.0F)), composer, 6)
            val thirdText = la.a(0, 1, null)
            thirdText.d("而")
            val computeStartIndex: Int = thirdText.g(dd3(nu.c(4293879926), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, 16382, null))
            try {
                thirdText.d("劝退")
            } finally {
                thirdText.f(computeStartIndex)
            }
            val bodyLargeStyleItem: la = thirdText.h()
            val tK2Text5Weight: av0 = tK2Type.f()
            val tK2Text5Size: Long = zp3.d(28)
            yo3.b(bodyLargeStyleItem, null, lu.b.h(), tK2Text5Size, null, tK2Text5Weight, null, 0L, null, null, 0L, 0, false, 0, null, null, null, composer, 200064, 0, 131026)
            composer.K()
            composer.K()
            composer.K()
            composer.M()
            composer.K()
            composer.K()
            // The button sits at the bottom centre, raised 55 dp from the bottom, 48 dp tall and
            // full width.
            val okModifier: nx1 = aa2.m(colScope.c(nx1.r, c4.a.b()), 0.0F, 0.0F, 0.0F, if0.t(55.0F), 7, null)
            val buttonColor: rl = sl.a.a(nu.c(4286682080), 0L, 0L, 0L, composer, (sl.l shl 12) or 6, 14)
            // Only the onClick bits of dirty are passed down, together with the callee's fixed
            // flags.
            ul.a(onClick, ga3.o(ga3.n(okModifier, 0.0F, 1, null), if0.t(48.0F)), false, null, null, null, null, buttonColor, null, qy.a.a(), composer, (dirty and 14) or 805306368, 380)
            composer.K()
            composer.K()
            composer.K()
            composer.M()
            composer.K()
            composer.K()
            if (zy.O()) {
                zy.Y()
            }
        }
        val scope: w33? = composer.x()
        if (scope != null) {
            scope.a { restartComposer: xy, _: Int ->
                stepOne(onClick, restartComposer, changed or 1)
            }
        }
    }

    /**
     * Second guide page. It introduces the floating window and moves forward on its own once the
     * cutting state turns true.
     */
    private fun stepTwo(onClick: () -> Unit, parent: xy, changed: Int) {
        var dirty = changed
        val composer = parent.p(-1135812101)
        if ((changed and 14) == 0) {
            dirty = (if (composer.O(onClick)) 4 else 2) or changed
        }
        // The second parameter slot tracks this activity, read through the button's lambda. A mask
        // of 91 against 18 requires both slots to be unchanged before skipping.
        if ((changed and 112) == 0) {
            dirty = dirty or (if (composer.O(this)) 32 else 16)
        }
        if ((dirty and 91) == 18 && composer.s()) {
            composer.A()
        } else {
            if (zy.O()) {
                zy.Z(-1135812101, dirty, -1, "com.mt.copyidea.view.activity.help.UseWindowSaveActivity.StepTwo (UseWindowSaveActivity.kt:194)")
            }
            val context: Context = composer.z(y5.g())
            // The cutting flag is read from the shared application model on every pass. A change
            // there recomposes this page.
            val cutting: Boolean = IdeaApplication.Companion.getInstance().getModel().q().value
            composer.e(511388516)
            // The effect is rebuilt when the cutting state or the callback changes, so it never
            // calls an outdated onClick.
            val changedInvalid: Boolean = composer.O(cutting) or composer.O(onClick)
            var rememberedEffect: Any? = composer.f()
            if (changedInvalid || rememberedEffect === xy.a.a()) {
                // Once the floating window runs, move on to the next step
                val effect: suspend l30.() -> Unit = {
                    if (cutting) {
                        // The 300 ms pause lets the window appear before the page changes. If the
                        // effect restarts during the pause, the step is not advanced.
                        i90.a(300L)
                        onClick()
                    }
                }
                rememberedEffect = effect
                composer.G(rememberedEffect)
            }
            composer.K()
            // The effect is keyed on cutting. It restarts on each toggle but only acts when the
            // value is true.
            wi0.c(cutting, rememberedEffect as suspend l30.() -> Unit, composer, 64)
            val columnModifier: nx1 = ga3.l(nx1.r, 0.0F, 1, null)
            val contentModifier: nx1 = aa2.k(wf.b(columnModifier, lu.b.a(), null, 2, null), if0.t(20.0F), 0.0F, 2, null)
            composer.e(733328855)
            val measurePolicy: jv1 = pj.h(c4.a.n(), false, composer, 0)
            composer.e(-1323940314)
            val density: oa0 = composer.z(lz.e())
            val layoutDirection: sk1 = composer.z(lz.j())
            val viewConfiguration: d34 = composer.z(lz.n())
            val layoutNodeFactory = uy.l.a()
            val function1: sx0<oa3<uy>, xy, Int, Unit> = el1.a(contentModifier)
            if (composer.u() !is yc) {
                sy.c()
            }
            composer.r()
            if (composer.m()) {
                composer.l(layoutNodeFactory)
            } else {
                composer.F()
            }
            composer.t()
            val updater: xy = xy3.a(composer)
            xy3.b(updater, measurePolicy, uy.l.d())
            xy3.b(updater, density, uy.l.b())
            xy3.b(updater, layoutDirection, uy.l.c())
            xy3.b(updater, viewConfiguration, uy.l.f())
            composer.h()
            function1.P(oa3.a(oa3.b(composer)), composer, 0)
            composer.e(2058660585)
            composer.e(-2137368960)
            val colScope: qj = rj.a
            composer.e(-1243570815)
            // The text column sits 113 dp from the top, matching the offset used in stepOne.
            val guideModifier: nx1 = colScope.c(aa2.m(ga3.n(nx1.r, 0.0F, 1, null), 0.0F, if0.t(113.0F), 0.0F, 0.0F, 13, null), c4.a.n())
            val horizontal: c4.b = c4.a.j()
            composer.e(-483455358)
            val measurePolicy2: jv1 = zu.a(ed.a.h(), horizontal, composer, 48)
            composer.e(-1323940314)
            val density2: oa0 = composer.z(lz.e())
            val layoutDirection2: sk1 = composer.z(lz.j())
            val viewConfiguration2: d34 = composer.z(lz.n())
            val layoutNodeFactory2 = uy.l.a()
            val function13: sx0<oa3<uy>, xy, Int, Unit> = el1.a(guideModifier)
            if (composer.u() !is yc) {
                sy.c()
            }
            composer.r()
            if (composer.m()) {
                composer.l(layoutNodeFactory2)
            } else {
                composer.F()
            }
            composer.t()
            val updater2: xy = xy3.a(composer)
            xy3.b(updater2, measurePolicy2, uy.l.d())
            xy3.b(updater2, density2, uy.l.b())
            xy3.b(updater2, layoutDirection2, uy.l.c())
            xy3.b(updater2, viewConfiguration2, uy.l.f())
            composer.h()
            function13.P(oa3.a(oa3.b(composer)), composer, 0)
            composer.e(2058660585)
            composer.e(-1163856341)
            val columnScope: bv = bv.a
            composer.e(29477623)
            val introBuilder = la.a(0, 1, null)
            introBuilder.d("一念提供了复制即保存的\n")
            val startIndex: Int = introBuilder.g(dd3(nu.c(4285708423), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, 16382, null))
            try {
                introBuilder.d("悬浮窗")
            } finally {
                introBuilder.f(startIndex)
            }
            val tK4Text: la = introBuilder.h()
            val tK4Size: Long = zp3.d(28)
            val tK4Type = av0.b
            val tK4Weight: av0 = tK4Type.f()
            val tK4Color: Long = lu.b.h()
            yo3.b(tK4Text, null, tK4Color, tK4Size, null, tK4Weight, null, 0L, null, null, 0L, 0, false, 0, null, null, null, composer, 200064, 0, 131026)
            ad3.a(ga3.o(nx1.r, if0.t(24.0F)), composer, 6)
            val tK42Weight: av0 = tK4Type.f()
            val tK42Size: Long = zp3.d(28)
            yo3.c("只需要打开悬浮窗", null, lu.b.h(), tK42Size, null, tK42Weight, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 200070, 0, 65490)
            ad3.a(ga3.o(nx1.r, if0.t(8.0F)), composer, 6)
            val tK43Weight: av0 = tK4Type.f()
            val tK43Size: Long = zp3.d(28)
            yo3.c("你在任何App复制的内容", null, lu.b.h(), tK43Size, null, tK43Weight, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 200070, 0, 65490)
            ad3.a(ga3.o(nx1.r, if0.t(8.0F)), composer, 6)
            val tK44Weight: av0 = tK4Type.f()
            val tK44Size: Long = zp3.d(28)
            val tK44Color: Long = lu.b.h()
            yo3.c("都可以被一念保存", null, tK44Color, tK44Size, null, tK44Weight, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 200070, 0, 65490)
            ad3.a(ga3.o(nx1.r, if0.t(32.0F)), composer, 6)
            // The span opens before any text, so both of the first two lines are highlighted and
            // only the last part is plain.
            val tK42Text2 = la.a(0, 1, null)
            val startIndex2: Int = tK42Text2.g(dd3(nu.c(4286026986), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, 16382, null))
            try {
                tK42Text2.d("无需切换应用\n")
                tK42Text2.d("不会打断")
            } finally {
                tK42Text2.f(startIndex2)
            }
            tK42Text2.d("你的阅读心流")
            val tK45Text: la = tK42Text2.h()
            val tK45Weight: av0 = tK4Type.f()
            val tK45Size: Long = zp3.d(28)
            yo3.b(tK45Text, null, lu.b.h(), tK45Size, null, tK45Weight, null, 0L, null, null, 0L, 0, false, 0, null, null, null, composer, 200064, 0, 131026)
            composer.K()
            composer.K()
            composer.K()
            composer.M()
            composer.K()
            composer.K()
            val nextButtonColor: rl = sl.a.a(nu.c(4286026986), 0L, 0L, 0L, composer, (sl.l shl 12) or 6, 14)
            val chain: nx1 = ga3.o(ga3.n(aa2.m(colScope.c(nx1.r, c4.a.b()), 0.0F, 0.0F, 0.0F, if0.t(55.0F), 7, null), 0.0F, 1, null), if0.t(48.0F))
            // If i73.a(context) holds, the page change runs on the main scope with a 200 ms pause
            // on each side while visibleFlag is true. Otherwise the cutting service is started in
            // the foreground. The service then changes the cutting state, and the effect above
            // advances the step.
            ul.a({
                if (i73.a(context)) {
                    xk.d(mainScope, null, null, {
                        visibleFlag.value = true
                        i90.a(200L)
                        stepIndex.value = 1
                        i90.a(200L)
                        visibleFlag.value = false
                    }, 3, null)
                } else {
                    startForegroundService(Intent(context, CuttingService::class.java))
                }
            }, chain, false, null, null, null, null, nextButtonColor, null, qy.a.b(), composer, 805306368, 380)
            composer.K()
            composer.K()
            composer.K()
            composer.M()
            composer.K()
            composer.K()
            if (zy.O()) {
                zy.Y()
            }
        }
        val scope: w33? = composer.x()
        if (scope != null) {
            scope.a { restartComposer: xy, _: Int ->
                stepTwo(onClick, restartComposer, changed or 1)
            }
        }
    }

    /**
     * Final guide page. It shows a sample card with a save icon and finishes the guide after a
     * successful save.
     */
    private fun stepThree(parent: xy, changed: Int) {
        val composer = parent.p(866504413)
        val dirty: Int = if ((changed and 14) == 0) {
            (if (composer.O(this)) 4 else 2) or changed
        } else {
            changed
        }
        if ((dirty and 11) == 2 && composer.s()) {
            composer.A()
        } else {
            if (zy.O()) {
                zy.Z(866504413, dirty, -1, "com.mt.copyidea.view.activity.help.UseWindowSaveActivity.StepThree (UseWindowSaveActivity.kt:308)")
            }
            composer.e(1157296644)
            val changedInvalid: Boolean = composer.O(this)
            var rememberedValue: Any? = composer.f()
            if (changedInvalid || rememberedValue === xy.a.a()) {
                // Runs once when this step appears (key Unit). It hides the window flag and
                // replaces the clipboard with an empty string, so the save button below asks for a
                // fresh copy.
                val effect: suspend l30.() -> Unit = {
                    this@UseWindowSaveActivity.visibleFlag.value = false
                    copyToClipboard("")
                }
                rememberedValue = effect
                composer.G(rememberedValue)
            }
            composer.K()
            wi0.c(Unit, rememberedValue as suspend l30.() -> Unit, composer, 70)
            // A mask of 81 against 16 tests the scope and composer slots. The scope parameter is a
            // constraints scope.
            val content: (tj, xy, Int) -> Unit = { boxWithConstraintsScope, parent, changed ->
                if ((changed and 81) == 16 && parent.s()) {
                    parent.A()
                } else {
                    if (zy.O()) {
                        zy.Z(-1517643321, changed, -1, "com.mt.copyidea.view.activity.help.UseWindowSaveActivity.StepThree.<anonymous> (UseWindowSaveActivity.kt:318)")
                    }
                    val modifier: nx1 = ga3.l(nx1.r, 0.0F, 1, null)
                    val arrangements: ed = ed.a
                    val vertical: ed.e = arrangements.b()
                    val horizontal: c4.b = c4.a.f()
                    parent.e(-483455358)
                    val measurePolicy: jv1 = zu.a(vertical, horizontal, parent, 54)
                    parent.e(-1323940314)
                    val density: oa0 = parent.z(lz.e())
                    val layoutDirection: sk1 = parent.z(lz.j())
                    val viewConfiguration: d34 = parent.z(lz.n())
                    val layoutNodeFactory = uy.l.a()
                    val function1: sx0<oa3<uy>, xy, Int, Unit> = el1.a(modifier)
                    if (parent.u() !is yc) {
                        sy.c()
                    }
                    parent.r()
                    if (parent.m()) {
                        parent.l(layoutNodeFactory)
                    } else {
                        parent.F()
                    }
                    parent.t()
                    val updater: xy = xy3.a(parent)
                    xy3.b(updater, measurePolicy, uy.l.d())
                    xy3.b(updater, density, uy.l.b())
                    xy3.b(updater, layoutDirection, uy.l.c())
                    xy3.b(updater, viewConfiguration, uy.l.f())
                    parent.h()
                    function1.P(oa3.a(oa3.b(parent)), parent, 0)
                    parent.e(2058660585)
                    parent.e(-1163856341)
                    val columnScope: bv = bv.a
                    parent.e(-77682799)
                    val arg0: String = getString(R.string.help_window_title)
                    yo3.c(arg0, null, nu.c(4293120443), zp3.d(14), null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, parent, 3456, 0, 65522)
                    // Fixed 80 dp width spacer between the title and the first line.
                    ad3.a(ga3.x(nx1.r, if0.t(80.0F)), parent, 6)
                    val arg1: String = getString(R.string.help_window_1)
                    val theme: ou1 = ou1.a
                    val themeFlags: Int = ou1.b
                    yo3.c(arg1, null, theme.a(parent, themeFlags).g(), zp3.d(20), null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, parent, 3072, 0, 65522)
                    ad3.a(ga3.x(nx1.r, if0.t(12.0F)), parent, 6)
                    val arg5: String = getString(R.string.help_window_2)
                    yo3.c(arg5, null, theme.a(parent, themeFlags).g(), zp3.d(24), null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, parent, 3072, 0, 65522)
                    ad3.a(ga3.x(nx1.r, if0.t(18.0F)), parent, 6)
                    val hintContent: (xy, Int) -> Unit = { parent, changed ->
                        if ((changed and 11) == 2 && parent.s()) {
                            parent.A()
                        } else {
                            if (zy.O()) {
                                zy.Z(822863499, changed, -1, "com.mt.copyidea.view.activity.help.UseWindowSaveActivity.StepThree.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UseWindowSaveActivity.kt:350)")
                            }
                            val hintModifier: nx1 = aa2.j(nx1.r, if0.t(15.0F), if0.t(20.0F))
                            val arg: String = getString(R.string.help_window_3)
                            val md4Color: Long = nu.c(4285558896)
                            val md4Size: Long = zp3.d(14)
                            yo3.c(arg, hintModifier, md4Color, md4Size, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, parent, 3504, 0, 65520)
                            if (zy.O()) {
                                zy.Y()
                            }
                        }
                    }
                    val styleItem: (xy, Int) -> Unit = { parent, changed ->
                        if ((changed and 11) == 2 && parent.s()) {
                            parent.A()
                        } else {
                            if (zy.O()) {
                                zy.Z(2027620942, changed, -1, "com.mt.copyidea.view.activity.help.UseWindowSaveActivity.StepThree.<anonymous>.<anonymous>.<anonymous> (UseWindowSaveActivity.kt:349)")
                            }
                            // The hint card content is cached under its own key, 822863499,
                            // separate from the outer card key.
                            j53.a(null, ix.b(parent, 822863499, true, hintContent) as (xy, Int) -> Unit, parent, 48, 1)
                            if (zy.O()) {
                                zy.Y()
                            }
                        }
                    }
                    dp.a(aa2.j(ga3.n(nx1.r, 0.0F, 1, null), if0.t(15.0F), if0.t(0.0F)), null, lu.b.h(), 0L, null, 0.0F, ix.b(parent, 2027620942, true, styleItem) as (xy, Int) -> Unit, parent, 1573254, 58)
                    // The 223 dp gap pushes the action row toward the bottom of the page.
                    ad3.a(ga3.o(nx1.r, if0.t(223.0F)), parent, 6)
                    val shareButton: nx1 = ga3.n(nx1.r, 0.0F, 1, null)
                    val contentModifier: nx1 = ga3.o(shareButton, if0.t(44.0F))
                    parent.e(733328855)
                    val measurePolicy2: jv1 = pj.h(c4.a.n(), false, parent, 0)
                    parent.e(-1323940314)
                    val density2: oa0 = parent.z(lz.e())
                    val layoutDirection2: sk1 = parent.z(lz.j())
                    val viewConfiguration2: d34 = parent.z(lz.n())
                    val layoutNodeFactory2 = uy.l.a()
                    val function13: sx0<oa3<uy>, xy, Int, Unit> = el1.a(contentModifier)
                    if (parent.u() !is yc) {
                        sy.c()
                    }
                    parent.r()
                    if (parent.m()) {
                        parent.l(layoutNodeFactory2)
                    } else {
                        parent.F()
                    }
                    parent.t()
                    val updater2: xy = xy3.a(parent)
                    xy3.b(updater2, measurePolicy2, uy.l.d())
                    xy3.b(updater2, density2, uy.l.b())
                    xy3.b(updater2, layoutDirection2, uy.l.c())
                    xy3.b(updater2, viewConfiguration2, uy.l.f())
                    parent.h()
                    function13.P(oa3.a(oa3.b(parent)), parent, 0)
                    parent.e(2058660585)
                    parent.e(-2137368960)
                    val rowScope: rj = rj.a
                    parent.e(-2062379317)
                    val buttonModifier: nx1 = ga3.l(nx1.r, 0.0F, 1, null)
                    val rowArrangement: ed.e = arrangements.b()
                    val verticalAlignment: c4.c = c4.a.h()
                    parent.e(693286680)
                    val measurePolicy3: jv1 = f13.a(rowArrangement, verticalAlignment, parent, 54)
                    parent.e(-1323940314)
                    val density3: oa0 = parent.z(lz.e())
                    val layoutDirection3: sk1 = parent.z(lz.j())
                    val viewConfiguration3: d34 = parent.z(lz.n())
                    val layoutNodeFactory3 = uy.l.a()
                    val function15: sx0<oa3<uy>, xy, Int, Unit> = el1.a(buttonModifier)
                    if (parent.u() !is yc) {
                        sy.c()
                    }
                    parent.r()
                    if (parent.m()) {
                        parent.l(layoutNodeFactory3)
                    } else {
                        parent.F()
                    }
                    parent.t()
                    val updater3: xy = xy3.a(parent)
                    xy3.b(updater3, measurePolicy3, uy.l.d())
                    xy3.b(updater3, density3, uy.l.b())
                    xy3.b(updater3, layoutDirection3, uy.l.c())
                    xy3.b(updater3, viewConfiguration3, uy.l.f())
                    parent.h()
                    function15.P(oa3.a(oa3.b(parent)), parent, 0)
                    parent.e(2058660585)
                    parent.e(-678309503)
                    val textRowScope: h13 = h13.a
                    parent.e(-213573913)
                    val arg7: String = getString(R.string.help_window_4)
                    yo3.c(arg7, null, theme.a(parent, themeFlags).g(), zp3.d(24), null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, parent, 3072, 0, 65522)
                    parent.K()
                    parent.K()
                    parent.K()
                    parent.M()
                    parent.K()
                    parent.K()
                    val saveButtonModifier: nx1 = ga3.l(nx1.r, 0.0F, 1, null)
                    val endArrangement: ed.d = arrangements.c()
                    val saveAlignment: c4.c = c4.a.h()
                    parent.e(693286680)
                    val measurePolicy4: jv1 = f13.a(endArrangement, saveAlignment, parent, 54)
                    parent.e(-1323940314)
                    val density4: oa0 = parent.z(lz.e())
                    val layoutDirection4: sk1 = parent.z(lz.j())
                    val viewConfiguration4: d34 = parent.z(lz.n())
                    val layoutNodeFactory4 = uy.l.a()
                    val function16: sx0<oa3<uy>, xy, Int, Unit> = el1.a(saveButtonModifier)
                    if (parent.u() !is yc) {
                        sy.c()
                    }
                    parent.r()
                    if (parent.m()) {
                        parent.l(layoutNodeFactory4)
                    } else {
                        parent.F()
                    }
                    parent.t()
                    val updater4: xy = xy3.a(parent)
                    xy3.b(updater4, measurePolicy4, uy.l.d())
                    xy3.b(updater4, density4, uy.l.b())
                    xy3.b(updater4, layoutDirection4, uy.l.c())
                    xy3.b(updater4, viewConfiguration4, uy.l.f())
                    parent.h()
                    function16.P(oa3.a(oa3.b(parent)), parent, 0)
                    parent.e(2058660585)
                    parent.e(-678309503)
                    parent.e(1516731664)
                    parent.e(-492369756)
                    // Icon resource state is remembered without a key, so it survives
                    // recomposition for as long as this page stays in the tree.
                    var rememberedValue2: Any? = parent.f()
                    if (rememberedValue2 === xy.a.a()) {
                        rememberedValue2 = zb3.f(2131165356, null, 2, null)
                        parent.G(rememberedValue2)
                    }
                    parent.K()
                    val icon: s02<Int> = rememberedValue2 as s02<Int>
                    // A plain local captured by the save lambda, not remembered state.
                    var animationProgress = false
                    parent.e(-492369756)
                    var rememberedValue3: Any? = parent.f()
                    if (rememberedValue3 === xy.a.a()) {
                        // Overlay alpha starts at 0 so nothing is drawn until a save runs.
                        rememberedValue3 = zb3.f(0.0F, null, 2, null)
                        parent.G(rememberedValue3)
                    }
                    parent.K()
                    val alphaValue: s02<Float> = rememberedValue3 as s02<Float>
                    val iconModifier: nx1 = p03.a(ga3.x(nx1.r, if0.t(44.0F)), 0.0F)
                    parent.e(-492369756)
                    var rememberedValue4: Any? = parent.f()
                    if (rememberedValue4 === xy.a.a()) {
                        // Shared interaction source for the clickable icon, created once.
                        rememberedValue4 = r91.a()
                        parent.G(rememberedValue4)
                    }
                    parent.K()
                    val onSaveClick: () -> Unit = saveClick@{
                        // An empty clipboard means nothing has been copied since the page cleared
                        // it, so the user is prompted instead.
                        if (clipboardText == "") {
                            showToast(getString(R.string.collect_toast))
                        } else {
                            // Ignore taps while the save animation is still running
                            if (animationProgress) {
                                return@saveClick
                            }
                            animationProgress = true
                            xk.d(mainScope, null, null, {
                                icon.value = 2131165357
                                xk.d(mainScope, null, null, {
                                    // 21 steps of 10 ms each take about 210 ms. Alpha runs from
                                    // 0.0 to 4.0 (20 × 0.2) and is then reset to 0.
                                    for (i in 0 until 21) {
                                        alphaValue.value = i * 0.2F
                                        i90.a(10L)
                                    }
                                    alphaValue.value = 0.0F
                                    icon.value = 2131165353
                                    i90.a(300L)
                                    icon.value = 2131165356
                                    // The flag is cleared before the login check, and the page
                                    // then finishes whatever the outcome.
                                    animationProgress = false
                                    // The same no-user rule as skip applies here: an empty result
                                    // opens the login page first.
                                    if (uz(this@UseWindowSaveActivity).n() == "") {
                                        this@UseWindowSaveActivity.startActivity(Intent(this@UseWindowSaveActivity, LoginActivity::class.java))
                                    }
                                    showToast(getString(R.string.help_window_10))
                                    this@UseWindowSaveActivity.finish()
                                }, 3, null)
                            }, 3, null)
                        }
                    }
                    // Clickable with no indication argument, using the shared interaction source.
                    // Taps go to onSaveClick.
                    val clickableIcon: nx1 = os.c(iconModifier, rememberedValue4 as d02, null, false, null, null, onSaveClick, 28, null)
                    x41.a(oa2.d(icon.value, parent, 0), null, clickableIcon, null, null, 0.0F, null, parent, 56, 120)
                    parent.K()
                    parent.K()
                    parent.K()
                    parent.M()
                    parent.K()
                    parent.K()
                    parent.K()
                    parent.K()
                    parent.K()
                    parent.M()
                    parent.K()
                    parent.K()
                    parent.K()
                    parent.K()
                    parent.K()
                    parent.M()
                    parent.K()
                    parent.K()
                    if (zy.O()) {
                        zy.Y()
                    }
                }
            }
            val modifier: nx1 = wf.b(ga3.l(nx1.r, 0.0F, 1, null), lu.b.a(), null, 2, null)
            // A full-size box with the theme background hosts the content above, which is cached
            // under key -1517643321.
            sj.a(modifier, null, false, ix.b(composer, -1517643321, true, content) as sx0<tj, xy, Int, Unit>, composer, 3072, 6)
            if (zy.O()) {
                zy.Y()
            }
        }
        val scope: w33? = composer.x()
        if (scope != null) {
            scope.a { restartComposer: xy, _: Int ->
                stepThree(restartComposer, changed or 1)
            }
        }
    }
}
