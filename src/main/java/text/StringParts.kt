/*
 * Concatenates prefix, the value's string form and suffix; a null value appears as the text null.
 */
package text

object StringParts {

    @JvmStatic
    fun join(value: Any?, prefix: String, suffix: String): String = prefix + value + suffix
}
