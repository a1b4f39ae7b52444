package com.rentalio.database.datamodels;

import com.rentalio.database.datamodel.SaveUGCResponseItem;

/** One item of a background UGC save's answer (BackGroungSaveUGCVO): the server's UGC id for a local one. */
public class BackGroundSaveUGCResponseItem extends SaveUGCResponseItem {
    public BackGroundSaveUGCResponseItem(String ugcId, String localId, String ugcType, String lastSyncedOn) {
        super(ugcId, localId, ugcType, lastSyncedOn);
    }
}
