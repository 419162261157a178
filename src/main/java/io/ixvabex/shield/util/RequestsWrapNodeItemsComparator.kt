package io.ixvabex.shield.util

import org.json.JSONObject

// Orders nodes by their "ou" value; nodes without one sort last.
class RequestsWrapNodeItemsComparator : Comparator<JSONObject> {
    /**
     * A real ou of Int.MAX_VALUE ties with nodes lacking one.
     */
    override fun compare(a: JSONObject, b: JSONObject): Int =
        a.optInt("ou", Int.MAX_VALUE).compareTo(b.optInt("ou", Int.MAX_VALUE))
}
