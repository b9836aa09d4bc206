/*
 * Handles activity-recognition results from Google Play services and turns Bluetooth on or off, or
 * connects paired devices, to match what the user is doing. For each result, onHandleIntent first
 * reloads the sound, log and icon flags and the per-activity settings from DatabaseHelper into
 * fields. Only then does handleActivities pick the most confident activity, broadcast it to
 * MainActivity, log it and show a notification. For a matching enabled activity at or above its
 * threshold, it switches Bluetooth and may pass paired devices to connectDevices. connectDevices
 * drives the A2DP, headset and health profiles through asynchronous profile-proxy listeners and
 * records the last device used for each profile in static fields.
 */
package com.tools.netgel.blueway;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v7.app.NotificationCompat;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * As an IntentService, each intent reaches onHandleIntent on one worker thread, one at a time, so
 * the fields below are not written by two results at once from here.
 */
public class ActivityRecognizedService extends IntentService
{
	/**
	 * These are shared statics that onHandleIntent overwrites on each result. soundMode 1 enables
	 * sounds and hideIcon 0 shows notifications.
	 */
	public static Integer soundMode = 1;
	public static Integer hideLog = 0;
	public static Integer hideIcon = 0;
    
    /**
     * The last device for which a connect was requested on each profile is kept as an address and
     * a device. connectDevices compares the address to skip reconnecting, and it disconnects the
     * stored device before switching. Being static, they outlive this service instance within the
     * process.
     */
    private static String a2dpAddress = null;
    private static BluetoothDevice a2dpDevice = null;

    private static String headsetAddress = null;
    private static BluetoothDevice headsetDevice = null;

    private static String healthAddress = null;
    private static BluetoothDevice healthDevice = null;

    /**
     * Values in each devices map are cast to BluetoothDeviceSettings when read. These per-activity
     * fields keep their current values when the database returns no activities, so with the
     * defaults no activity block runs.
     */
    public Map vehicleDevices = null;
    public boolean vehicleEnabled = false;
    /**
     * Compared with >= against the winning confidence in percent, so 75 triggers at 75 but not at
     * 74.
     */
    public Integer vehicleThreshold = 75;
	/**
	 * AutoConnect selects the enable path (true) or the disable path (false). ConnectOnEnable also
	 * connects the configured paired devices. ForceDisable turns Bluetooth off even while a device
	 * is connected.
	 */
	public boolean vehicleAutoConnect = true;
	public boolean vehicleConnectOnEnable = false;
	public boolean vehicleForceDisable = false;
	public Map walkingDevices = null;
    public boolean walkingEnabled = false;
    public Integer walkingThreshold = 75;
	public boolean walkingAutoConnect = true;
	public boolean walkingConnectOnEnable = false;
	public boolean walkingForceDisable = false;
	public Map runningDevices = null;
    public boolean runningEnabled = false;
    public Integer runningThreshold = 75;
	public boolean runningAutoConnect = true;
	public boolean runningConnectOnEnable = false;
	public boolean runningForceDisable = false;
	public Map bicycleDevices = null;
    public boolean bicycleEnabled = false;
    public Integer bicycleThreshold = 75;
	public boolean bicycleAutoConnect = true;
	public boolean bicycleConnectOnEnable = false;
	public boolean bicycleForceDisable = false;
	public Map stillDevices = null;
    public boolean stillEnabled = false;
    public Integer stillThreshold = 75;
	public boolean stillAutoConnect = true;
	public boolean stillConnectOnEnable = false;
	public boolean stillForceDisable = false;
    
	public ActivityRecognizedService()
	{
		// The name is used for the worker thread.
		super("ActivityRecognizedService");
	}
    
	/**
	 * getProfileProxy returns at once, and A2dpConnectListener receives the proxy later, so the
	 * connection completes after this method and after connectDevices records the device.
	 */
	private void connectA2dpProfile(BluetoothDevice device) {
    	final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    	adapter.getProfileProxy(getApplicationContext(), new A2dpConnectListener(this, device), BluetoothProfile.A2DP);
	}

	private void playModeSound(String soundName) {
		if(soundMode == 1) {
			AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			switch (audioManager.getRingerMode()) {
				case AudioManager.RINGER_MODE_SILENT:
				    break;
			    case AudioManager.RINGER_MODE_VIBRATE:
			        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			        v.vibrate(500);
			        break;
			    case AudioManager.RINGER_MODE_NORMAL:
			        Uri notification = Uri.parse("android.resource://" + getPackageName() + "/raw/" + soundName);
			        Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
			        r.play();
					
			    break;
			}
		}
	}
	
	/**
	 * Notifications with equal ids overwrite each other. Nothing is shown while hideIcon is nonzero.
	 */
	private void showActivityNotification(String title, String text, int icon, int notificationId) {
		if(hideIcon == 0) {
		    // Only the icon, title and text differ between calls; the builder result is cast back
		    // to the support NotificationCompat.Builder type.
		    NotificationCompat.Builder mBuilder = (NotificationCompat.Builder)new NotificationCompat.Builder(this).setSmallIcon(icon).setContentTitle(title).setContentText(text);
		    Intent intent = new Intent(this, MainActivity.class);
		    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent that opens
		    // MainActivity for every notification.
		    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		    mBuilder.setContentIntent(contentIntent);
			Notification noti = mBuilder.build();
			// Ongoing and no-clear keep the status notification from being swiped away or removed
			// by clear-all.
			noti.flags |= Notification.FLAG_ONGOING_EVENT;
			noti.flags|= Notification.FLAG_NO_CLEAR;
			
			((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, noti);
	    }
	}
	
	/**
	 * Picks the single highest-confidence activity, then runs only the block for that activity.
	 * Comparisons use strict >, so on a tie the earlier entry in the list wins. WALKING and
	 * RUNNING have no case of their own and count only through ON_FOOT. Any exception ends the
	 * method through the catch at the bottom.
	 */
	private void handleActivities(List probableActivities)
	{
		try {

			// An empty list leaves "Unknown" at 0%, which matches no activity block below.
			String statusString = "Unknown";
			Integer statusProbability = 0;

			for(Iterator it = probableActivities.iterator(); it.hasNext();) {
				DetectedActivity probableActivity = (DetectedActivity) it.next();
				switch(probableActivity.getType())
				{
				case DetectedActivity.IN_VEHICLE:
				{
					if(probableActivity.getConfidence() > statusProbability) {
						statusProbability = probableActivity.getConfidence();
						statusString = "Vehicle";
					}
					break;
				}
				case DetectedActivity.ON_BICYCLE:
				{
					if(probableActivity.getConfidence() > statusProbability) {
						statusProbability = probableActivity.getConfidence();
						statusString = "Bicycle";
					}
					break;
				}
				case DetectedActivity.ON_FOOT:
				{
					// On foot: refine into walking or running, whichever is more confident
					if(probableActivity.getConfidence() > statusProbability) {
						// The ON_FOOT confidence itself is never stored; only a walking or running
						// entry above the current best replaces it. Example: ON_FOOT 80 first,
						// then WALKING 70 and STILL 20. The inner loop takes Walking 70 because 70
						// > 0, and STILL 20 then loses to 70.
						for(Iterator ia = probableActivities.iterator(); ia.hasNext();) {
							DetectedActivity subActivity = (DetectedActivity) ia.next();
							if(subActivity.getType() == DetectedActivity.RUNNING || subActivity.getType() == DetectedActivity.WALKING) {
								if(subActivity.getConfidence() > statusProbability) {
									statusProbability = subActivity.getConfidence();
									if(subActivity.getType() == DetectedActivity.WALKING) statusString = "Walking";
									if(subActivity.getType() == DetectedActivity.RUNNING) statusString = "Running";
								}
							}
						}
					}
					break;
				}
				case DetectedActivity.STILL:
				{
					if(probableActivity.getConfidence() > statusProbability) {
						statusProbability = probableActivity.getConfidence();
						statusString = "Still";
					}
					break;
				}
				case DetectedActivity.UNKNOWN:
				{
					if(probableActivity.getConfidence() > statusProbability) {
						statusProbability = probableActivity.getConfidence();
						statusString = "Unknown";
					}
					break;
				}
				case DetectedActivity.TILTING:
				{
					if(probableActivity.getConfidence() > statusProbability) {
						statusProbability = probableActivity.getConfidence();
						statusString = "Tilting";
					}
					break;
				}
				}
			}
			
			// Both extras are strings, so receivers get the probability as text, e.g. "70".
			Intent updateIntent = new Intent(MainActivity.refreshAction);
			updateIntent.putExtra("act", statusString);
			updateIntent.putExtra("prob", statusProbability.toString());
			sendBroadcast(updateIntent);

            ServiceLogger.writeServiceLog("", statusString + ": " + statusProbability + "%");
			
            // The default status notification uses id 1, so a matching activity block below
            // replaces it in place rather than adding a second one.
            showActivityNotification(getResources().getString(R.string.app_name), getResources().getString(R.string.blueway_description), R.drawable.blueway, 1);
			
			// statusString holds one value and the five block names differ, so at most one of
			// these blocks runs per result. Tilting and Unknown never trigger any.
			if(vehicleEnabled && statusString.equals("Vehicle") && statusProbability >= vehicleThreshold) {

				showActivityNotification(getResources().getString(R.string.vehicle_notification), getResources().getString(R.string.probability) + " " + statusProbability + "%", R.drawable.vehicle, 1);

				if(vehicleAutoConnect) {
					
					// Enabling only when Bluetooth is off means the "enabled" sound plays only on
					// a real change.
					if(!MainActivity.isBluetoothEnabled()) {
						MainActivity.setBluetoothEnabled(true);
						playModeSound("enabled");
					}
					
					if(vehicleConnectOnEnable) {
					
						final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
						// Bonded devices are matched to configured ones by address. Each match
						// becomes a DeviceSession, so a configured device that is not paired is
						// never connected. The first log line runs once per configured device for
						// every bonded device.
						Set<BluetoothDevice> devicesSet = adapter.getBondedDevices();
						List<DeviceSession> devicesList = new ArrayList<DeviceSession>();
						
						if(devicesSet != null) {
							for (BluetoothDevice device : devicesSet) { 

								// vehicleDevices must be non-null here; otherwise the exception is
								// caught below and the rest of this result is skipped.
								for(Iterator ib = vehicleDevices.values().iterator(); ib.hasNext();) {
									
									BluetoothDeviceSettings tmp = (BluetoothDeviceSettings) ib.next(); 
				                    
									ServiceLogger.writeServiceLog("", "Vehicle device to connect: " + tmp.getName());
									
									if(tmp.getAddress().equals(device.getAddress())) {
										
				    					ServiceLogger.writeServiceLog("", "Vehicle device to connect: " + tmp.getName() + " " + tmp.getAddress());
										
										devicesList.add(new DeviceSession(this, device, tmp));
									}
								}
							} 

							connectDevices(devicesList);
						}
					}
				}
				else {
					// Disable path: Bluetooth is turned off only when nothing is connected, unless
					// ForceDisable allows cutting an active connection.
					if(MainActivity.isBluetoothEnabled()) {
						if(!MainActivity.isBluetoothConnected()) {
							MainActivity.setBluetoothEnabled(false);
							playModeSound("disabled");
						}
						else {
							if(vehicleForceDisable) {
								MainActivity.setBluetoothEnabled(false);
								playModeSound("disabled");
							}
						}
					}
				}

			}

			// Same flow as the vehicle block, using the walking settings; connectDevices is called
			// even when no bonded set is returned, with an empty list that it ignores.
			if(walkingEnabled && statusString.equals("Walking") && statusProbability >= walkingThreshold) {

				showActivityNotification(getResources().getString(R.string.walking_notification), getResources().getString(R.string.probability) + " " + statusProbability + "%", R.drawable.walking, 1);

				if(walkingAutoConnect) {
					
					if(!MainActivity.isBluetoothEnabled()) {
						MainActivity.setBluetoothEnabled(true);
						playModeSound("enabled");
					}
					
					if(walkingConnectOnEnable) {
					
						final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
						Set<BluetoothDevice> devicesSet = adapter.getBondedDevices();
						List<DeviceSession> devicesList = new ArrayList<DeviceSession>();
						
						if(devicesSet != null) {
							for (BluetoothDevice device : devicesSet) { 
				                    
								for(Iterator ib = walkingDevices.values().iterator(); ib.hasNext();) {
									
									BluetoothDeviceSettings tmp = (BluetoothDeviceSettings) ib.next(); 
				                    
									ServiceLogger.writeServiceLog("", "Walking device to connect: " + tmp.getName());
									
									if(tmp.getAddress().equals(device.getAddress())) {
										
				    					ServiceLogger.writeServiceLog("", "Walking device to connect: " + tmp.getName() + " " + tmp.getAddress());
										
										devicesList.add(new DeviceSession(this, device, tmp));
									}
								}
							} 
						}
							
						// An empty list makes connectDevices do nothing.
						connectDevices(devicesList);
					}
				}
				else {
					if(MainActivity.isBluetoothEnabled()) {
						if(!MainActivity.isBluetoothConnected()) {
							MainActivity.setBluetoothEnabled(false);
							playModeSound("disabled");
						}
						else {
							if(walkingForceDisable) {
								MainActivity.setBluetoothEnabled(false);
								playModeSound("disabled");
							}
						}
					}
				}
			}
			
			// Same flow as the walking block, using the running settings.
			if(runningEnabled && statusString.equals("Running") && statusProbability >= runningThreshold) {

				showActivityNotification(getResources().getString(R.string.running_notification), getResources().getString(R.string.probability) + " " + statusProbability + "%", R.drawable.running, 1);

				if(runningAutoConnect) {
					
					if(!MainActivity.isBluetoothEnabled()) {
						MainActivity.setBluetoothEnabled(true);
						playModeSound("enabled");
					}
					
					if(runningConnectOnEnable) {
					
						final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
						Set<BluetoothDevice> devicesSet = adapter.getBondedDevices();
						
						List<DeviceSession> devicesList = new ArrayList<DeviceSession>();
						if(devicesSet != null) {
							for (BluetoothDevice device : devicesSet) {  

								for(Iterator ib = runningDevices.values().iterator(); ib.hasNext();) {
									
									BluetoothDeviceSettings tmp = (BluetoothDeviceSettings) ib.next(); 
				                    
									ServiceLogger.writeServiceLog("", "Running device to connect: " + tmp.getName());
									
									if(tmp.getAddress().equals(device.getAddress())) {
										
				    					ServiceLogger.writeServiceLog("", "Running device to connect: " + tmp.getName() + " " + tmp.getAddress());
										
										devicesList.add(new DeviceSession(this, device, tmp));
									}
								}
							}
						}
							
						connectDevices(devicesList);
					}
				}
				else {
					if(MainActivity.isBluetoothEnabled()) {
						if(!MainActivity.isBluetoothConnected()) {
							MainActivity.setBluetoothEnabled(false);
							playModeSound("disabled");
						}
						else {
							if(runningForceDisable) {
								MainActivity.setBluetoothEnabled(false);
								playModeSound("disabled");
							}
						}
					}
				}
			}

			// Same flow as the walking block, using the bicycle settings.
			if(bicycleEnabled && statusString.equals("Bicycle") && statusProbability >= bicycleThreshold) {

				showActivityNotification(getResources().getString(R.string.bicycle_notification), getResources().getString(R.string.probability) + " " + statusProbability + "%", R.drawable.bike, 1);

				if(bicycleAutoConnect) {
					
					if(!MainActivity.isBluetoothEnabled()) {
						MainActivity.setBluetoothEnabled(true);
						playModeSound("enabled");
					}
					
					if(bicycleConnectOnEnable) {
					
						final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
						Set<BluetoothDevice> devicesSet = adapter.getBondedDevices();
						List<DeviceSession> devicesList = new ArrayList<DeviceSession>();
						
						if(devicesSet != null) {
							for (BluetoothDevice device : devicesSet) { 

								for(Iterator ib = bicycleDevices.values().iterator(); ib.hasNext();) {
									
									BluetoothDeviceSettings tmp = (BluetoothDeviceSettings) ib.next(); 
				                    
									ServiceLogger.writeServiceLog("", "Bicycle device to connect: " + tmp.getName());
									
									if(tmp.getAddress().equals(device.getAddress())) {
										
				    					ServiceLogger.writeServiceLog("", "Bicycle device to connect: " + tmp.getName() + " " + tmp.getAddress());
										
										devicesList.add(new DeviceSession(this, device, tmp));
									}
								}
							} 
						}
							
						connectDevices(devicesList);
					}
				}
				else {
					if(MainActivity.isBluetoothEnabled()) {
						if(!MainActivity.isBluetoothConnected()) {
							MainActivity.setBluetoothEnabled(false);
							playModeSound("disabled");
						}
						else {
							if(bicycleForceDisable) {
								MainActivity.setBluetoothEnabled(false);
								playModeSound("disabled");
							}
						}
					}
				}
			}

			// Same flow as the walking block, using the still settings.
			if(stillEnabled && statusString.equals("Still") && statusProbability >= stillThreshold) {

				showActivityNotification(getResources().getString(R.string.still_notification), getResources().getString(R.string.probability) + " " + statusProbability + "%", R.drawable.still, 1);

				if(stillAutoConnect) {
					
					if(!MainActivity.isBluetoothEnabled()) {
						MainActivity.setBluetoothEnabled(true);
						playModeSound("enabled");
					}
					
					if(stillConnectOnEnable) {
					
						final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
						Set<BluetoothDevice> devicesSet = adapter.getBondedDevices();
						List<DeviceSession> devicesList = new ArrayList<DeviceSession>();
						
						if(devicesSet != null) {
							for (BluetoothDevice device : devicesSet) { 

								for(Iterator ib = stillDevices.values().iterator(); ib.hasNext();) {
									
									BluetoothDeviceSettings tmp = (BluetoothDeviceSettings) ib.next(); 
				                    
									ServiceLogger.writeServiceLog("", "Still device to connect: " + tmp.getName());
									
									if(tmp.getAddress().equals(device.getAddress())) {
										
				    					ServiceLogger.writeServiceLog("", "Still device to connect: " + tmp.getName() + " " + tmp.getAddress());
										
										devicesList.add(new DeviceSession(this, device, tmp));
									}
								}
							} 
						}
							
						connectDevices(devicesList);
					}
				}
				else {
					if(MainActivity.isBluetoothEnabled()) {
						if(!MainActivity.isBluetoothConnected()) {
							MainActivity.setBluetoothEnabled(false);
							playModeSound("disabled");
						}
						else {
							if(stillForceDisable) {
								MainActivity.setBluetoothEnabled(false);
								playModeSound("disabled");
							}
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			// Any failure, including a null devices map, is printed, and the remaining steps for
			// this result are skipped.
			e.printStackTrace();
		}
	}

	/**
	 * Checks whether any device is connected on A2DP, not a specific one. It returns false when
	 * there is no adapter or Bluetooth is off.
	 */
	private boolean isA2dpConnected() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if(adapter == null || !adapter.isEnabled()) {
			return false;
		}
		else {
			return adapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED;
		}
	}

	private void disconnectA2dpProfile(BluetoothDevice device) {
    	final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    	adapter.getProfileProxy(getApplicationContext(), new A2dpDisconnectListener(this, device), BluetoothProfile.A2DP);
	}

	/**
	 * Sessions are processed in list order, and each acts on the static profile state left by the
	 * ones before it. For each profile a session either requests a connection or, when it lacks
	 * that profile and the profile is connected, requests a disconnect and clears the stored
	 * device.
	 */
	private void connectDevices(List<DeviceSession> devices) {
		
		for(Iterator ic = devices.iterator(); ic.hasNext();) {
			DeviceSession tmpDevice = (DeviceSession) ic.next(); 
			
			ServiceLogger.writeServiceLog("", "device to connect: " + tmpDevice.getInfo().getName());
			
			// Sessions whose settings are not configured are skipped for all three profiles.
			if(tmpDevice.getInfo().isConfigured()) {

		            if(tmpDevice.getInfo().isMediaAudio()) {
		    					
		            	ServiceLogger.writeServiceLog("", "A2DP device to connect: " + tmpDevice.getInfo().getName());

		            		// Example: stored address X with A2DP connected. A session for X does
		            		// nothing, while a session for Y disconnects X, connects Y and stores
		            		// Y.
		            		if(!isA2dpConnected() || !tmpDevice.getInfo().getAddress().equals(a2dpAddress)) {
		
		            			if(a2dpDevice != null) {
		            					disconnectA2dpProfile(a2dpDevice);
		            					ServiceLogger.writeServiceLog("", "disconnectA2DPProfile: " + a2dpDevice.getName());
		            			}
                    
		            			connectA2dpProfile(tmpDevice.getDevice());
		            			ServiceLogger.writeServiceLog("", "connectA2DPProfile: " + tmpDevice.getInfo().getName());
		            			// Stored at request time, before the asynchronous connect is known
		            			// to succeed.
		            			a2dpAddress = tmpDevice.getInfo().getAddress();
		            			a2dpDevice = tmpDevice.getDevice();
		            		}
		            }
                    
		            else {
		            	if(isA2dpConnected()) {
		            		// The disconnect targets this session's device rather than the stored
		            		// one.
		            		disconnectA2dpProfile(tmpDevice.getDevice());
                			a2dpAddress = null;
                			a2dpDevice = null;
		            	}
		            }
                
		            if(tmpDevice.getInfo().isCallAudio()) {

		            	ServiceLogger.writeServiceLog("", "HEADSET device to connect: " + tmpDevice.getInfo().getName());

		            		// Same rule as A2DP, applied to the headset profile and its stored
		            		// address.
		            		if(!isHeadsetConnected() || !tmpDevice.getInfo().getAddress().equals(headsetAddress)) {
                    
		            			if(headsetDevice != null) {
		            					disconnectHeadsetProfile(headsetDevice);
		            					ServiceLogger.writeServiceLog("", "disconnectHEADSETProfile: " + headsetDevice.getName());
		            			}

		            			connectHeadsetProfile(tmpDevice.getDevice());
		            			ServiceLogger.writeServiceLog("", "connectHEADSETProfile: " + tmpDevice.getInfo().getName());
		            			headsetAddress = tmpDevice.getInfo().getAddress();
		            			headsetDevice = tmpDevice.getDevice();
		            		}
		            }
                    
		            else {
		            	if(isHeadsetConnected()) {
		            		disconnectHeadsetProfile(tmpDevice.getDevice());
                			headsetAddress = null;
                			headsetDevice = null;
		            	}
		            }
	                    
		            if(tmpDevice.getInfo().isHealth()) {

		            	ServiceLogger.writeServiceLog("", "HEALTH device to connect: " + tmpDevice.getInfo().getName());

		            		// Same rule as A2DP, applied to the health profile and its stored
		            		// address.
		            		if(!isHealthConnected() || !tmpDevice.getInfo().getAddress().equals(healthAddress)) {

		            			if(healthDevice != null) {
		            					disconnectHealthProfile(healthDevice);
		            					ServiceLogger.writeServiceLog("", "disconnectHEALTHProfile: " + healthDevice.getName());
		            			}
                    
		            			connectHealthProfile(tmpDevice.getDevice());
		            			ServiceLogger.writeServiceLog("", "connectHEALTHProfile: " + tmpDevice.getInfo().getName());
		            			healthAddress = tmpDevice.getInfo().getAddress();
		            			healthDevice = tmpDevice.getDevice();
		            		}
		            }
		            else {
		            	if(isHealthConnected()) {
		            		disconnectHealthProfile(tmpDevice.getDevice());
                			healthAddress = null;
                			healthDevice = null;
		            	}
		            }
			}
		}
	}

	/**
	 * Reports any headset-profile connection, or false with no adapter or Bluetooth off.
	 */
	private boolean isHeadsetConnected() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if(adapter == null || !adapter.isEnabled()) {
			return false;
		}
		else {
			return adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
		}
    }

	private void connectHeadsetProfile(BluetoothDevice device) {
    	final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    	// Asynchronous like the A2DP connect; HeadsetConnectListener acts once the proxy arrives.
    	adapter.getProfileProxy(getApplicationContext(), new HeadsetConnectListener(this, device), BluetoothProfile.HEADSET);
	}

	/**
	 * Reports any health-profile connection, or false with no adapter or Bluetooth off.
	 */
	private boolean isHealthConnected() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if(adapter == null || !adapter.isEnabled()) {
			return false;
		}
		else {
			return adapter.getProfileConnectionState(BluetoothProfile.HEALTH) == BluetoothProfile.STATE_CONNECTED;
		}
    }

	/**
	 * Requests the proxy and leaves the disconnect to HeadsetDisconnectListener.
	 */
	private void disconnectHeadsetProfile(BluetoothDevice device) {
    	final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    	adapter.getProfileProxy(getApplicationContext(), new HeadsetDisconnectListener(this, device), BluetoothProfile.HEADSET);
	}

	private void connectHealthProfile(BluetoothDevice device) {
    	final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    	// Requests the proxy and leaves the connect to HealthConnectListener.
    	adapter.getProfileProxy(getApplicationContext(), new HealthConnectListener(this, device), BluetoothProfile.HEALTH);
	}

	private void disconnectHealthProfile(BluetoothDevice device) {
    	final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    	// Requests the proxy and leaves the disconnect to HealthDisconnectListener.
    	adapter.getProfileProxy(getApplicationContext(), new HealthDisconnectListener(this, device), BluetoothProfile.HEALTH);
	}

	/**
	 * Settings are reloaded from the database on every result, so changes made in the app apply to
	 * the next recognition without restarting the service. Intents without a recognition result
	 * are only logged.
	 */
	@Override
	protected void onHandleIntent(Intent intent)
	{
        try {
            ServiceLogger.writeServiceLog("", "handle");

            if(ActivityRecognitionResult.hasResult(intent)) {
		        DatabaseHelper db = new DatabaseHelper(this);
		
			    // These overwrite the shared statics that playModeSound and
			    // showActivityNotification read.
			    soundMode = db.getEnableSound();
			    hideLog = db.getHideLog();
			    hideIcon = db.getHideIcon();
			    // Keyed by DetectedActivity type constants with ActivityRecord values. A missing
			    // key yields null, and the resulting exception is caught below, skipping this
			    // result.
			    Map activitiesRecognized = db.getActivities();

			    if(activitiesRecognized == null) {
                    ServiceLogger.writeServiceLog("", "activitiesRecognized is null");
				}
				else {
					vehicleEnabled = ((ActivityRecord)activitiesRecognized.get(DetectedActivity.IN_VEHICLE)).getEnabled() != 0;
					vehicleThreshold = ((ActivityRecord)activitiesRecognized.get(DetectedActivity.IN_VEHICLE)).getThreshold();
					vehicleDevices = ((ActivityRecord)activitiesRecognized.get(DetectedActivity.IN_VEHICLE)).getDeviceSettings();
					// State mapping: Enabled turns Bluetooth on only. Connected turns it on and
					// connects devices. DisabledNoForce turns it off unless a device is connected,
					// and DisabledForce turns it off regardless. Enabled and Connected leave
					// ForceDisable unchanged, which is harmless because it is read only when
					// AutoConnect is false.
					ProfileState vehicleState = ProfileState.fromCode(((ActivityRecord)activitiesRecognized.get(DetectedActivity.IN_VEHICLE)).getState());
					if(vehicleState == ProfileState.Enabled) {
						vehicleAutoConnect = true;
						vehicleConnectOnEnable = false;
					}
					if(vehicleState == ProfileState.DisabledNoForce) {
						vehicleAutoConnect = false;
						vehicleConnectOnEnable = false;
						vehicleForceDisable = false;
					}
					if(vehicleState == ProfileState.DisabledForce) {
						vehicleAutoConnect = false;
						vehicleConnectOnEnable = false;
						vehicleForceDisable = true;
					}
					if(vehicleState == ProfileState.Connected) {
						vehicleAutoConnect = true;
						vehicleConnectOnEnable = true;
					}

					// Walking and running are looked up under their own constants, matching the
					// refinement of ON_FOOT in handleActivities.
					walkingEnabled = ((ActivityRecord)activitiesRecognized.get(DetectedActivity.WALKING)).getEnabled() != 0;
					walkingThreshold = ((ActivityRecord)activitiesRecognized.get(DetectedActivity.WALKING)).getThreshold();
					walkingDevices = ((ActivityRecord)activitiesRecognized.get(DetectedActivity.WALKING)).getDeviceSettings();
					ProfileState walkingState = ProfileState.fromCode(((ActivityRecord)activitiesRecognized.get(DetectedActivity.WALKING)).getState());
					if(walkingState == ProfileState.Enabled) {
						walkingAutoConnect = true;
						walkingConnectOnEnable = false;
					}
					if(walkingState == ProfileState.DisabledNoForce) {
						walkingAutoConnect = false;
						walkingConnectOnEnable = false;
						walkingForceDisable = false;
					}
					if(walkingState == ProfileState.DisabledForce) {
						walkingAutoConnect = false;
						walkingConnectOnEnable = false;
						walkingForceDisable = true;
					}
					if(walkingState == ProfileState.Connected) {
						walkingAutoConnect = true;
						walkingConnectOnEnable = true;
					}

					// Same mapping as vehicle, for running.
					runningEnabled = ((ActivityRecord)activitiesRecognized.get(DetectedActivity.RUNNING)).getEnabled() != 0;
					runningThreshold = ((ActivityRecord)activitiesRecognized.get(DetectedActivity.RUNNING)).getThreshold();
					runningDevices = ((ActivityRecord)activitiesRecognized.get(DetectedActivity.RUNNING)).getDeviceSettings();
					ProfileState runningState = ProfileState.fromCode(((ActivityRecord)activitiesRecognized.get(DetectedActivity.RUNNING)).getState());
					if(runningState == ProfileState.Enabled) {
						runningAutoConnect = true;
						runningConnectOnEnable = false;
					}
					if(runningState == ProfileState.DisabledNoForce) {
						runningAutoConnect = false;
						runningConnectOnEnable = false;
						runningForceDisable = false;
					}
					if(runningState == ProfileState.DisabledForce) {
						runningAutoConnect = false;
						runningConnectOnEnable = false;
						runningForceDisable = true;
					}
					if(runningState == ProfileState.Connected) {
						runningAutoConnect = true;
						runningConnectOnEnable = true;
					}

					// Same mapping as vehicle, for bicycle.
					bicycleEnabled = ((ActivityRecord)activitiesRecognized.get(DetectedActivity.ON_BICYCLE)).getEnabled() != 0;
					bicycleThreshold = ((ActivityRecord)activitiesRecognized.get(DetectedActivity.ON_BICYCLE)).getThreshold();
					bicycleDevices = ((ActivityRecord)activitiesRecognized.get(DetectedActivity.ON_BICYCLE)).getDeviceSettings();
					ProfileState bicycleState = ProfileState.fromCode(((ActivityRecord)activitiesRecognized.get(DetectedActivity.ON_BICYCLE)).getState());
					if(bicycleState == ProfileState.Enabled) {
						bicycleAutoConnect = true;
						bicycleConnectOnEnable = false;
					}
					if(bicycleState == ProfileState.DisabledNoForce) {
						bicycleAutoConnect = false;
						bicycleConnectOnEnable = false;
						bicycleForceDisable = false;
					}
					if(bicycleState == ProfileState.DisabledForce) {
						bicycleAutoConnect = false;
						bicycleConnectOnEnable = false;
						bicycleForceDisable = true;
					}
					if(bicycleState == ProfileState.Connected) {
						bicycleAutoConnect = true;
						bicycleConnectOnEnable = true;
					}

					// Same mapping as vehicle, for still.
					stillEnabled = ((ActivityRecord)activitiesRecognized.get(DetectedActivity.STILL)).getEnabled() != 0;
					stillThreshold = ((ActivityRecord)activitiesRecognized.get(DetectedActivity.STILL)).getThreshold();
					stillDevices = ((ActivityRecord)activitiesRecognized.get(DetectedActivity.STILL)).getDeviceSettings();
					ProfileState stillState = ProfileState.fromCode(((ActivityRecord)activitiesRecognized.get(DetectedActivity.STILL)).getState());
					if(stillState == ProfileState.Enabled) {
						stillAutoConnect = true;
						stillConnectOnEnable = false;
					}
					if(stillState == ProfileState.DisabledNoForce) {
						stillAutoConnect = false;
						stillConnectOnEnable = false;
						stillForceDisable = false;
					}
					if(stillState == ProfileState.DisabledForce) {
						stillAutoConnect = false;
						stillConnectOnEnable = false;
						stillForceDisable = true;
					}
					if(stillState == ProfileState.Connected) {
						stillAutoConnect = true;
						stillConnectOnEnable = true;
					}
				}
		        // Runs even when the settings map was null, so the status is still broadcast,
		        // logged and shown using whatever settings the fields already hold.
		        ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
	
		        List<DetectedActivity> probableActivities = result.getProbableActivities();
		        handleActivities(probableActivities);
            }
		}
        catch(Exception e) {
            // Failures while loading settings or extracting the result are printed and the intent
            // is dropped.
            e.printStackTrace();
        }
	}
}
