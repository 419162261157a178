package io.ixvabex.shield.dto

/**
 * Remaining membership time for display, e.g. ("30", "天"). An expired membership is
 * ("会员已过期", "").
 */
data class RemainingTime(val value: String, val unit: String)
