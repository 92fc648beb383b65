/*
 * A marker interface for transfer observers; it declares no members.
 */
package loader

interface TransferObserver
