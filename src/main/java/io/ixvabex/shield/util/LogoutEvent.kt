package io.ixvabex.shield.util

/**
 * Posted after a server "logout" push has switched the app back to the device account.
 */
class LogoutEvent
