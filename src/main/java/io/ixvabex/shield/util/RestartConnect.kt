package io.ixvabex.shield.util

/**
 * Posted (sticky) after the user picks another line, so the home screen reconnects with it.
 */
class RestartConnect
