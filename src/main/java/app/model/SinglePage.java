package app.model;

/** A view of one page (portrait, phones): the XHTML file its WebView loads. */
public class SinglePage {
    private final String page;

    public SinglePage(String page) {
        this.page = page;
    }

    public String getPage() {
        return page;
    }
}
