package pageevents;

import com.rentalio.commons.datamodel.IPage;

/** Told by {@link app.pagecontrol.PdfPageRegistry} of each page it dispatches. */
public interface PageListener {
    void onPage(IPage page);
}
