/*
 * Stores text in a char array with a movable gap from gapStart to gapEnd. Characters before the
 * gap sit at their own index, and those after it are offset by the gap size. replaceRange grows
 * the array, deleteRange moves and widens the gap over the range, and the new text is written at
 * gapStart. length() returns the gap size, while freeSpace() returns the stored character count.
 */
package unnamed

class GapBuffer(
    initBuffer: CharArray,
    initGapStart: Int,
    initGapEnd: Int
) {
    var buffer: CharArray = initBuffer
    var gapStart: Int = initGapStart
    var gapEnd: Int = initGapEnd
    var capacity: Int

    init {
        this.capacity = initBuffer.size
    }

    fun appendTo(builder: StringBuilder) {
        builder.append(buffer, 0, gapStart)
        builder.append(buffer, gapEnd, capacity - gapEnd)
    }

    fun deleteRange(start: Int, end: Int) {
        // When the range lies before the gap, the kept tail moves to just before gapEnd. With gap
        // 5..8, deleting 1..3 copies indexes 3 and 4 to 6 and 7, leaving gap 1..6.
        if (start < gapStart && end <= gapStart) {
            val shift = gapStart - end
            buffer.copyInto(buffer, gapEnd - shift, end, gapStart)
            gapStart = start
            gapEnd -= shift
        } else if (start < gapStart && end >= gapStart) {
            // When the range spans the gap, adding the gap size turns the content index end into a
            // buffer index.
            gapEnd = end + length()
            gapStart = start
        } else {
            // When the range lies after the gap, the indexes become buffer indexes, and the
            // characters between gapEnd and startPos are pulled back to gapStart.
            val startPos = start + length()
            val endPos = end + length()
            buffer.copyInto(buffer, gapStart, gapEnd, startPos)
            gapStart += startPos - gapEnd
            gapEnd = endPos
        }
    }

    fun length(): Int {
        return gapEnd - gapStart
    }

    operator fun get(index: Int): Char {
        return if (index < gapStart) {
            buffer[index]
        } else {
            buffer[(index - gapStart) + gapEnd]
        }
    }

    fun freeSpace(): Int {
        return capacity - length()
    }

    fun ensureCapacity(required: Int) {
        if (required <= length()) return

        val needed = required - length()
        var newCapacity = capacity
        // Capacity doubles until the growth covers the shortfall. For example, capacity 8, gap 2
        // and required 5 give needed 3 and a new capacity of 16.
        while (newCapacity - capacity < needed) {
            newCapacity *= 2
        }

        val newBuffer = CharArray(newCapacity)
        buffer.copyInto(newBuffer, 0, 0, gapStart)
        // The text after the gap keeps its distance from the end of the array.
        val newGapEnd = newCapacity - (capacity - gapEnd)
        buffer.copyInto(newBuffer, newGapEnd, gapEnd, gapEnd + (capacity - gapEnd))
        buffer = newBuffer
        capacity = newCapacity
        gapEnd = newGapEnd
    }

    fun replaceRange(start: Int, end: Int, text: String) {
        ensureCapacity(text.length - (end - start))
        deleteRange(start, end)
        copyStringInto(text, buffer, gapStart)
        gapStart += text.length
    }

    override fun toString(): String {
        return buildString { appendTo(this) }
    }
}
