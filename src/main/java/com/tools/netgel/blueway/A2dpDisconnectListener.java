package com.tools.netgel.blueway;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import java.lang.reflect.Method;

/**
 * Bluetooth A2DP profile disconnect service listener.
 * 
 */
class A2dpDisconnectListener implements BluetoothProfile.ServiceListener 
{
	/** Parent service */
	final ActivityRecognizedService service;
	/** Bluetooth device */
	final BluetoothDevice device;
	
	/** Constructor 
	 * @param aService Parent service
	 * @param aDevice Bluetooth device */
	A2dpDisconnectListener(
			ActivityRecognizedService aService,
			BluetoothDevice aDevice)
	{
		service = aService;
		device = aDevice;
	}

	@Override
	public void onServiceConnected(int profile, BluetoothProfile proxy) 
	{
		// Acts only when the A2DP proxy arrives. Other profile ids pass through untouched.
		if (profile == BluetoothProfile.A2DP) 
		{
			BluetoothA2dp a2dp = (BluetoothA2dp) proxy;
			try
			{
				// disconnect is not public and is called by reflection. On any failure the label
				// is logged and the exception printed.
				Method disconnect = 
					BluetoothA2dp.class.getDeclaredMethod("disconnect", BluetoothDevice.class);
				disconnect.setAccessible(true);
				disconnect.invoke(a2dp, device);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				ServiceLogger.writeServiceLog
					("", "disconnectA2DPProfile");
			}
			BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, a2dp);
		}
	}

	@Override
	public void onServiceDisconnected(int profile) 
	{
		// No state is kept for the proxy, so its loss needs no handling.
		;
	}
}
