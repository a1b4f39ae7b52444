/*
 * Presents a fixed-layout book as ViewPager items, each showing one or two pages drawn from a
 * single PDF. The constructor loads pages, thumbnails, chapters and table-of-contents data from
 * the book's SQLite file and eBook.xml, opens the PDF renderer, and builds the first spread list.
 * buildPageSpreads and rebuildSpreads group pages into pageSpreads for the pager and
 * thumbnailSpreads for the thumbnail panel, then publish a chapter-grouped thumbnail list on the
 * book object. instantiateItem and destroyItem create and tear down one ZoomablePage per spread
 * and keep activeViews and the global page-state listeners in step. release empties every list and
 * forces garbage collection, after which getCount reports zero.
 */
package fixedlayout;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.rentalio.bookreader.custom_package.ControlledViewPager;
import com.rentalio.bookreader.renderer.PdfPageRenderer;
import com.rentalio.bookreader.renderer.PdfPageView;
import com.rentalio.bookreader.utils.ByteEncoder;
import com.rentalio.bookreader.utils.ImageCache;
import com.rentalio.bookreader.utils.RendererConfig;
import com.rentalio.bookreader.views.ZoomablePage;
import com.rentalio.commons.Constants.EBookType;
import com.rentalio.commons.datamodel.IPage;
import com.rentalio.commons.datamodel.DralanixFixedBook;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.commons.datamodel.UserChapterVO;
import com.rentalio.commons.listener.PlayerStateChangedListener;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.commons.utils.Utils;
import com.rentalio.commons.DralanixSDKModel;
import com.rentalio.database.controller.DBController;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.rentalio.database.datamodel.ThumbnailVO;
import com.rentalio.database.datamodel.TableOfContentVO;
import com.rentalio.customui.toc.TabsResource.ExternalResourcesHelper;
import com.rentalio.customui.toc.standard.ELPSHelper;
import com.rentalio.customui.toc.standard.TEKSHelper;
import com.rentalio.epubreader.R;

import app.toc.TocBuilder;
import database.BookDatabase;
import listener.ViewActionListener;
import com.rentalio.epubreader.Utility.DebugLogger;

import xml.XmlHelper;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FixedLayoutAdapter extends PagerAdapter {


    /**
     * One single-thumbnail array per page, plus possibly a trailing two-entry pair; input to
     * buildThumbnailChapters.
     */
    private ArrayList<ThumbnailVO[]> thumbnailSpreads;
    private int loaderColor;
    private DralanixFixedBook book;
    private ArrayList<ThumbnailVO> thumbnails;
    /**
     * Renderer for the book PDF, also published globally; stays null if opening the PDF failed.
     */
    private PdfPageRenderer pdfCore;
    /**
     * Screen-sized rendering helper with an image cache, handed to every ZoomablePage and flushed
     * whenever a page is destroyed.
     */
    private RendererConfig thumbnailHelper;
    /**
     * Pages in reading order; index i is treated as matching pageThumbnails index i when building
     * spreads.
     */
    private ArrayList<PDFPage> pages;
    private ArrayList<ThumbnailVO> pageThumbnails;
    /**
     * What the pager shows: one entry per item, each holding one page or a two-page pair in which
     * a page with ID 0 fills an empty side.
     */
    private ArrayList<PDFPage[]> pageSpreads;

    private boolean encrypted;
    private Context context;
    /**
     * Value 1 forces single-page spreads; buildPageSpreads skips its work when asked for the mode
     * already stored here.
     */
    private int bookMode;
    private ZoomablePage currentView;
    private String pdfPath;

    private ViewActionListener pageListener = null;
    private ArrayList<ZoomablePage> activeViews;
    /**
     * Position whose page view is loaded with the active flag set to true in instantiateItem.
     */
    private int currentPage;
    private ArrayList<UserChapterVO> userChapters = new ArrayList<>();
    private ArrayList<TableOfContentVO> tocList;
    private ArrayList<TableOfContentVO> tocBackup;
    private ArrayList<Integer> printablePages;
    private String printData;
    private String bookDbPath;

    /**
     * Order matters: pages must be loaded before loadPrintablePages flags them, and setupPdfViewer
     * must create thumbnailHelper before the pager asks for items. Any exception is logged, and
     * the adapter keeps whatever state was built up to that point.
     */
    public FixedLayoutAdapter(Context context, String bookLocationPath,
                              String isbnNo, long bookID, ViewActionListener viewActionListener, boolean isReviewTab) {
        try {
            pageListener = viewActionListener ==null? null :viewActionListener;
            book = new DralanixFixedBook();
            this.context = context;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Page, chapter, thumbnail, TOC and resource data all come from this SQLite file
            // inside the unpacked book folder.
            bookDbPath = bookLocationPath + "/" + "assets/xml-bin/xml.sqlite";
            book.setBookID(bookID);
            book.setIsbnNO(isbnNo);
            book.setBookDbPath(bookDbPath);
            book.setBooktype(EBookType.FIXEDKITABOO);
            GlobalDataManager.getInstance().setLocalBookData(book);

            pageSpreads = new ArrayList<PDFPage[]>();
            thumbnailSpreads = new ArrayList<>();
            thumbnails = new ArrayList<ThumbnailVO>();
            pageThumbnails = new ArrayList<ThumbnailVO>();
            activeViews = new ArrayList<ZoomablePage>();
            BookDatabase db = BookDatabase.getInstance(this.context, bookDbPath);
            IBook shelfBook = DBController.getInstance(context).getManager()
                    .getBooksByUserAndBookID(DralanixSDKModel.getInstance().getUserID(), bookID);
            // A null book mode is stored as an empty string so the later equalsIgnoreCase checks
            // on it do not throw.
            SDKManager.getInstance().setBookMode(shelfBook.getBookMode() == null ? "" : shelfBook.getBookMode());
            pages = db.getPages(shelfBook);
            SDKManager.getInstance().setMathkeyboardenable(shelfBook.getMathkeyboardEnable());   // the book's equation button
            String webxmlPath = bookLocationPath + "/" + "assets/web.xml";
            boolean isTest = Utils.getTeacherExclusiveSupported(webxmlPath);
            // The review tab lists every chapter from getAllTorChapters, while the normal view
            // keeps only chapters that have at least one resource.
            if (isReviewTab) {
                book.setTorUserVoList(db.getAllTorChapters(false, isTest, SDKManager.getInstance().getRoleName()));
                for (UserChapterVO userChapterVO : book.getTorUserVoList()) {
                    userChapters.add(userChapterVO);
                }
            } else {
                book.setTorUserVoList(db.getTorChapters(false, isTest, SDKManager.getInstance().getRoleName()));
                for (UserChapterVO userChapterVO : book.getTorUserVoList()) {
                    if (userChapterVO.getResourcelist().size() > 0)
                        userChapters.add(userChapterVO);
                }
            }
            SDKManager.getInstance().setInternalResources(userChapters);
            // Three separate queries give three separate list objects, so clearing one of them in
            // release does not clear the collections held by the book.
            pageThumbnails = db.getThumbnails(shelfBook);
            thumbnails = db.getThumbnails(shelfBook);
            book.setAllBookPagesColl(db.getThumbnails(shelfBook));
            book.setAudioSyncWordInfos(db.getAudioSyncWordInfos());

            book.setmThumbnailCollformobile(thumbnails);

            loadPrintablePages(bookLocationPath);

            GlobalDataManager.getInstance().getLocalBookData().setAllPageColl(pages);
            setupPdfViewer(bookLocationPath, bookID, isbnNo);
            // Initial spread layout with a requested size of 2; bookMode is still its default of 0
            // here, so the mobile, book-mode and book-type checks inside decide the final size.
            rebuildSpreads(2, bookMode);

            if (tocList != null) {
                tocList.clear();
            }

            tocList = db.getTocList(); // from DBase
            book.setSearchlist(db.getSearchList());

            // These extra collections sit in their own try so a failure here still lets the
            // database close and the TOC build continue.
            try {
                book.setTEKSCOLL(
                        new TEKSHelper().getTEKSColl(db.getTeksData()));
                book.setELPSCOLL(
                        new ELPSHelper().getELPSColl(db.getElpsData()));
                ExternalResourcesHelper resourcesHelper = new ExternalResourcesHelper();
                book.setExternalResourcesCOLL(
                        resourcesHelper.getExternalResourcesColl(db.getExternalResourcesData()));
                SDKManager.getInstance().setExternalResourcesCollection(resourcesHelper.getExternalResourcesColl(db.getExternalResourcesData()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            db.close();
            // tocBackup points to the same list as tocList here, so the folio IDs set through it
            // below land on the tocList entries.
            tocBackup = tocList;

            // Each TOC entry gets the folio ID of the first thumbnail whose chapter name matches
            // its title ignoring case, or an empty string.
            for (int chapterCount = 0; chapterCount < tocList.size(); chapterCount++) {
                String chapterName = tocList.get(chapterCount).getTitle();
                String folioID = findFolioId(chapterName);
                tocBackup.get(chapterCount).setFolioID(folioID);
            }
            tocList = tocBackup;
            // From here tocBackup is a shallow copy: a separate list holding the same entry
            // objects.
            tocBackup = new ArrayList<TableOfContentVO>(tocList);
            book.setTocdata(new TocBuilder().getTocTree(tocList));
        } catch (Exception ex) {
            ex.printStackTrace();
            DebugLogger.getInstance().log("DralanixSDK",
                    this.context.getResources().getString(R.string.fixedlayout_book_open_error), ex);
        }

    }

    /**
     * Scans thumbnails in order and returns the folio ID of the first one whose non-empty chapter
     * name equals chapterName ignoring case; returns an empty string when none match or thumbnails
     * is null.
     */
    private String findFolioId(String chapterName) {

        if (thumbnails != null) {
            for (int thumbCount = 0; thumbCount < thumbnails.size(); thumbCount++) {
                ThumbnailVO vo = thumbnails.get(thumbCount);
                String thumbnailChapName = vo.getChapterName();
                if (chapterName.equalsIgnoreCase(thumbnailChapName)) {
                    if (thumbnailChapName != null && !thumbnailChapName.isEmpty())
                        if (chapterName.equalsIgnoreCase(thumbnailChapName)) {
                            return vo.getFolioID();
                        }
                }
            }
        }
        return "";
    }

    /**
     * Returns the title value of the first eBook element in eBook.xml, or an empty string when the
     * file does not parse; the title becomes part of the PDF password.
     */
    private String readBookTitle(String bookLocationPath) {
        String strBookTitle = new String();
        String eBookXmlPath = bookLocationPath + "/" + "assets/xml-bin/eBook.xml";
        Document doc = XmlHelper.parseDocument(eBookXmlPath, null);
        if (doc != null) {
            Element element = (Element) doc.getElementsByTagName("eBook")
                    .item(0);
            strBookTitle = XmlHelper.getValue(element, "title");
        }
        return strBookTitle;
    }

    public void setLoaderColor(int loaderColor) {
        this.loaderColor = (loaderColor);


    }

    /**
     * Called by the ViewPager for a page leaving its window: unregisters the page as a listener,
     * releases every PdfPageView inside its first child, drops it from activeViews, empties its
     * child views and detaches it from the container.
     */
    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
        final ZoomablePage view = ((ZoomablePage) object);

        GlobalDataManager.getInstance().removePageStateChangedListener((PlayerStateChangedListener) object);

        view.clearActivePage();

        // The page views sit one level down, inside the ZoomablePage's first child; other child
        // types are left alone.
        ViewGroup controllerView = (ViewGroup) ((ViewGroup) object).getChildAt(0);
        try {

            for (int j = 0; j < controllerView.getChildCount(); j++) {
                if (controllerView.getChildAt(j).getClass() == PdfPageView.class) {
                    PdfPageView pageView = ((PdfPageView) controllerView.getChildAt(j));

                    pageView.clearSearchHighlights();
                    if (activeViews.contains(position)) {
                        int index = activeViews.indexOf(position);
                        activeViews.remove(index);
                    }

                    pageView.destroy();
                    pageView.releaseResources();
                }
            }
            // Removes the ZoomablePage object itself from the tracked views.
            activeViews.remove(object);
        } catch (Exception ex) {
            ex.printStackTrace();
            System.gc();
        }


        // Cached thumbnails are flushed on every destroy, so later pages render again from the
        // PDF.
        thumbnailHelper.flushCache();

        clearViews((ViewGroup) object);
        container.removeView(view);

    }

    /**
     * Reads the comma-separated printdata value from eBook.xml and marks matching pages printable.
     * Entries are single page IDs or inclusive ranges, so "1,3-5" gives 1, 3, 4 and 5. A
     * non-numeric entry throws inside the parse loop before any page is marked, so no page is
     * flagged, and the exception is only logged.
     */
    public void loadPrintablePages(String bookLocationPath) {
        try {
            String eBookXmlPath = bookLocationPath + "/" + "assets/xml-bin/eBook.xml";
            Document doc = XmlHelper.parseDocument(eBookXmlPath, null);
            if (doc != null) {
                Element element = (Element) doc.getElementsByTagName("eBook")
                        .item(0);
                printData = XmlHelper.getValue(element, "printdata");
            }
            if (printData != null && !printData.isEmpty()) {
                printablePages = new ArrayList<>();
                ArrayList<String> values = new ArrayList<String>(
                        Arrays.asList(printData.split(",")));
                for (int j = 0; j < values.size(); j++) {
                    if (values.get(j).contains("-")) {
                        String[] vals = values.get(j).split("-");
                        int first = Integer.parseInt(vals[0].trim());
                        int second = Integer.parseInt(vals[1].trim());
                        for (int i = first; i <= second; i++)
                            printablePages.add(i);
                    } else {
                        int page = Integer.parseInt(values.get(j).trim());
                        printablePages.add(page);
                    }
                }
                // Compares against page IDs, not list positions, so the numbers in printdata must
                // be page IDs.
                for (PDFPage page : pages) {
                    for (int j = 0; j < printablePages.size(); j++)
                        if (page.getPageID() == printablePages.get(j)) {
                            page.setPrintable(true);
                            Log.d("PagePrintable : ", "sucess" + page.getPageID());
                        }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * instantiateItem returns the page view itself as the key object, so identity is the check.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * One pager item per spread; zero before spreads exist and after release.
     */
    @Override
    public int getCount() {

        return pageSpreads != null ? pageSpreads.size() : 0;
    }


    /**
     * Builds a ZoomablePage for the spread at this position and registers it with the pager, the
     * global listener list and activeViews. Only the page at currentPage is loaded with the active
     * flag set to true.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        Log.d("ReadAdapterInitiateitem", position + "");
        currentView = new ZoomablePage(container.getContext(), pageListener);

        // Posting the relayout request defers it until the view has been attached and has gone
        // through a layout pass.
        currentView.post(new Runnable() {
            @Override
            public void run() {
                currentView.requestLayout();
            }
        });

        // The global manager gets a SoftReference to the page, which destroyItem unregisters
        // through removePageStateChangedListener.
        GlobalDataManager.getInstance().addPageStateChangedListener(new SoftReference(currentView));
        currentView.setLoaderColor(loaderColor);
        if (currentPage == position) {
            currentView.loadPages(container.getContext(), position, pageSpreads.get(position),
                    thumbnailHelper, book, true);
        } else {
            currentView.loadPages(container.getContext(), position, pageSpreads.get(position),
                    thumbnailHelper, book, false);
        }


        // The tag holds the position this view was built for.
        currentView.setTag(position);
        container.addView(currentView);
        ((ControlledViewPager) container).setViewForPosition((View) currentView, Integer.parseInt(String.valueOf(position)));
        activeViews.add(currentView);
        return currentView;
    }


    /**
     * Opens the book PDF with a key derived from the ISBN and title, records the file path and
     * encryption flag on the book, and sets up a rendering helper sized to the display. The
     * context must be a FragmentActivity, since it is cast to one for the window manager and
     * fragment manager.
     */
    private void setupPdfViewer(String bookLocationPath, long bookID, String isbnNo) {
        String title = readBookTitle(bookLocationPath);
        String password = isbnNo + title;
        String key = ByteEncoder.encode(password.getBytes());
        // The key is the encoded form of ISBN plus title, kept to its first 20 characters when
        // longer; shorter keys are used whole.
        if (key.length() >= 20) {

            key = key.substring(0, 20);
        }
        pdfPath = bookLocationPath + File.separator + "assets/pdf/chapter0/ebook.pdf";
        try {
            File tempdir = new File(pdfPath);
            pdfCore = createPdfCore(pdfPath, key, tempdir);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String code = "" + bookID;

        // The encryption flag comes from web.xml in the folder returned by
        // Utils.getBookFolderPathCompat, not from the bookLocationPath argument.
        encrypted = isEncrypted(Utils.getBookFolderPathCompat(code, isbnNo) + "/" + "assets/web.xml");
        book.setBookPdfPath(pdfPath);
        book.setEncryted(encrypted);

        // retrieve display dimensions
        DisplayMetrics metrics = new DisplayMetrics();
        // Full display size in pixels is the target size given to the rendering helper.
        final int height, width;

        ((FragmentActivity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;

        // Image cache named "images", attached through the activity's fragment manager, with its
        // memory share set through setMemoryCachePercent.
        ImageCache.CacheParams cacheBuilder = new ImageCache.CacheParams(
                context, "images");
        cacheBuilder.setMemoryCachePercent(0.25f);
        thumbnailHelper = new RendererConfig(context, width, height, pdfCore);
        thumbnailHelper.addImageCache(((FragmentActivity) context).getSupportFragmentManager(), cacheBuilder);
        thumbnailHelper.setFadeIn(false);
    }

    /**
     * Returns the page ID of the first page whose folio ID matches ignoring case, or 0 when none
     * does; 0 is also the ID given to empty spread fillers.
     */
    public int getPageIdForFolio(String folioID) {
        for (PDFPage page : pages) {
            if (page.getFolioID().equalsIgnoreCase(folioID)) {
                return page.getPageID();
            }
        }
        return 0;
    }

    /**
     * Takes effect only for items built after this call, since instantiateItem reads it when
     * creating a view.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Resets the global manager, then clears and nulls every list so the pages, thumbnails and TOC
     * entries can be collected; after this getCount returns 0.
     */
    public void release() {

        if (GlobalDataManager.getInstance() != null) {
            GlobalDataManager.getInstance().reset(GlobalDataManager.getInstance());
        }

        if (thumbnailSpreads != null) {
            thumbnailSpreads.clear();
            thumbnailSpreads = null;
        }
        if (pageThumbnails != null) {
            pageThumbnails.clear();
            pageThumbnails = null;
        }

        if (thumbnails != null) {
            thumbnails.clear();
            thumbnails = null;
        }
        if (pageSpreads != null) {
            pageSpreads.clear();
            pageSpreads = null;
        }
        if (pages != null) {
            pages.clear();
            pages = null;
        }
        if (tocList != null) {
            tocList.clear();
            tocList = null;
        }
        if (tocBackup != null) {
            tocBackup.clear();
            tocBackup = null;
        }
        // The tracked page views are emptied of their children but not removed from their
        // container.
        if (activeViews != null) {
            for (ZoomablePage view : activeViews) {
                clearViews(view);
            }
            activeViews = null;
        }
        forceGc();
    }

    /**
     * Regroups pages only when bookMode differs from the stored mode. Mode 1 always gives one page
     * per spread; otherwise a phone, or a book mode of landscape_one_page, gives one, else two.
     * The global book type then overrides: landscape-one-page and portrait force one, and
     * landscape-two-page repeats the phone and book-mode test.
     */
    public void buildPageSpreads(int bookMode) {

        if (bookMode == this.bookMode) {
            return;
        }

        // A page with ID 0 fills the empty side of the first and last two-page spreads.
        PDFPage emptyPage=new PDFPage();
        ThumbnailVO emptyThumbnail=new ThumbnailVO();
        emptyPage.setPageID(0);
        this.bookMode = bookMode;
        if (this.pageSpreads != null) {
            this.pageSpreads.clear();
        }
        if (thumbnailSpreads != null) {
            thumbnailSpreads.clear();
        }
        int count = pages != null ? pages.size() : 0;

        int spreadSize = 0;

        if (bookMode == 1) {
            spreadSize = 1;
        } else {
            if (Utils.IsDeviceTypeMobile(context) || SDKManager.getInstance().getBookMode().equalsIgnoreCase(
                    "landscape_one_page")) {
                spreadSize = 1;
            } else {
                spreadSize = 2;
            }
        }
        if (GlobalDataManager.getInstance().getBookType() == EBookType.LANDSCAPE_ONE_PAGE || GlobalDataManager.getInstance().getBookType() == EBookType.PORTRAIT) {
            spreadSize = 1;
        } else if (GlobalDataManager.getInstance().getBookType() == EBookType.LANDSCAPE_TWO_PAGE) {
            if (Utils.IsDeviceTypeMobile(context) || SDKManager.getInstance().getBookMode().equalsIgnoreCase(
                    "landscape_one_page")) {
                spreadSize = 1;
            } else {
                spreadSize = 2;
            }
        }


        // Thumbnails are always grouped one per page, whatever the page spread size.
        for (int index = 0; index < count; index++) {
            ThumbnailVO[] pageSpread = {pageThumbnails.get(index)};
            thumbnailSpreads.add(pageSpread);
        }
        // With two-page spreads on a tablet the loop steps by 2 and pairs each even index with the
        // page before it. For 5 pages, j = 0, 2, 4 gives [empty, p0], [p1, p2], [p3, p4], so the
        // first page stands alone on the right.
        for (int j = 0; j < count; j += spreadSize) {

            PDFPage[] pageSpread;
            if (bookMode == 1 || spreadSize == 1) {
                pageSpread = new PDFPage[]{pages.get(j)};
            } else {
                if (Utils.IsDeviceTypeMobile(context)) {
                    pageSpread = new PDFPage[]{pages.get(j)};
                } else {
                    if (j == 0) {
                        pageSpread = new PDFPage[2];
                        pageSpread[1] = pages.get(j);
                        pageSpread[0] = emptyPage;
                    } else
                        pageSpread = new PDFPage[]
                                {pages.get(j - 1), pages.get(j)};


                }
            }
            this.pageSpreads.add(pageSpread);
        }
        // With an even page count the pairs stop one page short, so the last page gets its own
        // spread with an empty right side. For 4 pages: [empty, p0], [p1, p2], then [p3, empty].
        // The thumbnail list also gets a matching pair of the last thumbnail and an empty one.
        if ((count % spreadSize == 0) && spreadSize != 1) {
            PDFPage[] pageSpread = new PDFPage[2];
            ThumbnailVO[] pageThumbnail = new ThumbnailVO[2];
            if (count > 0) {
                PDFPage secondPage = pages.get(count - 1);
                ThumbnailVO secondThumb = pageThumbnails.get(count - 1);
                pageSpread[0] = secondPage;
                pageSpread[1] = emptyPage;
                pageSpreads.add(pageSpread);
                pageThumbnail[0] = secondThumb;
                pageThumbnail[1] = emptyThumbnail;
                thumbnailSpreads.add(pageThumbnail);
            }
        }
        buildThumbnailChapters(thumbnailSpreads);
        notifyDataSetChanged();
    }

    /**
     * Opens the PDF with the given password and publishes the renderer globally; returns null if
     * opening throws, and that null is then passed on to the rendering helper.
     */
    private PdfPageRenderer createPdfCore(String filename, String password,
                                          File tempdir) {
        PdfPageRenderer core = null;
        try {
            core = new com.rentalio.bookreader.renderer.PdfPageRenderer(context, filename,
                    password, tempdir);
            GlobalDataManager.getInstance().setPDFCore(core);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return core;
    }

    /**
     * Recursively empties a view tree. A child that is not a ViewGroup makes its cast throw, which
     * is ignored, and it is simply removed. Children are collected first and removed afterwards,
     * because removing them while looping forward would shift the indexes and skip every other
     * child.
     */
    public void clearViews(ViewGroup view) {
        ArrayList<View> al=new ArrayList<>();
        for(int i=0;i<view.getChildCount();i++) {
            try {
                clearViews((ViewGroup)view.getChildAt(i));
            }catch (Exception ex){

            }
            al.add(view.getChildAt(i));
        }
        for(int i=0;i<al.size();i++){
            if(al.get(i)!=null)
                view.removeView(al.get(i));
        }

    }

    /**
     * True only when web.xml parses and contains at least one encryptionMode element; the
     * element's content is not read.
     */
    private boolean isEncrypted(String webXmlFilePath) {
        Document doc = XmlHelper.parseDocument(webXmlFilePath, null);
        boolean isEncryted = false;
        if (doc != null) {
            NodeList nList = doc.getElementsByTagName("encryptionMode");
            isEncryted = nList.getLength() > 0;
        }
        return isEncryted;
    }

    /**
     * Same grouping as buildPageSpreads, with two differences: it always rebuilds, even when
     * bookMode has not changed, and the requested spreadSize is kept where buildPageSpreads would
     * set 2. The loop below steps by spreadSize, so the size that remains after the checks below
     * must be at least 1.
     */
    public void rebuildSpreads(int spreadSize, int bookMode) {
        PDFPage emptyPage=new PDFPage();
        ThumbnailVO emptyThumbnail=new ThumbnailVO();
        emptyPage.setPageID(0);
        this.bookMode = bookMode;
        if (this.pageSpreads != null) {
            this.pageSpreads.clear();
        }
        if (thumbnailSpreads != null) {
            thumbnailSpreads.clear();
        }


        int count = pages != null ? pages.size() : 0;

        // Mode 1, a phone, or a book mode of landscape_one_page reduces the requested size to 1.
        if (bookMode == 1) {
            spreadSize = 1;
        } else {
            if (Utils.IsDeviceTypeMobile(context) || SDKManager.getInstance().getBookMode().equalsIgnoreCase(
                    "landscape_one_page")) {
                spreadSize = 1;
            }
        }
        // The global book type is checked last and can force a single page even when the mode
        // checks above allowed two.
        if (GlobalDataManager.getInstance().getBookType() == EBookType.LANDSCAPE_ONE_PAGE || GlobalDataManager.getInstance().getBookType() == EBookType.PORTRAIT) {
            spreadSize = 1;
        } else if (GlobalDataManager.getInstance().getBookType() == EBookType.LANDSCAPE_TWO_PAGE) {
            if (Utils.IsDeviceTypeMobile(context) || SDKManager.getInstance().getBookMode().equalsIgnoreCase(
                    "landscape_one_page")) {
                spreadSize = 1;
            }
        }

        for (int index = 0; index < count; index++) {
            ThumbnailVO[] pageSpread = {pageThumbnails.get(index)};
            thumbnailSpreads.add(pageSpread);
        }
        // Same pairing as in buildPageSpreads: with size 2 on a tablet, 5 pages give [empty, p0],
        // [p1, p2], [p3, p4].
        for (int j = 0; j < count; j += spreadSize) {

            PDFPage[] pageSpread;
            if (bookMode == 1 || spreadSize == 1) {
                pageSpread = new PDFPage[]{pages.get(j)};
            } else {
                if (Utils.IsDeviceTypeMobile(context)) {
                    pageSpread = new PDFPage[]{pages.get(j)};
                } else {
                    if (j == 0) {
                        pageSpread = new PDFPage[2];
                        pageSpread[1] = pages.get(j);
                        pageSpread[0] = emptyPage;
                    } else
                        pageSpread = new PDFPage[]
                                {pages.get(j - 1), pages.get(j)};


                }
            }
            this.pageSpreads.add(pageSpread);
        }
        // An even count with size 2 adds a final [last page, empty] spread and the matching
        // thumbnail pair.
        if ((count % spreadSize == 0) && spreadSize != 1) {
            PDFPage[] pageSpread = new PDFPage[2];
            ThumbnailVO[] pageThumbnail = new ThumbnailVO[2];
            if (count > 0) {
                PDFPage secondPage = pages.get(count - 1);
                ThumbnailVO secondThumb = pageThumbnails.get(count - 1);
                pageSpread[0] = secondPage;
                pageSpread[1] = emptyPage;
                pageSpreads.add(pageSpread);
                pageThumbnail[0] = secondThumb;
                pageThumbnail[1] = emptyThumbnail;
                thumbnailSpreads.add(pageThumbnail);
            }
        }
        buildThumbnailChapters(thumbnailSpreads);

        notifyDataSetChanged();
    }

    /**
     * Returning POSITION_NONE for every item makes notifyDataSetChanged destroy and re-create all
     * live pages, so a regrouped spread list shows up at once.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }// To refresh

    /**
     * Returns the live list itself, not a copy; it is null after release.
     */
    public ArrayList<ZoomablePage> getActiveViews() {
        return activeViews;
    }

    /**
     * Turns the thumbnail spreads into a flat list in which chapter header entries sit before each
     * chapter's pages, and stores it on the book. For single thumbnails with chapters A, A, B the
     * result is header A, A1, A2, header B, B1. Nothing is stored when the input is null or empty.
     */
    private void buildThumbnailChapters(ArrayList<ThumbnailVO[]> pageSpreads) {


        ArrayList<ThumbnailVO[]> spreadsColl = new ArrayList<>();
        ArrayList<ThumbnailVO> listOfTHub = new ArrayList<ThumbnailVO>();

        if (pageSpreads != null && pageSpreads.size() > 0) {
            spreadsColl.clear();
            spreadsColl.addAll(pageSpreads);
            // A two-entry first spread keeps only its last entry, which drops the empty left side
            // of a cover-style pair.
            if (spreadsColl.get(0).length == 2) {
                ThumbnailVO[] toAdd = Arrays.copyOfRange(spreadsColl.get(0), 1, spreadsColl.get(0).length);
                spreadsColl.remove(0);
                spreadsColl.add(0, toAdd);
            }
            // The first header takes its chapter from the last entry of the first spread.
            ThumbnailVO header = new ThumbnailVO();
            header.setChapterName(spreadsColl.get(0)[spreadsColl.get(0).length - 1].getChapterName());
            header.setChapterNumber(spreadsColl.get(0)[spreadsColl.get(0).length - 1].getChapterID());
            header.setIsChapter(true);
            listOfTHub.add(header);
            for (int i = 0; i < spreadsColl.size(); i++) {

                // A pair from one chapter becomes a single entry; a pair that crosses chapters is
                // split into the first page, a header for the second chapter, then the second
                // page.
                ThumbnailVO[] spread = spreadsColl.get(i);

                //Can be spread or single page
                if (spread.length > 1) {
                    //Spread
                    if (spread[0].getChapterID() == spread[spread.length - 1].getChapterID()) {
                        ThumbnailVO spreadHolder = new ThumbnailVO();
                        spreadHolder.setPageColl(spread);
                        spreadHolder.setChapterName(spread[spread.length - 1].getChapterName());
                        spreadHolder.setChapterNumber(spread[spread.length - 1].getChapterID());
                        spreadHolder.setIsChapter(false);
                        listOfTHub.add(spreadHolder);
                    } else {
                        //Add two pages From 2 chapters
                        ThumbnailVO spreadHolder1 = new ThumbnailVO();
                        ThumbnailVO[] spreadColl1 = {spread[0]};
                        spreadHolder1.setPageColl(spreadColl1);
                        spreadHolder1.setChapterName(spread[0].getChapterName());
                        spreadHolder1.setChapterNumber(spread[0].getChapterID());
                        spreadHolder1.setIsChapter(false);
                        listOfTHub.add(spreadHolder1);

                        ThumbnailVO chapter2Holder = new ThumbnailVO();
                        chapter2Holder.setChapterName(spread[spread.length - 1].getChapterName());
                        chapter2Holder.setChapterNumber(spread[spread.length - 1].getChapterID());
                        chapter2Holder.setIsChapter(true);
                        listOfTHub.add(chapter2Holder);

                        ThumbnailVO spreadHolder2 = new ThumbnailVO();
                        ThumbnailVO[] spreadColl2 = {spread[spread.length - 1]};
                        spreadHolder2.setPageColl(spreadColl2);
                        spreadHolder2.setChapterName(spread[spread.length - 1].getChapterName());
                        spreadHolder2.setChapterNumber(spread[spread.length - 1].getChapterID());
                        spreadHolder2.setIsChapter(false);
                        listOfTHub.add(spreadHolder2);
                    }
                } else {
                    ThumbnailVO spreadHolder = new ThumbnailVO();
                    spreadHolder.setPageColl(spread);
                    spreadHolder.setChapterName(spread[spread.length - 1].getChapterName());
                    spreadHolder.setChapterNumber(spread[spread.length - 1].getChapterID());
                    spreadHolder.setIsChapter(false);
                    listOfTHub.add(spreadHolder);
                }

                // After each spread except the last, a header is added when the next spread's
                // first entry has a different chapter ID than this spread's last entry.
                int i1 = i + 1;
                if (i < (spreadsColl.size() - 1)) {
                    //if Chapter Ends Add Chapter Holder
                    if (spread[spread.length - 1].getChapterID() != spreadsColl.get(i1)[0].getChapterID()) {
                        ThumbnailVO chapterNameHolder = new ThumbnailVO();
                        chapterNameHolder.setChapterName(spreadsColl.get(i1)[0].getChapterName());
                        chapterNameHolder.setChapterNumber((spreadsColl.get(i1)[0].getChapterID()));
                        chapterNameHolder.setIsChapter(true);
                        listOfTHub.add(chapterNameHolder);
                    }
                }
            }
        }
        // The list is replaced on every call, so the thumbnail panel always reflects the latest
        // grouping.
        book.setmThumbnailColl(listOfTHub);

    }

    /**
     * Returns the pages of the spread at position as an IPage array, which is the spread's own
     * PDFPage array; it is empty when there are no spreads, and position must be within the spread
     * count.
     */
    public IPage[] getSpread(int position) {
        IPage[] pages = new IPage[0];
        if (this.pageSpreads != null && this.pageSpreads.size() > 0) {
            PDFPage[] pgs = this.pageSpreads.get(position);
            if (pgs.length == 1) {
                pages = pgs;
            } else if (pgs.length > 1) {
                pages = pgs;
            }
        }
        return pages;
    }

    /**
     * Asks the runtime to run pending finalizers and collect garbage; the JVM treats these calls
     * as requests, not guarantees.
     */
    public static void forceGc() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
}
