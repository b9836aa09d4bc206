/*
 * Backs the language spinner of SettingsActivity with the entries of a map, held in a list so each
 * row has a position. getView inflates or reuses a row, fills flag, name, code and position from
 * the LanguageItem value and attaches a LanguageItemClickListener. detachSpinner is used by
 * LanguageSpinnerRunnable to close an open spinner. clear and addEntries change the rows without
 * notifying observers themselves, so a caller notifies the adapter afterwards.
 */
package com.tools.netgel.blueway;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

/**
 * Map adapter for languages.
 * 
 */
class LanguageAdapter extends BaseAdapter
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
	public LanguageAdapter(SettingsActivity anActivity, Context context, int layoutResourceId, Map map) 
	{
		activity = anActivity;
		this.context = context;
		layoutResId = layoutResourceId;
		// Entries are copied in the map's iteration order, and row positions follow that order.
		items = new ArrayList();
		items.addAll(map.entrySet());
	}
	
	/** Detach spinner. 
	 * @param spinner Spinner object*/
	void detachSpinner(Spinner spinner)
	{
		try
		{
			// onDetachedFromWindow is not public, so it is reached by reflection; any failure is
			// only printed and the spinner stays as it was.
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
		// Every row reports id 0, so rows are told apart by position alone.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LanguageViewHolder viewHolder;
		// Only a new row is inflated and gets a holder; a recycled row reuses the holder stored in
		// its tag.
		if (convertView == null) 
		{
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			convertView = inflater.inflate(layoutResId, parent, false);
			viewHolder = new LanguageViewHolder(this);
			viewHolder.flagView = (ImageView) convertView.findViewById(R.id.imageViewCountry);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.textViewLanguageName);
			viewHolder.codeView = (TextView) convertView.findViewById(R.id.textViewLanguageCode);
			viewHolder.positionView = (TextView) convertView.findViewById(R.id.textViewLanguagePosition);
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.linearLayoutLanguage);
			convertView.setTag(viewHolder);
		} 
		else 
		{
			viewHolder = (LanguageViewHolder) convertView.getTag();
		}
		// The map's values must be LanguageItem objects, or the casts below throw
		// ClassCastException.
		final Map.Entry entry = getEntryAt(position);
		viewHolder.flagView.setImageResource
			(
				((LanguageItem) entry.getValue()).flagResId
			);
		viewHolder.nameView.setText
			(
				((LanguageItem) entry.getValue()).name
			);
		viewHolder.codeView.setText
			(
				((LanguageItem) entry.getValue()).code
			);
		viewHolder.positionView.setText
			(
				String.valueOf(position)
			);
		// A fresh listener is attached on every bind so a recycled row acts on its current entry
		// and position.
		viewHolder.layout.setOnClickListener
			(
				new LanguageItemClickListener(this, entry, position)
			);
		return convertView;
	}
	
}
