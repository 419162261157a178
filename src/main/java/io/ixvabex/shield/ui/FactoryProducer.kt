/*
 * Picks the ViewModelProvider.Factory for a ViewModel, preferring the lazily resolved owner's
 * default factory and falling back to the fragment's own.
 */
package io.ixvabex.shield.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * viewModels VIEWMODEL 必要
 */
internal class FactoryProducer(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        val provider = (owner as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelProviderFactory

        // The fragment fallback covers owners that offer no default factory.
        return provider ?: fragment.defaultViewModelProviderFactory
    }
}
