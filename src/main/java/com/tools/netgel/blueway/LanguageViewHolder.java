package com.tools.netgel.blueway;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View holder for rows of a language adapter.
 * 
 */
class LanguageViewHolder 
{
	/** Country flag    */
	ImageView flagView;
	/** Language name    */
	TextView nameView;
	/** Language code    */
	TextView codeView;
	/** Position text view	*/
	TextView positionView;
	/** Linear layout	*/
	LinearLayout layout;
	/** Language adapter object	*/
	final LanguageAdapter adapter;
	
	/** Constructor
	 * @param anAdapter Language adapter object */
	LanguageViewHolder(LanguageAdapter anAdapter)
	{
		// Only the adapter is assigned here. LanguageAdapter.getView fills the five view fields
		// after inflating the row.
		adapter = anAdapter;
	}
}
