/*
 * Reports the player's position as a Long.
 */
package source

interface PlayerSource {

    fun position(): Long
}
