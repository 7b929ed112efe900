/*
 * Declares a read-only item list together with a separate count.
 */
package unnamed

interface ItemsSource {
  val count: Int

  val items: List<Item>
}
