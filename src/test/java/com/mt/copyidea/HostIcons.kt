package com.mt.copyidea

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes

/**
 * Tappable things that show no text (icons without a description): the screen listing can't name
 * them, so they are numbered in screen order with their place, and tapped by number.
 */
fun Host.icons(): List<SemanticsNode> {
    fun roots(v: View, out: MutableList<ViewRootForTest>) {
        if (v is ViewRootForTest) out.add(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) roots(v.getChildAt(i), out)
    }
    val out = ArrayList<ViewRootForTest>()
    windows().forEach { roots(it, out) }
    return out.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }.filter {
        it.config.contains(SemanticsActions.OnClick) && !it.config.contains(SemanticsProperties.Text) &&
            !it.config.contains(SemanticsProperties.ContentDescription) && !it.config.contains(SemanticsProperties.EditableText)
    }
}

fun Host.iconList(): List<String> = icons().mapIndexed { i, n ->
    val b = n.boundsInRoot
    "[icon ${i + 1}] at ${b.left.toInt()},${b.top.toInt()} size ${b.width.toInt()}x${b.height.toInt()}"
}

fun Host.tapIcon(n: Int) {
    val node = icons().getOrNull(n - 1) ?: error("no icon $n\n" + iconList().joinToString("\n"))
    node.config[SemanticsActions.OnClick].action!!.invoke()
    settle()
}
