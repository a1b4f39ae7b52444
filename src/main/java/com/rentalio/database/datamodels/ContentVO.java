/*
 * Wraps one raw LinkedHashMap of content entries, which keeps insertion order when iterated; the
 * setter stores the caller's map itself.
 */
package com.rentalio.database.datamodels;

import java.util.LinkedHashMap;

public class ContentVO {

	private LinkedHashMap contentVOs;

	public LinkedHashMap getContentVOs() {
		return contentVOs;
	}

	public void setContentVOs(LinkedHashMap contentVOs) {
		this.contentVOs = contentVOs;
	}

}
