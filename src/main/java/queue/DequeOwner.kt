/*
 * A marker interface; it declares no members.
 */
package queue

interface DequeOwner
