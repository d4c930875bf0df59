/*
 * Exercises the Launcher's Today page and its widget editor against shadow state built in setUp:
 * two installed widget providers (Clock without a preview, Notes with one resolved through the
 * package manager), one launchable app, and binding allowed. Helpers open the editor, place
 * widgets by tapping pending rows and read the page container. The container's fixed children put
 * placed widgets at child 3 onward. Several tests build a second Launcher to check that placed
 * widgets and their order persist.
 */
package com.dranelio.ios.iphonex.apple.extension;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.appwidget.*;
import android.content.*;
import android.graphics.drawable.ColorDrawable;
import android.view.*;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.ios.iphonex.apple.*;
import com.dranelio.ios.iphonex.apple.widget.WidgetCell;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class TodayPageTest {
    static final ComponentName CLOCK = new ComponentName("a.clock", "a.clock.P");
    static final ComponentName NOTES = new ComponentName("b.notes", "b.notes.P");
    /**
     * PREVIEW is matched by identity, so the Notes row must show this very drawable, registered
     * for resource 7 of b.notes.
     */
    static final ColorDrawable PREVIEW = new ColorDrawable(0xff00ff00);
    ShadowAppWidgetManager mWidgets;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        mWidgets = shadowOf(AppWidgetManager.getInstance(app));
        mWidgets.addInstalledProvider(provider(CLOCK, "Clock", 0));
        mWidgets.addInstalledProvider(provider(NOTES, "Notes", 7));
        mWidgets.setAllowedToBindAppWidgets(true);
        install(pm, new ComponentName("c.mail", "c.mail.Main"));
        pm.addDrawableResolution("b.notes", 7, PREVIEW);
    }

    static void install(ShadowPackageManager pm, ComponentName app) throws Exception {
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addActivityIfNotPresent(app);
        pm.addIntentFilterForActivity(app, main);
    }

    /**
     * A preview of 0 names no resource; the Clock provider uses it, and its row is still expected
     * to get some drawable.
     */
    static AppWidgetProviderInfo provider(ComponentName cn, String label, int preview) {
        AppWidgetProviderInfo p = new AppWidgetProviderInfo();
        p.provider = cn;
        p.label = label;
        p.previewImage = preview;
        return p;
    }

    static Launcher start() {
        return Robolectric.buildActivity(Launcher.class).setup().get();
    }

    /**
     * The editor is reached through the add-widget button. Measuring and laying out the decor view
     * at 480 by 800 gives the RecyclerViews room to bind view holders, and later calls return the
     * same editor.
     */
    static EditWidgetView edit(Launcher l) {
        l.findViewById(R.id.btn_add_widget).performClick();
        View d = l.getWindow().getDecorView();
        int exactly = View.MeasureSpec.EXACTLY;
        d.measure(View.MeasureSpec.makeMeasureSpec(480, exactly), View.MeasureSpec.makeMeasureSpec(800, exactly));
        d.layout(0, 0, 480, 800);
        return l.getCustomContent().getEditWidgetView();
    }

    static View row(RecyclerView rv, int pos) {
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static void add(Launcher l, int pos, int id) {
        // The host shadow is given the id before the tap, so the placed widget is expected to
        // carry exactly that id.
        shadowOf(l.getAppWidgetHost()).setAppWidgetIdToAllocate(id);
        row(edit(l).mPendingWidgetRecycler, pos).performClick();
    }

    static LinearLayout page(Launcher l) {
        return l.getCustomContent().getWidgetContainer();
    }

    static LauncherAppWidgetInfo placed(Launcher l, int child) {
        return (LauncherAppWidgetInfo) page(l).getChildAt(child).getTag();
    }

    @Test
    public void pageShowsWidgetsAndLinks() throws Exception {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher l = controller.get();
        LauncherLeftHolder h = l.getCustomContent();
        LinearLayout c = page(l);
        // The fixed order is weather, suggestions, store wallpaper, the add button, then
        // mYahooInfoTv; widgets are expected to go in at child 3, before the last two.
        assertSame(h.getWeatherWidgetLayer(), c.getChildAt(0));
        assertSame(h.getAppSuggestionsWidget(), c.getChildAt(1));
        assertSame(h.getStoreWallpaperWidget(), c.getChildAt(2));
        assertEquals(R.id.btn_add_widget, c.getChildAt(3).getId());
        assertSame(h.mYahooInfoTv, c.getChildAt(4));
        h.getAppSuggestionsWidget().mOneLine.getChildAt(0).performClick();
        assertEquals("c.mail", shadowOf(l).getNextStartedActivity().getComponent().getPackageName());
        h.mYahooInfoTv.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(l).getNextStartedActivity().getAction());

        ShadowPackageManager pm = shadowOf(l.getPackageManager());
        // Swapping the only launchable app and then cycling pause and resume is expected to
        // rebuild the suggestions from the new app list.
        pm.removeActivity(new ComponentName("c.mail", "c.mail.Main"));
        install(pm, new ComponentName("d.books", "d.books.Main"));
        controller.pause().resume();
        assertEquals(1, h.getAppSuggestionsWidget().mOneLine.getChildCount());
        h.getAppSuggestionsWidget().mOneLine.getChildAt(0).performClick();
        assertEquals("d.books", shadowOf(l).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void addOpensEditorCancelHides() {
        Launcher l = start();
        EditWidgetView e = edit(l);
        assertEquals(View.VISIBLE, e.getVisibility());
        l.findViewById(R.id.tv_widget_edit_cancel).performClick();
        assertEquals(View.GONE, e.getVisibility());
        edit(l);
        l.onBackPressed();
        assertEquals(View.GONE, e.getVisibility());
    }

    @Test
    public void pendingListShowsProviders() {
        EditWidgetView e = edit(start());
        assertEquals(2, e.mPendingWidgetAdapter.getItemCount());
        WidgetCell clock = (WidgetCell) row(e.mPendingWidgetRecycler, 0);
        assertEquals("Clock", clock.mLabel.getText().toString());
        assertNotNull(clock.mPreview.getDrawable());
        assertSame(PREVIEW, ((WidgetCell) row(e.mPendingWidgetRecycler, 1)).mPreview.getDrawable());
    }

    @Test
    public void pendingTapAddsWidgetNowOrAfterAsking() {
        Launcher l = start();
        final List<Integer> inserted = new ArrayList<>();
        // The observer records where rows are inserted into the added list; "[0]" means one
        // insertion at position 0.
        edit(l).mAddedWidgetAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start);
            }
        });
        add(l, 1, 5);
        assertEquals(NOTES, placed(l, 3).providerName);
        assertEquals("[0]", inserted.toString());

        // With binding refused, the tap asks for a result through ACTION_APPWIDGET_BIND. The
        // widget is placed only after RESULT_OK, landing at child 4 behind the first.
        mWidgets.setAllowedToBindAppWidgets(false);
        add(l, 0, 6);
        Intent asked = shadowOf(l).getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, asked.getAction());
        shadowOf(l).receiveResult(asked, Activity.RESULT_OK, null);
        assertEquals(CLOCK, placed(l, 4).providerName);

        add(l, 0, 7);
        // A cancelled bind adds nothing: five fixed children plus the two widgets give 7.
        shadowOf(l).receiveResult(shadowOf(l).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(7, page(l).getChildCount());
    }

    /**
     * Places Clock with id 5 at child 3 and Notes with id 6 at child 4, then reopens the editor
     * with two added rows in that order.
     */
    static EditWidgetView two(Launcher l) {
        add(l, 0, 5);
        add(l, 1, 6);
        return edit(l);
    }

    @Test
    public void addedTapRemovesWidget() {
        Launcher l = start();
        // Tapping added row 0 removes Clock, so Notes moves up to child 3 and the page is back to
        // 6 children.
        row(two(l).mAddedWidgetRecycler, 0).performClick();
        assertEquals(NOTES, placed(l, 3).providerName);
        assertEquals(6, page(l).getChildCount());
    }

    @Test
    public void widgetsBackAfterRestart() {
        Launcher l = start();
        row(two(l).mAddedWidgetRecycler, 0).performClick();
        Launcher again = start();
        assertEquals(6, placed(again, 3).appWidgetId);
        assertEquals(NOTES, placed(again, 3).providerName);
        assertEquals(6, page(again).getChildCount());
        assertEquals(1, again.getCustomContent().getEditWidgetView().mAddedWidgetList.size());
    }

    @Test
    public void handleDragReordersRows() {
        EditWidgetView e = two(start());
        RecyclerView rv = e.mAddedWidgetRecycler;
        // The touch on the handle starts the drag. onMove and clearView are then called on the
        // callback directly, as an item touch helper would call them during and after the drag.
        row(rv, 0).findViewById(R.id.edit_drag_img).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        e.mItemDragAndSwipeCallback.onMove(rv, rv.findViewHolderForAdapterPosition(0), rv.findViewHolderForAdapterPosition(1));
        e.mItemDragAndSwipeCallback.clearView(rv, rv.findViewHolderForAdapterPosition(0));
        assertEquals(NOTES, e.mAddedWidgetList.get(0).widgets.componentName);
        assertEquals(NOTES, placed(e.mLauncher, 3).providerName);
        Launcher again = start();
        assertEquals(NOTES, placed(again, 3).providerName);
        assertEquals(CLOCK, placed(again, 4).providerName);
    }

    @Test
    public void addInsertsBeforeLastTwoRemoveSkipsFirstThree() {
        Launcher l = start();
        LauncherLeftHolder h = l.getCustomContent();
        View[] views = {new View(l), new View(l), new View(l)};
        views[0].setTag("not an item");
        views[1].setTag(new ItemInfo());
        views[2].setTag(new ItemInfo());
        // views[0] has a String tag rather than an ItemInfo and is refused with -1. The others go
        // in at 3 and 4, before the add button and mYahooInfoTv, which pushes the button to 5.
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 0 ? -1 : i + 2, h.addWidgetItem(views[i], new ItemInfo()));
        }
        assertEquals(R.id.btn_add_widget, page(l).getChildAt(5).getId());

        EditWidgetView e = h.getEditWidgetView();
        // Positions 2 and 9 lie past the two added widgets and remove nothing. Position 0 removes
        // views[1], so views[2] moves up to child 3.
        e.handleRemoveWidget(2);
        e.handleRemoveWidget(9);
        assertEquals(7, page(l).getChildCount());
        e.handleRemoveWidget(0);
        assertSame(views[2], page(l).getChildAt(3));
    }

    @Test
    public void updateAddedListsRowPerPlacedKnownWidget() {
        EditWidgetView e = start().getCustomContent().getEditWidgetView();
        // Two rows are expected from four items: both Clock infos count even though they share a
        // provider, while the uninstalled x.Gone provider and the plain ItemInfo give none.
        e.addPendingItemInfo(new LauncherAppWidgetInfo(1, CLOCK));
        e.addPendingItemInfo(new LauncherAppWidgetInfo(2, CLOCK));
        e.addPendingItemInfo(new LauncherAppWidgetInfo(3, new ComponentName("x", "x.Gone")));
        e.addPendingItemInfo(new ItemInfo());
        e.updateAddedWidgets();
        assertEquals(2, e.mAddedWidgetList.size());
    }

    @Test
    public void extensionManagerSplitsFourFromRest() {
        ExtensionManager m = ExtensionManager.getInstance();
        IconCache cache = new IconCache(RuntimeEnvironment.getApplication());
        List<ShortcutInfo> apps = new ArrayList<>();
        // The same list grows to 0, then 3, then 6 apps. The first four go to the one-line list
        // and the rest to the all-line list, so 6 gives 4 and 2.
        for (int n : new int[]{0, 3, 6}) {
            while (apps.size() < n) {
                apps.add(new ShortcutInfo(new ComponentName("p" + apps.size(), "A"), cache));
            }
            m.setPredictedApps(apps);
            assertEquals(Math.min(n, 4), m.getOneLineApps().size());
            assertEquals(Math.max(n - 4, 0), m.getAllLineApps().size());
        }
    }
}
