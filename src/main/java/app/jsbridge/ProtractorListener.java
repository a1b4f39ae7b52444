/*
 * Callback contract reporting when a pen tool value object is added or changed.
 */
package app.jsbridge;

import com.rentalio.customui.datamodel.PentoolVO;

public interface ProtractorListener {
    void onPentoolAdded(PentoolVO protractorData);
    void onPentoolChanged(PentoolVO protractorData);
}
