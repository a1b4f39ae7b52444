package pageview;

/** The views of one page, kept by GlobalDataManager per page index and per fixed-EPUB folio. */
public class PageViewCollection {
}
