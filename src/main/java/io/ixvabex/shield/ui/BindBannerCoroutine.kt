/*
 * Shows the banner image through MainFragment when a file is given; otherwise it sets the image
 * view to GONE so the banner takes no layout space.
 */
package io.ixvabex.shield.ui

import android.view.View
import android.widget.ImageView
import java.io.File

internal class BindBannerCoroutine(
    private val file: File?,
    private val imageView: ImageView,
    private val fragment: MainFragment
) {
    fun run() {

        if (file != null) {
            MainFragment.bindBannerShowFile(fragment,imageView, file)
        } else {
            // no file → hide banner
            imageView.visibility = View.GONE
        }
    }
}
