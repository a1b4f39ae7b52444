package pageevents;

import com.rentalio.commons.datamodel.IPage;

/** Told of each page PdfPageRegistry dispatches. */
public interface PageListener {
    /**
     * Gets the page being dispatched; being void, it hands nothing back to the dispatcher.
     */
    void onPage(IPage page);
}
