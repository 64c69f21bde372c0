/*
 * Tells the network state handler from ServiceLocator each time connectivity changes. On API 23
 * and above, startMonitoring registers a NetworkCallback for a default NetworkRequest. On older
 * versions it registers ConnectivityChangeReceiver for the connectivity broadcast instead. Every
 * call to startMonitoring registers again, so calling it twice gives two listeners.
 */
package app.util

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import net.syvonix.loolookids.ServiceLocator

object NetworkMonitor {
    private class ConnectivityCallback(private val context: Context) :
        ConnectivityManager.NetworkCallback() {

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            // Runs on every capability change of a matching network, so one network switch can
            // notify the handler several times.
            ServiceLocator.INSTANCE.provideNetworkStateHandler(context).onNetworkChanged()

        }
    }

    private fun registerNetworkCallback(context: Context) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder().build(), ConnectivityCallback(context)
        )
    }

    fun startMonitoring(context: Context) {
        // The branch splits at Android M, API 23, which is where this file's callback path starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registerNetworkCallback(context)
        } else {
            val intentFilter = IntentFilter().apply {
                addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            }
            // The receiver is registered on the given context and is not kept here.
            context.registerReceiver(ConnectivityChangeReceiver(), intentFilter)
        }
    }
}
