package app.model;

/** A view of two facing pages (landscape tablets): the XHTML files of its left and right WebView; null where none. */
public class SpreadPage {
    private final String leftPage;
    private final String rightPage;

    public SpreadPage(String leftPage, String rightPage) {
        this.leftPage = leftPage;
        this.rightPage = rightPage;
    }

    public String getLeftPage() {
        return leftPage;
    }

    public String getRightPage() {
        return rightPage;
    }
}
