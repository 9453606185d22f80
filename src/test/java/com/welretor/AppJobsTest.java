/*
 * Drives the app end to end under Robolectric: each test starts activities from the intents the
 * app itself produces, advances the main looper's clock by hand, and checks views, intent extras
 * and loaded bitmaps. The helpers build on one another. follow starts an activity from an intent,
 * and launch follows the launcher intent and idles past the splash delay. tapRoute picks a
 * language, taps one half of the first row and returns the intent that tap starts, and openRoad
 * follows that intent and waits until the strip is visible. Images load on Picasso's threads, so
 * step and waitFor alternate a short real sleep with idling the main looper, and forgetPicasso
 * runs before every test.
 */
package com.welretor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test a job of the app, each reached from RootActivity started by its launcher intent.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * Width in pixels that every fitted bitmap and every part row is expected to have; RulesTest
     * uses it too.
     */
    static final int SCREEN_WIDTH = 320;

    /**
     * Robolectric gives each test a new application and drops what its loopers still hold when a
     * test ends, so Picasso's process-wide instance, built for an earlier test, could keep a load
     * that never finishes. Each test builds its own.
     */
    @Before
    public void forgetPicasso() throws ReflectiveOperationException {
        // getDeclaredField throws NoSuchFieldException if Picasso has no field of this name, and
        // the test then fails before its body runs.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        // The field is static, so the target object passed is null; writing null leaves the next
        // use of Picasso to create a new instance for this test's application.
        singleton.set(null, null);
    }

    /** Starts the activity an intent names, as the system would. */
    static Activity follow(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component, because getComponent() is dereferenced here;
        // a class that is not an Activity fails in asSubclass with ClassCastException.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // returned activity already has its views inflated.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    static Intent launcherIntent() {
        // Returns null if the package declares no launcher activity, and follow then fails on the
        // null intent.
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.welretor");
    }

    /** Starts the app and lets its splash delay pass. */
    static Activity launch() throws ClassNotFoundException {
        Activity root = follow(launcherIntent());
        // The main looper is paused, so nothing delayed runs until its clock is moved; two seconds
        // is enough for the splash delay, and startShowsUkrainianRoutes shows that the routes are
        // still missing before this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return root;
    }

    /** Lets Picasso's threads work, then idles the main looper with the clock past Picasso's batch delay. */
    static void step() throws InterruptedException {
        // idleFor only runs tasks queued on the main thread, so this real sleep is what gives
        // Picasso's worker threads time to decode a bitmap and post the result.
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    /** Steps until done, bounded in time. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is tested before each step, so a condition that already holds costs no
        // step; after 200 steps, at least 2 s of real sleep and 50 s of looper time, the assertion
        // below fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
            step();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Always runs ten steps (2.5 s of looper time), which lets scrolls, layout passes and image
     * loads started by the previous action finish before anything is checked.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++)
            step();
    }

    /** Taps a half of the first route in the given language and returns the intent it starts. */
    static Intent tapRoute(Activity root, int languageButton, int half) {
        // idle() runs the work the language click posted, so that getChildAt(0) is already the
        // first row in the new language.
        root.findViewById(languageButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView routes = root.findViewById(R.id.RoutePickListViewId);
        // half is a view id inside the row; the tests pass directLineId or reverseBottomLineId.
        routes.getChildAt(0).findViewById(half).performClick();
        // Removes the intent from the shadow's queue and returns it, or returns null if the tap
        // started nothing.
        return shadowOf(root).getNextStartedActivity();
    }

    /** Opens the first route's direct way in the given language and waits until its strip is shown. */
    static Activity openRoad(int languageButton) throws Exception {
        Activity road = follow(tapRoute(launch(), languageButton, R.id.directLineId));
        // settle() runs only after the strip is visible, so the first part loads and the stacking
        // from the bottom have finished before callers read positions.
        waitFor(() -> road.findViewById(R.id.extendedRoadId).getVisibility() == View.VISIBLE);
        settle();
        return road;
    }

    static int pixel(ImageView view) {
        // The top-left pixel serves as a fingerprint: the tests compare it with the same pixel
        // decoded straight from the resource, to tell which image was loaded.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    static int pixelOf(String drawable) {
        // The drawable is looked up by name, so a test can name the expected image, including its
        // language suffix, as a plain string.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
                RuntimeEnvironment.getApplication().getResources().getIdentifier(drawable, "drawable", "com.welretor")).getPixel(0, 0);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Launching shows RootActivity with the splash theme; the route list appears only after the
     * delay, with Ukrainian selected and both halves of the first row filled in.
     */
    @Test
    public void startShowsUkrainianRoutes() throws Exception {
        Activity root = follow(launcherIntent());
        assertEquals("com.welretor.main.RootActivity", root.getClass().getName());
        // The theme is read from the activity's entry in the package manager, not from the running
        // activity.
        assertEquals(R.style.splashScreenMain, root.getPackageManager().getActivityInfo(root.getComponentName(), 0).theme);
        // The splash delay leaves the main thread free: the routes come once it has passed.
        assertNull(root.findViewById(R.id.RoutePickListViewId));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(root.findViewById(R.id.UAbuttonId).isSelected());
        assertFalse(root.findViewById(R.id.ENbuttonId).isSelected());
        ListView routes = root.findViewById(R.id.RoutePickListViewId);
        assertEquals(5, routes.getCount());
        View row = routes.getChildAt(0);
        assertEquals("КИЇВ-ХАРКІВ", text(row, R.id.directShortDirectionTextId));
        assertEquals("Київ - Пирятин - Полтава - Харків", text(row, R.id.directLongDirectionTextId));
        assertEquals("478 км", text(row, R.id.directDistanceTextId));
        assertEquals("E40", text(row, R.id.directRoadNumber1Id));
        assertEquals("M03", text(row, R.id.directRoadNumber2Id));
        assertEquals("ХАРКІВ-КИЇВ", text(row, R.id.reverseShortDirectionTextId));
        assertEquals("Харків - Полтава - Пирятин - Київ", text(row, R.id.reverseLongDirectionTextId));
        assertEquals("478 км", text(row, R.id.reverseDistanceTextId));
        // Only the second sign number is checked on the reverse half of the row.
        assertEquals("M03", text(row, R.id.reverseRoadNumber2Id));
    }

    /**
     * Switching EN, then RU, then RU again, then UA changes the first row's text and moves the
     * selection to the button just clicked.
     */
    @Test
    public void languageButtonsSwitchTheRoutes() throws Exception {
        Activity root = launch();
        ListView routes = root.findViewById(R.id.RoutePickListViewId);
        root.findViewById(R.id.ENbuttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("KIEV-KHARKIV", text(routes.getChildAt(0), R.id.directShortDirectionTextId));
        assertTrue(root.findViewById(R.id.ENbuttonId).isSelected());
        assertFalse(root.findViewById(R.id.UAbuttonId).isSelected());

        root.findViewById(R.id.RUbuttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("КИЕВ-ХАРЬКОВ", text(routes.getChildAt(0), R.id.directShortDirectionTextId));
        assertTrue(root.findViewById(R.id.RUbuttonId).isSelected());
        assertFalse(root.findViewById(R.id.ENbuttonId).isSelected());

        // A second click on the language that is already selected keeps it selected and leaves
        // five routes in the list.
        root.findViewById(R.id.RUbuttonId).performClick();
        assertTrue(root.findViewById(R.id.RUbuttonId).isSelected());
        assertEquals(5, routes.getCount());

        root.findViewById(R.id.UAbuttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("КИЇВ-ХАРКІВ", text(routes.getChildAt(0), R.id.directShortDirectionTextId));
        assertTrue(root.findViewById(R.id.UAbuttonId).isSelected());
        assertFalse(root.findViewById(R.id.RUbuttonId).isSelected());
    }

    /**
     * The intent must carry exact values: the ratios are compared with a delta of 0, the route is
     * split into 8 parts, and language 1 is English in the ordinal mapping that RulesTest checks.
     */
    static void checkRoadIntent(Intent intent, String image, String back, double ratio, double backRatio, String from, String to) {
        assertEquals("com.welretor.detailed.RoadActivity", intent.getComponent().getClassName());
        assertEquals(image, intent.getStringExtra("image_name"));
        assertEquals(back, intent.getStringExtra("back_image_name"));
        assertEquals(8, intent.getIntExtra("partsNo", 0));
        assertEquals(ratio, intent.getDoubleExtra("partRatio", 0), 0);
        assertEquals(backRatio, intent.getDoubleExtra("partBackRatio", 0), 0);
        assertEquals(1, intent.getIntExtra("language", -1));
        assertEquals(from, intent.getStringExtra("from"));
        assertEquals(to, intent.getStringExtra("to"));
    }

    @Test
    public void rowHalvesOpenTheRoadEitherWay() throws Exception {
        Activity root = launch();
        checkRoadIntent(tapRoute(root, R.id.ENbuttonId, R.id.directLineId),
                "kiev_kharkov_en", "kharkov_kiev_en", 0.46032880629021, 0.46098783106657, "KIEV", "KHARKIV");
        // The reverse half swaps the two image names, the two ratios and the two place names,
        // compared with the direct half above.
        checkRoadIntent(tapRoute(root, R.id.ENbuttonId, R.id.reverseBottomLineId),
                "kharkov_kiev_en", "kiev_kharkov_en", 0.46098783106657, 0.46032880629021, "KHARKIV", "KIEV");
    }

    @Test
    public void roadShowsItsStrip() throws Exception {
        Activity road = openRoad(R.id.ENbuttonId);
        TextView start = road.findViewById(R.id.directionStartTextId);
        TextView end = road.findViewById(R.id.directionEndTextId);
        assertEquals("KIEV", start.getText().toString());
        assertEquals("KHARKIV", end.getText().toString());
        assertTrue((start.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        assertTrue((end.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        assertEquals(R.drawable.button_pick_road_en, shadowOf(((ImageButton) road.findViewById(R.id.backButtonId)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.button_change_direction_en, shadowOf(((ImageButton) road.findViewById(R.id.changeDirectionButtonId)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.button_about_program_en, shadowOf(((ImageButton) road.findViewById(R.id.aboutProgramButtonId)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.button_signs_en, shadowOf(((ImageButton) road.findViewById(R.id.signsButtonId)).getDrawable()).getCreatedFromResId());

        ListView strip = road.findViewById(R.id.extendedRoadListId);
        // 10 entries are 8 parts plus a header and a footer: positions 1 to 8 hold parts crop1 to
        // crop8, and positions 0 and 9 hold the two ends.
        assertEquals(10, strip.getCount());
        assertEquals("kiev_kharkov_en_crop1", strip.getItemAtPosition(1));
        assertEquals("kiev_kharkov_en_crop8", strip.getItemAtPosition(8));
        assertTrue(strip.isStackFromBottom());
        // The list is stacked from the bottom, so it opens showing its last position, the footer
        // at 9.
        assertEquals(9, strip.getLastVisiblePosition());
        // Child views are indexed from the first visible position, so subtracting it turns adapter
        // position 8 into an index among the children.
        ImageView last = (ImageView) strip.getChildAt(8 - strip.getFirstVisiblePosition());
        // The test takes the row's height changing to WRAP_CONTENT as the sign that its bitmap has
        // been set.
        waitFor(() -> last.getLayoutParams().height == AbsListView.LayoutParams.WRAP_CONTENT);
        // A width of 320 shows that the loaded part was scaled to the screen width.
        assertEquals(SCREEN_WIDTH, ((BitmapDrawable) last.getDrawable()).getBitmap().getWidth());
        assertEquals(pixelOf("kiev_kharkov_en_crop8"), pixel(last));
        // Rebinding the loaded part takes it from Picasso's cache at once, so its fade-in is still on.
        strip.getAdapter().getView(8, last, strip);
        assertTrue(last.getAnimation() instanceof AlphaAnimation);

        // Without a part count the list holds only the header and footer, laid out together as two views.
        Intent noParts = new Intent(road.getIntent());
        // With partsNo removed, the activity is started from an otherwise identical copy of the
        // road's intent.
        noParts.removeExtra("partsNo");
        ListView ends = follow(noParts).findViewById(R.id.extendedRoadListId);
        shadowOf(Looper.getMainLooper()).idle();
        // Two distinct children show that the header and the footer are separate views, not one
        // view added twice.
        assertEquals(2, ends.getChildCount());
        assertNotSame(ends.getChildAt(0), ends.getChildAt(1));
    }

    /**
     * A second road activity opened from the same route in the same test must again start scrolled
     * to its last position.
     */
    @Test
    public void reopenedRoadStillStacksFromTheBottom() throws Exception {
        openRoad(R.id.RUbuttonId);
        ListView strip = openRoad(R.id.RUbuttonId).findViewById(R.id.extendedRoadListId);
        assertEquals(strip.getCount() - 1, strip.getLastVisiblePosition());
    }

    /**
     * The strip is stacked from the bottom, so the end label scrolls it to the top (first visible
     * 0) and the start label scrolls it back to the bottom.
     */
    @Test
    public void labelsJumpToTheEnds() throws Exception {
        Activity road = openRoad(R.id.UAbuttonId);
        ListView strip = road.findViewById(R.id.extendedRoadListId);
        road.findViewById(R.id.directionEndTextId).performClick();
        settle();
        assertEquals(0, strip.getFirstVisiblePosition());
        View firstPart = strip.getChildAt(1);
        assertEquals(SCREEN_WIDTH, firstPart.getLayoutParams().width);
        // Before its bitmap loads, a part row is sized from the ratio: 320 / 0.46032880629021 ≈
        // 695.2, cut to 695.
        assertEquals((int) (SCREEN_WIDTH / 0.46032880629021), firstPart.getLayoutParams().height);

        road.findViewById(R.id.directionStartTextId).performClick();
        settle();
        assertEquals(strip.getCount() - 1, strip.getLastVisiblePosition());
    }

    /**
     * Changing direction swaps the labels, swaps the parts for the reverse images, scrolls back to
     * the bottom and sizes the rows with the back ratio.
     */
    @Test
    public void changeDirectionShowsTheWayBack() throws Exception {
        Activity road = openRoad(R.id.UAbuttonId);
        ListView strip = road.findViewById(R.id.extendedRoadListId);
        road.findViewById(R.id.directionEndTextId).performClick();
        settle();
        road.findViewById(R.id.changeDirectionButtonId).performClick();
        settle();
        assertEquals("ХАРКІВ", ((TextView) road.findViewById(R.id.directionStartTextId)).getText().toString());
        assertEquals("КИЇВ", ((TextView) road.findViewById(R.id.directionEndTextId)).getText().toString());
        assertEquals("kharkov_kiev_ua_crop1", strip.getItemAtPosition(1));
        assertEquals(strip.getCount() - 1, strip.getLastVisiblePosition());
        // getView(1) on the list's own adapter counts the header, so position 1 is the first part:
        // 320 / 0.46098783106657 ≈ 694.2, cut to 694.
        assertEquals((int) (SCREEN_WIDTH / 0.46098783106657), strip.getAdapter().getView(1, null, strip).getLayoutParams().height);
        ImageView last = (ImageView) strip.getChildAt(8 - strip.getFirstVisiblePosition());
        // The condition accepts only the reverse crop8 image, so it keeps waiting while the row
        // has no drawable or still shows the earlier direction's bitmap.
        waitFor(() -> last.getDrawable() != null && pixel(last) == pixelOf("kharkov_kiev_ua_crop8"));
    }

    /**
     * The pick-road button finishes RoadActivity, which returns to the route list below it.
     */
    @Test
    public void pickRoadButtonGoesBackToTheRoutes() throws Exception {
        Activity road = follow(tapRoute(launch(), R.id.UAbuttonId, R.id.directLineId));
        road.findViewById(R.id.backButtonId).performClick();
        assertTrue(road.isFinishing());
    }

    /** Opens a description page from a road's button and checks the page it shows. */
    static void checkDescription(int languageButton, int button, String shown) throws Exception {
        Activity road = follow(tapRoute(launch(), languageButton, R.id.directLineId));
        road.findViewById(button).performClick();
        Intent intent = shadowOf(road).getNextStartedActivity();
        assertEquals("com.welretor.extra.DescriptionActivity", intent.getComponent().getClassName());
        ImageView page = follow(intent).findViewById(R.id.descriptionViewId);
        waitFor(() -> page.getDrawable() != null);
        assertEquals(SCREEN_WIDTH, ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth());
        assertEquals(pixelOf(shown), pixel(page));
    }

    @Test
    public void aboutButtonOpensAboutPage() throws Exception {
        checkDescription(R.id.RUbuttonId, R.id.aboutProgramButtonId, "o_programme_ru");
    }

    @Test
    public void signsButtonOpensLegend() throws Exception {
        checkDescription(R.id.ENbuttonId, R.id.signsButtonId, "uslovnie_oboznachenia_en");
    }

    /**
     * An intent with only resource_name and no language extra must show the page with the _ua
     * suffix.
     */
    @Test
    public void descriptionWithoutLanguageIsUkrainian() throws Exception {
        Intent intent = new Intent().setClassName("com.welretor", "com.welretor.extra.DescriptionActivity")
                .putExtra("resource_name", "o_programme");
        ImageView page = follow(intent).findViewById(R.id.descriptionViewId);
        waitFor(() -> page.getDrawable() != null);
        assertEquals(pixelOf("o_programme_ua"), pixel(page));
    }
}
