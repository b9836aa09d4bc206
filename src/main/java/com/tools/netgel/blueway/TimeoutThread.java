/*
 * Holds the activity's exitPending flag true for about four seconds and then clears it. Any
 * exception outside the sleep is printed and logged.
 */
package com.tools.netgel.blueway;

/**
 * Back key click timeout periodic thread.
 * 
 */
public class TimeoutThread extends Thread
{
	/** Enclosing activity object */
	final ActivityActivity activity;
	
	/** Constructor
	 * @param anActivity Parent activity*/
	public TimeoutThread(ActivityActivity anActivity)
	{
		activity = anActivity;
	}
	
	  @Override
	  public void run() 
	  {
		  try
		  {
			  // Trace: counter goes 1 to 4 with a one second sleep after each step, and the check
			  // on the fifth pass, with counter 4, clears the flag and stops.
			  int counter = 0;
			  while (true)
			  {
				  if (counter > 3)
				  {
					  activity.exitPending = false;
					  break;
				  }
				  counter++;
				  activity.exitPending = true;
				  try 
				  {
					  Thread.sleep(1000);
				  } 
				  catch (InterruptedException e) 
				  {
					  // An interrupt does not end the wait early; the loop simply continues.
					  e.printStackTrace();
				  }
			  }
		  }
		  catch (Exception e)
		  {
			  e.printStackTrace();
			  ActivityLogger.writeActivityLog("MainActivity.Back.run", e.getMessage());
		  }
	  }

}
