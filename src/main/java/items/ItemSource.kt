/*
 * A marker interface for item sources; it declares no members.
 */
package items

interface ItemSource
