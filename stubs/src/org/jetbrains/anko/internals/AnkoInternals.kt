// Stand-in for Anko's AnkoInternals (the library is not served): only the call the app makes.
package org.jetbrains.anko.internals

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf

object AnkoInternals {

    /** Starts the activity with the pairs as its extras. */
    fun internalStartActivity(ctx: Context, activity: Class<*>, params: Array<out Pair<String, Any?>>) {
        ctx.startActivity(Intent(ctx, activity).putExtras(bundleOf(*params)))
    }
}
