/*
 * Checks the roam tab with three stickies. The next button and a horizontal drag move the front
 * card from roamIdB to roamIdC and back to roamIdA. Each time, the front id is stored where the
 * widget reads it and a refresh is broadcast. Without stickies, the tab offers to create one.
 */
package com.mt.copyidea.home

import com.mt.copyidea.Host
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.drag
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RoamTabTest {
    private val host = Host()

    @After
    fun close() = host.close()

    /**
     * Reads the id stored for the widget, or 0 when none has been stored.
     */
    private fun widgetId() = host.app.getSharedPreferences("widget_roam", 0).getLong("widget_id", 0)

    @Test
    fun theNextButtonAndAFlingBringTheNextCardForwardAndTellTheWidget() {
        stickies("one", "two", "three")
        host.home()
        host.tap("漫游")
        val model = IdeaApplication.instance.model
        host.tap("下一张")
        assertEquals(model.roamIdB().value, widgetId())
        // Start and end share the same height, so the gesture is a horizontal drag that should act
        // like the next button.
        host.drag(0.3f, 0.4f, 0.9f, 0.4f)
        assertEquals(model.roamIdC().value, widgetId())
        host.tap("下一张")
        // After three moves the front card is roamIdA again, so the rotation wraps around the
        // three cards.
        assertEquals(model.roamIdA().value, widgetId())
        assertTrue(shadowOf(host.app).broadcastIntents.any { it.action == "com.mt.copyidea.ACTION_REFRESH" })
    }

    @Test
    fun withoutStickiesTheTabPromptsToAddOne() {
        host.home()
        host.tap("漫游")
        host.tap("新建便签")
        assertEquals("NewStickyActivity", host.activity!!.javaClass.simpleName)
    }
}
