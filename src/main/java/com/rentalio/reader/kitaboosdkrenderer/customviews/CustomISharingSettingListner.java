/*
 * Declares callbacks for saving a highlight with a user class against a my-data fragment, and for
 * syncing a list of classes for highlight settings.
 */
package com.rentalio.reader.kitaboosdkrenderer.customviews;

import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.UserClassVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IClass;
import com.rentalio.service.Interface.IServiceResponseListener;

import java.util.ArrayList;

public interface CustomISharingSettingListner {
    void saveMydataHiglightedNotetoDatabase(HighlightVO highlightVO, UserClassVO userClassVO, CustomMyDataFragment myDataFragment);
    /**
     * Overload for the tab fragment; which one runs is picked at compile time by the static type
     * of the third argument.
     */
    void saveMydataHiglightedNotetoDatabase(HighlightVO highlightVO, UserClassVO userClassVO, CustomMyDataTabFragment myDataTabFragment);

    /**
     * Returns nothing, so any outcome reaches the caller only through the given listener.
     */
    void syncUserForHighlightSettingService(ArrayList<IClass> listofclassses, IServiceResponseListener serviceResponseListener);
}
