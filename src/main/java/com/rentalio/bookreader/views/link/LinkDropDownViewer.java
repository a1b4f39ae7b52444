/*
 * Shows a fill-in-the-blank drop-down answer inside a book page. setData parses the options from
 * the answer's XML properties into a spinner with a "Select" placeholder first, restores the
 * user's earlier answer and leaves the spinner editable, locked, or locked with instant feedback.
 * Selections go to the hosting context, which the constructor casts to FIBCallbackListener.
 * Touching a submitted, validated wrong answer opens a feedback popup naming the correct answer. A
 * broadcast receiver registered in the constructor dismisses that popup on configuration change,
 * and destroy unregisters it. Player mode and review mode from GlobalDataManager gate touches and
 * the answer button.
 */
package com.rentalio.bookreader.views.link;

import android.content.BroadcastReceiver;
import com.rentalio.epubreader.Utility.ToastHelper;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.epubreader.Utility.BookConfigHolder;

import com.rentalio.bookreader.helper.InlineVideoHelper;
import com.rentalio.bookreader.views.floatinghtmlview.FloatingHTMLViewService;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.datamodel.DralanixFixedBook;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.notifier.GlobalDataManager.PlayerState;
import com.rentalio.commons.utils.DialogUtils;
import com.rentalio.commons.utils.Utils;
import com.rentalio.customui.bookreaderview.QuickAction;
import com.rentalio.customui.interfaces.FIBCallbackListener;
import com.rentalio.customui.thumbnails.ReceiverManager;
import com.rentalio.epubreader.R;

import com.rentalio.bookreader.views.link.FIBView;

import com.rentalio.commons.datamodel.AnswerData;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class LinkDropDownViewer extends FrameLayout implements FIBView,
		IDestroyable, OnItemSelectedListener, OnClickListener,
		OnTouchListener {

	/**
	 * Set only by the single-argument constructor, as are all the views below.
	 */
	private Context context;
	private QuickAction feedbackPopup;
	/**
	 * Built by showFeedbackPopup; a non-empty value tells onConfigurationChanged that feedback has
	 * been shown.
	 */
	private String feedbackMessage;
	private View rootView;
	private ScrollView scrollView;
	/**
	 * Filled by setData; index 0 is the "Select" placeholder, and spinner positions map one-to-one
	 * onto this array.
	 */
	private String[] options;
	private ArrayAdapter<String> optionAdapter;
	private Spinner optionSpinner;
	private FIBCallbackListener callbackListener;
	TextView statusButton, answerButton;
	private LinkVO linkData;
	private Typeface typeface;
	private boolean zoomable;
	/**
	 * Only compared in setZoomScale to skip repeated layout requests for an unchanged scale.
	 */
	private float zoomScale;

	public void setPageTrackingResource(LinkVO data) {

	}

	/**
	 * Inflates no layout and assigns no fields, so the views, context and receiver registration
	 * exist only when the other constructor is used.
	 */
	public LinkDropDownViewer(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public LinkDropDownViewer(Context context) {
		super(context);
		this.context = context;
		// Inflated without a parent and attached by addView at the end of the constructor.
		rootView = LayoutInflater.from(getContext()).inflate(
				R.layout.link_dropdown_view, null);
		scrollView = (ScrollView) rootView.findViewById(R.id.answerPopup);
		optionSpinner = (Spinner) rootView.findViewById(R.id.spinner);
		optionSpinner.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		// The hosting context must implement FIBCallbackListener, otherwise this cast throws
		// ClassCastException.
		callbackListener = (FIBCallbackListener) this.context;

		optionSpinner.setBackgroundResource(R.drawable.link_icon_fib_bg);

		optionSpinner.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				// On touch: show feedback for a wrong submitted answer, hide the
				// keyboard, stop inline video and minimize floating views.
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					// Reads linkData, so setData must have run before the spinner is touched.
					if (linkData.IsSubmitted()
							&& !linkData.getUserAnswer().trim().isEmpty()
							&& linkData.IsInstantFeedbackValidate()) {
						optionSpinner.setFocusableInTouchMode(false);
						optionSpinner.setFocusable(false);
						optionSpinner.setEnabled(false);
						optionSpinner.setFocusableInTouchMode(false);
						if (!isCorrectAnswer(linkData.getUserAnswer())) {
							showFeedbackPopup();
						}
					}
					Utils.hideKeyboard(context, optionSpinner);
					LinkDropDownViewer.this.requestFocus();
					// Stops the shared inline video player, if one exists, before the drop-down
					// opens.
					if (InlineVideoHelper.getVideoInstance(context)
							.getPlayerRef() != null) {
						if (InlineVideoHelper.getVideoInstance(context)
								.getPlayerRef().getPlayerHelper() != null) {
							InlineVideoHelper
									.getVideoInstance(context).getPlayerRef()
									.getPlayerHelper().stop();
						}
					}

					// Modes are compared by name, ignoring case. Returning true consumes the touch
					// so the spinner does not open. In pen mode a toast is shown, except in review
					// mode, where the touch is swallowed silently.
					if (GlobalDataManager.getInstance().getCurrMode()
							.toString()
							.equalsIgnoreCase(PlayerState.PEN_ENABLE.toString())) {
						if (GlobalDataManager.getInstance().isReviewMode()) {
							return true;
						}
						ToastHelper
								.show(
										LinkDropDownViewer.this.context,
										LinkDropDownViewer.this.context
												.getString(R.string.pentool_enabled_error),
										Toast.LENGTH_SHORT, Gravity.CENTER);
						return true;
					} else if (GlobalDataManager.getInstance().getCurrMode()
							.toString()
							.equalsIgnoreCase(PlayerState.STICKYNOTE.toString())) {
						ToastHelper
								.show(
										context,
										context.getResources()
												.getString(
														R.string.msg_sticky_note_cannot_placed),
										Toast.LENGTH_SHORT, Gravity.TOP
												| Gravity.CENTER_HORIZONTAL);

						return true;
					}

					// With the toolbar open the touch passes on to the spinner without minimizing
					// floating views.
					if (GlobalDataManager.getInstance().getLocalBookData()
							.isToolbarOpen()) {
						return false;
					}
					// Returning false afterwards lets the spinner handle the touch and open its
					// list.
					FloatingHTMLViewService.forceMinimize(0);
				}
				return false;
			}
		});

		answerButton = (TextView) rootView.findViewById(R.id.btnanswer);

		answerButton.setOnClickListener(this);

		statusButton = (TextView) rootView.findViewById(R.id.btnstatus);

		typeface = Typefaces.get(context, context.getResources().getString(
				R.string.dralanix_font_file_name));

		// Needs typeface and both buttons assigned first.
		applyFeedbackStyles();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
		intentFilter.addAction("android.intent.category.HOME");
		// avoid duplicate broadcast receiver object
		ReceiverManager.getInstance(context).unregisterReceiver(configReceiver);
		ReceiverManager.getInstance(context).registerReceiver(configReceiver,
				intentFilter);

		addView(rootView);

	}

	/**
	 * Colors the selected spinner text green or red by an exact comparison with the correct
	 * answer, or black when the book config hides answers. An empty option clears the text and
	 * hides both feedback buttons. Called only from setData, for submitted answers with instant
	 * feedback.
	 */
	private void setUserAnswer(String option) {
		// Setting color to the spinner selected item
		if (!option.equals("")) {
			boolean isCorrect = isCorrectAnswer(option);
			// The selected view can be null before the spinner has laid out; then no color is
			// applied.
			TextView spinnerText = (TextView) optionSpinner.getSelectedView();
			if (spinnerText != null)
				if (BookConfigHolder.getInstance().isAnswerHidden()) {
					spinnerText.setTextColor(Color.BLACK);
				} else {
					if (isCorrect)
						spinnerText.setTextColor(context.getResources()
								.getColor(R.color.submitted_right_answer_color));
					else
						spinnerText
								.setTextColor(context
										.getResources()
										.getColor(
												R.color.submitted_wrong_answer_color));
				}
		}

		else {
			((TextView) optionSpinner.getSelectedView()).setText("");
			statusButton.setVisibility(View.INVISIBLE);
			answerButton.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Hide the answer popup once a feedback message has been shown
		String message = this.feedbackMessage;
		// Once feedback has been shown, any later configuration change hides the answer popup.
		if (message != null && !message.isEmpty()) {
			scrollView.setVisibility(View.GONE);
		}
	}

	@Override
	public void setData(AnswerData linkData, boolean toBeSelected) {
		this.linkData = (LinkVO) linkData;

		options = parseOptions(this.linkData);
		if (options != null) {
			// Creating the ArrayAdapter instance having the options list
			optionAdapter = new ArrayAdapter<String>(getContext(),
					R.layout.simple_spinner_item, options);
			optionSpinner.setAdapter(optionAdapter);

			if (options.length != 0) {
				// Position 0 is selected first so the placeholder shows when there is no saved
				// answer; false suppresses the selection animation.
				optionSpinner.setSelection(0, false);
				// Settting user previous answer if any
				if (this.linkData.getUserAnswer() != null
						&& this.linkData.getUserAnswer().length() != 0)
					optionSpinner.setSelection(
							findOptionIndex(this.linkData.getUserAnswer()),
							false);
			}
			statusButton.setGravity(Gravity.CENTER);
			statusButton.setTextSize(context.getResources().getDimension(
					R.dimen.instant_feedback_textsize));
			answerButton.setTextSize(context.getResources().getDimension(
					R.dimen.instant_feedback_textsize));
			answerButton.setGravity(Gravity.CENTER);
			// Without instant feedback the status and answer buttons are removed from layout.
			if (!this.linkData.IsInstantFeedbackValidate()) {
				statusButton.setVisibility(View.GONE);
				answerButton.setVisibility(View.GONE);
			}
			if (this.linkData.IsSubmitted()
					&& !this.linkData.getUserAnswer().trim().isEmpty()) {
				setEnabled(false);
				setFocusable(false);
				setClickable(false);
				setFocusableInTouchMode(false);
				optionSpinner.setEnabled(false);
				optionSpinner.setFocusable(false);
				optionSpinner.setFocusableInTouchMode(false);
				optionSpinner.setClickable(false);
				// With instant feedback the spinner stays enabled so touches still arrive, but it
				// is not clickable. Installing this.onTouch replaces the constructor's listener,
				// so the mode and video checks no longer run.
				if (this.linkData.IsInstantFeedbackValidate()) {
					setEnabled(true);
					optionSpinner.setEnabled(true);
					optionSpinner.setClickable(false);
					optionSpinner.setOnTouchListener(this);
					setUserAnswer(this.linkData.getUserAnswer());
				}
			} else if (GlobalDataManager.getInstance().isReviewMode()) {
				setEnabled(false);
				setFocusable(false);
				setClickable(false);
				setFocusableInTouchMode(false);
				optionSpinner.setEnabled(false);
				optionSpinner.setFocusable(false);
				optionSpinner.setFocusableInTouchMode(false);
				optionSpinner.setClickable(false);
			} else {
				setEnabled(true);
				setFocusable(true);
				setFocusableInTouchMode(true);
				optionSpinner.setOnItemSelectedListener(this);
			}
			// Posted so that layout is requested after the new adapter content is in place.
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}

		// Opens the drop-down right away, then resets the global TOC link selection to 0 and turns
		// off autoplay.
		if (toBeSelected) {
			optionSpinner.performClick();
			GlobalDataManager.getInstance().setTocSelectLinkId(0L);
			GlobalDataManager.getInstance().setAutoPlay(false);
		}

	}

	/**
	 * Compares trimmed strings and falls back to 0, the "Select" placeholder, when nothing
	 * matches; an answer "Green" with options [Select, Red, Blue] gives 0.
	 */
	private int findOptionIndex(String userAnswer) {
		if (options == null || options.length == 0)
			return 0;
		for (int i = 0; i < options.length; i++) {
			if (options[i].trim().equals(userAnswer.trim()))
				return i;
		}
		return 0;
	}

	@Override
	public void setZoomScale(float flip) {
		if (flip == zoomScale) {
			return;
		}
		zoomScale = flip;
		post(new Runnable() {
			@Override
			public void run() {
				rootView.requestLayout();
			}
		});

	}

	@Override
	public AnswerData getData() {
		return linkData;
	}

	@Override
	public void destroy() {
		if (linkData != null) {
			linkData = null;
		}
		ReceiverManager.getInstance(context).unregisterReceiver(configReceiver);

	}

	// Styling feedback part for IC
	private void applyFeedbackStyles() {
		statusButton.setTypeface(typeface);
		statusButton.setAllCaps(false);
		statusButton.setText(PlayerUIConstants.IF_FEEBBACK_STATUS_CORRECT_IC_TEXT);
		statusButton.setTextColor(PlayerUIConstants.IF_FEEBBACK_STATUS_CORRECT_IC_SELECTED_FC);

		statusButton.setBackgroundColor(PlayerUIConstants.IF_FEEBBACK_STATUS_CORRECT_IC_UNSELECTED_BGC);

		answerButton.setTypeface(typeface);
		answerButton.setAllCaps(false);
		answerButton.setText(PlayerUIConstants.IF_FEEBBACK_ANSWER_IC_TEXT);
		answerButton.setTextColor(PlayerUIConstants.IF_FEEBBACK_ANSWER_IC_SELECTED_FC);

		answerButton.setBackgroundColor(PlayerUIConstants.IF_FEEBBACK_ANSWER_IC_UNSELECTED_BGC);
	}

	/**
	 * Builds a new QuickAction on each call and anchors it to the spinner. Afterwards it
	 * re-enables the spinner and this view, undoing the disabling done by the touch handlers. Any
	 * exception is printed and swallowed, so the popup can fail without notice.
	 */
	private void showFeedbackPopup() {
		try {
			feedbackPopup = new QuickAction(context);
			feedbackPopup
					.setAlertLayout(com.rentalio.epubreader.R.layout.feedback_answer);
			feedbackPopup.getArrowUp()
					.setImageResource(R.drawable.highlight_arrow_up);
			feedbackPopup.getArrowDown()
					.setImageResource(R.drawable.highlight_arrow_down);
			feedbackPopup.getDialog().setCanceledOnTouchOutside(true);
			feedbackPopup.findViewById(R.id.txtalerttitle).setVisibility(
					View.GONE);
			// The text is the incorrect-answer message, a newline, the feedback title, then the
			// correct answer followed by a closing quote and period; it is kept in the field for
			// onConfigurationChanged.
			feedbackMessage = context.getResources().getString(
					R.string.incorrect_answer_message)
					+ "\n"
					+ context
							.getResources()
							.getString(
									R.string.alert_instant_feedback_title)
					+ linkData.getUserCorrectAnswer() + "\".";
			((TextView) feedbackPopup.findViewById(R.id.txtAnswer))
					.setTypeface(null, Typeface.ITALIC);
			((TextView) feedbackPopup.findViewById(R.id.txtAnswer))
					.setText(feedbackMessage);
			feedbackPopup.show(optionSpinner, null);
			optionSpinner.setFocusableInTouchMode(true);
			optionSpinner.setFocusable(true);
			optionSpinner.setEnabled(true);
			this.setFocusableInTouchMode(true);
			this.setFocusable(true);
			this.setEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Held in a field so the same instance can be unregistered later. It reacts only to
	 * configuration changes, and only when a popup has been created.
	 */
	BroadcastReceiver configReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
				if (feedbackPopup != null)
					feedbackPopup.dismiss();
			}
		}
	};

	// Parsing options for link spinner
	private String[] parseOptions(LinkVO data) {
		// Only the first activity element is read. Its node children each give one option from
		// their nodeName text. Without nodes, the items text is split on commas: "Red,Blue" gives
		// [Select, Red, Blue], and empty text gives just [Select].
		Document doc = getDomElement(data.getProperties());
		NodeList nl = doc.getElementsByTagName("activity");
		Element e = (Element) nl.item(0);
		// getting items
		Element eItems = (Element) e.getElementsByTagName("items").item(0);
		// getting all nodes
		NodeList nodes = e.getElementsByTagName("node");
		if (nodes != null && nodes.getLength() >= 1) {
			// One extra slot holds the placeholder at index 0.
			String[] nodeNames = new String[nodes.getLength() + 1];
			nodeNames[0] = "Select";
			for (int i = 0; i < nodes.getLength(); i++) {
				Element eNode = (Element) nodes.item(i);
				nodeNames[i + 1] = Utils.getTextValue(eNode, "nodeName");
			}
			return nodeNames;
		} else {
			String str = Utils.getTextValue(e, "items");
			if (str.equals(""))
				return new String[] { "Select" };
			else
				return ("Select" + "," + str).split(",");
		}

	}

	/**
	 * Exact match: case and surrounding spaces count, unlike findOptionIndex.
	 */
	private boolean isCorrectAnswer(String optionText) {
		if (optionText.equals(linkData.getUserCorrectAnswer()))
			return true;
		return false;
	}

	/**
	 * Parses the string into a DOM Document, returning null if building the parser or parsing
	 * fails.
	 */
	public Document getDomElement(String xml) {
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {

			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xml));
			doc = db.parse(is);

		} catch (Exception e) {

			return null;
		}
		// return DOM
		return doc;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (callbackListener != null)
			callbackListener.setOnDropDownItemSelected(position, id, linkData,
					options);
		view.clearFocus();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onClick(View view) {
		// Clicks are ignored while read-aloud audio is playing.
		if (GlobalDataManager.getInstance().getLocalBookData()
				.isReadAloudAudioPlaying())
			return;

		// Only the answer button reacts. It shows the feedback popup in navigation mode, or in
		// pen-disabled mode while reviewing.
		if (view == answerButton) {
			if (GlobalDataManager.getInstance().getCurrMode().toString()
					.equalsIgnoreCase(PlayerState.NAVIGATION.toString())) {
				showFeedbackPopup();
			} else if (GlobalDataManager.getInstance().getCurrMode().toString()
					.equalsIgnoreCase(PlayerState.PEN_DISABLE.toString())) {
				if (GlobalDataManager.getInstance().isReviewMode()) {
					showFeedbackPopup();
				} else {
					if (GlobalDataManager.getInstance().getCurrMode()
							.toString()
							.equalsIgnoreCase(PlayerState.PEN_DISABLE.toString())) {
						if (GlobalDataManager.getInstance().isReviewMode()) {
							showFeedbackPopup();
						}
					}
				}
			}

		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent motionEvent) {

		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			if (linkData.IsSubmitted()
					&& !linkData.getUserAnswer().trim().isEmpty()
					&& linkData.IsInstantFeedbackValidate()) {

				optionSpinner.setFocusableInTouchMode(false);
				optionSpinner.setFocusable(false);
				optionSpinner.setEnabled(false);
				this.setFocusableInTouchMode(false);
				this.setFocusable(false);
				this.setEnabled(false);
				if (!isCorrectAnswer(linkData.getUserAnswer())) {
					showFeedbackPopup();
				}
			}
		}
		return false;
	}

	@Override
	public void setBookInfo(DralanixFixedBook dralanixBook) {

	}

	public void unRegisterReceiver() {
		// Guarded because context stays null when the two-argument constructor was used.
		if (configReceiver != null && context != null)
			ReceiverManager.getInstance(context).unregisterReceiver(
					configReceiver);
	}

	@Override
	public boolean isZoomable() {
		return zoomable;
	}

	@Override
	public void setZoomable(boolean zoomable) {
		this.zoomable = zoomable;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

}
