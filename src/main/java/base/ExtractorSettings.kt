/*
 * Settings read when chunk extractors are built; parserFactory starts null and is set after
 * construction.
 */
package base

// How chunk extractors are built: parseSubtitles chooses whether text is parsed while loading,
// and parserFactory makes the subtitle parsers.
class ExtractorSettings(@JvmField val kind: Int, @JvmField val parseSubtitles: Boolean) {

    @JvmField
    var parserFactory: Any? = null
}
