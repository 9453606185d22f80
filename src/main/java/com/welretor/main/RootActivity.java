/*
 * Shows the route list after a fixed start-up delay and lets three buttons switch its language.
 * onCreate posts a delayed task that sets the layout, attaches a RoadAdapter over the Ukrainian
 * routes, then wires the buttons. Each button swaps the adapter's data for its language's cached
 * list and marks itself as the only selected button. mCurrentLanguage records the shown language,
 * so a click on the active one does nothing.
 */
package com.welretor.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.welretor.R;
import com.welretor.extra.Language;

public class RootActivity extends Activity
{
	/**
	 * Starts as Ukrainian to match the adapter's first list and the default selected button.
	 */
	private Language			mCurrentLanguage	= Language.UKRAINIAN;
	private RoadAdapter			mAdapter;
	/**
	 * Milliseconds before the layout appears; until then mAdapter is null and no listeners exist.
	 */
	private final int DELAY = 2000;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		/**
		 * Wait DELAY ms before setting up the content
		 */
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				setContentView(R.layout.roads);
				
				/**
				 * Init route adapter for the current list
				 */
				ListView contentList = (ListView) findViewById(R.id.RoutePickListViewId);		
				mAdapter = new RoadAdapter(RootActivity.this, RoadProvider.getUkrainianRoadList());		
				contentList.setAdapter(mAdapter);
						
				// Runs after setContentView because findViewById needs the inflated layout to find
				// the buttons.
				plugLanguageSwitchListeners();
			}
		}, DELAY);
	}

	private void plugLanguageSwitchListeners()
	{
		final View uaButton = findViewById(R.id.UAbuttonId);		
		uaButton.setSelected(true); // by default Ukrainian is selected
		
		final View enButton = findViewById(R.id.ENbuttonId);
		final View ruButton = findViewById(R.id.RUbuttonId);
		
		
		uaButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Skips the swap when Ukrainian is already shown.
				if (mCurrentLanguage != Language.UKRAINIAN)
				{
					mAdapter.setNewDataList( RoadProvider.getUkrainianRoadList() );
					// Tells the ListView its data changed so it redraws with the new list.
					mAdapter.notifyDataSetChanged();					
					mCurrentLanguage = Language.UKRAINIAN;
					
					uaButton.setSelected(true);
					enButton.setSelected(false);
					ruButton.setSelected(false);
				}
			}
		});
		
		enButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mCurrentLanguage != Language.ENGLISH)
				{
					mAdapter.setNewDataList( RoadProvider.getEnglishRoadList() );
					mAdapter.notifyDataSetChanged();					
					mCurrentLanguage = Language.ENGLISH;
					
					uaButton.setSelected(false);
					enButton.setSelected(true);
					ruButton.setSelected(false);
				}
			}
		});
		
		ruButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mCurrentLanguage != Language.RUSSIAN)
				{
					mAdapter.setNewDataList( RoadProvider.getRussianRoadList() );
					mAdapter.notifyDataSetChanged();					
					mCurrentLanguage = Language.RUSSIAN;
					
					uaButton.setSelected(false);
					enButton.setSelected(false);
					ruButton.setSelected(true);
				}
			}
		});
	}
}
