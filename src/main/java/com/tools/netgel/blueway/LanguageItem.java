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
	 * @param aKey Resource ID for country flag
	 * @param aCode Language code
	 * @param aName Language name */
	public LanguageItem (SettingsActivity anActivity, int aKey, String aCode, String aName) 
	{
		activity = anActivity;
		// aKey is a drawable resource id passed to setImageResource, not a map key. Code and name
		// are shown exactly as given.
		flagResId = aKey;
		code = aCode;
		name = aName;
	}
}
