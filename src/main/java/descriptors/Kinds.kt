/*
 * The two kinds of level a descriptor reports: list or class.
 */
package descriptors

enum class Kinds { LIST, CLASS }
