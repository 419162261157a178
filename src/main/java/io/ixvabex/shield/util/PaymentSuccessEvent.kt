/*
 * Declares an empty class with no fields or behaviour.
 */
package io.ixvabex.shield.util

class PaymentSuccessEvent
