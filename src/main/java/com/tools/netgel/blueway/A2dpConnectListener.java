package com.tools.netgel.blueway;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import java.lang.reflect.Method;

/**
 * Bluetooth A2DP profile connect service listener.
 * 
 */
class A2dpConnectListener implements BluetoothProfile.ServiceListener 
{
	/** Parent service */
	final ActivityRecognizedService service;
	/** Bluetooth device */
	final BluetoothDevice device;
	
	/** Constructor 
	 * @param aService Parent service
	 * @param aDevice Bluetooth device */
	A2dpConnectListener(
			ActivityRecognizedService aService,
			BluetoothDevice aDevice)
	{
		service = aService;
		device = aDevice;
	}

	@Override
	public void onServiceConnected(int profile, BluetoothProfile proxy) 
	{
		// Only the A2DP proxy is acted on. Other profile ids are ignored.
		if (profile == BluetoothProfile.A2DP) 
		{
			BluetoothA2dp a2dp = (BluetoothA2dp) proxy;
			try
			{
				// connect is not public, so it is called by reflection. A failure logs the label
				// and prints the exception.
				Method connect = 
					BluetoothA2dp.class.getDeclaredMethod("connect", BluetoothDevice.class);
				connect.setAccessible(true);
				connect.invoke(a2dp, device);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				ServiceLogger.writeServiceLog
					("", "connectA2DPProfile");
			}
			BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, a2dp);
		}
	}

	@Override
	public void onServiceDisconnected(int profile) 
	{
		// Nothing is held when the proxy goes away, so there is nothing to release.
		;
	}
}
