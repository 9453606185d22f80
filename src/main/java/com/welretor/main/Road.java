/*
 * Holds one road's display data: language, endpoints, short and long direction texts for each way,
 * length, two sign labels, image base names for each way, strip count and per-direction ratios. It
 * is filled by chained add calls that each return this, and each call ends with checkConsistency.
 * The direction, length and sign getters throw IllegalAccessException until all nine checked
 * strings are non-null. Image, language, endpoint, count and ratio getters answer at any time.
 */
package com.welretor.main;

import com.welretor.extra.Language;

import java.io.Serializable;

public class Road implements Serializable {

    private Language mLanguage;
    private String mFrom;
    private String mTo;
    private String mRoadDirection;
    private String mExtendedRoadDirection;
    private String mRoadLength;
    private String mFirstSignIdName;
    private String mSecondSignIdName;
    private String mReverseRoadDirection;
    private String mReverseExtendedRoadDirection;
    private String mRoadImage;
    private String mReverseRoadImage;
    private int mImagePartsNumber;
    private double mRatio;
    private double mBackRatio;

    /**
     * Recomputed after every add call, so passing null to a later call turns it false again.
     */
    private boolean mIsBuilt;

    /**
     * The constructor does not run checkConsistency, and from and to are not among the checked
     * fields.
     */
    public Road(Language language, String from, String to) {
        mLanguage = language;
        mFrom = from;
        mTo = to;
        mIsBuilt = false;
    }
    /**
     * The add calls may come in any order. With straight, reverse, signs and image each given
     * non-null values, the road counts as built only after the last of them.
     */
    public Road addStraightRoad (String roadDirection, String extendedRoadDirection, String roadLength) {
        mRoadDirection = roadDirection;
        mExtendedRoadDirection = extendedRoadDirection;
        mRoadLength = roadLength;
        checkConsistency();
        return this;
    }

    public Road addReverseRoad (String reverseRoadDirection, String reverseExtendedRoadDirection) {
        mReverseRoadDirection = reverseRoadDirection;
        mReverseExtendedRoadDirection = reverseExtendedRoadDirection;
        checkConsistency();
        return this;
    }

    public Road addRoadSigns (String firstSignIdName, String secondSignIdName) {
        mFirstSignIdName = firstSignIdName;
        mSecondSignIdName = secondSignIdName;
        checkConsistency();
        return this;
    }

    /**
     * Uses one ratio for both directions, so addRoadImage("a", "b", 3, 0.5) sets both mRatio and
     * mBackRatio to 0.5.
     */
    public Road addRoadImage(String roadImage, String reverseRoadImage, int imagePartsNo, double ratio) {
        mRoadImage = roadImage;
        mReverseRoadImage = reverseRoadImage;
        mImagePartsNumber = imagePartsNo;
        mRatio = ratio;
        mBackRatio = ratio;
        checkConsistency();
        return this;
    }

    /**
     * The same as the four-argument overload, except the reverse direction gets its own backRatio.
     */
    public Road addRoadImage(String roadImage, String reverseRoadImage, int imagePartsNo, double ratio, double backRatio) {
        mRoadImage = roadImage;
        mReverseRoadImage = reverseRoadImage;
        mImagePartsNumber = imagePartsNo;
        mRatio = ratio;
        mBackRatio = backRatio;
        checkConsistency();
        return this;
    }

    /**
     * IllegalAccessException is a checked exception, so every caller must catch or declare it, as
     * RoadAdapter.getView does.
     */
    public String getRoadDirection() throws IllegalAccessException {
        if (!isBuilt())
            throw new IllegalAccessException();
        return mRoadDirection;
    }

    public String getExtendedRoadDirection() throws IllegalAccessException {
        if (!isBuilt())
            throw new IllegalAccessException();
        return mExtendedRoadDirection;
    }

    public String getRoadLength() throws IllegalAccessException {
        if (!isBuilt())
            throw new IllegalAccessException();
        return mRoadLength;
    }

    public String getFirstSignIdName() throws IllegalAccessException {
        if (!isBuilt())
            throw new IllegalAccessException();
        return mFirstSignIdName;
    }

    public String getSecondSignIdName() throws IllegalAccessException {
        if (!isBuilt())
            throw new IllegalAccessException();
        return mSecondSignIdName;
    }

    public String getReverseRoadDirection() throws IllegalAccessException {
        if (!isBuilt())
            throw new IllegalAccessException();
        return mReverseRoadDirection;
    }

    public String getReverseExtendedRoadDirection() throws IllegalAccessException {
        if (!isBuilt())
            throw new IllegalAccessException();
        return mReverseExtendedRoadDirection;
    }

    private boolean isBuilt() {
        return mIsBuilt;
    }

    /**
     * Only the nine strings are checked. A strip count of 0 or any ratio still allows a built
     * road.
     */
    private void checkConsistency() {
        if (mRoadDirection == null || mExtendedRoadDirection == null || mRoadLength == null || mFirstSignIdName == null
                || mSecondSignIdName == null || mReverseRoadDirection == null || mReverseExtendedRoadDirection == null
                || mRoadImage == null || mReverseRoadImage == null)
            mIsBuilt = false;
        else
            mIsBuilt = true;
    }

    /**
     * This getter and the ones below skip the built check.
     */
    public String getRoadImage() {
        return mRoadImage;
    }

    public String getReverseRoadImage() {
        return mReverseRoadImage;
    }

    public Language getLanguage() {
        return mLanguage;
    }

    public String from() {
        return mFrom;
    }

    public String to() {
        return mTo;
    }

    public int getImagePartsNo() {
        return mImagePartsNumber;
    }

    public double getImagePartRatio() {
        return mRatio;
    }
    public double getImageBackPartRatio() {
        return mBackRatio;
    }
}
