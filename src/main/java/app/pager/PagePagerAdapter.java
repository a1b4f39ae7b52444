/*
 * Supplies a ViewPager with page containers, each showing one page or a two-page spread. setData
 * stores the page list, the spreads and the page data; rebuildPages then groups them into
 * pageGroups, whose size is the item count. instantiateItem builds a FixedEpubPageContainer for
 * one group and registers it by position, and destroyItem unregisters it and tears down its page
 * views. Because getItemPosition always reports POSITION_NONE, each notifyDataSetChanged recreates
 * every live item, so the expected order is setData, rebuildPages, then notifyDataSetChanged.
 */
package app.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.reader.kitaboosdkrenderer.datamodel.UserBookVO;
import com.rentalio.epubreader.fixedepubreader.Views.FixedEpubPageContainer;
import com.rentalio.epubreader.fixedepubreader.Views.FixedEpubPageListener;
import com.rentalio.epubreader.fixedepubreader.Views.FixedPageViewHolder;
import com.rentalio.epubreader.fixedepubreader.enums.ViewMode;

import com.rentalio.epubreader.Utility.BookConfigHolder;

import app.model.PageDataSet;
import app.model.PageInfo;
import app.model.Span;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PagePagerAdapter extends PagerAdapter {

    /**
     * Configured view mode value that selects two pages per item; any other value gives one.
     */
    private static final int VIEW_MODE_DOUBLE_PAGE = 2;

    /**
     * Source for double-page mode; each span supplies the start and end page of one item.
     */
    ArrayList<Span> spreads;

    /**
     * Source for single-page mode; each entry becomes one item.
     */
    ArrayList<PageInfo> pages;
    private Context context;
    /**
     * One array per pager item, holding one or two pages; filled by rebuildPages and read by
     * getCount and instantiateItem.
     */
    private ArrayList<PageInfo[]> pageGroups;
    private PageDataSet pageData;
    private ArrayList<FixedEpubPageContainer> views;
    private FixedEpubPageListener listener;
    /**
     * Receives the current pageData on every instantiateItem call and is handed to each new
     * container; nothing here removes entries.
     */
    private final ArrayList<PageDataSet> pageDataList = new ArrayList<>();
    /**
     * Live containers keyed by pager position, so getView can find the one shown at a position.
     */
    private LinkedHashMap<Integer,FixedEpubPageContainer> viewsByPosition;


    public PagePagerAdapter(Context _context) {
        new FixedPageViewHolder();
        context = _context;
        views = new ArrayList<>();
        viewsByPosition = new LinkedHashMap<>();
        pageGroups = new ArrayList<>();

    }

    public void setListener(FixedEpubPageListener _listener) {
        listener = _listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        FixedEpubPageContainer fe = (FixedEpubPageContainer)object;

        // Stops any pending load before the page views are destroyed.
        fe.cancelPendingLoad(fe);
        views.remove(object);
        // Removing by position makes getView return null for a destroyed item.
        viewsByPosition.remove(position);


        // Each page view is paused, emptied and destroyed; either view may be null, so each gets
        // its own check.
        if (fe.getmFirstEpubPageView() != null) {
            fe.getmFirstEpubPageView().clearHistory();
            fe.getmFirstEpubPageView().clearCache(true);
            fe.getmFirstEpubPageView().onPause();
            fe.getmFirstEpubPageView().removeAllViews();
            fe.getmFirstEpubPageView().destroyDrawingCache();
            fe.getmFirstEpubPageView().destroy();
        }

        if (fe.getmSecondEpubPageView() != null) {
            fe.getmSecondEpubPageView().clearHistory();
            fe.getmSecondEpubPageView().clearCache(true);
            fe.getmSecondEpubPageView().onPause();
            fe.getmSecondEpubPageView().removeAllViews();
            fe.getmSecondEpubPageView().destroyDrawingCache();
            fe.getmSecondEpubPageView().destroy();
        }

        ((FixedEpubPageContainer)object).removeAllViews();
        // The container must be detached from the pager, or it stays on screen as a stale child.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Items are the container views themselves, so identity comparison is enough.
        return view == object;
    }

    @Override
    public int getCount() {
        return pageGroups != null ? pageGroups.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the current pageData again on every call, so the list grows by one per instantiated
        // item.
        pageDataList.add(pageData);

        FixedEpubPageContainer fe = new FixedEpubPageContainer(container.getContext(),
                listener,
                container,
                pageDataList,
                (PageInfo[]) pageGroups.get(position),
                position,
                pageData
        );

        fe.setPagePosition(position);

        views.add(fe); // manage active views
        // Replaces any earlier container stored for the same position.
        viewsByPosition.put(position, fe);

        container.addView(fe);
        return fe;
    }

    /**
     * After rebuildPages changes the grouping, this makes notifyDataSetChanged destroy and
     * re-instantiate each live item.
     */
    @Override
    public int getItemPosition(Object object) {
        // Return POSITION_NONE to force recreation
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void setData(
            PageDataSet pageData,
            ArrayList<Span> spreadData,
            ArrayList<PageInfo> pageTitle,
            Long uniqueBookId,
            UserBookVO mBookVo
    ) {

        // Only stores the sources; the item count changes only when rebuildPages runs.
        this.pageData = pageData;
        this.spreads = spreadData;
        this.pages = pageTitle;

    }

    /**
     * Mobile devices or any non-double mode get one item per page, otherwise one item per spread;
     * for example, 10 pages and 5 spreads give 10 items on a phone and 5 in double mode on a
     * larger device. setData must run first, since a null pages or spreads list throws
     * NullPointerException here.
     */
    public void rebuildPages() {

        if (pageGroups != null) {
            pageGroups.clear();
        }

        boolean isMobile = Utils.isDeviceTypeMobile(context);


        if (isMobile || BookConfigHolder.getInstance().getViewMode() != VIEW_MODE_DOUBLE_PAGE) {
            for (int i = 0; i < pages.size(); i++) {
                // 1 PAGE per view

                PageInfo[] entry = new PageInfo[] {
                        pages.get(i)
                };

                pageGroups.add(entry);
            }
            // Returning here keeps the spreads from also being added in single-page mode.
            return;
        }

        // A span whose end was never set yields a null second slot in its item.
        for (int i = 0; i < spreads.size(); i++) {
            // 2 PAGES per view
            PageInfo[] entry = new PageInfo[] {
                    spreads.get(i).getStart(),
                    spreads.get(i).getEnd()
            };
            pageGroups.add(entry);
        }
    }

    public FixedEpubPageContainer getView(int position) {
        // Returns null for positions that are not currently instantiated.
        return viewsByPosition.get(position);
    }

    public void onViewModeChanged(ViewMode mode) {
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every position has an empty title.
        return "";
    }

}
