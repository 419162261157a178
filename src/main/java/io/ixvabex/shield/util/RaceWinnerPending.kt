/*
 * Stays true until a race job has completed winner.
 */
package io.ixvabex.shield.util

import kotlinx.coroutines.CompletableDeferred
import org.json.JSONObject

internal fun raceNotYetWon(winner: CompletableDeferred<JSONObject>): Boolean = !winner.isCompleted
