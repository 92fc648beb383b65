/*
 * A marker interface with no members, so implementing it adds no behavior.
 */
package track

interface PlayerTag
