/*
 * Supplies list rows that each show one strip of a road image. Picasso loads each strip from a
 * drawable named base + "_crop" + a 1-based index. Before loading, each row is sized to the screen
 * width and screenWidth / ratio in height. On success the adapter notifies its listener, lets the
 * last strip size itself to its content, and plays an appear animation. setBaseImagePath swaps in
 * another image set and ratio, and the caller then refreshes with notifyDataSetChanged.
 */
package com.welretor.detailed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welretor.R;
import com.welretor.extra.ScreenFitTransformation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class RoadImageAdapter extends BaseAdapter {

    private HashMap<Integer, View> mViews = new HashMap<Integer, View>();
    private String mBaseImagePath;
    private int mImageCount;
    private OnImageProcessedListener mListener;
    private double mRatio;
    private Resources mResources;
    private LayoutInflater mLayoutInflater;
    private int mScreenWidth;
    /**
     * Inserted between the base name and the 1-based part number: base "road" at position 0 gives
     * "road_crop1".
     */
    private final static String sNameTemplate = "_crop";

    public RoadImageAdapter(OnImageProcessedListener listener, String baseImagePath, int imageCount, double ratio) {
        mBaseImagePath = baseImagePath;
        mImageCount = imageCount;
        mRatio = ratio;
        mListener = listener;
        // Resources, the inflater and the screen width are all taken once, here, from the
        // listener's context. The width comes from the default display's getSize and is not
        // measured again later.
        mResources = listener.getContext().getResources();
        mLayoutInflater = (LayoutInflater) mListener.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WindowManager wm = (WindowManager) mListener.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        mScreenWidth = size.x;
    }

    public void setBaseImagePath(String baseImagePath, double ratio) {
        mBaseImagePath = baseImagePath;
        mRatio = ratio;
        mViews.clear();
    }


    @Override
    public int getCount() {
        return mImageCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable name for the row, the same name that getView resolves.
        return mBaseImagePath + sNameTemplate + String.valueOf(position + 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;

        if(convertView == null) {
            view = mLayoutInflater.inflate(R.layout.road_image_view_item, parent, false);
        }
        else {
            view = convertView;
        }

        Log.d("dodo", "ratio = " + String.valueOf((int) (mScreenWidth / mRatio)));
        // Every bind resets the size, including on a recycled view that last held the last strip.
        // For example, a width of 1080 and a ratio of 0.5 give 1080 x 2160, and the int cast drops
        // any fraction.
        view.setLayoutParams(new AbsListView.LayoutParams(mScreenWidth, (int) (mScreenWidth / mRatio)));
        // getIdentifier returns 0 when no drawable matches the built name.
        final int resID = mResources.getIdentifier(mBaseImagePath + sNameTemplate + String.valueOf(position + 1),
                "drawable", mListener.getContext().getPackageName());

        Picasso.with(mListener.getContext())
                .load(resID)
                .transform(new ScreenFitTransformation(mScreenWidth, false))
                .into((ImageView) view, new CustomCallback(position) {
                    @Override
                    public void onSuccess() {
                        Log.d("dodo", "Success id = " + String.valueOf(getPosition()));
                        mListener.onImageProcessed(getPosition());
                        // Only the last strip switches to MATCH_PARENT / WRAP_CONTENT, so its
                        // height follows the loaded bitmap instead of width / ratio.
                        if(getPosition() == mImageCount - 1)
                            view.setLayoutParams(new AbsListView.LayoutParams(
                                    AbsListView.LayoutParams.MATCH_PARENT,
                                    AbsListView.LayoutParams.WRAP_CONTENT));
                        Animation animation = AnimationUtils.loadAnimation(mListener.getContext(), R.anim.appear);
                        // Any running animation is cleared first, so a reload restarts the appear
                        // animation from its beginning.
                        view.clearAnimation();
                        view.startAnimation(animation);
                    }
                    @Override
                    public void onError() {
                    }
                });

        return view;
    }

    /**
     * Picasso callback whose methods do nothing and which only carries a row position; getView
     * subclasses it to add behaviour.
     */
    public static class CustomCallback implements  Callback {

        private int mPosition;
        public CustomCallback(int position) {
            mPosition = position;
        }

        @Override
        public void onSuccess() {

        }

        @Override
        public void onError() {

        }
        public int getPosition() {
            return mPosition;
        }
    }

}
