package com.tools.netgel.blueway;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

import java.lang.reflect.Method;

/**
 * Bluetooth Headset profile connect service listener.
 * 
 */
class HeadsetConnectListener implements BluetoothProfile.ServiceListener 
{
	/** Parent service */
	final ActivityRecognizedService service;
	/** Bluetooth device */
	final BluetoothDevice device;
	
	/** Constructor 
	 * @param aService Parent service
	 * @param aDevice Bluetooth device */
	HeadsetConnectListener(
			ActivityRecognizedService aService,
			BluetoothDevice aDevice)
	{
		service = aService;
		device = aDevice;
	}

	@Override
	public void onServiceConnected(int profile, BluetoothProfile proxy) 
	{
		// Acts only when the Headset proxy arrives. Any other profile id is ignored.
		if (profile == BluetoothProfile.HEADSET) 
		{
			BluetoothHeadset headset = (BluetoothHeadset) proxy;
			try
			{
				// Headset connect is not public and is invoked by reflection. A failure logs the
				// label and prints the exception.
				Method connect = 
					BluetoothHeadset.class.getDeclaredMethod("connect", BluetoothDevice.class);
				connect.setAccessible(true);
				connect.invoke(headset, device);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				ServiceLogger.writeServiceLog
				("", "connectHeadsetProfile");
			}
			BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, headset);
		}
	}

	@Override
	public void onServiceDisconnected(int profile) 
	{
		// The listener keeps no proxy reference, so nothing needs undoing here.
		;
	}
}
