package com.tools.netgel.blueway;

/**
 * Language entry: country flag, code and name.
 * 
 */
class LanguageItem 
{
	final SettingsActivity activity;
	
	/** Resource ID for country flag */
	public int flagResId;
	/** Language code	*/
	public String code;
	/** Language name	*/
	public String name;
	
	/** Constructor
	 * @param anActivity Parent activity
	 * @param aFlagResId Resource ID for country flag
	 * @param aCode Language code
	 * @param aName Language name */
	public LanguageItem (SettingsActivity anActivity, int aFlagResId, String aCode, String aName) 
	{
		activity = anActivity;
		// Code and name are shown exactly as given.
		flagResId = aFlagResId;
		code = aCode;
		name = aName;
	}
}
