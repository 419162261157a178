/*
 * Suspends until some race job completes winner, then returns that object.
 */
package io.ixvabex.shield.util

import kotlinx.coroutines.CompletableDeferred
import org.json.JSONObject

internal suspend fun awaitRaceWinner(winner: CompletableDeferred<JSONObject>): JSONObject =
    winner.await()
