/*
 * A status for one request, read and changed in place through state.
 */
package work

// state -1 marks the request as given up.
class RequestState {

    @JvmField
    var state: Int = 0
}
