/*
 * Holds a Byte constant, rendered by toString as an Int plus .toByte().
 */
package unnamed

class ByteConstant(
  value: Byte,
) : n91<Byte>(value) {
  override fun a(module: gy1): r93 = module.o().t()

  override fun toString(): String = "${b().toInt()}.toByte()"
}
