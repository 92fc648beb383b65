/*
 * A marker interface for timeline sources; it declares no members.
 */
package session

interface TimelineSource
