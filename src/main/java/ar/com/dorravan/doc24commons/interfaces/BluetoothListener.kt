/*
 * Callbacks for checking a Bluetooth headset profile and showing a toast.
 */
package ar.com.dorravan.doc24commons.interfaces

import android.bluetooth.BluetoothProfile

interface BluetoothListener {
    fun checkBluetoothHeadset(proxy: BluetoothProfile?)
    fun launchToast()
}
