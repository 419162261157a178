/*
 * Declares an empty class with no members, constructor parameters or behavior.
 */
package io.ixvabex.shield.util

class RequestsBackportWithForwarding0
