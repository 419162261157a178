/*
 * Loads a cached image file into the ImageView with Glide. A null file leaves the view unchanged.
 */
package io.ixvabex.shield.ui

import android.widget.ImageView
import com.bumptech.glide.Glide
import java.io.File

internal class LoadImageCoroutine(
    private val cachedFile: File?,
    private val fragment: MainFragment,
    private val imageView: ImageView
) {
    fun run() {

        // Show the cached image if there is one
        cachedFile?.let {
            // requireContext throws if the fragment is not attached.
            Glide.with(fragment.requireContext()).load(it).into(imageView)
        }
    }
}
