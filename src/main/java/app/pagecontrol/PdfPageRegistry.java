package app.pagecontrol;

import com.rentalio.commons.datamodel.IPage;

import pageevents.PageListener;

public class PdfPageRegistry {

    private static PdfPageRegistry instance;

    public static PdfPageRegistry getInstance() {
        if (instance == null) {
            instance = new PdfPageRegistry();
        }
        return instance;
    }

    PageListener listener;

    public void setListener(PageListener l) {
        this.listener = l;
    }

    public void dispatchPage(IPage page){
        PageListener current = listener;
        if (current != null) {
            current.onPage(page);
        }
    }
}
