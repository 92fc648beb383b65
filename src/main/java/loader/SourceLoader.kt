/*
 * A marker interface for source loaders; it declares no members.
 */
package loader

interface SourceLoader
