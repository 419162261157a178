/*
 * Returns the lazily resolved owner's ViewModelStore, forcing the Lazy on the first invoke and
 * reusing its value afterwards.
 */
package io.ixvabex.shield.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * viewModels VIEWMODEL 相关
 */
internal class StoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore

}
