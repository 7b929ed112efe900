/*
 * Transforms text and wraps the resulting offset mapper with source and transformed lengths; Zero
 * wraps the default mapping for empty text.
 */
package unnamed

val Zero: OffsetMapper = LengthCheckedOffsetMapper(OffsetMapper.Companion.defaultMapping(), 0, 0)

/**
 * 对文本进行变换，并用原文本和变换后文本的长度包装偏移映射
 */
fun TextTransformation.replaceWithCursorAtEnd(text: RichText): TransformedTextRef {
    val ps = transform(text)
    return TransformedTextRef(ps.text(), LengthCheckedOffsetMapper(ps.offsetMapper(), text.length, ps.text().length))
}
