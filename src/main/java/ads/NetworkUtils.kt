package ads

import android.content.Context
import android.net.ConnectivityManager
import utils.isNetworkAvailable

/** Whether ads can be fetched: a connection, and whether it is metered (mobile data). */
object NetworkUtils {
    @JvmStatic
    fun isOnline(context: Context): Boolean = isNetworkAvailable(context)

    @JvmStatic
    fun isMetered(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).isActiveNetworkMetered
}
