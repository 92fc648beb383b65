/*
 * Wraps a single int status code.
 */
package session

class StatusCode(@JvmField val code: Int)
