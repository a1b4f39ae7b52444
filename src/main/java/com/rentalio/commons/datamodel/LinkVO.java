/*
 * Holds the data for one link or interactive element placed on a book page: its position and size,
 * link type and markup category, answer and display flags, glossary and media paths, sync state
 * and the view that renders it. Most members are plain getters and setters over private fields,
 * and these are the values read through AnswerData and IUgc. Only setType and setProperties do
 * real work: they decode raw strings into the LinkType enum and the boolean flags. setType has to
 * run before setProperties, because setProperties reads type to decide between the XML format and
 * the "key:value;" format. setLinkView then attaches a single view for the link.
 */
package com.rentalio.commons.datamodel;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.rentalio.bookreader.views.link.GlossaryView;
import com.rentalio.bookreader.views.link.InlineVideoPlayer;
import com.rentalio.bookreader.views.link.LinkDropDownViewer;
import com.rentalio.bookreader.views.link.LinkEditFIBView;
import com.rentalio.bookreader.views.link.LinkVideoView;
import com.rentalio.customui.interfaces.IUgc;
import com.rentalio.commons.utils.Utils;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.rentalio.commons.datamodel.AnswerData;

public class LinkVO implements AnswerData, IUgc {

  private int pageId;
  /**
   * box, url, alpha, tooltip, layer, properties, groupName, userAnswer, iconUrl, mode and
   * activityInjectionType start as empty strings, so their getters return "" rather than null
   * until they are set. isFlexible depends on this for iconUrl.
   */
  private String box = "";
  private String url = "";
  private String dateTime;
  private String alpha = "";
  private String alphabet;
  private String tooltip = "";
  private String layer = "";
  private String folioId;
  private float x;
  private float y;
  private int linkSequence;
  private String properties = "";
  private int height;
  private int width;
  private String groupName = "";
  private boolean grouped;
  private Drawable drawable;
  private boolean activated;
  /**
   * visible and required start true and the other flags in this declaration start false. The
   * activity-injection branch of setProperties rewrites visible, readOnly, required,
   * caseSensitive, instantFeedbackValidate, fixFontSize and scrollable from XML tags.
   */
  private boolean visible = true, readOnly, required = true, caseSensitive, instantFeedbackValidate,
      fixFontSize, openByDefault, scrollable;
  private boolean zoomImage;
  private String theme;
  private String imageCaption;
  private String lineSpacing;
  private String textType;
  private String textColor;
  private String userCorrectAnswer;
  private boolean error;
  private String secureUrlType;
  private String userAnswer = "";
  private int fontSize;
  private boolean multiLine;
  private boolean multipleAnswer;
  private boolean controlsEnabled;
  private boolean autoplayEnabled;
  private boolean playListEnabled;
  private String roleType;
  private String description;
  private String keyword;
  private int markupSize;
  private int fibmarkupSize;
  private String markupText;
  private int markupColor;
  private int markupVisibility;
  private int markupBackgroundColor;
  /**
   * Only setLinkView writes linkView, keeping one of several candidate views.
   */
  private View linkView;
  private long linkId;
  private long localId;
  private String resourceViewMode;
  /**
   * Stays "online" until setmResourceClickMode replaces it.
   */
  private String resourceClickMode = "online";
  private String activityInjectionType = "";
  /**
   * inline, lineAudioSync and audioSync come from the delimited property string in setProperties;
   * external and zoomImage are set by setType as it decodes the type string.
   */
  private boolean inline;
  private boolean lineAudioSync;
  private boolean external;
  private String mode = "";
  private int localSequenceNumber;
  private boolean createdbyME;
  private String color;
  private boolean syncStatus;
  private String mMetaData;
  private String mVideoPath;
  private boolean submitted;
  private Typeface typeface;
  private String glossaryAudioPath;
  private String glossaryVideoPath;
  private String glossaryImagePath;
  private String glossaryUrlPath;
  private String iconUrl = "";
  /**
   * Written by setType and by the setter method named isSecured(boolean), read back through
   * getIsSecured.
   */
  private boolean isSecured;
  /**
   * Icon_Type.toString defers to Enum's, which returns the constant's name, so iconType starts as
   * "NORMAL".
   */
  private String iconType = Icon_Type.NORMAL.toString();
  private boolean audioSync;
  private boolean submitReviewedData;
  private long ugcId;

  private boolean mathView;
  /**
   * Starts as an empty list, so getMultiLink returns a non-null list until setMultiLink swaps in a
   * different one.
   */
  private ArrayList<LinkVO> multiLinkList = new ArrayList<>();

  public LinkVO(Context context) {
  }

  public LinkVO() {
  }

  /**
   * Stays NONE until setLinkMarkupType finds a label that matches.
   */
  private LinkMarkupType linkMarkupTypeValue = LinkMarkupType.NONE;

  public enum Icon_Type {
    TEACHER_ICON("teachericon"),
    NORMAL("normal"),
    INVISIBLE("invisible");

    private Icon_Type(String string) {
    }

    @Override
    public String toString() {
      return super.toString();
    }
  }

  /**
   * Each label is the string that setLinkMarkupType compares against, and toString returns that
   * label, so "web links" maps to WEB_LINK and "studentWorksheet" maps to STUDENT_WORK_SHEET.
   */
  public enum LinkMarkupType {
    TEST_GENERATOR("testGenerator"),
    TEST_PAPER("testPaper"),
    ANSWER_KEYS("answerKeys"),
    COMPREHENSIVE_LESSON_PLAN("comprehensiveLessonPlan"),
    SUMMARY_LESSON_PLAN("summaryLessonPlan"),
    LESSON_PLAN("lessonPlan"),
    WORKSHEET("worksheet"),
    APPENDICES("appendices"),
    EMBEDDED_INTERACTIVITY("embeddedInteractivity"),
    INTERACTIVITY("interactivity"),
    ANIMATION("animation"),
    VIDEO("video"),
    AUDIO("audio"),
    POEM_AUDIO("poemAudio"),
    PROSE_AUDIO("proseAudio"),
    SLIDE_SHOW("slideShow"),
    WEB_LINK("web links"),
    GLOSSARY("glossary"),
    PRONUNCIATION("pronunciation"),
    LEARNING_NUGGETS("learningNuggets"),
    GAME("game"),
    GEOME_TOOL("geomeTool"),
    ABACUS("abacus"),
    GEOMETRY_BOX("geometryBox"),
    PDF("pdf"),
    TOOL("tool"),
    ADDITIONAL_RESOURCES("additionalResources"),
    ADDITIONAL_RHYMES("additionalRhymes"),
    STUDENT_ANSWER_KEYS("studentAnswerKeys"),
    EXERCISE("exercise"),
    STUDENT_WORK_SHEET("studentWorksheet"),
    NONE("none");

    private String label;

    private LinkMarkupType(String enumConstant) {
      label = enumConstant;
    }

    @Override
    public String toString() {
      return label;
    }
  }

  /**
   * Each label is the string setType matches, and toString returns it. WEB_ADDRESSES and WEB_LINK
   * share "web links". The exact-match loop in setType stops at the first constant in declaration
   * order, so the input "web links" yields WEB_ADDRESSES.
   */
  public enum LinkType {
    GLOSSARY("glossary"),
    INTERNAL("internal"),
    WEB_ADDRESSES("web links"),
    RESOURCE("resource"),
    IMAGE("image"),
    VIDEO("video"),
    ACTIVITY("activity"),
    TOC("toc"),
    ANIMATIONS("animations"),
    DOCUMENTS("documents"),
    HTML_WRAP("htmlwrap"),
    DRALANIX_WIDGET("kitaboowidget"),
    PDF("pdf"),
    MULTIPLE_LINK("multiplelink"),
    AUDIO("audio"),
    AUDIO_SP("audio_icon_sp"),
    COMMENTS("comments"),
    INPUT("input"),
    BUTTON("button"),
    RADIOBUTTON("radiobutton"),
    CHECKBOX("checkbox"),
    LINK("link"),
    QAACTIVITY("qaactivity"),
    AUDIO_SYNC("audiosync"),
    ACTIVITY_INJECTION("activityInjection"),
    INTERACTIVE("Interactive"),
    HIGHLIGHT("Highligh"),
    SLIDESHOW("slideshow"),
    YOUTUBESTREAMING("youtube_video"),
    KALTURASTREAMING("kaltura_video"),
    PRINT("print"),
    SURVEY("survey"),
    NONE("none"),
    EXTERNAL_IMAGE("external_image"),
    EXTERNAL_AUDIO("external_audio"),
    EXTERNAL_VIDEO("external_video"),
    EXTERNAL_WEB_LINK("external_web_link"),
    ZOOMIMAGE("imagezoom"),
    JUMP_TO_BOOK("jumptobook"),
    EXTERNAL_DOCUMENTS("external_documents"),
    EXTERNAL_HTML_WRAP("external_htmlwrap"),
    STANDALONE_INSTRUCTION("standalone_instruction"),
    VIMEO_VIDEO("vimeo_video"),
    WEB_LINK("web links"),
    MPO_PLAYER("mpo"),
    FIB("fib"),
    DROP_DOWN("drop_down"),
    DOC_PPT("document_ppt"),
    DOC_EXCEL("document_excel"),
    INLINE_VIDEO("inline_video"),
    HTML_ACTIVITY_FLOATABLE("html_activity_floatable"),
    HTML_ACTIVITY("html_activity"),
    GOTO_PAGE("goto_page"),

    ;
    private String label;

    private LinkType(String enumConstant) {
      label = enumConstant;
    }

    @Override
    public String toString() {
      return label;
    }
  }

  /**
   * Stays NONE until setType matches a label, and setProperties branches on this value.
   */
  private LinkType type = LinkType.NONE;

  @Override
  public LinkType getType() {
    return type;
  }

  @Override
  public boolean isInline() {
    return inline;
  }

  /**
   * setProperties also calls this when a property segment mentions isInlineVideo.
   */
  public void setIsInline(boolean inline) {
    this.inline = inline;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  @Override
  public float getX() {
    return x;
  }

  public void setX(float x) {
    this.x = x;
  }

  @Override
  public float getY() {
    return y;
  }

  public void setY(float y) {
    this.y = y;
  }

  public void setTextType(String textType) {
    this.textType = textType;
  }

  public String getAlpha() {
    return alpha;
  }

  public void setAlpha(String alpha) {
    this.alpha = alpha;
  }

  public int getLinkSequence() {
    return linkSequence;
  }

  public void setLinkSequence(int linkSequence) {
    this.linkSequence = linkSequence;
  }

  public int getLocalSequenceNumber() {
    return localSequenceNumber;
  }

  public void setLocalSequenceNumber(int localSequenceNumber) {
    this.localSequenceNumber = localSequenceNumber;
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public boolean IsVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public String getmMetaData() {
    return mMetaData;
  }

  public void setmMetaData(String md) {
    mMetaData = md;
  }

  public int getPageID() {
    return pageId;
  }

  public void setPageID(int pageIdentifier) {
    this.pageId = pageIdentifier;
  }

  public String getGroupName() {
    return groupName;
  }

  public void setGroupName(String groupName) {
    this.groupName = groupName;
  }

  public boolean IsReadOnly() {
    return readOnly;
  }

  public void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
  }

  public boolean IsRequired() {
    return required;
  }

  public void setRequired(boolean required) {
    this.required = required;
  }

  public boolean IsCaseSensitive() {
    return caseSensitive;
  }

  public void setCaseSensitive(boolean caseSensitive) {
    this.caseSensitive = caseSensitive;
  }

  public boolean IsInstantFeedbackValidate() {
    return instantFeedbackValidate;
  }

  public void setInstantFeedbackValidate(boolean instantFeedbackValidate) {
    this.instantFeedbackValidate = instantFeedbackValidate;
  }

  public Typeface getTypeface() {
    return typeface;
  }

  public void setTypeface(Typeface tp) {
    this.typeface = tp;
  }

  public String getTextType() {
    return textType;
  }

  public String getTextColor() {
    return textColor;
  }

  public void setTextColor(String textColor) {
    this.textColor = textColor;
  }

  public String getUserCorrectAnswer() {
    return userCorrectAnswer;
  }

  public void setUserCorrectAnswer(String userCorrectAnswer) {
    this.userCorrectAnswer = userCorrectAnswer;
  }

  public boolean isError() {
    return error;
  }

  public void setError(boolean error) {
    this.error = error;
  }

  public boolean getIsSecured() {
    return isSecured;
  }

  /**
   * Despite its name this is the setter; getIsSecured reads the value back.
   */
  public void isSecured(boolean isSecured) {
    this.isSecured = isSecured;
  }

  public String getBox() {
    return box;
  }

  public void setBox(String box) {
    this.box = box;
  }

  public int getFontSize() {
    return fontSize;
  }

  public void setFontSize(int fontSize) {
    this.fontSize = fontSize;
  }

  public boolean IsMultiLine() {
    return multiLine;
  }

  public void setMultiLine(boolean multiLine) {
    this.multiLine = multiLine;
  }

  public boolean isMultipleAnswer() {
    return multipleAnswer;
  }

  public void setIsMultipleAnswer(boolean multipleAnswer) {
    this.multipleAnswer = multipleAnswer;
  }

  public boolean IsAutoplayEnabled() {
    return autoplayEnabled;
  }

  public void setAutoplayEnabled(boolean autoplayEnabled) {
    this.autoplayEnabled = autoplayEnabled;
  }

  public boolean IsControlsEnabled() {
    return controlsEnabled;
  }

  public void setControlsEnabled(boolean controlsEnabled) {
    this.controlsEnabled = controlsEnabled;
  }

  public void setPlayListEnabled(boolean playListEnabled) {
    this.playListEnabled = playListEnabled;
  }

  public boolean IsPlayListEnabled() {
    return playListEnabled;
  }

  public boolean IsScrollable() {
    return scrollable;
  }

  public void setScrollable(boolean scrollable) {
    this.scrollable = scrollable;
  }

  public boolean IsfixFontSize() {
    return fixFontSize;
  }

  public void setfixFontSize(boolean fixFontSize) {
    this.fixFontSize = fixFontSize;
  }

  public String getLineSpacing() {
    return lineSpacing;
  }

  public void setLineSpacing(String lineSpacing) {
    this.lineSpacing = lineSpacing;
  }

  public int getMarkupsize() {
    return markupSize;
  }

  public void setMarkupsize(int markupSize) {
    this.markupSize = markupSize;
  }

  public int getFibmarkupSize() {
    return fibmarkupSize;
  }

  public void setFibmarkupSize(int fibmarkupSize) {
    this.fibmarkupSize = fibmarkupSize;
  }

  public String getMarkupText() {
    return markupText;
  }

  public void setMarkupText(String markupText) {
    this.markupText = markupText;
  }

  public int getMarkupColor() {
    return markupColor;
  }

  /**
   * Writes markupColor, which getMarkupColor returns.
   */
  public void setMarkupTextColor(int markupTextColor) {
    this.markupColor = markupTextColor;
  }

  public int getMarkupVisibility() {
    return markupVisibility;
  }

  public void setMarkupVisibility(int markupVisibility) {
    this.markupVisibility = markupVisibility;
  }

  public int getMarkupBackgroundColor() {
    return markupBackgroundColor;
  }

  public void setMarkupBackgroundColor(int markupBackgroundColor) {
    this.markupBackgroundColor = markupBackgroundColor;
  }

  @Override
  public long getLinkID() {
    return linkId;
  }

  public void setLinkID(long linkId) {
    this.linkId = linkId;
  }

  public LinkMarkupType getLinkMarkupType() {
    return linkMarkupTypeValue;
  }

  /**
   * Walks the LinkMarkupType constants in order and keeps the first whose label equals the trimmed
   * input, ignoring case; for example " Web Links " sets WEB_LINK. If nothing matches, the
   * previous value, NONE by default, is left in place. A null argument throws NullPointerException
   * at trim.
   */
  public void setLinkMarkupType(String linkMarkupValue) {
    for (LinkMarkupType markupType : LinkMarkupType.values()) {
      if (markupType.toString().trim().toLowerCase().
          equalsIgnoreCase(linkMarkupValue.trim().toLowerCase())) {
        linkMarkupTypeValue = markupType;
        break;
      }
    }
  }

  public void setUGCID(long ugcId) {
    this.ugcId = ugcId;
  }

  public String getTooltip() {
    return tooltip;
  }

  public void setTooltip(String tooltip) {
    this.tooltip = tooltip;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String location) {
    this.url = location;
  }

  public boolean getisCreatedbyME() {
    return createdbyME;
  }

  public void setCreatedbyME(boolean createdbyME) {
    this.createdbyME = createdbyME;
  }

  public boolean isGrouped() {
    return grouped;
  }

  public void setGrouped(boolean grouped) {
    this.grouped = grouped;
  }

  public String getResourceViewMode() {
    return resourceViewMode;
  }

  public void setResourceViewMode(String resourceViewMode) {
    this.resourceViewMode = resourceViewMode;
  }

  public Drawable getDrawable() {
    return drawable;
  }

  public void setDrawable(Drawable drawable) {
    this.drawable = drawable;
  }

  public View getLinkView() {
    return linkView;
  }

  public boolean isActivated() {
    return activated;
  }


  public void setActivated(boolean activated) {
    this.activated = activated;
  }

  public String getImageCaption() {
    return imageCaption;
  }

  public void setImageCaption(String imageCaption) {
    this.imageCaption = imageCaption;
  }

  public String getTheme() {
    return theme;
  }

  public void setTheme(String theme) {
    this.theme = theme;
  }

  public String getLayer() {
    return layer;
  }

  public void setLayer(String layer) {
    this.layer = layer;
  }

  public String getActivityInjectionType() {
    return activityInjectionType;
  }

  public void setActivityInjectionType(String activityInjectionType) {
    this.activityInjectionType = activityInjectionType;
  }

  public boolean isLineAudioSync() {
    return lineAudioSync;
  }

  /**
   * Returns the lang argument passed to setGlossaryDetails; no other method writes alphabet.
   */
  public String getAlphabet() {
    return alphabet;
  }

  /**
   * description and keyword are written only by setGlossaryDetails.
   */
  public String getDescription() {
    return description;
  }

  public String getKeyword() {
    return keyword;
  }

  public boolean isExternal() {
    return external;
  }

  /**
   * Overrides the external flag, which setType also sets to true when the type string contains
   * "external_".
   */
  public void setmIsExternal(boolean mIsExternal) {
    this.external = mIsExternal;
  }

  @Override
  public boolean getSyncStatus() {
    return syncStatus;
  }

  @Override
  public void setSyncStatus(boolean status) {
    this.syncStatus = status;
  }

  /**
   * Turns a raw type string into a LinkType and sets the external, zoomImage and isSecured flags
   * on the way. Trace for "external_web_link": it is first rewritten to "external_htmlwrap"; url
   * is non-null by default, so the htmlwrap branch sets isSecured true; the prefix is then
   * stripped to "htmlwrap", which exactly matches HTML_WRAP. A null argument throws
   * NullPointerException at the first contains call.
   */
  public void setType(String type1) {
    // External web links are handled as wrapped HTML
    if (type1.contains(LinkType.EXTERNAL_WEB_LINK.toString())) {
      type1 = LinkType.EXTERNAL_HTML_WRAP.toString();
    }
    // Only the external audio, image, video, documents and htmlwrap kinds become secured. Any
    // other external kind, any non-external type, and any case where url has been set to null
    // leave isSecured false. The check runs before the prefix is stripped because it depends on
    // the prefix.
    if (getUrl() != null && type1.contains("external_")) {
      if (type1.contains("external_audio")) {
        isSecured(true);
      } else if (type1.contains("external_" +
          "" +
          "image")) {
        isSecured(true);
      } else if (type1.contains("external_video")) {
        isSecured(true);
      } else if (type1.contains("external_documents")) {
        isSecured(true);
      } else if (type1.contains("external_htmlwrap")) {
        isSecured(true);
      } else {
        isSecured(false);
      }
    } else {
      isSecured(false);
    }
    // String.replace removes every occurrence of "external_", not only a leading one.
    if (type1.contains("external_")) {
      external = true;
      type1 = type1.replace("external_", "").trim();
    }
    // This needs an exact match, so "imagezoom" sets zoomImage and becomes "image", which then
    // matches IMAGE.
    if (type1.equals("imagezoom")) {
      zoomImage = true;
      type1 = type1.replace("zoom", "").trim();
    }
    // An exact label match, compared trimmed and lowercase, wins immediately and clears any
    // partial candidate. Otherwise the first label that contains the input is remembered. For
    // example, "html" matches no label exactly but is contained in "htmlwrap", so HTML_WRAP is
    // chosen ahead of HTML_ACTIVITY. A blank input is contained in every label, so the first
    // constant, GLOSSARY, is chosen.
    LinkType partialMatch = null;
    for (LinkType localVar : LinkType.values()) {
      String label = localVar.toString().trim().toLowerCase();
      if (label.equals(type1.trim().toLowerCase())) {
        this.type = localVar;
        partialMatch = null;
        break;
      }
      if (partialMatch == null && label.contains(type1.trim().toLowerCase())) {
        partialMatch = localVar;
      }
    }
    // A partial match is applied only when no exact match was found. If there is neither, type
    // keeps its previous value.
    if (partialMatch != null) {
      this.type = partialMatch;
    }
  }

  @Override
  public String getMode() {
    return mode;
  }

  public void setMode(String mode) {
    this.mode = mode;
  }

  @Override
  public long getLocalID() {
    return localId;
  }

  @Override
  public void setLocalID(long mLocalId) {
    this.localId = mLocalId;
  }

  @Override
  public String getDateTime() {
    return dateTime;
  }

  @Override
  public void setDateTime(String dateandTime) {
    this.dateTime = dateandTime;
  }

  public String getColor() {
    return color;
  }

  public void setColor(String color) {
    this.color = color;
  }

  public String getGlossaryUrlPath() {
    return glossaryUrlPath;
  }

  public String getGlossaryImagePath() {
    return glossaryImagePath;
  }

  public String getGlossaryVideoPath() {
    return glossaryVideoPath;
  }

  public String getGlossaryAudioPath() {
    return glossaryAudioPath;
  }

  /**
   * Stores all seven glossary values in one call; lang is kept in the alphabet field.
   */
  public void setGlossaryDetails(String keyword, String description, String lang, String audioPath,
      String videoPath, String imagePath, String urlPath) {
    this.keyword = keyword;
    this.description = description;
    this.alphabet = lang;
    this.glossaryAudioPath = audioPath;
    this.glossaryVideoPath = videoPath;
    this.glossaryImagePath = imagePath;
    this.glossaryUrlPath = urlPath;
  }

  public String getmResourceClickMode() {
    return resourceClickMode;
  }

  public void setmResourceClickMode(String mResourceClickMode) {
    this.resourceClickMode = mResourceClickMode;
  }

  public String getmVideoPath() {
    return mVideoPath;
  }

  public void setmVideoPath(String mVideoPath) {
    this.mVideoPath = mVideoPath;
  }

  public void setIsOpenByDefault(boolean value) {
    this.openByDefault = value;
  }

  public boolean isOpenByDefault() {
    return openByDefault;
  }

  public void setIsFlexible(boolean value) {
  }

  @Override
  public boolean isFlexible() {
    // Derived only from iconUrl: true when it contains "flexibleicon.png". Because iconUrl
    // defaults to "", the result is false until an icon URL is set.
    return iconUrl.contains("flexibleicon.png") ? true : false;
  }

  public String getSecureUrlType() {
    return secureUrlType;
  }

  public void setSecureUrl(String secureUrl) {
    this.secureUrlType = secureUrl;
  }

  public String getRoleType() {
    return roleType;
  }

  public void setRoleType(String roleType) {
    this.roleType = roleType;
  }

  public boolean isAudioSync() {
    return audioSync;
  }

  public void setmIsAudioSync(boolean audioSync) {
    this.audioSync = audioSync;
  }

  public boolean isZoomImage() {
    return zoomImage;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public String getIconType() {
    return iconType;
  }

  public void setIconType(String iconType) {
    this.iconType = iconType;
  }

  public String getProperties() {
    return properties;
  }

  /**
   * Returns the same string as getProperties.
   */
  public String isProperties() {
    return properties;
  }

  /**
   * Always stores the raw string first, then parses it according to the current type. For that
   * reason setType must already have run, or an activity-injection XML string will be split as if
   * it were "key:value" pairs.
   */
  public void setProperties(String properties) {
    this.properties = properties;
    if (type == LinkType.ACTIVITY_INJECTION) {
      // Activity injection properties are an XML document
      Document doc = Utils.getDomElement(properties);
      // If the string does not parse as a DOM document, only the raw properties are kept and no
      // flags change.
      if (doc != null) {
        Node node = doc.getElementsByTagName("activity").item
            (0);
        Element e = (Element) node;
        setActivityInjectionType(Utils.getTextValue(e, "type"));
        // Each boolean tag counts as true only when its text equals "true", ignoring case. Any
        // other text gives false, so visible and required, which default to true, end up false
        // unless their tags read true.
        setVisible(Utils.getTextValue(e, "visible").equalsIgnoreCase("true"));
        setReadOnly(Utils.getTextValue(e, "readonly").equalsIgnoreCase("true"));
        setRequired(Utils.getTextValue(e, "required").equalsIgnoreCase("true"));
        String is_flexible = Utils.getTextValue(e, "isFlexible");
        setIsFlexible(is_flexible.equalsIgnoreCase("true"));
        setTextColor(Utils.getTextValue(e, "textColor"));
        setTextType(Utils.getTextValue(e, "fontType"));
        setUserCorrectAnswer(Utils.getTextValue(e, "answer"));
        setCaseSensitive(Utils.getTextValue(e, "casesensitive").equalsIgnoreCase("true"));
        setInstantFeedbackValidate(Utils.getTextValue(e, "instantfeedback").equalsIgnoreCase
            ("true"));
        setSecureUrl(Utils.getTextValue(e, "secureType"));
        setFontSize(Utils.Donullcheck(Utils.getTextValue(e, "fontSize")));
        setMultiLine(Utils.getTextValue(e, "multiLine").equalsIgnoreCase("true"));
        setIsMultipleAnswer(Utils.getTextValue(e, "isMultipleAnswer").equalsIgnoreCase("true"));
        setScrollable(Utils.getTextValue(e, "isScrollable").equalsIgnoreCase("true"));
        setfixFontSize(Utils.getTextValue(e, "fixFontSize").equalsIgnoreCase("true"));
        setLineSpacing(Utils.getTextValue(e, "lineSpacing"));
        setRoleType(Utils.getTextValue(e, "roleType"));
      }

    } else {
      // Other links carry "key:value" pairs separated by ';'
      String[] propArray = properties.split(";");
      // Segments split on ';' are tested one by one. Each key is found by substring match on the
      // trimmed segment, so one segment that contains several key names updates each of them. The
      // value is the text between the first and second colon. Each key sits in its own try block,
      // so a failure on one key does not skip the keys after it.
      if (propArray != null && propArray.length > 0)
        for (String prop : propArray) {
          try {
            // Boolean values are read as true when the lowercase value contains "true", so
            // "isFlexible: TRUE " counts as true.
            if (prop.trim().contains("isFlexible")) {
              String[] str = prop.split(":");
              if (str.length > 1)
                setIsFlexible(str[1].toLowerCase().trim().contains("true"));
            }
          } catch (Exception e) {
            e.printStackTrace();
          }

          // audioSync and lineAudioSync are only ever set to true here, never cleared, so a string
          // without these keys leaves earlier values as they were.
          if (prop.trim().contains("wordSyncXMLPath")) {
            audioSync = true;
          }
          try {
            if (prop.trim().contains("roleType")) {
              String[] str = prop.split(":");
              if (str.length > 1)
                setRoleType(str[1].toLowerCase().trim());
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          // The colon is part of the searched text, so this matches the whole segment,
          // case-sensitively, rather than a parsed value.
          if (prop.trim().contains("SyncType:L")) {
            lineAudioSync = true;
          }
          try {
            if (prop.trim().contains("keepOpenByDefault")) {
              String[] str = prop.split(":");
              if (str.length > 1)
                setIsOpenByDefault(str[1].toLowerCase().trim().contains("true"));
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          try {
            if (prop.trim().contains("isInlineVideo")) {
              String[] str = prop.split(":");
              if (str.length > 1)
                setIsInline(str[1].toLowerCase().trim().contains("true"));
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          try {
            if (prop.trim().contains("secureType")) {
              String[] str = prop.split(":");
              if (str.length > 1)
                setSecureUrl(str[1]);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          try {
            // The value is stored untrimmed: "theme: dark" splits into "theme" and " dark", and
            // theme becomes " dark".
            if (prop.trim().contains("theme")) {
              String[] str = prop.split(":");
              if (str.length > 1)
                setTheme(str[1]);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          try {
            if (prop.trim().contains("autoplay")) {
              String[] str = prop.split(":");
              if (str.length > 1)
                setAutoplayEnabled(str[1].toLowerCase().trim().contains("true"));
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          try {
            // Any segment whose text contains "controls" is read here, whatever else the segment
            // contains.
            if (prop.trim().contains("controls")) {
              String[] str = prop.split(":");
              if (str.length > 1)
                setControlsEnabled(str[1].toLowerCase().trim().contains("true"));
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          try {
            if (prop.trim().contains("playList")) {
              String[] str = prop.split(":");
              if (str.length > 1)
                setPlayListEnabled(str[1].toLowerCase().trim().contains("true"));
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          try {
            // A caption that itself contains a colon is cut short: "captions:Fig 1: Map" sets the
            // caption to "Fig 1".
            if (prop.trim().contains("captions")) {
              String[] str = prop.split(":");
              if (str.length > 1)
                setImageCaption(str[1]);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
    }
  }

  /**
   * Keeps the first non-null argument in parameter order: video view, YouTube view, inline player,
   * drop-down, fill-in-the-blank edit view, glossary, then video web view. If every argument is
   * null, linkView keeps its previous value.
   */
  public void setLinkView(LinkVideoView videoView, View youtubeView,
                          InlineVideoPlayer inlineVideoPlayer, LinkDropDownViewer dropDownView,
                          LinkEditFIBView linkEditFIBView, GlossaryView glossaryView,
                          LinkVideoView videoWebView) {
    // The first non-null view is kept
    if (videoView != null)
      this.linkView = videoView;
    else if (youtubeView != null)
      this.linkView = youtubeView;
    else if (inlineVideoPlayer != null)
      this.linkView = inlineVideoPlayer;
    else if (dropDownView != null)
      this.linkView = dropDownView;
    else if (linkEditFIBView != null)
      this.linkView = linkEditFIBView;
    else if (glossaryView != null)
      this.linkView = glossaryView;
    else if (videoWebView != null)
      this.linkView = videoWebView;
  }


  public boolean IsSubmitted() {
    return submitted;
  }

  public void setSubmitted(boolean submitted) {
    this.submitted = submitted;
  }

  public String getUserAnswer() {
    return userAnswer;
  }

  public void setUserAnswer(String userAnswer) {
    this.userAnswer = userAnswer;
  }

  public boolean ismIsMathView() {
    return mathView;
  }

  public void setmIsMathView(boolean mIsMathView) {
    this.mathView = mIsMathView;
  }

  @Override
  public String getFolioID() {
    return folioId;
  }

  @Override
  public void setFolioID(String id) {
    this.folioId = id;
  }

  public boolean isSubmitReviewedData() {
    return submitReviewedData;
  }

  public void setSubmitReviewedData(boolean submitReviewedData) {
    this.submitReviewedData = submitReviewedData;
  }

  /**
   * Returns the stored list itself, so callers that change it change this object's list.
   */
  public ArrayList<LinkVO> getMultiLink() {
    return multiLinkList;
  }

  /**
   * Stores the given reference as it is, replacing the default empty list; passing null makes
   * getMultiLink return null.
   */
  public void setMultiLink(ArrayList<LinkVO> linkList) {
    this.multiLinkList = linkList;
  }

  @Override
  public long getUGCID() {
    // Returns the value stored by setUGCID, or 0 if it was never called.
    return ugcId;
  }


}
