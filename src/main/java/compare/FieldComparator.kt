/*
 * Compares base URLs by priority in ascending order, so a sort puts the lowest priority first;
 * equal priorities compare as 0.
 */
package compare

import manifest.BaseLocation

// Orders base URLs by one of their fields; field 2 is the priority, the one compared.
class FieldComparator(@JvmField val field: Int) : Comparator<BaseLocation> {

    override fun compare(first: BaseLocation, second: BaseLocation): Int = Integer.compare(first.priority, second.priority)
}
