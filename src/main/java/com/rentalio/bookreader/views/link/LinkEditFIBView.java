/*
 * Shows one fill-in answer field on a book page and lets the reader answer either as plain text or
 * as an equation built in a full-screen web editor dialog. setData reads a LinkVO and decides
 * several things: text or equation display, font size, single- or multi-line layout, and whether
 * the field is locked after submission. Focus, click and touch handlers then choose between the
 * system keyboard, the editor dialog and a feedback popup, based on the global player mode and
 * review state. Answers go back to the hosting Activity through onSavingTheUserAnswer. The editor
 * reports results through equationEditorPoints. setData must run before any handler that reads
 * linkVO, and destroy clears it.
 */
package com.rentalio.bookreader.views.link;

import android.app.Activity;
import com.rentalio.epubreader.Utility.ToastHelper;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.bookreader.EquationEditor.EquationClickListener;
import com.rentalio.bookreader.EquationEditor.EquationEditorListener;
import com.rentalio.bookreader.EquationEditor.KeyboardHelper;

import com.rentalio.bookreader.EquationEditor.MathView;
import com.rentalio.bookreader.helper.InlineVideoHelper;
import com.rentalio.bookreader.protractor.ProtractorView;
import com.rentalio.bookreader.views.floatinghtmlview.FloatingHTMLViewService;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.datamodel.DralanixFixedBook;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;
import com.rentalio.reader.kitaboosdkrenderer.listeners.OnDialogYesNoActionListner;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.commons.utils.DialogUtils;
import com.rentalio.commons.utils.Utils;
import com.rentalio.customui.bookreaderview.QuickAction;
import com.rentalio.customui.interfaces.FIBCallbackListener;
import com.rentalio.customui.thumbnails.ReceiverManager;
import com.rentalio.epubreader.R;

import com.rentalio.bookreader.views.link.FIBView;
import app.jsbridge.JavaScriptBridge;
import app.jsbridge.KeyboardHeightListener;
import com.rentalio.commons.datamodel.AnswerData;
import com.rentalio.epubreader.Utility.BookConfigHolder;
import app.cache.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Also acts as its own click listener, keyboard-height listener and equation-editor listener. The
 * constructor registers it with the shared KeyboardHelper and with GlobalDataManager, so global
 * events reach whichever instance registered last.
 */
public class LinkEditFIBView extends FrameLayout
        implements FIBView, IDestroyable, View.OnClickListener, KeyboardHeightListener, EquationEditorListener, EquationClickListener {

    /**
     * The hosting context cast to the callback interface. Every answer save in this class goes
     * through it, so the context must implement FIBCallbackListener or construction fails with a
     * ClassCastException.
     */
    private final FIBCallbackListener callbackListener;
    private final Typeface typeface;
    private final TextView mathViewIcon;
    TextView answerButton;
    TextView statusView;
    private final Context context;
    private final EditText fibInput;
    private final LinkManager linkManager;
    private final View rootView;
    private final RelativeLayout editTextLayout;
    private final ScrollView answerPopup;
    private final ScrollView editTextScroll;
    /**
     * Global scale captured once at construction. setZoomScale divides the current zoom by it to
     * get the relative magnification for padding, text size and line spacing.
     */
    private final float scale;
    private final MathView mathView;
    private final TextView textMathView;
    private final MathView katexMathView;
    /**
     * Set by setData and set to null by destroy. Nearly every handler dereferences it, so they
     * only work between those two calls.
     */
    private LinkVO linkVO;
    /**
     * Holds the last feedback message built by showFeedbackPopup. onConfigurationChanged uses a
     * non-empty value as the sign that a popup was shown.
     */
    private String feedbackText;
    private final KeyboardHelper keyboardHelper;
    /**
     * Guards the keyboard-switch confirmation in equationEditorPoints so a second request can't
     * stack another dialog while one is open. Both dialog buttons set it back to true.
     */
    private boolean keyboardSwitchPromptEnabled = true;
    /**
     * Starts at 0, so the first call to setZoomScale with any non-zero scale always applies the
     * layout changes.
     */
    private float zoomScale;
    private String mathText;
    public ProtractorView webView;
    public Dialog protractor_dialog;
    /**
     * Top offset of this field, looked up by link id when the field gains focus in navigation mode
     * and published as the global FIB top height.
     */
    private int linkMargin;
    /**
     * Whether the equation editor, rather than the system keyboard, opens when the field is
     * focused and phase 2 of the math keyboard is on. Set from the link's isMathKeyboard property.
     */
    private boolean mathKeyboardEnabled;
    /**
     * FIB input that last gained focus.
     **/
    public static EditText focusedEditText;
    public JavaScriptBridge js;
    QuickAction quickAction;

    /**
     * Reads the first isMathKeyboard element of the link's properties XML. An empty text value
     * yields true, because isEmpty() is what gets assigned. Otherwise only a case-insensitive
     * "true" enables it, so "TRUE" gives true and "no" gives false. Any exception, such as a
     * missing element or text node or unparsable XML, also enables it. The properties are read
     * from linkVO, not from the argument.
     */
    private void setIsFIBMathKeyboardEnabled(String xmlString) {
        try {
            Document doc = Utils.getDomElement(linkVO.getProperties());
            NodeList root = doc.getElementsByTagName("isMathKeyboard");

            NodeList userNodes = doc.getElementsByTagName("isMathKeyboard");

            if (userNodes.item(0).getChildNodes().item(0).getNodeValue().isEmpty()) {
                mathKeyboardEnabled = userNodes.item(0).getChildNodes().item(0).getNodeValue().isEmpty();
            } else {
                mathKeyboardEnabled = userNodes.item(0).getChildNodes().item(0).getNodeValue().equalsIgnoreCase("true");
            }
        } catch (Exception e) {

            mathKeyboardEnabled = true;
        }

    }

    /**
     * Builds the view tree from the layout and caches its children. The context must be an
     * Activity, since KeyboardHelper receives it cast to one, and it must also implement
     * FIBCallbackListener.
     */
    public LinkEditFIBView(Context context) {
        super(context);
        this.context = context;
        linkManager = new LinkManager(context);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.link_edit_fib_view, null);
        fibInput = rootView.findViewById(R.id.fibInput);

        // Raw input type allows multi-line text without changing the IME action, so the
        // editor-action listener still sees DONE and ENTER.
        fibInput.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        editTextLayout = rootView.findViewById(R.id.edit_text_relativeLayout);

        mathViewIcon = rootView.findViewById(R.id.mathViewIcon);

        mathView = rootView.findViewById(R.id.mathView);

        textMathView = rootView.findViewById(R.id.text_math_view);
        katexMathView = rootView.findViewById(R.id.math_equation_view);

        keyboardHelper = new KeyboardHelper((Activity) context);
        keyboardHelper.setKeyboardListener(this);

        answerButton = rootView.findViewById(R.id.btnanswer);
        answerButton.setOnClickListener(this);

        answerPopup = rootView.findViewById(R.id.answerPopup);
        editTextScroll = rootView.findViewById(R.id.edit_text_scroll);

        statusView = rootView.findViewById(R.id.btnstatus);

        scale = GlobalDataManager.getInstance().getScale();
        typeface = Typefaces.get(context, context.getResources().getString(R.string.dralanix_font_file_name));

        // Listeners and icon glyphs are set up after every view field is assigned, because both
        // methods dereference those fields.
        setListener(context);
        initIcons();

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        intentFilter.addAction(Intent.CATEGORY_HOME);
        ReceiverManager.getInstance(context).unregisterReceiver(receiver);
        ReceiverManager.getInstance(context).registerReceiver(receiver, intentFilter);
        callbackListener = (FIBCallbackListener) context;
        addView(rootView);
        // Registers this instance as the equation-button click listener in shared global state,
        // replacing any earlier field's registration.
        GlobalDataManager.getInstance().setEqButtonClickListener (this);
    }

    /**
     * On a configuration change, closes the feedback popup and the equation editor dialog if
     * either exists. Those windows are anchored to the old layout.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
                if (quickAction != null) {
                    quickAction.dismiss();
                }
                if (protractor_dialog != null) protractor_dialog.dismiss();
            }

        }
    };


    /**
     * Wires click handling for the equation views and the scroll container, plus the editor-action
     * and focus behaviour of the text input.
     */
    private void setListener(final Context context) {

        mathViewIcon.setOnClickListener(this);

        textMathView.setOnClickListener(this);
        katexMathView.setOnClickListener(this);

        // A tap on the scroll area's empty space moves focus to its single child, the input field,
        // so the whole box acts as a tap target.
        editTextScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextScroll.getChildAt(0).requestFocus();
            }
        });

        // Hides the cursor on any editor action. A hardware ENTER also hides the soft keyboard,
        // and IME DONE drops focus, which triggers the focus listener below. Returning false lets
        // the default action handling continue.
        fibInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                fibInput.setCursorVisible(false);
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager in = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(fibInput.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                    textView.clearFocus();
                }

                return false;
            }
        });

        // Runs on both gaining and losing focus. The posted KeyboardHelper start and the rebinding
        // of the shared equation button happen on every change, so the button always acts for the
        // field that changed focus last.
        fibInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Posted to the root view so that keyboard tracking starts after the current
                // layout and focus pass.
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        keyboardHelper.start();
                    }
                });
                setEqEditorButtonListener();

                // Any inline video player that is running is stopped when the reader moves into
                // this field.
                if (InlineVideoHelper.getVideoInstance(LinkEditFIBView.this.context).getPlayerRef() != null && InlineVideoHelper.getVideoInstance(LinkEditFIBView.this.context).getPlayerRef().getPlayerHelper() != null) {
                    InlineVideoHelper.getVideoInstance(LinkEditFIBView.this.context).getPlayerRef().getPlayerHelper().stop();

                }
                // With the pen tool bar open the field is disabled and unfocusable, and the
                // keyboard is hidden, so pen strokes are not taken as text input.
                if (GlobalDataManager.getInstance().getLocalBookData().getPentoolBarOpen()) {
                    fibInput.setEnabled(false);
                    fibInput.setFocusable(false);
                    Utils.hideKeyboard(context, fibInput);
                }
                GlobalDataManager.getInstance().getLocalBookData().closePopUp();
                // The first decision covers cursor and keyboard. Losing focus hides the cursor.
                // PEN_ENABLE keeps the keyboard hidden but moves the cursor to the end. Any other
                // mode hides the system keyboard first, then lets showInputForMode decide which
                // keyboard or editor to open.
                if (!hasFocus) {
                    fibInput.setCursorVisible(false);
                } else if (GlobalDataManager.getInstance().getCurrMode().toString().equalsIgnoreCase(GlobalDataManager.PlayerState.PEN_ENABLE.toString())) {
                    Utils.hideKeyboard(LinkEditFIBView.this.context, v);
                    fibInput.setSelection(fibInput.getText().length());

                } else {
                    Utils.hideKeyboard(LinkEditFIBView.this.context, rootView);
                    showInputForMode(false);
                    fibInput.setCursorVisible(true);
                    fibInput.setSelection(fibInput.getText().length());
                    // Records this input as the last focused FIB field in static shared state
                    // before the floating HTML view is minimized by the approximate keyboard
                    // height.
                    focusedEditText = (EditText) v;
                    FloatingHTMLViewService.forceMinimize((int) getResources().getDimension(R.dimen.keyboard_approx_height));

                }
                // The second decision depends on mode. In NAVIGATION, gaining focus publishes this
                // field's margin as the global top height, which onKeyboardHeightChanged compares
                // with the keyboard location. Losing focus saves the trimmed text when it differs
                // from the stored answer, but only for non-equation answers.
                if (GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.NAVIGATION) {
                    Utils.hideKeyboard(LinkEditFIBView.this.context, rootView);

                    if (!GlobalDataManager.getInstance().getLocalBookData().getPentoolBarOpen()) {
                        fibInput.setEnabled(true);
                    }

                    if (GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.PEN_DISABLE) {
                        String text = fibInput.getText().toString();
                        text = text.trim();
                        isTextOverflowing(fibInput, text);
                        linkVO.IsMultiLine();
                    } else if (hasFocus) {
                        // The margin is looked up in a global map by link id and unboxed into an
                        // int, so the map needs an entry for this link.
                        linkMargin = GlobalDataManager.getInstance().getLinkMargin().get(linkVO.getLinkID());
                        GlobalDataManager.getInstance().setFibTopHeight(linkMargin);

                        Utils.hideKeyboard(context, rootView);
                        showInputForMode(false);
                        fibInput.setSelection(fibInput.getText().length());
                        fibInput.setCursorVisible(true);
                    } else if (linkVO.getUserAnswer() == null || !linkVO.getUserAnswer().equals(fibInput.getText().toString().trim())) {
                        if (callbackListener != null && !linkVO.ismIsMathView()) {
                            callbackListener.onSavingTheUserAnswer(linkVO, fibInput.getText().toString().trim(), true);
                        }
                        fibInput.setCursorVisible(false);
                    }
                } else if (GlobalDataManager.getInstance().isReviewMode()) {
                    fibInput.setFocusable(true);
                    if (callbackListener != null) {
                        callbackListener.onSavingTheUserAnswer(linkVO, fibInput.getText().toString().trim(),
                                true);
                    }
                } else {
                    fibInput.setFocusable(false);
                }
            }
        });
    }

    /**
     * Colours the answer by correctness once it exists. Hidden answers stay black. A non-empty
     * argument colours both the input and the equation view with the right or wrong colour, chosen
     * by checking linkVO's stored answer rather than the argument. An empty string hides both
     * feedback controls.
     */
    private void setUserAnswer(String userCorrectAnswer) {
        if (BookConfigHolder.getInstance().isAnswerHidden()) {
            fibInput.setTextColor(Color.BLACK);
        } else if (!userCorrectAnswer.equals("")) {
            if (linkManager.checkAnswer(linkVO, linkVO.getUserAnswer())) {
                fibInput.setTextColor(context.getResources().getColor(R.color.submitted_right_answer_color));
                katexMathView.setTextColor(context.getResources().getColor(R.color.submitted_right_answer_color));
            } else {
                fibInput.setTextColor(context.getResources().getColor(R.color.submitted_wrong_answer_color));
                katexMathView.setTextColor(context.getResources().getColor(R.color.submitted_wrong_answer_color));
            }
        } else {
            statusView.setVisibility(View.GONE);
            answerButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isZoomable() {
        return true;
    }

    @Override
    public void setZoomable(boolean isZoomable) {

    }

    /**
     * Drops the link data and unregisters the receiver. After this, getData returns null and
     * handlers that read linkVO can no longer run normally, so it should be the last call on the
     * view.
     */
    @Override
    public void destroy() {
        if (linkVO != null) linkVO = null;

        ReceiverManager.getInstance(context).unregisterReceiver(receiver);
    }

    @Override
    public AnswerData getData() {
        return linkVO;
    }

    /**
     * Does nothing beyond closing popups while read-aloud audio is playing. Otherwise it
     * dispatches on which child was clicked: the answer button, the text input, or one of the
     * three equation views.
     */
    @Override
    public void onClick(View v) {

        GlobalDataManager.getInstance().getLocalBookData().closePopUp();
        if (!GlobalDataManager.getInstance().getLocalBookData().isReadAloudAudioPlaying()) {
            if (v == answerButton) {
                if (!GlobalDataManager.getInstance().getCurrMode().toString()
                        .equalsIgnoreCase(GlobalDataManager.PlayerState.NAVIGATION.toString())) {
                    if (GlobalDataManager.getInstance().getCurrMode().toString()
                            .equalsIgnoreCase(GlobalDataManager.PlayerState.PEN_DISABLE.toString())) {
                        if (GlobalDataManager.getInstance().isReviewMode()) {
                            String editTextString = fibInput.getText().toString();
                            editTextString = editTextString.trim();
                            isTextOverflowing(fibInput, editTextString);
                            linkVO.IsMultiLine();
                        }
                    }
                }
            } else if (v == fibInput) {
                if (GlobalDataManager.getInstance().isReviewMode()
                        && GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.PEN_ENABLE) {
                    String editTextString = fibInput.getText().toString();
                    editTextString = editTextString.trim();
                    boolean isOverFlowing = isTextOverflowing(fibInput, editTextString);
                    if (!linkVO.IsMultiLine() && isOverFlowing) {
                        fibInput.setCursorVisible(true);
                        fibInput.setSelection(fibInput.getText().length());
                    } else if (!isOverFlowing) {
                        SDKManager.getInstance().getRoleName().equals("LEARNER");
                    }
                } else if (!GlobalDataManager.getInstance().isReviewMode()) {
                    linkManager.checkAnswer(linkVO, linkVO.getUserAnswer());
                }
            } else if (v == mathViewIcon || v == textMathView || v == katexMathView) {
                try {
                    if (GlobalDataManager.getInstance().isReviewMode()) {
                        if (GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.PEN_DISABLE
                                || GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.NAVIGATION) {
                            if (!linkManager.checkAnswer(linkVO, linkVO.getUserAnswer()))
                                showFeedbackPopup();
                            else showInputForMode(true);
                        }

                    } else if (!linkVO.IsSubmitted())
                        showInputForMode(true);
                    else if (!linkManager.checkAnswer(linkVO, linkVO.getUserAnswer()))
                        showFeedbackPopup();
                } catch (Exception i) {
                    i.printStackTrace();
                }
            }
        }
    }

    /**
     * Hides the answer popup after a rotation, but only once some feedback text has been built.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (feedbackText != null && !feedbackText.isEmpty()) {
            answerPopup.setVisibility(View.GONE);
        }
    }

    /**
     * Positions the shared equation-editor button above the soft keyboard. It runs only when the
     * SDK's math keyboard flag is "yes" (any case) and phase 2 is off. A zero keyboard height
     * hides the button.
     */
    @Override
    public void onKeyboardHeightChanged(int keyboardHeight, int keyboardWidth, int loc, int commonKeyboardHeight) {


        // Display metrics are filled from the Activity's default display, so the context must be
        // an Activity.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        if (SDKManager.getInstance().getIsMathkeyboardenable() != null
                && SDKManager.getInstance().getIsMathkeyboardenable().equalsIgnoreCase("yes") && !getResources().getBoolean(R.bool.is_math_keyboard_phase_2_enabled)) {
            if (keyboardHeight == 0) {
                GlobalDataManager.getInstance().getEqEditorButton().setVisibility(INVISIBLE);
            } else {
                GlobalDataManager.getInstance().getEqEditorButton().setVisibility(VISIBLE);


                // Compares the published FIB top height plus the SDK's reduction height with the
                // reported keyboard location. Tablets get a 10-pixel margin that phones don't.
                if (com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(context)) {
                    if (GlobalDataManager.getInstance().getFibTopHeight() + SDKManager.getInstance().getHeightToBeReduced() >= loc) {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            GlobalDataManager.getInstance().getFibTopHeight();
                            SDKManager.getInstance().getHeightToBeReduced();
                        } else {
                            GlobalDataManager.getInstance().getFibTopHeight();
                            SDKManager.getInstance().getHeightToBeReduced();
                        }
                    }
                } else {
                    if (GlobalDataManager.getInstance().getFibTopHeight()
                            + SDKManager.getInstance().getHeightToBeReduced()
                            + 10 >= loc) {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            if (commonKeyboardHeight == 1205) {
                                GlobalDataManager.getInstance().getFibTopHeight();
                                SDKManager.getInstance().getHeightToBeReduced();
                            } else if (commonKeyboardHeight == 1952) {
                                GlobalDataManager.getInstance().getFibTopHeight();
                                SDKManager.getInstance().getHeightToBeReduced();
                            } else if (commonKeyboardHeight > 1800) {
                                GlobalDataManager.getInstance().getFibTopHeight();
                                SDKManager.getInstance().getHeightToBeReduced();
                            } else if (commonKeyboardHeight > 1200) {
                                GlobalDataManager.getInstance().getFibTopHeight();
                                SDKManager.getInstance().getHeightToBeReduced();
                            } else {
                                GlobalDataManager.getInstance().getFibTopHeight();
                                SDKManager.getInstance().getHeightToBeReduced();
                            }
                        } else {
                            if (commonKeyboardHeight == 800) {
                                GlobalDataManager.getInstance().getFibTopHeight();
                                SDKManager.getInstance().getHeightToBeReduced();
                            } else if (commonKeyboardHeight > 700) {
                                GlobalDataManager.getInstance().getFibTopHeight();
                                SDKManager.getInstance().getHeightToBeReduced();
                            } else {
                                GlobalDataManager.getInstance().getFibTopHeight();
                                SDKManager.getInstance().getHeightToBeReduced();
                            }
                        }
                    }
                }
                // Only keyboards taller than 150 pixels show the button, lifted by the keyboard
                // height. Example: 600 → bottom margin 600, visible. 120 → invisible.
                try {
                    RelativeLayout.LayoutParams rel_btn = (RelativeLayout.LayoutParams) GlobalDataManager.getInstance().getEqEditorButton().getLayoutParams();
                    GlobalDataManager.getInstance().getEqEditorButton().setVisibility(INVISIBLE);

                    if (keyboardHeight > 150) {
                        GlobalDataManager.getInstance().getEqEditorButton().setVisibility(VISIBLE);
                        rel_btn.bottomMargin = keyboardHeight;
                    } else {
                        GlobalDataManager.getInstance().getEqEditorButton().setVisibility(INVISIBLE);
                    }

                    GlobalDataManager.getInstance().getEqEditorButton().setLayoutParams(rel_btn);
                } catch (Exception e) {
                    e.printStackTrace();
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) GlobalDataManager.getInstance().getEqEditorButton().getLayoutParams();
                    lp.bottomMargin = keyboardHeight;
                    GlobalDataManager.getInstance().getEqEditorButton().setLayoutParams(lp);

                }
            }
        }

    }

    @Override
    public void onClickEqButton() {

    }

    /**
     * Every touch that reaches this view installs a fresh touch listener on the scroll container
     * and is consumed here, since the method returns true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        editTextScroll.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The first touch on an unfocused input focuses it, then hides the keyboard for a
                // submitted answer or shows it for an open one, and consumes the event. Later
                // touches pass through to the input.
                if (!editTextScroll.getChildAt(0).hasFocus()) {
                    EditText editView = (EditText) editTextScroll.getChildAt(0);
                    editView.requestFocus();
                    if (linkVO.IsSubmitted())
                        Utils.hideKeyboard(context, editView);
                    else
                        Utils.showKeyboard(context, editView);
                    return true;
                }
                return false;
            }
        });
        return true;
    }

    /**
     * Binds a LinkVO and configures the whole view from it. It must run before any handler,
     * because they all read linkVO. The second argument is not used.
     */
    @Override
    public void setData(AnswerData data, boolean isEachCharacterView) {
        linkVO = (LinkVO) data;

        // Metadata containing "type" or "Type" marks the answer as an equation; any other metadata
        // leaves the flag as it was. Example: {"Type":"latex"} → equation view.
        if (linkVO.getmMetaData() != null && !linkVO.getmMetaData().isEmpty()) {
            if (linkVO.getmMetaData().contains("type") || linkVO.getmMetaData().contains("Type")) {
                linkVO.setmIsMathView(true);
                Log.d("FIB", "setData: meta true");
            }
            Log.d("FIB", "setData: meta false");

        } else {
            Log.d("FIB", "setData: meta false");
        }

        Log.d("FIB", "setData: " + linkVO.ismIsMathView());
        setIsFIBMathKeyboardEnabled(linkVO.getProperties());

        // Both branches hide the equation icon. Only an equation answer shows the equation display
        // view.
        if (linkVO.ismIsMathView()) {
            mathViewIcon.setVisibility(GONE);
            katexMathView.setVisibility(VISIBLE);
        } else {
            mathViewIcon.setVisibility(GONE);
            katexMathView.setVisibility(GONE);
        }
        ((View) fibInput.getParent()).setBackgroundResource(R.drawable.link_trans_fib_bg);
        fibInput.setBackgroundColor(Color.TRANSPARENT);

        // Swap in the custom cursor drawable via reflection.
        try {

            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(fibInput, R.drawable.cursor);
        } catch (Exception ignored) {
        }

        // Font size comes from the fixed-size dimension when IsfixFontSize is set, then from the
        // link's own size if non-zero. Otherwise the same dimension is used as a fallback.
        if (linkVO.IsfixFontSize()) {
            fibInput.setTextSize(context.getResources().getDimension(R.dimen.link_fib_font_size));
        } else {
            if (linkVO.getFontSize() != 0) {
                fibInput.setTextSize((float) linkVO.getFontSize());
            } else {
                fibInput.setTextSize(context.getResources().getDimension(R.dimen.link_fib_font_size));
            }
        }

        // Plain-text answers go straight into the input unless answers are hidden. Equation
        // answers are laid out after the next layout pass, once the input has real dimensions to
        // copy.
        if (!linkVO.ismIsMathView()) {
            if (BookConfigHolder.getInstance().isAnswerHidden()) {
                fibInput.setText("");
            } else {
                fibInput.setText(linkVO.getUserAnswer());
            }
        } else {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    ViewTreeObserver vto = fibInput.getViewTreeObserver();
                    if (vto.isAlive()) {

                        mathViewIcon.setVisibility(GONE);
                        katexMathView.setVisibility(VISIBLE);

                        // Removes itself on the first callback so the layout adjustments below run
                        // exactly once per setData.
                        final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {

                                fibInput.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                // The math view takes over the input's measured size. It is
                                // detached from any earlier parent first, because a view can have
                                // only one parent when it is re-added below.
                                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) fibInput.getLayoutParams();
                                rlp.width = fibInput.getWidth();
                                rlp.height = fibInput.getHeight();
                                if (mathView.getParent() != null)
                                    ((ViewGroup) mathView.getParent()).removeView(mathView);
                                if (!linkVO.getUserAnswer().contains("$$"))
                                    mathText = "$$" + linkVO.getUserAnswer() + "$$";
                                else
                                    mathText = linkVO.getUserAnswer();


                                // An icon taller than the math view is shrunk to a square of the
                                // math view's height. Example: icon 90 high and math view 50 →
                                // icon becomes 50×50.
                                if (mathViewIcon.getHeight() > mathView.getHeight()) {
                                    mathViewIcon.setHeight(mathView.getHeight());
                                    mathViewIcon.setWidth(mathViewIcon.getHeight());
                                }

                                // When the icon is as wide as the math view, no left margin is
                                // used and the math text is blanked. Otherwise the math view is
                                // offset by the icon width plus 5, and text sizes follow the icon
                                // height. Example: height 80 falls in 61–99 → hint 13 and equation
                                // 23. Height 100 or more → 15 and 25.
                                if (mathViewIcon.getWidth() >= mathView.getWidth()) {
                                    rlp.setMargins(0, mathViewIcon.getTop(), 0, 0);
                                    mathView.setDisplayText("");
                                    textMathView.setVisibility(GONE);
                                    katexMathView.setVisibility(VISIBLE);
                                } else {
                                    rlp.setMargins(mathViewIcon.getWidth() + 5, mathViewIcon.getTop(), 0, 0);
                                    if (mathViewIcon.getHeight() <= 60) {
                                        textMathView.setTextSize(10);
                                        katexMathView.setTextSize(20);
                                    } else if (100 > mathViewIcon.getHeight() && mathViewIcon.getHeight() > 60) {
                                        textMathView.setTextSize(13);
                                        katexMathView.setTextSize(23);
                                    } else {
                                        textMathView.setTextSize(15);
                                        katexMathView.setTextSize(25);
                                    }
                                    textMathView.setText(getResources().getString(R.string.math_view_hint_text));
                                    // The equation view shows the answer between single dollar
                                    // signs, and the plain input is hidden behind it.
                                    String mathText1 = "$" + linkVO.getUserAnswer() + "$";
                                    katexMathView.setDisplayText(mathText1);
                                    textMathView.setVisibility(GONE);
                                    fibInput.setVisibility(GONE);
                                    textMathView.setTextColor(getResources().getColor(R.color.black));
                                    katexMathView.setTextColor(getResources().getColor(R.color.black));
                                }


                                editTextLayout.addView(mathView, rlp);

                                // Equation colours signal state. Black means review, gray means
                                // submitted, and the main colour means still editable. With
                                // instant feedback on, review and submitted answers are recoloured
                                // by correctness.
                                if (GlobalDataManager.getInstance().isReviewMode()) {
                                    mathView.setTextColor(getResources().getColor(R.color.black));
                                    mathViewIcon.setBackgroundColor(getResources().getColor(R.color.black));
                                    if (linkVO.IsInstantFeedbackValidate())
                                        setUserAnswer(linkVO.getUserAnswer());
                                } else if (linkVO.IsSubmitted()) {
                                    mathView.setTextColor(Color.GRAY);
                                    mathViewIcon.setBackgroundColor(Color.GRAY);
                                    if (linkVO.IsInstantFeedbackValidate())
                                        setUserAnswer(linkVO.getUserAnswer());
                                } else {
                                    mathView.setTextColor(getResources().getColor(R.color.dralanix_main_color));
                                    mathViewIcon.setBackgroundColor(getResources().getColor(R.color.dralanix_main_color));
                                }
                                mathViewIcon.setTextColor(getResources().getColor(R.color.white));
                            }
                        };
                        vto.addOnGlobalLayoutListener(onGlobalLayoutListener);
                    }

                    mathView.setVisibility(View.VISIBLE);
                    mathView.setVerticalScrollBarEnabled(false);
                    mathView.setHorizontalScrollBarEnabled(false);
                    mathView.setEnabled(true);
                    mathView.setFocusable(true);
                    mathView.setFocusableInTouchMode(true);
                    // Consumes every touch on the math view and acts only on ACTION_UP. In review
                    // mode only PEN_DISABLE or NAVIGATION reopens the editor. Otherwise an open
                    // answer reopens it, and a submitted wrong answer shows feedback.
                    mathView.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                try {
                                    if (GlobalDataManager.getInstance().isReviewMode()) {
                                        if (GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.PEN_DISABLE
                                                || GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.NAVIGATION) {
                                            showInputForMode(true);
                                        }

                                    } else if (!linkVO.IsSubmitted())
                                        showInputForMode(true);
                                    else if (!linkManager.checkAnswer(linkVO, linkVO.getUserAnswer()))
                                        showFeedbackPopup();

                                } catch (Exception i) {
                                    i.printStackTrace();
                                }
                            }

                            return true;
                        }
                    });
                }
            });
        }

        fibInput.setSelection(fibInput.getText().length());
        fibInput.setTextColor(Color.BLACK);

        // Single-line fields are vertically centred with a 2-pixel bottom pad and no vertical
        // scroll bar. Multi-line fields start at the top left with a 10-pixel left pad.
        if (!linkVO.IsMultiLine()) {
            fibInput.setSingleLine();
            fibInput.setPadding(0, 0, 0, 2);
            fibInput.setGravity(Gravity.CENTER_VERTICAL);
            ((View) fibInput.getParent()).setVerticalScrollBarEnabled(false);
        } else {
            fibInput.setPadding(10, 2, 2, 2);
            fibInput.setGravity(Gravity.LEFT | Gravity.TOP);
        }

        fibInput.setSelected(true);

        statusView.setGravity(Gravity.CENTER);
        statusView.setTextSize(context.getResources().getDimension(R.dimen.instant_feedback_textsize));
        answerButton.setTextSize(context.getResources().getDimension(R.dimen.instant_feedback_textsize));
        answerButton.setGravity(Gravity.CENTER);

        // Without instant feedback validation, the status and answer controls never show.
        if (!linkVO.IsInstantFeedbackValidate()) {
            statusView.setVisibility(View.GONE);
            answerButton.setVisibility(View.GONE);
        }

        // A submitted, non-blank answer locks both this view and the input. Instant feedback then
        // partly unlocks them: the input is enabled but not focusable, so taps go to the touch
        // listener below instead of opening the keyboard directly.
        if (linkVO.IsSubmitted() && !linkVO.getUserAnswer().trim().isEmpty()) {
            setEnabled(false);
            setFocusable(false);
            setFocusableInTouchMode(false);
            fibInput.setEnabled(false);
            fibInput.setFocusable(false);
            fibInput.setFocusableInTouchMode(false);
            fibInput.setClickable(false);

            if (linkVO.IsInstantFeedbackValidate()) {
                setEnabled(true);
                setFocusable(true);
                setFocusableInTouchMode(true);
                fibInput.setEnabled(true);
                fibInput.setFocusable(false);
                fibInput.setFocusableInTouchMode(false);

                fibInput.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        // Sticky-note mode shows a toast, hides the keyboard and consumes the
                        // touch, so no note lands on the field.
                        if (GlobalDataManager.getInstance().getCurrMode().toString()
                                .equalsIgnoreCase(GlobalDataManager.PlayerState.STICKYNOTE.toString())) {

                            ToastHelper.show(context, context.getResources()
                                            .getString(R.string.msg_sticky_note_cannot_placed), Toast.LENGTH_SHORT,
                                    Gravity.TOP | Gravity.CENTER_HORIZONTAL);

                            Utils.hideKeyboard(context, fibInput);
                            return true;
                        }
                        // With the pen tool bar closed, the field becomes focusable, focused and
                        // keyboard-ready. A wrong submitted answer also shows feedback. Returning
                        // false lets the input still handle the touch itself.
                        if (!GlobalDataManager.getInstance().getLocalBookData().getPentoolBarOpen()) {
                            fibInput.setEnabled(true);
                            fibInput.setFocusable(true);
                            fibInput.setSelection(fibInput.getText().length());
                            fibInput.requestFocus();

                            Utils.showKeyboard(context, fibInput);
                            if (linkVO.IsSubmitted() && !linkVO.getUserAnswer().trim().isEmpty()) {
                                if (!linkManager.checkAnswer(linkVO, linkVO.getUserAnswer())) {
                                    showFeedbackPopup();
                                }
                            }
                        }
                        return false;
                    }

                });

                setUserAnswer(linkVO.getUserAnswer());
            } else {
                if (BookConfigHolder.getInstance().isAnswerHidden()) {
                    fibInput.setTextColor(Color.BLACK);
                } else {
                    fibInput.setTextColor(Color.GRAY);
                }
            }
        } else {
            // An unsubmitted field is locked in review mode and interactive otherwise.
            if (GlobalDataManager.getInstance().isReviewMode()) {
                setEnabled(false);
                setFocusable(false);
                setFocusableInTouchMode(false);
                fibInput.setEnabled(false);
                fibInput.setFocusable(false);
                fibInput.setFocusableInTouchMode(false);
                fibInput.setClickable(false);
            } else {
                setEnabled(true);
                setFocusable(true);
                setFocusableInTouchMode(true);
            }
        }
    }

    @Override
    public void setBookInfo(DralanixFixedBook bookInfo) {

    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Ignores repeats of the current zoom. The work is posted so it runs after the pending layout.
     * Only multi-line fields with a line spacing other than empty or "0" are rescaled;
     * requestLayout always runs.
     */
    @Override
    public void setZoomScale(float scale) {
        if (scale == zoomScale) {
            return;
        }
        zoomScale = scale;
        post(new Runnable() {
            @Override
            public void run() {
                if (linkVO.IsMultiLine()) {
                    String lineSpacingStr = linkVO.getLineSpacing();

                    if (!lineSpacingStr.isEmpty() && !lineSpacingStr.equalsIgnoreCase("0")) {
                        float lineSpacing = Float.parseFloat(linkVO.getLineSpacing());
                        // Example: spacing "4", zoom 2, base scale 1, font 12 in portrait → top
                        // padding 4×2×2=16, text size 24, extra spacing 8, multiplier 1+4/16=1.25.
                        // In landscape a 0.7 factor applies: text (int)16.8=16, extra spacing 5.6.
                        fibInput.setPadding(10, (int) (lineSpacing * 2 * (zoomScale / LinkEditFIBView.this.scale)), 2, 2);

                        if (GlobalDataManager.getInstance().getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                            fibInput.setTextSize((int) (linkVO.getFontSize() * (zoomScale / LinkEditFIBView.this.scale) * 0.7));
                            fibInput.setLineSpacing((float) (lineSpacing * (zoomScale / LinkEditFIBView.this.scale) * 0.7),
                                    1f + lineSpacing / (float) (linkVO.getFontSize() + lineSpacing));
                        } else {
                            fibInput.setTextSize((int) (linkVO.getFontSize() * (zoomScale / LinkEditFIBView.this.scale)));
                            fibInput.setLineSpacing(lineSpacing * (zoomScale / LinkEditFIBView.this.scale),
                                    1f + lineSpacing / (float) (linkVO.getFontSize() + lineSpacing));
                        }
                    }
                }

                rootView.requestLayout();
            }
        });
    }

    /**
     * Packs the stored answer and its scaled vertical position into JSON for the editor page.
     * Example: y 100 at scale 1.5 → "150.0px". The key is written as "posY " with a trailing
     * space, exactly as in the code.
     */
    private String encodeAnswer(LinkVO linkVO) throws JSONException, UnsupportedEncodingException {
        JSONObject jdata = new JSONObject();
        jdata.put("latex", linkVO.getUserAnswer());
        jdata.put("posY ", linkVO.getY() * scale + "px");

        String urlprop = base64Encode(jdata.toString());
        // Line breaks are stripped because Base64.DEFAULT wraps its output every 76 characters,
        // and the result is embedded in a single-quoted JavaScript string.
        return urlprop.replace("\n", "");
    }

    public static String base64Encode(String str) throws UnsupportedEncodingException {
        byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Opens the equation editor empty and switches the global mode to MATHVIEW. The back key
     * restores the text input and returns the mode to NAVIGATION. The dialog can't be cancelled by
     * touching outside it.
     */
    public void showPopUp() {

        GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.MATHVIEW);

        js = new JavaScriptBridge();
        js.setEquationListener(this);
        protractor_dialog = new Dialog(context, R.style.Theme_Dialog);
        protractor_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Window features are requested and the content is set before show(), because the window's
        // features can't be requested once its content exists.
        protractor_dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        protractor_dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        protractor_dialog.setContentView(R.layout.protator_view);
        protractor_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = protractor_dialog.findViewById(R.id.webview);

        webView.clearCache(true);
        webView.loadUrl("file:///android_asset/equation-editor/index.html");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The bridge is exposed to the page under the name "android". The page reports results
        // through it, and they arrive in equationEditorPoints.
        webView.addJavascriptInterface(js, "android");
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.requestFocus(View.FOCUS_DOWN);

        // Remote debugging of the page is on only when the app was built debuggable.
        WebView.setWebContentsDebuggingEnabled(
                (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        protractor_dialog.setTitle(null);
        protractor_dialog.setCancelable(false);
        protractor_dialog.setCanceledOnTouchOutside(false);

        protractor_dialog.show();

        // Consumes every key sent to the dialog. Only BACK has an effect.
        protractor_dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {

                    if (protractor_dialog != null) {
                        restoreTextInput();
                    }

                    GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
                }
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(webView, url);
            }
        });


        // The web view consumes all keys. BACK with no page history returns the global mode to
        // NAVIGATION.
        webView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView webView = (WebView) view;

                    switch (i) {
                        case KeyEvent.KEYCODE_BACK:
                            if (webView.canGoBack()) {

                            } else {
                                GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
                            }
                            return true;
                    }
                }

                return true;
            }
        });
    }

    /**
     * Opens the equation editor pre-filled with the current answer.
     */
    public void showMathView() {
        // Same dialog setup as showPopUp, but the global mode is left unchanged, and once the page
        // loads any stored answer is passed to its dataCallback function so editing resumes from
        // it.
        js = new JavaScriptBridge();
        js.setEquationListener(this);
        protractor_dialog = new Dialog(context, R.style.Theme_Dialog);
        protractor_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        protractor_dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        protractor_dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        protractor_dialog.setContentView(R.layout.protator_view);
        protractor_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = protractor_dialog.findViewById(R.id.webview);

        webView.clearCache(true); // clear cache of the equation editor web page
        webView.loadUrl("file:///android_asset/equation-editor/index.html");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.addJavascriptInterface(js, "android");
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
		webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        protractor_dialog.setTitle(null);
        protractor_dialog.setCancelable(false);
        protractor_dialog.setCanceledOnTouchOutside(false);

        protractor_dialog.show();

        protractor_dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {

                    if (protractor_dialog != null) {
                        restoreTextInput();
                    }
                }
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(webView, url);

                try {
                    if (linkVO.getUserAnswer() != null) {
                        // The answer goes in Base64 form, so quotes or backslashes in the LaTeX
                        // can't break the JavaScript string literal.
                        webView.evaluateJavascript("javascript:dataCallback('" + encodeAnswer(linkVO) + "')",
                                new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                    }
                                });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        webView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView webView = (WebView) view;

                    switch (i) {
                        case KeyEvent.KEYCODE_BACK:
                            if (webView.canGoBack()) {

                            } else {
                                GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
                            }
                            return true;
                    }
                }

                return true;
            }
        });
    }

    /**
     * May be called off the UI thread, so all work is posted to it. The URL-decoded payload is
     * parsed as JSON, the mode returns to NAVIGATION, and four cases follow.
     */
    @Override
    public void equationEditorPoints(final String url) {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String formula = CommonUtils.urlDecode(url);

                GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);

                // A non-empty latex value without changeKeyboard is stored as the answer. Example:
                // {"latex":"x^2"} → display text "$x^2$", answer "x^2" saved, and the page
                // highlight (or review page) refreshed.
                try {
                    /**
                     * if json of response contain a string field named latex and
                     * it's value is not empty
                     */
                    if ((new JSONObject(formula)).getString("latex") != null
                            && !(new JSONObject(formula)).getString("latex").isEmpty() && !(new JSONObject(formula)).has("changeKeyboard")) {
                        linkVO.setmIsMathView(true);
                        final String res = (new JSONObject(formula)).getString("latex");

                        protractor_dialog.dismiss();

                        mathText = "$" + res + "$";

                        mathView.setVisibility(View.VISIBLE);
                        mathView.setClickable(true);
                        mathView.setDisplayText(mathText);

                        // The math view takes the scroll area's current size and replaces its
                        // place in the edit layout. It is detached from any old parent first.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editTextScroll
                                .getLayoutParams();

                        params.height = editTextScroll.getHeight();
                        params.width = editTextScroll.getWidth();

                        if (mathView.getParent() != null)
                            ((ViewGroup) mathView.getParent()).removeView(mathView);

                        editTextLayout.addView(mathView, params);
                        linkVO.setUserAnswer(res);
                        callbackListener.onSavingTheUserAnswer(linkVO, res, true);
                        // The text input stops taking focus so later taps go to the math view.
                        fibInput.setFocusable(false);
                        fibInput.setFocusableInTouchMode(false);

                        if (GlobalDataManager.getInstance().isReviewMode())
                            SDKManager.getInstance().refreshReviewPage();
                        else
                            SDKManager.getInstance().refreshHighLightOnPage();

                    } else if ((new JSONObject(formula)).has("changeKeyboard") && ((new JSONObject(formula)).getString("latex").isEmpty())) {
                        resetToTextInput();
                        restoreTextInput();

                    } else if ((new JSONObject(formula)).has("changeKeyboard") && (new JSONObject(formula)).getString("latex") != null
                            && !(new JSONObject(formula)).getString("latex").isEmpty() && keyboardSwitchPromptEnabled) {
                        keyboardSwitchPromptEnabled = false;
                        DialogUtils.showYesNoAlert(new View(context), context,
                                context.getResources().getString(R.string.keyboard_switichng_title),
                                context.getResources().getString(R.string.keyboard_switichng_message),
                                new OnDialogYesNoActionListner() {
                                    @Override
                                    public void onPostiveClick(Object data) {
                                        resetToTextInput();
                                        keyboardSwitchPromptEnabled = true;
                                    }

                                    @Override
                                    public void onNegativeClick(Object data) {
                                        keyboardSwitchPromptEnabled = true;
                                    }
                                });
                    } else if ((new JSONObject(formula)).getString("latex").isEmpty()) {
                        resetToTextInput();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    restoreTextInput();
                }
            }
        });
    }

    /**
     * Method to change the state of Answer view to text input view
     */
    private void resetToTextInput() {
        // Only an equation answer is reset. The answer and metadata are cleared, the record is
        // marked unsynced, and mode "D" is saved, so the equation won't come back on the next
        // setData.
        if (linkVO != null && linkVO.ismIsMathView()) {
            textMathView.setVisibility(GONE);
            katexMathView.setVisibility(GONE);
            fibInput.setVisibility(VISIBLE);
            linkVO.setUserAnswer("");
            linkVO.setmIsMathView(false);
            linkVO.setmMetaData("");
            linkVO.setDateTime(com.rentalio.epubreader.Utility.Utils.getDateTime());
            linkVO.setSyncStatus(false);
            linkVO.setMode("D");
            callbackListener.onSavingTheUserAnswer(linkVO, fibInput.getText().toString().trim(), true);
            ((ViewGroup) fibInput.getParent()).removeView(fibInput);
            ((ViewGroup) mathView.getParent()).removeView(mathView);
            if (mathViewIcon.getParent() != null)
                ((ViewGroup) mathViewIcon.getParent()).removeView(mathViewIcon);
            if (katexMathView.getParent() != null)
                ((ViewGroup) katexMathView.getParent()).removeView(katexMathView);


            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) fibInput.getLayoutParams();
            rlp.width = LayoutParams.MATCH_PARENT;
            rlp.height = LayoutParams.MATCH_PARENT;
            rlp.setMargins(0, 0, 0, 0);
            rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            editTextLayout.addView(fibInput, rlp);
        }
        // Always dismisses the editor dialog, so one must have been opened first. Focus and cursor
        // are restored in a posted task that runs after the dismissal is processed.
        protractor_dialog.dismiss();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                fibInput.setFocusable(true);
                fibInput.setFocusableInTouchMode(true);
                fibInput.setSelection(fibInput.getText().length());
                fibInput.setCursorVisible(true);
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            }
        });
    }

    /**
     * Closes the equation editor and makes the text input focusable again.
     */
    private void restoreTextInput() {

        // Dismisses the editor, which must exist, then makes the input focusable again with the
        // cursor at the end of the text.
        protractor_dialog.dismiss();
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                fibInput.setFocusable(true);
                fibInput.setFocusableInTouchMode(true);
                fibInput.setSelection(fibInput.getText().length());
                fibInput.setCursorVisible(true);
            }
        });
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            }
        });
    }

    /**
     * Gives the status, answer and equation controls their icon-font glyphs and fixed colours. It
     * needs the typeface loaded earlier in the constructor.
     */
    private void initIcons() {
        statusView.setTypeface(typeface);
        statusView.setAllCaps(false);
        statusView.setText(PlayerUIConstants.IF_FEEBBACK_STATUS_CORRECT_IC_TEXT);
        statusView.setTextColor(PlayerUIConstants.IF_FEEBBACK_STATUS_CORRECT_IC_SELECTED_FC);
        statusView.setBackgroundColor(PlayerUIConstants.IF_FEEBBACK_STATUS_CORRECT_IC_UNSELECTED_BGC);

        answerButton.setTypeface(typeface);
        answerButton.setAllCaps(false);
        answerButton.setText(PlayerUIConstants.IF_FEEBBACK_ANSWER_IC_TEXT);
        answerButton.setTextColor(PlayerUIConstants.IF_FEEBBACK_ANSWER_IC_SELECTED_FC);
        answerButton.setBackgroundColor(PlayerUIConstants.IF_FEEBBACK_ANSWER_IC_UNSELECTED_BGC);
        mathViewIcon.setTypeface(typeface);
        mathViewIcon.setAllCaps(false);
        mathViewIcon.setText(PlayerUIConstants.EQUATION_IC_TEXT);
        mathViewIcon.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Replaces any open feedback popup with a new one anchored to the input and the equation icon.
     * The message is the incorrect-answer text, a line break, the feedback title, the correct
     * answer, then a closing quote and period. Failures are only logged.
     */
    private void showFeedbackPopup() {

        if (quickAction != null) {
            quickAction.dismiss();
        }

        try {
            quickAction = new QuickAction(context);
            quickAction.setAlertLayout(R.layout.feedback_answer);
            ImageView arrowUp = quickAction.getArrowUp();
            arrowUp.setImageResource(R.drawable.highlight_arrow_up);
            ImageView arrowDown = quickAction.getArrowDown();
            arrowDown.setImageResource(R.drawable.highlight_arrow_down);
            quickAction.getDialog().setCanceledOnTouchOutside(true);
            quickAction.findViewById(R.id.txtalerttitle).setVisibility(View.GONE);
            feedbackText = context.getResources().getString(R.string.incorrect_answer_message) + "\n"
                    + context.getResources().getString(R.string.alert_instant_feedback_title)
                    + linkVO.getUserCorrectAnswer() + "\".";
            TextView answer = (TextView) quickAction.findViewById(R.id.txtAnswer);
            answer.setTypeface(null, Typeface.ITALIC);
            TextView textView = (TextView) quickAction.findViewById(R.id.txtAnswer);

            textView.setText(feedbackText);
            quickAction.show(fibInput, mathViewIcon);


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Rebinds the shared global equation button to this field. Non-blank text asks the reader to
     * confirm before switching, because switching clears the text. Blank text opens the empty
     * editor directly.
     */
    private void setEqEditorButtonListener() {

        GlobalDataManager.getInstance().getEqEditorButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fibInput.getText().toString().trim() != null &&
                        !fibInput.getText().toString().trim().isEmpty()) {
                    confirmKeyboardSwitch();
                } else {
                    fibInput.setCursorVisible(false);
                    showPopUp();
                }
            }
        });
    }

    /**
     * Picks the input method. A math-keyboard flag other than "yes" or "true" means the system
     * keyboard. With phase 2 on, the global button is hidden and mathKeyboardEnabled chooses
     * between editor and keyboard. With phase 2 off, an equation click opens the prefilled editor;
     * otherwise the keyboard opens with the global button shown.
     */
    private void showInputForMode(boolean isMathViewClick) {

        if (!SDKManager.getInstance().getIsMathkeyboardenable().equalsIgnoreCase("yes")
                && !SDKManager.getInstance().getIsMathkeyboardenable().equalsIgnoreCase("true")) {
            Utils.showKeyboard(getContext(), fibInput);
        } else if (getResources().getBoolean(R.bool.is_math_keyboard_phase_2_enabled)) {

            GlobalDataManager.getInstance().getEqEditorButton().setVisibility(INVISIBLE);
            if (mathKeyboardEnabled) {

                if (isMathViewClick) {
                    showMathView();
                } else {
                    showPopUp();
                }
            } else {
                Utils.showKeyboard(getContext(), fibInput);
            }


        } else if (isMathViewClick) {
            showMathView();
        } else {
            Utils.showKeyboard(getContext(), fibInput);
            GlobalDataManager.getInstance().getEqEditorButton().setVisibility(VISIBLE);
        }
    }

    /**
     * Compares the text's drawn width with the view's measured width. Before the first measure
     * that width is 0, so any text, even empty, counts as overflowing.
     */
    private boolean isTextOverflowing(TextView view, String currentString) {
        boolean isOverFlowing = false;
        Paint paint = view.getPaint();

        float textWidth = paint.measureText(currentString);

        if (textWidth >= view.getMeasuredWidth()) {
            isOverFlowing = true;
        }
        return isOverFlowing;
    }

    /**
     * On confirmation the equation state is cleared, the record is marked unsynced with mode "D",
     * and the field's current trimmed text is saved. Only then is the text emptied, after which
     * the input opens again. Declining changes nothing.
     */
    private void confirmKeyboardSwitch() {


        DialogUtils.showYesNoAlert(new View(context), context,
                context.getResources().getString(R.string.keyboard_switichng_title),
                context.getResources().getString(R.string.keyboard_switichng_message),
                new OnDialogYesNoActionListner() {
                    @Override
                    public void onPostiveClick(Object data) {
                        linkVO.setUserAnswer("");
                        linkVO.setmIsMathView(false);
                        linkVO.setDateTime(com.rentalio.epubreader.Utility.Utils.getDateTime());
                        linkVO.setSyncStatus(false);
                        linkVO.setMode("D");
                        callbackListener.onSavingTheUserAnswer(linkVO, fibInput.getText().toString().trim(), true);
                        fibInput.setText("");
                        fibInput.setCursorVisible(false);
                        showInputForMode(false);
                    }

                    @Override
                    public void onNegativeClick(Object data) {

                    }
                });
    }
}
