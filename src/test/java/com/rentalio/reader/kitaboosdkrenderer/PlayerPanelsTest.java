package com.rentalio.reader.kitaboosdkrenderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.rentalio.bookreader.custom_package.ControlledViewPager;
import com.rentalio.bookreader.renderer.PdfPackageReaderTest;
import com.rentalio.bookreader.utils.ByteEncoder;
import com.rentalio.commons.datamodel.TableOfResourceVo;
import com.rentalio.commons.datamodel.UserChapterVO;
import com.rentalio.customui.toc.tor.TORView;

import java.io.File;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** The resources, standards and page thumbnails panels of a PDF package, opened from PlayerActivity's bar. */
@RunWith(RobolectricTestRunner.class)
public class PlayerPanelsTest {

    /**
     * Waits for the page-render tasks so that none still runs during the next test.
     */
    @After
    public void pageTasksEnd() throws Exception {
        com.rentalio.bookreader.renderer.PdfPackageReaderTest.awaitPageTasks();   // none reaches the next test
    }
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PlayerActivity activity;
    private FrameLayout container;
    private ControlledViewPager pager;
    private File book;

    /** Robolectric's ShadowTabHost fakes addTab and getTabWidget (found in the activity's window only): Android's TabHost runs. */
    @Implements(TabHost.class)
    public static class FrameworkTabHost extends ShadowViewGroup {
    }

    /**
     * A shadow with no methods lets the framework's TabSpec code run, as FrameworkTabHost does for
     * TabHost.
     */
    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }

    /** PdfPackageReaderTest's three-page package, with the panels' rows or without. */
    private void open(boolean panels) throws Exception {
        book = PdfPackageReaderTest.pdfPackage(tmp.newFolder(),
                ByteEncoder.encode((PdfPackageReaderTest.ISBN + "Sample Book").getBytes()).substring(0, 20));
        if (panels) {
            // This adds the resource, link and TEKS rows that the panels are built from.
            PdfPackageReaderTest.withPanels(book);
        }
        activity = PdfPackageReaderTest.open(book);
        container = (FrameLayout) activity.findViewById(R.id.reader_container);
        // The pager is always child 0. Each panel is added above it.
        pager = (ControlledViewPager) container.getChildAt(0);
    }

    /** Taps the bar item; gives the panel it opened over the page. */
    private View tapItem(int id) {
        PdfPackageReaderTest.tapItem(activity, id);
        // The panel just opened is the container's last child.
        return container.getChildAt(container.getChildCount() - 1);
    }

    /**
     * Resources: "All" and one group per chapter of the pages' media links (internal links, page marks and links with
     * displayUnderTOR:false left out); a tapped video turns to its page and plays; an external resource opens its address.
     */
    @Test
    @Config(shadows = {PlayerPanelsTest.FrameworkTabHost.class, PlayerPanelsTest.FrameworkTabSpec.class})
    public void resourcesListByChapterAndOpen() throws Exception {
        open(true);
        View panel = tapItem(R.id.action_resources);
        TabHost tabs = (TabHost) panel.findViewById(android.R.id.tabhost);
        // There are two tabs: the chapter-grouped resources and the external links.
        assertEquals(2, tabs.getTabWidget().getTabCount());
        TORView tor = (TORView) tabs.getCurrentView();
        ExpandableListView list = (ExpandableListView) tor.findViewById(R.id.expendableListView);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        // There is "All" plus two chapter groups. "All" holds 3, the sum of the chapters' 2 and 1.
        assertEquals(3, groups.getGroupCount());
        assertEquals("All", ((UserChapterVO) groups.getGroup(0)).getChapterName());
        assertEquals(3, groups.getChildrenCount(0));
        assertEquals(2, groups.getChildrenCount(1));
        assertEquals("Chapter Two", ((UserChapterVO) groups.getGroup(2)).getChapterName());
        assertEquals(1, groups.getChildrenCount(2));
        assertEquals("Clip", ((TableOfResourceVo) groups.getChild(2, 0)).getResourceName());

        tor.onChildClick(list, null, 2, 0, 0);
        // Tapping a resource removes the panel from the container.
        assertEquals(-1, container.indexOfChild(panel));
        assertEquals(2, pager.getCurrentItem());
        // The video path is resolved against the package folder.
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(new File(book, "media/clip.mp4").getPath(), video.getStringExtra("videopath"));

        tabs = (TabHost) tapItem(R.id.action_resources).findViewById(android.R.id.tabhost);
        // Tab 1 lists the external links by name.
        tabs.setCurrentTab(1);
        ListView external = (ListView) tabs.getCurrentView().findViewById(R.id.list_view);
        assertEquals("Science site", external.getAdapter().getItem(0));
        external.performItemClick(null, 0, 0);
        // An external address goes out as the "path" extra of a started service.
        assertEquals("http://127.0.0.1/science", shadowOf(activity).getNextStartedService().getStringExtra("path"));
    }

    /**
     * Standards: the bar has the item only for a book with TEKS rows; each top TEKS entry is a numbered unit holding
     * the entries under it; a tapped standard turns to its page.
     */
    @Test
    @Config(qualifiers = "w1400dp-h2000dp") // a bar wide enough for all its items (else the last ones go to its overflow menu)
    public void standardsListTheTeksUnitsAndTurnToTheStandardsPage() throws Exception {
        // Without TEKS rows there is no Standards item, but Resources is still shown.
        open(false);
        assertNull(activity.findViewById(R.id.action_standards));
        assertNotNull(activity.findViewById(R.id.action_resources));
        // Reopening replaces activity, container and pager with the new book's.
        open(true);
        assertNotNull(activity.findViewById(R.id.action_standards));
        View panel = tapItem(R.id.action_standards);
        ExpandableListView list = (ExpandableListView) panel.findViewById(R.id.expendableListView);
        ExpandableListAdapter units = list.getExpandableListAdapter();
        assertEquals(2, units.getGroupCount());
        View unit = units.getGroupView(1, false, null, list);
        // A unit's number is its position plus one, followed by a dot.
        assertEquals("2.", ((TextView) unit.findViewById(R.id.txtViewUnitNum)).getText().toString());
        assertEquals("Shapes", ((TextView) unit.findViewById(R.id.txtViewTitle)).getText().toString());
        assertEquals(2, units.getChildrenCount(0));
        assertEquals("3.2B Compare", ((TextView) units.getChildView(0, 1, true, null, list)
                .findViewById(R.id.txttitle)).getText().toString());

        // With unit 0 expanded, flat position 2 is its second child, "3.2B Compare".
        list.expandGroup(0);
        list.performItemClick(null, 2, 0);
        assertEquals(-1, container.indexOfChild(panel));
        // The standard's page is pager item 2.
        assertEquals(2, pager.getCurrentItem());
    }

    /** Thumbnails: one per page, labelled with its folio, the page on screen selected; a tap turns to that page. */
    @Test
    public void thumbnailsListThePagesAndTurnToTheTappedOne() throws Exception {
        open(true);
        GridView grid = (GridView) tapItem(R.id.action_thumbnails);
        assertEquals(3, grid.getCount());
        // The label is the page's folio, not its index.
        assertEquals("p3", ((TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.tpageView)).getText().toString());
        grid.performItemClick(null, 1, 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(-1, container.indexOfChild(grid));
    }
}
