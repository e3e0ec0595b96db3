package dialogs

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A loading dialog: a spinner and, when one is given, a message. Back dismisses it, so a request
 * that never answers doesn't hold the screen.
 */
class LoadingDialogHolder @JvmOverloads constructor(context: Context, message: String = "") {
    val dialog: Dialog = Dialog(context).apply {
        val content = LinearLayout(context)
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        content.setPadding(padding, padding, padding, padding)
        content.addView(ProgressBar(context))
        if (message.isNotEmpty()) content.addView(TextView(context).apply { text = message })
        setContentView(content)
        setCancelable(true)
    }

    fun dismiss() = dialog.dismiss()
}
