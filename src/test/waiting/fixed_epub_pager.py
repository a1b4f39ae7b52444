# PlayerActivity shows a fixed-layout EPUB in the page pager (run when FixedEpubPageContainer compiles)
p='src/main/java/com/rentalio/reader/kitaboosdkrenderer/PlayerActivity.java'
s=open(p).read()
s=s.replace("""import app.reader.BookDataStore;
""","""import app.pager.PagePagerAdapter;
import app.reader.BookDataStore;
""")
s=s.replace("""import android.view.View;
""","""import android.view.View;
import android.webkit.WebView;
""")
s=s.replace("""import com.rentalio.commons.Constants.EBookType;
""","""import androidx.viewpager.widget.ViewPager;

import com.rentalio.commons.Constants.EBookType;
import com.rentalio.commons.datamodel.IPage;
import com.rentalio.customui.datamodel.HighlightVO;
""")
s=s.replace("""import com.rentalio.epubreader.datamodel.BookVO;
""","""import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.fixedepubreader.Views.FixedEpubPageListener;
""")
s=s.replace("""UserExpiryListener {""","""UserExpiryListener, FixedEpubPageListener {""")
s=s.replace("""    private PageDataSet pageData;
""","""    private PageDataSet pageData;
    private ViewPager pager;
""")
old="""                    span.getEnd() == null ? null : span.getEnd().getFilePath()));
        }
    }
"""
assert old in s
s=s.replace(old,"""                    span.getEnd() == null ? null : span.getEnd().getFilePath()));
        }
        // Two pages a view on a tablet held in landscape (the container lays a spread out only then)
        BookConfigHolder.getInstance().setViewMode(getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE ? 2 : 1);
        PagePagerAdapter adapter = new PagePagerAdapter(this);
        adapter.setListener(this);
        adapter.setData(pageData, spreads, pages, book.getBookID(), book);
        adapter.rebuildPages();
        pager = new ViewPager(this);
        pager.setAdapter(adapter);
        ((FrameLayout) findViewById(R.id.reader_container)).addView(pager);
        if (pendingPage >= 0) {
            // lastPageSync: the view that shows the page (two pages a view in spreads)
            int page = Math.min(pendingPage, pages.size() - 1);
            pendingPage = -1;
            pager.setCurrentItem(adapter.getCount() < pages.size() ? page / 2 : page, false);
        }
    }

    /** A fixed-layout page finished loading in its WebView: the label names the pages on screen. */
    @Override
    public void onPageLoaded(IPage selectedPage, WebView webview) {
        pageLabel.setText(getString(R.string.page_label, Integer.parseInt(selectedPage.getFolioID()), pages.size()));
    }

    @Override
    public void onPageRendered(IPage selectedPage, WebView webview) {
    }

    @Override
    public void onPageTouched() {
    }

    @Override
    public void onHighlightSelected(HighlightVO highlight) {
    }

    @Override
    public void highlightDrawCompleted(HighlightVO drawnHighlight) {
    }

    @Override
    public void onHighlightPositioned(HighlightVO highlight, float leftX, float leftY, float rightX, float rightY) {
    }

    @Override
    public void onPageMetricsChanged(String text, float leftX, float centerX, float rightX, float bottomY, float topY, float y) {
    }

    public ViewPager getPager() {
        return pager;
    }
""")
open(p,'w').write(s)
