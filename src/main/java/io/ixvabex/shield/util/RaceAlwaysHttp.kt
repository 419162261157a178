/*
 * Returns true on every call, with no input that could change it.
 */
package io.ixvabex.shield.util

internal fun raceAlwaysNeedsHttp(): Boolean = true
