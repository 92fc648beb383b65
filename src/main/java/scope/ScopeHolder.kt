/*
 * Holds nothing: it has no fields or members.
 */
package scope

class ScopeHolder
