/*
 * Builds the popup for a glossary entry from the glossary_popup layout and hands a tap on a media
 * row to the listener. newInstance fills in the keyword and description, then calls addMedia for
 * audio, video, image and web link in turn. addMedia adds a row only when that path has text. Each
 * row carries a new LinkVO holding the path and type as its tag, so onClick can pass it on without
 * looking anything up.
 */
package com.rentalio.bookreader.views.link;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.epubreader.R;

/**
 * The popup of a glossary word: the word, its description, and a row for each of its media (audio, video,
 * image, web link) that opens that media as a link.
 */
public class GlossaryViewPopUpWindow extends PopupWindow implements View.OnClickListener {

	private OnGlossarySubItemClick listener;

	private GlossaryViewPopUpWindow(View contentView, int width) {
		// The true flag makes the popup focusable; together with outside touches being allowed, a
		// tap outside the popup dismisses it.
		super(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		setOutsideTouchable(true);
	}

	public static GlossaryViewPopUpWindow newInstance(Context context, LinkVO glossary) {
		View content = LayoutInflater.from(context).inflate(R.layout.glossary_popup, null);
		((TextView) content.findViewById(R.id.glossary_keyword)).setText(glossary.getKeyword());
		((TextView) content.findViewById(R.id.glossary_description)).setText(glossary.getDescription());
		GlossaryViewPopUpWindow popup = new GlossaryViewPopUpWindow(content,
				(int) context.getResources().getDimension(R.dimen.pop_width));
		LinearLayout media = (LinearLayout) content.findViewById(R.id.glossary_media);
		popup.addMedia(media, context.getString(R.string.glossary_audio), LinkVO.LinkType.AUDIO, glossary.getGlossaryAudioPath());
		popup.addMedia(media, context.getString(R.string.glossary_video), LinkVO.LinkType.VIDEO, glossary.getGlossaryVideoPath());
		popup.addMedia(media, context.getString(R.string.glossary_image), LinkVO.LinkType.IMAGE, glossary.getGlossaryImagePath());
		popup.addMedia(media, context.getString(R.string.glossary_web_link), LinkVO.LinkType.WEB_LINK, glossary.getGlossaryUrlPath());
		return popup;
	}

	private void addMedia(LinearLayout media, String title, LinkVO.LinkType type, String path) {
		// Null or blank paths add no row, so a glossary entry with no media shows only its word
		// and description.
		if (path == null || path.trim().isEmpty()) {
			return;
		}
		LinkVO link = new LinkVO();
		link.setUrl(path);
		link.setType(type.toString());
		TextView row = new TextView(media.getContext());
		row.setText(title);
		row.setPadding(0, 12, 0, 12);
		row.setTag(link);
		row.setOnClickListener(this);
		media.addView(row);
	}

	public void setListener(OnGlossarySubItemClick listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		// The popup closes first, whether or not a listener is set.
		dismiss();
		if (listener != null) {
			listener.onGlossaryItemClick((LinkVO) view.getTag());
		}
	}
}
