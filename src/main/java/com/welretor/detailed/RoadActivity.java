/*
 * Shows one direction of a road as a vertical list of image strips. It reads from the launching
 * Intent the image base names for both directions, the language, the two endpoint names, both
 * strip ratios and the strip count. onCreate builds a RoadImageAdapter with this activity as its
 * listener, adds a header and a footer row, and wires the buttons in setControlOptions. The
 * change-direction button swaps every current/reverse pair, relabels the endpoint texts, points
 * the adapter at the other image set and jumps to the bottom row. The adapter calls
 * onImageProcessed after each successful load.
 */
package com.welretor.detailed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welretor.R;
import com.welretor.extra.DescriptionActivity;
import com.welretor.extra.Language;

public class RoadActivity extends Activity implements OnImageProcessedListener {
    /**
     * Width-to-height ratio of one strip in the shown and in the opposite direction. The adapter
     * makes each row screenWidth / ratio pixels tall, so 0.5 on a 1080-pixel-wide screen gives
     * 2160-pixel rows. The two values are swapped together with the road names.
     */
    private double mRatio;
    private double mReverseRatio;
    private String mCurrentRoad;
    private Language mCurrentLanguage;
    private String mFrom;
    private String mTo;
    private String mReverseRoad;
    private ListView mListView;
    private RoadImageAdapter mAdapter;
    /**
     * Set once by the first onImageProcessed call and never reset, not even when the direction
     * changes.
     */
    private boolean mHasBeenLoaded = false;

    /**
     * Multiplier on the platform's default scroll friction, so a fling on this list slows down
     * twice as strongly.
     */
    private final static int sScrollFactor = 2;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.road_image_listview);

        mCurrentRoad = getIntent().getStringExtra("image_name");
        mReverseRoad = getIntent().getStringExtra("back_image_name");
        // The language arrives as an ordinal and defaults to UKRAINIAN. fromInteger maps only 0 to
        // 2, and any other value yields null.
        mCurrentLanguage = Language.fromInteger(getIntent().getIntExtra("language", Language.UKRAINIAN.ordinal()));
        mFrom = getIntent().getStringExtra("from");
        mTo = getIntent().getStringExtra("to");
        // Both ratios fall back to 0.5 when the extra is absent.
        mRatio = getIntent().getDoubleExtra("partRatio", 0.5);
        mReverseRatio = getIntent().getDoubleExtra("partBackRatio", 0.5);
        // partsNo defaults to 0, which gives an adapter with no rows.
        mAdapter = new RoadImageAdapter(this, mCurrentRoad, getIntent().getIntExtra("partsNo", 0), mRatio);
        mListView = (ListView) findViewById(R.id.extendedRoadListId);

        //here we put footer and header for listView - in order to have an ability to fully scroll down
        final LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListView.addFooterView(layoutInflater.inflate(R.layout.road_listview_footer, mListView, false));
        mListView.addHeaderView(layoutInflater.inflate(R.layout.road_listview_header, mListView, false));
        mListView.setFastScrollEnabled(false);
        // Friction is set before the adapter is attached, so it already applies to the first
        // scroll.
        mListView.setFriction(ViewConfiguration.getScrollFriction() * sScrollFactor);

        mListView.setAdapter(mAdapter);
        setControlOptions();
    }

    private void setControlOptions() {
        findViewById(R.id.directionEndTextId).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Row 0 is the header view, so this scrolls to the very top of the list.
                mListView.setSelection(0);
            }
        });
        findViewById(R.id.directionStartTextId).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The ListView count includes the header and the footer, so getCount() - 1 is the
                // footer row at the very bottom.
                mListView.setSelection(mListView.getCount() - 1);
            }
        });
        final ImageButton backButton = (ImageButton) findViewById(R.id.backButtonId);
        // The drawable is looked up by a name built at run time, for example "button_pick_road_en"
        // for ENGLISH. getIdentifier returns 0 when no drawable has that name.
        backButton.setImageResource(getResources().getIdentifier("button_pick_road_" + Language.getSuffix(mCurrentLanguage),
                "drawable", getPackageName()));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final ImageButton changeRoadButton = (ImageButton) findViewById(R.id.changeDirectionButtonId);
        changeRoadButton.setImageResource(getResources().getIdentifier("button_change_direction_" + Language.getSuffix(mCurrentLanguage),
                "drawable", getPackageName()));
        changeRoadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reverseValues must run first, because setText and setBaseImagePath both read the
                // swapped fields. notifyDataSetChanged then rebinds every row with the new base
                // name and ratio. The row count stays the same because both directions share one
                // strip count.
                reverseValues();
                setText();
                mAdapter.setBaseImagePath(mCurrentRoad, mRatio);
                mAdapter.notifyDataSetChanged();
                mListView.setSelection(mListView.getCount() - 1);
            }
        });

        final ImageButton aboutProgramButton = (ImageButton) findViewById(R.id.aboutProgramButtonId);
        aboutProgramButton.setImageResource(getResources().getIdentifier("button_about_program_" + Language.getSuffix(mCurrentLanguage),
                "drawable", getPackageName()));
        aboutProgramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detailIntent = new Intent(RoadActivity.this, DescriptionActivity.class);
                detailIntent.putExtra("language", mCurrentLanguage.ordinal());
                // Only the base name is sent; DescriptionActivity appends "_" and the language
                // suffix.
                detailIntent.putExtra("resource_name", "o_programme");
                startActivity(detailIntent);
            }
        });
        final ImageButton signsButton = (ImageButton) findViewById(R.id.signsButtonId);
        signsButton.setImageResource(getResources().getIdentifier("button_signs_" + Language.getSuffix(mCurrentLanguage),
                "drawable", getPackageName()));
        signsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detailIntent = new Intent(RoadActivity.this, DescriptionActivity.class);
                detailIntent.putExtra("language", mCurrentLanguage.ordinal());
                detailIntent.putExtra("resource_name", "uslovnie_oboznachenia");
                startActivity(detailIntent);
            }
        });

        setText();
    }

    @Override
    public void onImageProcessed(int position) {
        // Only the first successful image reveals the content and switches the list to stack from
        // the bottom; later calls do nothing. A cached image arrives during the list's own layout,
        // so the switch is posted to run after it.
        if(!mHasBeenLoaded) {
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    mListView.setStackFromBottom(true);
                }
            });
            // The content container stays hidden until one strip has loaded successfully.
            findViewById(R.id.extendedRoadId).setVisibility(ListView.VISIBLE);
            mHasBeenLoaded = true;
        }
    }

    @Override
    public Context getContext() {
        // Returns the activity itself, from which the adapter takes resources, the inflater, the
        // window manager and the package name.
        return this;
    }

    /**
     * Swaps three pairs: image base names, endpoint names and ratios. Calling it twice restores
     * the original state.
     */
    private void reverseValues() {
        String temp = mCurrentRoad;
        mCurrentRoad = mReverseRoad;
        mReverseRoad = temp;

        temp = mFrom;
        mFrom = mTo;
        mTo = temp;

        double tempDouble = mRatio;
        mRatio = mReverseRatio;
        mReverseRatio = tempDouble;
    }

    private void setText() {
        TextView directionEnd = (TextView) findViewById(R.id.directionEndTextId);
        // The underline flag is OR-ed into the existing flags, so repeated calls after each
        // direction change leave it set only once.
        directionEnd.setPaintFlags(directionEnd.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The end label shows mTo and the start label shows mFrom, so both follow the swap done in
        // reverseValues.
        directionEnd.setText(mTo);
        TextView directionStart = (TextView) findViewById(R.id.directionStartTextId);
        directionStart.setPaintFlags(directionStart.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        directionStart.setText(mFrom);
    }
}
