package com.tools.netgel.blueway;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

/**
 * Map adapter for intervals.
 * 
 */
class IntervalAdapter extends BaseAdapter
{
	/** Parent activity    */
	final SettingsActivity activity;
	/** Context           */
	private Context context;
	/** Layout resource ID  */
	private int layoutResId;
	/** Arraylist of map entries   */
	private ArrayList items;
	
	/** Constructor
	 * @param anActivity Parent activity
	 * */	
	public IntervalAdapter(SettingsActivity anActivity, Context context, int layoutResourceId, Map map) 
	{
		activity = anActivity;
		this.context = context;
		layoutResId = layoutResourceId;
		items = new ArrayList();
		// Rows follow the map's iteration order, so row i is the i-th entry of entrySet.
		items.addAll(map.entrySet());
	}
	
	/** Detach spinner. 
	 * @param spinner Spinner object*/
	void detachSpinner(Spinner spinner)
	{
		try
		{
			// onDetachedFromWindow is not public, so it is reached through reflection. If the
			// lookup or call fails, the trace is printed and the spinner is left as it is.
			Method m = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
			m.setAccessible(true);
			m.invoke(spinner);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/** Get entry at specified position.
	 * @param aPosition Position in arraylist
	 * @return Map entry at specified position.*/
	public Map.Entry getEntryAt(int aPosition)
	{
		// Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
		return (Map.Entry) (items.get(aPosition));
	}
	
	/** Clear adapter. 	 */
	public void clear()
	{
		items.clear();
	}
	
	/** Add the entries of a map to the adapter.	 */
	public void addEntries(Map aMap)
	{
		// Appends to the existing rows. Call clear first, or the same entries appear twice.
		items.addAll(aMap.entrySet());
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return getEntryAt(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// Every row reports id 0, so ids cannot tell one row from another.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		IntervalViewHolder viewHolder;
		// Views are inflated and looked up only for a new row. A recycled row reuses the holder
		// kept in its tag.
		if (convertView == null) 
		{
			// The context must be an Activity, or this cast throws ClassCastException.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			convertView = inflater.inflate(layoutResId, parent, false);
			viewHolder = new IntervalViewHolder(this);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.textViewInterval);
			viewHolder.positionView = (TextView) convertView.findViewById(R.id.textViewIntervalPosition);
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.linearLayoutInterval);
			convertView.setTag(viewHolder);
		} 
		else 
		{
			viewHolder = (IntervalViewHolder) convertView.getTag();
		}
		final Map.Entry entry = getEntryAt(position);
		viewHolder.textView.setText
			(
				((IntervalItem) entry.getValue()).label
			);
		// disableService 0 gives dark grey. Any other value gives light grey, matching
		// ToggleColorListener.
		if (BlueWayService.disableService == 0)
			viewHolder.textView.setTextColor(
                    activity.getResources().getColor(R.color.dark_grey));
		else
			viewHolder.textView.setTextColor(
                    activity.getResources().getColor(R.color.light_grey));
		viewHolder.positionView.setText(String.valueOf(position));
		// A new listener per bind holds this row's entry and position and replaces the recycled
		// view's old one.
		viewHolder.layout.setOnClickListener
			(
				new IntervalItemClickListener(this, entry, position)
			);
		return convertView;
	}
}
