/*
 * Checks the rules the app's model and helpers rely on, under Robolectric. Road must refuse its
 * getters until every part is given. RoadAdapter must still make a row for an unfinished road, and
 * Language maps ordinals to suffixes. RoadImageAdapter names and sizes its parts,
 * ScreenFitTransformation scales and recycles bitmaps, and RoadProvider's three lists must match
 * one another and the drawables they name. built probes a Road by calling two getters that throw
 * IllegalAccessException while the road is unfinished, and several tests depend on it.
 */
package com.welretor;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welretor.detailed.RoadActivity;
import com.welretor.detailed.RoadImageAdapter;
import com.welretor.extra.Language;
import com.welretor.extra.ScreenFitTransformation;
import com.welretor.main.Road;
import com.welretor.main.RoadAdapter;
import com.welretor.main.RoadProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The rules the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    static Road road() {
        // Every probe road is English, from A to B, and starts with none of its parts; each add
        // method returns the road, so the calls chain.
        return new Road(Language.ENGLISH, "A", "B");
    }

    /**
     * Reports true only if neither probe getter throws IllegalAccessException; any other exception
     * still reaches the test.
     */
    static boolean built(Road road) {
        try {
            road.getRoadDirection();
            road.getReverseExtendedRoadDirection();
            return true;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    @Test
    public void roadIsBuiltOnlyOnceEveryPartIsGiven() throws Exception {
        // Each operator adds exactly one of the four parts and returns the same road.
        List<UnaryOperator<Road>> parts = Arrays.asList(
                r -> r.addStraightRoad("A-B", "A - C - B", "10 km"),
                r -> r.addReverseRoad("B-A", "B - C - A"),
                r -> r.addRoadSigns("E1", "M1"),
                r -> r.addRoadImage("a_b", "b_a", 3, 0.5));
        // Builds four roads, each missing a different part, and none of them may count as built.
        for (int missing = 0; missing < parts.size(); missing++) {
            Road road = road();
            for (int i = 0; i < parts.size(); i++)
                if (i != missing)
                    parts.get(i).apply(road);
            assertFalse("without part " + missing, built(road));
        }
        // A null direction counts as missing even when all four add calls were made.
        assertFalse(built(road().addStraightRoad(null, "A - C - B", "10 km").addReverseRoad("B-A", "B - C - A")
                .addRoadSigns("E1", "M1").addRoadImage("a_b", "b_a", 3, 0.5)));

        Road road = road();
        parts.forEach(p -> p.apply(road));
        assertEquals("A-B", road.getRoadDirection());
        assertEquals("A - C - B", road.getExtendedRoadDirection());
        assertEquals("10 km", road.getRoadLength());
        assertEquals("E1", road.getFirstSignIdName());
        assertEquals("M1", road.getSecondSignIdName());
        assertEquals("B-A", road.getReverseRoadDirection());
        assertEquals("B - C - A", road.getReverseExtendedRoadDirection());
        // Only one ratio, 0.5, was passed to addRoadImage, and both the direct and the back ratio
        // report it.
        assertEquals(0.5, road.getImagePartRatio(), 0);
        assertEquals(0.5, road.getImageBackPartRatio(), 0);
    }

    /**
     * A road with only its straight part still gets a row: the short direction stays empty, and
     * the direct half is tagged with the road object itself.
     */
    @Test
    public void roadAdapterKeepsTheRowOfAnUnfinishedRoad() {
        ArrayList<Road> list = new ArrayList<Road>();
        list.add(road().addStraightRoad("A-B", "A - C - B", "10 km"));
        View row = new RoadAdapter(RuntimeEnvironment.getApplication(), list)
                .getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("", ((TextView) row.findViewById(R.id.directShortDirectionTextId)).getText().toString());
        assertSame(list.get(0), row.findViewById(R.id.directLineId).getTag());
    }

    @Test
    public void languageMapsOrdinalsAndSuffixes() {
        assertEquals(Language.UKRAINIAN, Language.fromInteger(0));
        assertEquals(Language.ENGLISH, Language.fromInteger(1));
        assertEquals(Language.RUSSIAN, Language.fromInteger(2));
        // Numbers outside 0 to 2 give null, not an exception, so callers have to handle a missing
        // language.
        assertNull(Language.fromInteger(3));
        assertNull(Language.fromInteger(-1));
        assertEquals("ua", Language.getSuffix(Language.UKRAINIAN));
        assertEquals("en", Language.getSuffix(Language.ENGLISH));
        assertEquals("ru", Language.getSuffix(Language.RUSSIAN));
    }

    @Test
    public void roadImageAdapterNamesAndSizesItsParts() {
        // The intent carries only the image name, the part count and the ratio; the road activity
        // must still build its strip.
        Intent intent = new Intent().putExtra("image_name", "kiev_lviv_en").putExtra("partsNo", 6).putExtra("partRatio", 0.5);
        ListView strip = Robolectric.buildActivity(RoadActivity.class, intent).setup().get().findViewById(R.id.extendedRoadListId);
        // The list wraps the parts adapter in a HeaderViewListAdapter for the header and footer;
        // the wrapped adapter counts from 0 with no header, so item 0 is crop1.
        RoadImageAdapter adapter = (RoadImageAdapter) ((HeaderViewListAdapter) strip.getAdapter()).getWrappedAdapter();
        assertEquals(6, adapter.getCount());
        assertEquals("kiev_lviv_en_crop1", adapter.getItem(0));
        assertEquals("kiev_lviv_en_crop6", adapter.getItem(5));
        View row = adapter.getView(2, null, strip);
        assertEquals(AppJobsTest.SCREEN_WIDTH, row.getLayoutParams().width);
        // Row height is the width divided by the ratio: 320 / 0.5 = 640.
        assertEquals(AppJobsTest.SCREEN_WIDTH * 2, row.getLayoutParams().height);

        // Changing the base name and ratio renames the parts and resizes the rows: item 2 becomes
        // crop3 and its height 320 / 0.25 = 1280.
        adapter.setBaseImagePath("lviv_kiev_en", 0.25);
        assertEquals("lviv_kiev_en_crop3", adapter.getItem(2));
        assertEquals(AppJobsTest.SCREEN_WIDTH * 4, adapter.getView(2, null, strip).getLayoutParams().height);
    }

    @Test
    public void screenFitScalesWiderBitmapsOnly() {
        // For 640×300 the height is round(300 × 320 / 640) = 150; a new bitmap is made, so the
        // source is recycled.
        Bitmap wide = Bitmap.createBitmap(640, 300, Bitmap.Config.ARGB_8888);
        Bitmap fitted = new ScreenFitTransformation(320, false).transform(wide);
        assertEquals(320, fitted.getWidth());
        assertEquals(150, fitted.getHeight());
        assertTrue(wide.isRecycled());

        // With enlarging off, a 200×100 bitmap is returned as the same object and not recycled;
        // with it on, the height becomes round(100 × 320 / 200) = 160.
        Bitmap narrow = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        assertSame(narrow, new ScreenFitTransformation(320, false).transform(narrow));
        assertFalse(narrow.isRecycled());
        Bitmap enlarged = new ScreenFitTransformation(320, true).transform(narrow);
        assertNotSame(narrow, enlarged);
        assertEquals(160, enlarged.getHeight());
        assertTrue(narrow.isRecycled());

        // The key changes with both the width and the flag, so Picasso's cache never hands a copy
        // fitted one way to a request for the other.
        assertNotEquals(new ScreenFitTransformation(320, false).key(), new ScreenFitTransformation(480, false).key());
        assertNotEquals(new ScreenFitTransformation(320, false).key(), new ScreenFitTransformation(320, true).key());
    }

    @Test
    public void roadProviderListsMatchAndTheirPartsExist() throws Exception {
        // Lists are indexed by Language.ordinal(), so their order must be Ukrainian, English,
        // Russian, matching ordinals 0, 1 and 2.
        List<List<Road>> lists = Arrays.asList(RoadProvider.getUkrainianRoadList(), RoadProvider.getEnglishRoadList(),
                RoadProvider.getRussianRoadList());
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        for (Language language : Language.values()) {
            List<Road> roads = lists.get(language.ordinal());
            assertEquals(5, roads.size());
            String suffix = "_" + Language.getSuffix(language);
            for (int i = 0; i < 5; i++) {
                Road road = roads.get(i);
                // Road i in each language is compared with Ukrainian road i: signs, part count and
                // ratio must match, and image names differ only in the suffix, e.g. _ua becoming
                // _en.
                Road ukrainian = lists.get(0).get(i);
                assertEquals(language, road.getLanguage());
                assertTrue(built(road));
                assertEquals(ukrainian.getFirstSignIdName(), road.getFirstSignIdName());
                assertEquals(ukrainian.getImagePartsNo(), road.getImagePartsNo());
                assertEquals(ukrainian.getImagePartRatio(), road.getImagePartRatio(), 0);
                assertEquals(ukrainian.getRoadImage().replace("_ua", suffix), road.getRoadImage());
                assertEquals(ukrainian.getReverseRoadImage().replace("_ua", suffix), road.getReverseRoadImage());
                // Every part of both directions must exist as a drawable; getIdentifier returns 0
                // for a name it does not know.
                for (int part = 1; part <= road.getImagePartsNo(); part++)
                    for (String image : new String[]{road.getRoadImage(), road.getReverseRoadImage()})
                        if (resources.getIdentifier(image + "_crop" + part, "drawable", "com.welretor") == 0)
                            fail("no drawable " + image + "_crop" + part);
            }
        }
    }
}
