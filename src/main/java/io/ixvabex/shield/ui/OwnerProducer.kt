/*
 * Wraps a ViewModelStoreOwner supplier as a function object, calling it on each invoke without
 * caching.
 */
package io.ixvabex.shield.ui

import androidx.lifecycle.ViewModelStoreOwner

/**
 * fragmentViewModel VIEWMODEL 相关
 */
internal class OwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = ownerProducer()

}
