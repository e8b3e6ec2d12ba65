/*
 * Handles headset profile events. On connect it passes the proxy to the weakly held listener and
 * then closes the proxy. On disconnect it switches OpenTok audio output to speakerphone, restarts
 * the speaker through Utils and asks the listener for a toast. Any step whose weak reference has
 * been cleared is skipped.
 */
package ar.com.dorravan.doc24commons.utils

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context

import ar.com.dorravan.doc24commons.interfaces.BluetoothListener

import com.opentok.android.AudioDeviceManager
import com.opentok.android.BaseAudioDevice

import java.lang.ref.WeakReference

class BluetoothProfileListener(
    private val activityReference: WeakReference<Activity>,
    private val listenerReference: WeakReference<BluetoothListener>,
) : BluetoothProfile.ServiceListener {

    /**
     * This is resolved once, at construction. If the activity is already gone, null is cast to
     * BluetoothManager and throws, so the object must be built while the activity is alive.
     */
    private var bluetoothManager: BluetoothManager =
        activityReference.get()?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
        if (profile == BluetoothProfile.HEADSET && listenerReference.get() != null) {
            val listener = listenerReference.get()!!
            val bluetoothAdapter: BluetoothAdapter = bluetoothManager.adapter

            listener.checkBluetoothHeadset(proxy)

            // The proxy is closed as soon as checkBluetoothHeadset returns, so the listener must
            // not keep using it after that call.
            bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, proxy)
        }
    }

    override fun onServiceDisconnected(profile: Int) {
        if (profile == BluetoothProfile.HEADSET) {
            AudioDeviceManager.getAudioDevice().outputMode =
                BaseAudioDevice.OutputMode.SpeakerPhone

            activityReference.get()?.let {
                Utils.configureAndStartSpeaker(it)
            }

            listenerReference.get()?.launchToast()
        }
    }
}
