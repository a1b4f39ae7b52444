/*
 * Shared registry that records each dispatched page in dispatch order and forwards it to one
 * optional listener. Pages stay in the list until removed.
 */
package app.pagecontrol;

import com.rentalio.commons.datamodel.IPage;

import pageevents.PageListener;

import java.util.ArrayList;

public class PdfPageRegistry {

    private static PdfPageRegistry instance;

    /**
     * Creates the single instance lazily on first call and returns the same one afterwards.
     */
    public static PdfPageRegistry getInstance() {
        if (instance == null) {
            instance = new PdfPageRegistry();
        }
        return instance;
    }

    PageListener listener;
    private final ArrayList<IPage> pages = new ArrayList<>();

    public void setListener(PageListener l) {
        this.listener = l;
    }

    public void dispatchPage(IPage page){
        pages.add(page);
        // The listener is read once into a local, so the null check and the call use the same
        // object.
        PageListener current = listener;
        if (current != null) {
            current.onPage(page);
        }
    }

    /** Forgets a page whose view is cleared. */
    public void removePage(IPage page) {
        // ArrayList.remove drops only the first equal entry, so a page dispatched twice stays
        // listed once.
        pages.remove(page);
    }
}
