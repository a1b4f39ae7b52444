/*
 * Models one drawable link placed on a page: its position and size, link type, URL, icon, sync
 * bookkeeping for user-created content, and many display and activity flags. A raw type string
 * goes through setType, which turns it into a LinkType and sets the external and zoom flags. A raw
 * property string goes through setProperties, which fills further fields either from XML or from
 * semicolon-separated key:value pairs. setType should run before setProperties, because the
 * current link type decides which parser is used. The stored Context is read by setType and
 * isFlexible; most other members just store and return one field.
 */
package com.rentalio.database.datamodel;

import android.content.Context;
import android.util.Log;

import com.rentalio.database.R;
import com.rentalio.database.interfaces.IDrawableVO;
import com.rentalio.customui.interfaces.IUgc;
import com.rentalio.dralanix.constants.Constants;
import com.rentalio.dralanix.constants.utils.Utils;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LinkVO implements IDrawableVO, IUgc {
	private float mX;
	private float mY;
	private String mAlpha = "";
	private String mUrl = "";
	private String mProperties = "";
	private int mWidth;
	private int mHeight;
	private String mColor;
	private String mIconUrl = "";
	private boolean mIsGrouped;
	private long mUgcID;
	private boolean mIsSynced;
	private long mLocalID;
	private String mDateTime;
	private String mFolioID;
	private String mTooltip = "";
	private int mPageID;
	/**
	 * Starts as NONE and keeps its current value whenever setType finds no matching LinkType text.
	 */
	private LinkType mLinkType = LinkType.NONE;
	private long mLinkID;
	private String mAudioPath;
	private String mImagePath;
	private String mDescription;
	private String mKeyword;
	private String mAlphabet;
	private String mVideoPath;
	private String mUrlPath;
	private String mTextColor;
	private String mRoleType;
	private String mTextType;
	private String mSecureUrlType;
	private int mFontSize;
	private String mLineSpacing;
	private String mUserCorrectAnswer;
	private String mUserAnswer;
	private boolean mIsActivated;
	private boolean mIsControlsEnabled;
	private boolean mIsInline;
	private boolean mIsPlayListEnabled;
	private boolean mIsMultiLine;
	private boolean mIsScrollable;
	private boolean mIsfixFontSize;
	private String mLayer = "";
	private String mBox = "";
	private String mGroupName = "";
	private String mMode = "";
	private String mActivityInjectionType = "";
	private boolean mIsAudioSync = false;
	private boolean mIsLineAudioSync = false;
	private boolean mIsCreatedbyME = false;
	private boolean mIsSubmitted = false;
	/**
	 * Visible and required default to true and the other activity flags to false; only the
	 * ACTIVITY_INJECTION branch of setProperties overwrites these from parsed data.
	 */
	private boolean mIsVisible = true;
	private boolean mIsReadOnly = false;
	private boolean mIsRequired = true;
	private boolean mIsCaseSensitive = false;
	private boolean mIsInstantFeedbackValidate = false;
	private boolean mIsOpenByDefault = false;
	/**
	 * Icon_Type.toString returns the constant name, so this default is "NORMAL", not the
	 * lower-case text the enum stores.
	 */
	private String mIconType = Icon_Type.NORMAL.toString();
	/**
	 * Starts as an empty list; setMultiLink replaces the whole reference and getMultiLink hands
	 * out the live list, so callers that add to it change this object.
	 */
	private ArrayList<LinkVO> mMultiLink = new ArrayList<LinkVO>();
	/**
	 * Dereferenced by isFlexible through getResources and passed to Utils.clientIDCheck in
	 * setType, so those two methods need a usable context.
	 */
	private Context mContext;
	private String mTheme;
	private boolean mIsExternal = false;
	private boolean mIsZoomImage = false;
	/**
	 * Click mode defaults to "online", while the view mode below has no default and stays null
	 * until set.
	 */
	private String mResourceClickMode = "online";
	private String mResourceViewMode;
	private String mImageCaption;
	private boolean mIsFlexible;
	private boolean mIsAutoplayEnabled;

	/**
	 * The context is the only state set at construction; link type, properties and geometry are
	 * all filled later through setters.
	 */
	public LinkVO(Context context) {
		mContext = context;
	}

	public String getmResourceClickMode() {
		return mResourceClickMode;
	}

	public void setmResourceClickMode(String mResourceClickMode) {
		this.mResourceClickMode = mResourceClickMode;
	}

	public String getResourceViewMode() {
		return mResourceViewMode;
	}

	public void setResourceViewMode(String mResourceViewMode) {
		this.mResourceViewMode = mResourceViewMode;
	}

	public boolean isExternal() {
		return mIsExternal;
	}

	public boolean isZoomImage() {
		return mIsZoomImage;
	}

	public void setIsOpenByDefault(boolean isOpenByDefault) {
		mIsOpenByDefault = isOpenByDefault;
	}

	/**
	 * @return the x
	 */
	@Override
	public float getX() {
		return mX;
	}

	/**
	 * @param _x
	 *            the x to set
	 */
	@Override
	public void setX(float _x) {
		mX = _x;
	}

	public String getIconType() {
		return mIconType;
	}

	public void setIconType(String mIconType) {
		this.mIconType = mIconType;
	}

	/**
	 * @return the y
	 */
	@Override
	public float getY() {
		return mY;
	}

	/**
	 * @param _y
	 *            the y to set
	 */
	@Override
	public void setY(float _y) {
		mY = _y;
	}

	/**
	 * @return the width
	 */
	@Override
	public int getWidth() {
		return mWidth;
	}

	/**
	 * @param _width
	 *            the width to set
	 */
	@Override
	public void setWidth(int _width) {
		mWidth = _width;
	}

	/**
	 * @return the height
	 */
	@Override
	public int getHeight() {
		return mHeight;
	}

	/**
	 * @param _height
	 *            the height to set
	 */
	@Override
	public void setHeight(int _height) {
		mHeight = _height;
	}

	@Override
	public void setColor(String _color) {
		mColor = _color;
	}

	@Override
	public String getColor() {
		return mColor;
	}

	@Override
	public LinkType getType() {
		return mLinkType;
	}

	public String getLayer() {
		return mLayer;
	}

	public void setLayer(String mLayer) {
		this.mLayer = mLayer;
	}

	public String getBox() {
		return mBox;
	}

	public void setBox(String mBox) {
		this.mBox = mBox;
	}

	public String getGroupName() {
		return mGroupName;
	}

	public void setGroupName(String mGroupName) {
		this.mGroupName = mGroupName;
	}

	@Override
	public long getLinkID() {
		return mLinkID;
	}

	public void setLinkID(long _linkID) {
		mLinkID = _linkID;
	}

	public String getProperties() {
		return mProperties;
	}

	public String getRoleType() {
		return mRoleType;
	}

	public void setRoleType(String mRoleType) {
		this.mRoleType = mRoleType;
	}

	/**
	 * Normalizes a raw type string into mLinkType in four steps: client-specific remapping,
	 * stripping the external prefix, stripping the zoom suffix, then matching against LinkType
	 * texts. For example, "external_web_link" on a non-"porto" client sets mIsExternal, becomes
	 * "web_link", finds no exact match, and the substring pass picks EXTERNAL_WEB_LINK because its
	 * text contains "web_link". A null type throws at the external check at the latest.
	 */
	public void setType(String _type) {

		// For the "porto" client, web links are rerouted to the HTML wrap type:
		// "external_web_link" becomes "external_htmlwrap", then "htmlwrap" after stripping, which
		// exactly matches HTML_WRAP.
		if (Utils.clientIDCheck(mContext)
				.equals("porto")
				&& _type.contains(LinkType.EXTERNAL_WEB_LINK.toString())) {
			_type = LinkType.EXTERNAL_HTML_WRAP.toString();
		}
		// Uses contains and replace, so every "external_" occurrence is removed and the remainder
		// is matched like an ordinary type.
		if (_type.contains("external_")) {
			mIsExternal = true;
			_type = _type.replace("external_", "")
					.trim();
		}

		// Only the exact string "imagezoom" reaches here; it sets the zoom flag and becomes
		// "image", so this path yields IMAGE rather than ZOOMIMAGE.
		if (_type.equals("imagezoom")) {
			mIsZoomImage = true;
			_type = _type.replace("zoom", "").trim();
		}

		// The exact pass ignores case, so "ActivityInjection" or "activityinjection" both map to
		// ACTIVITY_INJECTION, and the method returns on the first hit.
		for (LinkType linkType : LinkType.values()) {
			if (linkType.toString().trim().equalsIgnoreCase(_type.trim())) {
				mLinkType = linkType;
				return;
			}
		}

		// The fallback takes the first constant, in declaration order, whose text contains the
		// input; "youtube" maps to YOUTUBESTREAMING through "youtube_video". Reordering the enum
		// can change which type wins here.
		for (LinkType linkType : LinkType.values()) {
			if (linkType.toString().trim().toLowerCase()
					.contains(_type.trim().toLowerCase())) {
				mLinkType = linkType;
				break;
			}
		}
	}

	public String getAlpha() {
		return mAlpha;
	}

	public void setAlpha(String _alpha) {
		mAlpha = _alpha;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String _url) {
		mUrl = _url;
	}

	/**
	 * Returns the same raw property string as getProperties.
	 */
	public String isProperties() {
		return mProperties;
	}

	/**
	 * Stores the raw string, then parses it according to the current mLinkType, so call it after
	 * setType. Fields already set stay as they are unless a matching key is found, so repeated
	 * calls build on earlier values.
	 */
	public void setProperties(String _properties) {
		mProperties = _properties;

		// Activity injections carry XML; all other types use the "key:value;key:value" form
		// handled in the else branch.
		if (mLinkType == LinkType.ACTIVITY_INJECTION) {
			Document doc = Utils.getDomElement(mProperties);
			// When the XML does not parse into a Document, no activity field is changed and the
			// defaults remain.
			if (doc != null) {
				// Only the first activity element is read; any further ones are ignored.
				Element activityInject = (Element) doc.getElementsByTagName(
						"activity").item(0);

				mActivityInjectionType = Utils.getTextValue(activityInject,
						"type");
				// Each boolean flag is true only when its text equals "true" ignoring case; any
				// other text, such as "yes", gives false.
				mIsVisible = Utils.getTextValue(activityInject, "visible")
						.equalsIgnoreCase("true") ? true : false;
				mIsReadOnly = Utils.getTextValue(activityInject, "readonly")
						.equalsIgnoreCase("true") ? true : false;
				mIsRequired = Utils.getTextValue(activityInject, "required")
						.equalsIgnoreCase("true") ? true : false;
				mIsFlexible = Utils.getTextValue(activityInject, "isFlexible")
						.equalsIgnoreCase("true") ? true : false;
				mTextColor = Utils.getTextValue(activityInject, "textColor");
				mTextType = Utils.getTextValue(activityInject, "fontType");
				mUserCorrectAnswer = Utils.getTextValue(activityInject,
						"answer");
				mIsCaseSensitive = Utils.getTextValue(activityInject,
						"casesensitive").equalsIgnoreCase("true") ? true
						: false;
				mIsInstantFeedbackValidate = Utils.getTextValue(activityInject,
						"instantfeedback").equalsIgnoreCase("true") ? true
						: false;
				mSecureUrlType = Utils.getTextValue(activityInject, "secureType");
				// The font size text is converted to an int by Utils.Donullcheck rather than by
				// direct parsing.
				mFontSize = Utils.Donullcheck(Utils.getTextValue(activityInject,
						"fontSize"));
				mIsMultiLine = Utils.getTextValue(activityInject, "multiLine")
						.equalsIgnoreCase("true") ? true : false;
				mIsScrollable = Utils.getTextValue(activityInject,
						"isScrollable").equalsIgnoreCase("true") ? true : false;
				mIsfixFontSize = Utils.getTextValue(activityInject,
						"fixFontSize").equalsIgnoreCase("true") ? true : false;
				mLineSpacing = Utils.getTextValue(activityInject, "lineSpacing");
				mRoleType = Utils.getTextValue(activityInject, "roleType");

			}

		} else {

			// Each segment between semicolons is checked independently against every known key
			// below, so one segment can match several keys if its text contains more than one key
			// name.
			String propertyArray[] = mProperties.split(";");

			if (propertyArray != null && propertyArray.length > 0) {

				// Each key check sits in its own try block, so an exception in one only prints a
				// stack trace and the remaining checks and segments still run.
				for (String property : propertyArray) {
					try {
						// Keys are found with a case-sensitive contains on the whole segment, so
						// "isFlexible:true" and "myisFlexible:TRUE" both match and both set the
						// flag to true.
						if (property.trim().contains("isFlexible")) {
							// Only the piece after the first colon is used as the value;
							// "roleType: Teacher" gives " Teacher", stored as "teacher" after
							// lowercasing and trimming.
							String flex[] = property.split(":");
							if (flex.length > 1) {
								setIsFlexible(flex[1].toLowerCase().trim()
										.contains("true"));
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						// Presence of this key alone marks the link as audio-synced; the value is
						// not read and nothing here sets the flag back to false.
						if (property.trim().contains("wordSyncXMLPath")) {
							mIsAudioSync = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (property.trim().contains("roleType")) {
							String roletype[] = property.split(":");
							if (roletype.length > 1) {
								setRoleType(roletype[1].toLowerCase().trim());
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						// Matches the literal "SyncType:L" including the colon, so any other sync
						// type value leaves line sync off.
						if (property.trim().contains("SyncType:L")) {
							mIsLineAudioSync = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						if (property.trim().contains("keepOpenByDefault")) {
							String openByDefault[] = property.split(":");
							if (openByDefault.length > 1) {
								setIsOpenByDefault(openByDefault[1]
										.toLowerCase().trim().contains("true"));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (property.trim().contains("isInlineVideo")) {
							String isInline[] = property.split(":");
							if (isInline.length > 1) {
								setIsInline(isInline[1].toLowerCase().trim()
										.contains("true"));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						if (property.trim().contains("secureType")) {
							String secureUrl[] = property.split(":");
							if (secureUrl.length > 1) {
								// Unlike the boolean keys, secureType, theme and captions are
								// stored untrimmed and with case kept, so "theme: dark" stores "
								// dark".
								setSecureUrl(secureUrl[1]);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						if (property.trim().contains("theme")) {
							String theme[] = property.split(":");
							if (theme.length > 1) {
								setTheme(theme[1]);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						if (property.trim().contains("autoplay")) {
							String autoplay[] = property.split(":");
							if (autoplay.length > 1) {
								// Boolean values use contains("true") after lowercasing, so
								// "TRUE", "true " and "untrue" all count as true.
								setAutoplayEnabled(autoplay[1].toLowerCase()
										.trim().contains("true"));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (property.trim().contains("controls")) {
							String controls[] = property.split(":");
							if (controls.length > 1) {
								setControlsEnabled(controls[1].toLowerCase()
										.trim().contains("true"));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (property.trim().contains("playList")) {
							String playList[] = property.split(":");
							if (playList.length > 1) {
								setPlayListEnabled(playList[1].toLowerCase()
										.trim().contains("true"));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						if (property.trim().contains("captions")) {
							String caption[] = property.split(":");
							if (caption.length > 1) {
								setImageCaption(caption[1]);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * @return the iconUrl
	 */
	@Override
	public String getIconUrl() {
		return mIconUrl;
	}

	/**
	 * @param _iconUrl
	 *            the iconUrl to set
	 */
	@Override
	public void setIconUrl(String _iconUrl) {
		mIconUrl = _iconUrl;
	}

	/**
	 * @return the tooltip
	 */
	public String getTooltip() {
		return mTooltip;
	}

	/**
	 * @param _tooltip
	 *            the tooltip to set
	 */
	public void setTooltip(String _tooltip) {
		this.mTooltip = _tooltip;
	}

	/**
	 * To mark the link as grouped or not.
	 * 
	 * @param _isGrouped
	 *            true or false.
	 */
	public void setGrouped(boolean _isGrouped) {
		mIsGrouped = _isGrouped;
	}

	/**
	 * To check whether link is grouped or not.
	 * 
	 * @return true if grouped.
	 */
	public boolean isGrouped() {
		return mIsGrouped;
	}

	/**
	 * To get the page reference ID.
	 * 
	 * @return the page ID.
	 */
	public int getPageID() {
		return mPageID;
	}

	/**
	 * To set the page ID for reference.
	 * 
	 * @param value
	 *            set the page ID.
	 */
	public void setPageID(int value) {
		this.mPageID = value;
	}

	/**
	 * Returns false unless the icon URL contains "flexibleicon.png". For such an icon, the
	 * resource flag decides: when it is true the parsed mIsFlexible is returned, otherwise the
	 * link always counts as flexible. An icon URL set to null would throw here, since the empty
	 * default is replaced.
	 */
	@Override
	public boolean isFlexible() {

		if (mIconUrl.contains("flexibleicon.png")) {

			if (mContext.getResources().getBoolean(R.bool.check_isFlexible_val))
				return mIsFlexible;
			else
				return true;
		} else
			return false;

	}

	@Override
	public boolean isInline() {
		return mIsInline;
	}

	public void setIsFlexible(boolean mIsFlexible) {
		this.mIsFlexible = mIsFlexible;
	}

	public void setIsInline(boolean mIsInline) {
		this.mIsInline = mIsInline;
	}

	@Override
	public long getUGCID() {
		return mUgcID;
	}

	public void setUGCID(long ugcID) {
		this.mUgcID = ugcID;
	}

	@Override
	public String getMode() {
		return mMode;
	}

	public void setMode(String mode) {
		this.mMode = mode;
	}

	@Override
	public boolean getSyncStatus() {
		return mIsSynced;
	}

	@Override
	public void setSyncStatus(boolean syncStatus) {
		this.mIsSynced = syncStatus;
	}

	@Override
	public long getLocalID() {
		return mLocalID;
	}

	@Override
	public void setLocalID(long localID) {
		this.mLocalID = localID;
	}

	@Override
	public String getDateTime() {
		return mDateTime;
	}

	@Override
	public void setDateTime(String dateTime) {
		this.mDateTime = dateTime;
	}

	@Override
	public String getFolioID() {
		return mFolioID;
	}

	@Override
	public void setFolioID(String folioID) {
		this.mFolioID = folioID;
	}

	public String getUserAnswer() {
		return mUserAnswer;
	}

	public void setUserAnswer(String _userAnswer) {
		this.mUserAnswer = _userAnswer;
	}

	public boolean isAudioSync() {
		return mIsAudioSync;
	}

	public boolean isLineAudioSync() {
		return mIsLineAudioSync;
	}

	public boolean getisCreatedbyME() {
		return mIsCreatedbyME;
	}

	public void setCreatedbyME(boolean _isCreatedbyME) {
		this.mIsCreatedbyME = _isCreatedbyME;
	}

	public boolean IsSubmitted() {
		return mIsSubmitted;
	}

	public void setSubmitted(boolean _isSubmitted) {
		this.mIsSubmitted = _isSubmitted;
	}
	
	public boolean isActivated() {
		return mIsActivated;
	}

	public void setActivated(boolean _isActivated) {
		this.mIsActivated = _isActivated;
	}	
	public boolean IsInstantFeedbackValidate() {
		return mIsInstantFeedbackValidate;
	}

	public void setInstantFeedbackValidate(boolean _isValidate) {
		this.mIsInstantFeedbackValidate = _isValidate;
	}

	public String getActivityInjectionType() {
		return mActivityInjectionType;
	}

	public void setActivityInjectionType(String _activityInjectionType) {
		this.mActivityInjectionType = _activityInjectionType;
	}

	public boolean IsVisible() {
		return mIsVisible;
	}

	public void setVisible(boolean _isVisible) {
		this.mIsVisible = _isVisible;
	}

	public boolean IsReadOnly() {
		return mIsReadOnly;
	}

	public void setReadOnly(boolean _isReadOnly) {
		this.mIsReadOnly = _isReadOnly;
	}

	public boolean IsRequired() {
		return mIsRequired;
	}

	public void setRequired(boolean _isRequired) {
		this.mIsRequired = _isRequired;
	}

	public String getTextColor() {
		return mTextColor;
	}

	public void setTextColor(String _textColor) {
		this.mTextColor = _textColor;
	}

	public String getTextType() {
		return mTextType;
	}

	public void setTextType(String _textType) {
		this.mTextType = _textType;
	}

	public String getUserCorrectAnswer() {
		return mUserCorrectAnswer;
	}

	public void setUserCorrectAnswer(String _userCorrectAnswer) {
		this.mUserCorrectAnswer = _userCorrectAnswer;
	}

	public boolean IsCaseSensitive() {
		return mIsCaseSensitive;
	}

	public void setCaseSensitive(boolean _isCaseSensitive) {
		this.mIsCaseSensitive = _isCaseSensitive;
	}

	public String getSecureUrlType() {
		return mSecureUrlType;
	}

	public void setSecureUrl(String _isSecureUrl) {
		this.mSecureUrlType = _isSecureUrl;
	}

	public String getTheme() {
		return mTheme;
	}

	public void setTheme(String _theme) {
		mTheme = _theme;
	}

	public boolean IsAutoplayEnabled() {
		return mIsAutoplayEnabled;
	}

	public void setAutoplayEnabled(boolean mIsAutoplayEnabled) {
		this.mIsAutoplayEnabled = mIsAutoplayEnabled;
	}

	public boolean IsControlsEnabled() {
		return mIsControlsEnabled;
	}

	public void setControlsEnabled(boolean _isControlsEnabled) {
		this.mIsControlsEnabled = _isControlsEnabled;
	}

	public boolean IsPlayListEnabled() {
		return mIsPlayListEnabled;
	}

	public void setPlayListEnabled(boolean mIsPlayListEnabled) {
		this.mIsPlayListEnabled = mIsPlayListEnabled;
	}

	public int getFontSize() {
		return mFontSize;
	}

	public void setFontSize(int _fontSize) {
		this.mFontSize = _fontSize;
	}

	public boolean IsMultiLine() {
		return mIsMultiLine;
	}

	public void setMultiLine(boolean _isMultiLine) {
		this.mIsMultiLine = _isMultiLine;
	}

	public boolean IsfixFontSize() {
		return mIsfixFontSize;
	}

	public void setfixFontSize(boolean _isfixFontSize) {
		this.mIsfixFontSize = _isfixFontSize;
	}
	
	public boolean IsScrollable() {
		return mIsScrollable;
	}

	public void setScrollable(boolean _isScrollable) {
		this.mIsScrollable = _isScrollable;
	}

	public String getLineSpacing() {
		return mLineSpacing;
	}

	public void setLineSpacing(String _lineSpacing) {
		this.mLineSpacing = _lineSpacing;
	}

	public String getImageCaption() {
		return mImageCaption;
	}

	public void setImageCaption(String mImageCaption) {
		this.mImageCaption = mImageCaption;
	}

	public ArrayList<LinkVO> getMultiLink() {
		return mMultiLink;
	}

	public void setMultiLink(ArrayList<LinkVO> mMultiLink) {
		this.mMultiLink = mMultiLink;
	}

	/**
	 * Stores all glossary fields in one call; the getters below return them individually and
	 * nothing else in this class reads them.
	 */
	public void setGlossaryDetails(String _keyword, String _description,
			String _alpha, String _audioPatg, String _videoPatg,
			String _imagePatg, String _urlPatg) {

		this.mKeyword = _keyword;
		this.mDescription = _description;
		this.mAlphabet = _alpha;
		this.mAudioPath = _audioPatg;
		this.mVideoPath = _videoPatg;
		this.mImagePath = _imagePatg;
		this.mUrlPath = _urlPatg;

		// Logging happens only in debug builds and prints keyword, description and alpha under the
		// "TEST" tag.
		if (Constants.IS_DEBUG_ENABLED)
			Log.d("TEST", " Keyword: " + _keyword + " des: " + _description
					+ " alpha: " + _alpha);

	}

	public String getKeyword() {
		return mKeyword;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getAlphabet() {
		return mAlphabet;
	}

	public String getGlossaryAudioPath() {
		return mAudioPath;
	}

	public String getGlossaryVideoPath() {
		return mVideoPath;
	}

	public String getGlossaryImagePath() {
		return mImagePath;
	}

	public String getGlossaryUrlPath() {
		return mUrlPath;
	}

	public boolean isOpenByDefault() {
		return mIsOpenByDefault;
	}

	/**
	 * The text passed to each constant is stored but toString returns the constant name, e.g.
	 * "TEACHER_ICON", and the text field is not read anywhere in this class.
	 */
	public enum Icon_Type {
		TEACHER_ICON("teachericon"), NORMAL("normal"), INVISIBLE("invisible");

		private String text;

		Icon_Type(final String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return super.toString();
		}
	}

	/**
	 * toString returns the text given to each constant, and setType matches raw type strings
	 * against these texts, first exactly ignoring case and then by substring in declaration order.
	 * Changing a text or the order of constants therefore changes how incoming type strings are
	 * mapped.
	 */
	public enum LinkType {
		GLOSSARY("glossary"), INTERNAL("internal"), WEB_ADDRESSES(
				"web links"), RESOURCE("resource"), IMAGE("image"), VIDEO(
				"video"), ACTIVITY("activity"), TOC("toc"), ANIMATIONS(
				"animations"), DOCUMENTS("documents"), HTML_WRAP("htmlwrap"), DRALANIX_WIDGET(
				"kitaboowidget"), PDF("pdf"), MULTIPLE_LINK("multiplelink"), AUDIO(
				"audio"), AUDIO_SP("audio_icon_sp"), COMMENTS("comments"), INPUT(
				"input"), BUTTON("button"), RADIOBUTTON("radiobutton"), CHECKBOX(
				"checkbox"), LINK("link"), QAACTIVITY("qaactivity"), AUDIO_SYNC(
				"audiosync"), ACTIVITY_INJECTION("activityInjection"), INTERACTIVE(
				"Interactive"), HIGHLIGHT("Highligh"), SLIDESHOW("slideshow"), YOUTUBESTREAMING(
				"youtube_video"), KALTURASTREAMING("kaltura_video"), PRINT(
				"print"), SURVEY("survey"), NONE("none"), EXTERNAL_IMAGE(
				"external_image"), EXTERNAL_AUDIO("external_audio"), EXTERNAL_VIDEO(
				"external_video"), EXTERNAL_WEB_LINK("external_web_link"), ZOOMIMAGE(
				"imagezoom"), JUMP_TO_BOOK("jumptobook"), EXTERNAL_DOCUMENTS(
				"external_documents"), EXTERNAL_HTML_WRAP(
				"external_htmlwrap"), STANDALONE_INSTRUCTION(
				"standalone_instruction"),VIMEO_VIDEO(
						"vimeo_video");

		private String text;

		LinkType(final String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
	}

}
