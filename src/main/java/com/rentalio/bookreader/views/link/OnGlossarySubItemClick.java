package com.rentalio.bookreader.views.link;

import com.rentalio.commons.datamodel.LinkVO;

/** A tap on one of a glossary popup's media (audio, video, image, web link): the link to open. */
public interface OnGlossarySubItemClick {
	void onGlossaryItemClick(LinkVO vo);
}
