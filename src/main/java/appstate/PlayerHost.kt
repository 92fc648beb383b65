/*
 * Carries a single stopRequested flag for the player host, false until something sets it.
 */
package appstate

class PlayerHost {

    @JvmField
    var stopRequested: Boolean = false
}
