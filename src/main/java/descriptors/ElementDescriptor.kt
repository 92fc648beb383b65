/*
 * Lets a decoder ask for a level's kind and for the name of each element by index.
 */
package descriptors

// Describes one level of the data being decoded; the caller's serializer provides it.
interface ElementDescriptor {

    fun kind(): Kinds

    fun elementName(index: Int): String
}
