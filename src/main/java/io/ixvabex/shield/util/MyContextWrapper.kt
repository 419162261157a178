/*
 * Returns a ContextWrapper whose resources use a given locale, by setting that locale on the base
 * context's configuration and then building a configuration context from it.
 */
package io.ixvabex.shield.util

import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.LocaleList
import java.util.Locale

open class MyContextWrapper(base: Context?) : ContextWrapper(base) {
    companion object {
        fun wrap(context: Context, newLocale: Locale?): ContextWrapper {
            var mContext = context
            val res = mContext.resources
            val configuration = res.configuration
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration.setLocale(newLocale)
                val localeList = LocaleList(newLocale)
                // This sets the default LocaleList for the whole process, not only for the
                // returned context.
                LocaleList.setDefault(localeList)
                configuration.setLocales(localeList)
                mContext = mContext.createConfigurationContext(configuration)
            } else {
                configuration.setLocale(newLocale)
                mContext = mContext.createConfigurationContext(configuration)
            }
            return ContextWrapper(mContext)
        }
    }
}
