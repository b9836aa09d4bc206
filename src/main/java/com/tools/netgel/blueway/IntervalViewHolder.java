package com.tools.netgel.blueway;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View holder for rows of an interval adapter.
 * 
 */
class IntervalViewHolder 
{
	/** Interval text view    */
	TextView textView;
	/** Position text view	*/
	TextView positionView;
	/** Linear layout	*/
	LinearLayout layout;
	/** Interval adapter object	*/
	final IntervalAdapter adapter;
	
	/** Constructor
	 * @param anAdapter Interval adapter object */
	IntervalViewHolder(IntervalAdapter anAdapter)
	{
		// Only the adapter is set here. The view fields are filled in by IntervalAdapter.getView
		// after inflation.
		adapter = anAdapter;
	}
}
