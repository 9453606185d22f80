/*
 * Binds a list of Road objects to rows that show both directions of each road, and opens
 * RoadActivity when a direction is tapped. Each row has two clickable areas. The direct area
 * passes image names, ratios and endpoints as they are. The reverse area swaps each pair, so
 * RoadActivity opens on the opposite direction under the same extra keys. Row texts come from
 * getters that throw until the Road is built.
 */
package com.welretor.main;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welretor.R;
import com.welretor.detailed.RoadActivity;

import java.util.ArrayList;

public class RoadAdapter extends BaseAdapter {

    /**
     * The list is held by reference, so changes made to it by the caller show up on the next bind.
     */
    private ArrayList<Road> mDataList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public RoadAdapter(Context context, ArrayList<Road> list) {
        mDataList = list;
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setNewDataList(ArrayList<Road> list) {
        mDataList = list;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view still carries the previous road's listeners and tags. Both are set again
        // below on every bind, so taps always launch the road now at this position.
        View view = convertView;
        final Road road = mDataList.get(position);
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.road_item, parent, false);
        }
        view.findViewById(R.id.directLineId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Image data comes from the captured road and language/endpoints from the view's
                // tag. Both are set to the same Road later in this bind, so they agree.
                final Road taggedRoad = (Road) v.getTag();
                Intent detailIntent = new Intent(mContext, RoadActivity.class);
                detailIntent.putExtra("image_name", road.getRoadImage());
                detailIntent.putExtra("back_image_name", road.getReverseRoadImage());
                detailIntent.putExtra("partsNo", road.getImagePartsNo());
                detailIntent.putExtra("partRatio", road.getImagePartRatio());
                detailIntent.putExtra("partBackRatio", road.getImageBackPartRatio());
                // Sent as an ordinal; RoadActivity turns it back with Language.fromInteger.
                detailIntent.putExtra("language", taggedRoad.getLanguage().ordinal());
                detailIntent.putExtra("from", taggedRoad.from());
                detailIntent.putExtra("to", taggedRoad.to());
                mContext.startActivity(detailIntent);
            }
        });
        view.findViewById(R.id.reverseBottomLineId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Road taggedRoad = (Road) v.getTag();
                Intent detailIntent = new Intent(mContext, RoadActivity.class);
                // Mirrors the direct listener with image names, ratios and from/to swapped.
                // partsNo stays the same because both directions share one strip count.
                detailIntent.putExtra("image_name", road.getReverseRoadImage());
                detailIntent.putExtra("back_image_name", road.getRoadImage());
                detailIntent.putExtra("partsNo", road.getImagePartsNo());
                detailIntent.putExtra("partRatio", road.getImageBackPartRatio());
                detailIntent.putExtra("partBackRatio", road.getImagePartRatio());
                detailIntent.putExtra("language", taggedRoad.getLanguage().ordinal());
                detailIntent.putExtra("from", taggedRoad.to());
                detailIntent.putExtra("to", taggedRoad.from());
                mContext.startActivity(detailIntent);
            }
        });
        view.findViewById(R.id.directLineId).setTag(road);
        view.findViewById(R.id.reverseBottomLineId).setTag(road);
        // The length and both sign labels appear on both halves of the row. If a getter throws,
        // the trace is printed and the fields not yet set keep whatever the view held before.
        try {
            ((TextView) view.findViewById(R.id.directShortDirectionTextId)).setText(road.getRoadDirection());
            ((TextView) view.findViewById(R.id.directLongDirectionTextId)).setText(road.getExtendedRoadDirection());
            ((TextView) view.findViewById(R.id.reverseShortDirectionTextId)).setText(road.getReverseRoadDirection());
            ((TextView) view.findViewById(R.id.reverseLongDirectionTextId)).setText(road.getReverseExtendedRoadDirection());
            ((TextView) view.findViewById(R.id.reverseDistanceTextId)).setText(road.getRoadLength());
            ((TextView) view.findViewById(R.id.directDistanceTextId)).setText(road.getRoadLength());

            ((TextView) view.findViewById(R.id.directRoadNumber1Id)).setText(road.getFirstSignIdName());
            ((TextView) view.findViewById(R.id.reverseRoadNumber1Id)).setText(road.getFirstSignIdName());
            ((TextView) view.findViewById(R.id.directRoadNumber2Id)).setText(road.getSecondSignIdName());
            ((TextView) view.findViewById(R.id.reverseRoadNumber2Id)).setText(road.getSecondSignIdName());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return view;
    }
}
