package u3082u3078u3078u307du3078u3078.u3082u3082u3082u3078u307du307du3078.u3082u3082u3082u3078u307du307du3078

import android.view.View

object u307du306eu306eu307du307du3078u306eu3078u307du3078 {

    /** Sets the view's background to the resource. */
    fun もももへぽぽへ(view: View, resId: Int) {
        view.setBackgroundResource(resId)
    }
}
