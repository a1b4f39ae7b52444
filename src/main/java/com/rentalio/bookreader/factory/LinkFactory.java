package com.rentalio.bookreader.factory;

import android.content.Context;
import android.view.View;

import com.rentalio.bookreader.views.link.GlossaryView;
import com.rentalio.bookreader.views.link.InlineVideoPlayer;
import com.rentalio.bookreader.views.link.LinkDropDownViewer;
import com.rentalio.bookreader.views.link.LinkEditFIBView;
import com.rentalio.bookreader.views.link.LinkVideoView;
import com.rentalio.commons.datamodel.DralanixFixedBook;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.utils.Utils;
import com.rentalio.commons.DralanixSDKModel;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.database.DatabaseManager;

import com.rentalio.commons.datamodel.AnswerData;
import com.rentalio.bookreader.views.link.FIBView;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LinkFactory {

	/**
	 * Returns the view for the answer's link type, or null for a null or NONE type. Except for
	 * GLOSSARY, no view is created: the given v is cast, so it must already be the matching class.
	 * A null v gives null for the video and injection types.
	 */
	public static FIBView createAssetView(Context context,
			AnswerData answerData, View v, boolean isFlow, DralanixFixedBook book) {
		FIBView assetView = null;
		// This check runs before the switch because a switch on a null enum throws a
		// NullPointerException.
		if (answerData.getType() == null
				|| answerData.getType()  == LinkVO.LinkType.NONE) {
				return null;
			}

		switch (answerData.getType()) {
		case VIDEO:
			if (v != null) {
				if (answerData.isInline()) {
					assetView = (InlineVideoPlayer) v;
					((InlineVideoPlayer) assetView).setZoomable(true);
				} else if(!answerData.isInline()){
					assetView = (LinkVideoView) v;
				} else {
					assetView = (LinkVideoView) v;
				}
			}
			break;
		case ACTIVITY_INJECTION:
			if (v != null) {
				// In review mode, saved user input is not loaded into the link before the view
				// receives it.
				if (!GlobalDataManager.getInstance().isReviewMode()) {
					DatabaseManager.getInstance(context).loadUserinputdata((LinkVO) answerData,
							DralanixSDKModel.getInstance().getUserID(), SDKManager.getInstance().getGetLocalBookData().getBookID());
				}
				String injectionType=((LinkVO)answerData).getActivityInjectionType();
				// Any type other than "dropdown", in any letter case, gets the fill-in view. The
				// injection type must not be null here.
				if(injectionType.equalsIgnoreCase("dropdown")){
					assetView = (LinkDropDownViewer) v;
					((LinkDropDownViewer) assetView).setZoomable(true);	
				}
				else{
					assetView = (LinkEditFIBView) v;
					((LinkEditFIBView) assetView).setZoomable(true);
				}
				
				
			}
			break;
		case VIMEO_VIDEO:
			if (v != null) {
				if (answerData.isInline()) {
					assetView = (InlineVideoPlayer) v;
					((InlineVideoPlayer) assetView).setZoomable(true);
				} else {
					assetView = (LinkVideoView) v;
				}

			}
			break;
		case KALTURASTREAMING:
			if (v != null) {
				if (answerData.isInline()) {
					assetView = (InlineVideoPlayer) v;
					((InlineVideoPlayer) assetView).setZoomable(true);
				} else {
					assetView = (LinkVideoView) v;
				}

			}
			break;
		case YOUTUBESTREAMING:
			if (v != null) {
				if (answerData.isInline()) {
					assetView = (InlineVideoPlayer) v;
					((InlineVideoPlayer) assetView).setZoomable(true);
				} else {
					assetView = (LinkVideoView) v;
				}

			}
			break;
		case GLOSSARY:
			// This type always builds its own view and ignores v. Its data is set here and again
			// after the switch.
			assetView = new GlossaryView(context);
			assetView.setData(answerData, isFlow);
			assetView.setZoomable(true);
			break;

		default:
			// The fallback matches on lower-case "video" or "audio" in the type's text. A v of
			// another class throws ClassCastException.
			if (answerData.isInline() && answerData.getType().toString().contains("video")) {
				assetView = (InlineVideoPlayer) v;
				((InlineVideoPlayer) assetView).setZoomable(true);

			} else {
				if (((LinkVO) answerData).getTooltip()
						.equalsIgnoreCase("Glossary")
						&& answerData.getType().toString().contains("audio")) {
					assetView = (GlossaryView) v;					
				}
				else{
					assetView = (LinkVideoView) v;
				}
			}
			break;
		}
		// Data and book info are applied after any zoom setting, and only when a view was chosen.
		if (assetView != null) {
			assetView.setData(answerData, isFlow);
			assetView.setBookInfo(book);
		}

		return assetView;

	}
	/**
	 * This method is used to get the Activity Type from activity DOM
	 * @param xml Takes the activity DOM
	 * @return Returns the Activity Type
	 */
	public static String  getActivityType(String xml){
		// Stays empty when the xml does not parse.
		String activityType=new String();
		Document dom = Utils.getDomElement(xml);				
		if (dom!=null) {				
			Element rootElement = (Element) dom.getElementsByTagName(
					"activity").item(0);

			activityType = Utils
					.getTextValue(rootElement, "type");
		}
		return activityType;
	}

}
