/*
 * A marker interface that declares no members for implementers to supply.
 */
package upstream

interface ErrorSource
