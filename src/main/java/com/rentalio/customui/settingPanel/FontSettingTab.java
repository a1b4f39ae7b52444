/*
 * Builds an Android font-settings panel for a reader, with a five-step font size seek bar, four
 * text alignment buttons, a font family spinner and a reset button. Only the four-argument
 * constructor inflates the layout, through initializeContext; the other constructors build no
 * views. Saved choices are read from the "setting_panel_pref" shared preferences, under keys made
 * of the user ID, an underscore, the book ID and a suffix such as "_font_size". User actions go to
 * an IEpubSettingPanelListner as alignment codes "1" to "4", seek bar indexes 0 to 4 and font
 * family names.
 */
package com.rentalio.customui.settingPanel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.DralanixSDKModel;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.commons.utils.Utils;
import com.rentalio.customui.interfaces.IEpubSettingPanelListner;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

import java.util.ArrayList;

/**
 * Acts as the single click handler for the alignment buttons and reset, and as the spinner's
 * selection handler, so both callbacks compare the incoming view against the fields below.
 */
public class FontSettingTab extends FrameLayout implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private SeekBar fontSizeSeekBar;
    private TextView leftAlignText;
    private TextView centerAlignText;
    private TextView rightAlignText;
    private TextView resetText;
    private Spinner fontFamilySpinner;
    /**
     * Stays null in the first three constructors; loadTypeface, setFontFamily and the preference
     * reads all use this field rather than a parameter.
     */
    private Context context = null;
    private LinearLayout mainPanel;
    private TextView justifyHeadline;
    private TextView justifyText;
    /**
     * Both borders are created in initAlignmentViews; until then highlightAlignment and
     * resetAlignmentBackgrounds do nothing because they check for null.
     */
    private GradientDrawable selectedBorder;
    private GradientDrawable unselectedBorder;
    private Typeface typeface;

    private IEpubSettingPanelListner listener = null;

    public FontSettingTab(Context context) {
        super(context);
    }

    public FontSettingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontSettingTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Stores the context but inflates nothing, so every view field stays null.
     */
    public FontSettingTab(Context context, int inverseColorImage) {
        super(context);
        this.context = context;
    }

    /**
     * Listener and context are assigned before initializeContext because view setup reads
     * this.context and the callbacks it wires call listener.
     */
    public FontSettingTab(Context context, IEpubSettingPanelListner listener, ThemeUserSettingVo themeUserSettingVo, boolean isPadded) {
        super(context);

        this.listener = listener;
        this.context = context;
        initializeContext(context, R.layout.font_setting_panel, themeUserSettingVo);
    }

    /**
     * A null or empty configured font path falls back to the bundled "kitabooread.ttf" asset name.
     */
    private void loadTypeface() {
        String fontpath = Utils.getFontFilePath();
        if (fontpath == null || fontpath.isEmpty()) {
            typeface = Typefaces.get(context, "kitabooread.ttf");
        } else {
            typeface = Typefaces.get(context, fontpath);
        }
    }

    /**
     * Needs initViews to have run first, since it dereferences all four alignment TextViews; caps
     * are turned off so the labels show exactly as set.
     */
    private void applyTypeface() {
        leftAlignText.setTypeface(this.typeface);
        centerAlignText.setTypeface(this.typeface);
        rightAlignText.setTypeface(this.typeface);
        justifyText.setTypeface(this.typeface);

        leftAlignText.setAllCaps(false);
        centerAlignText.setAllCaps(false);
        rightAlignText.setAllCaps(false);
        justifyText.setAllCaps(false);
    }

    /**
     * Puts the grey border on all four alignment buttons; callers follow it with
     * highlightAlignment so exactly one button ends up with the blue border.
     */
    private void resetAlignmentBackgrounds() {
        if (this.unselectedBorder != null) {
            leftAlignText.setBackground(this.unselectedBorder);
            rightAlignText.setBackground(this.unselectedBorder);
            centerAlignText.setBackground(this.unselectedBorder);
            justifyText.setBackground(this.unselectedBorder);
        }
    }

    /**
     * The spinner's initial position is the index of the saved family name in this fixed
     * five-entry list, with "Open Sans" as the preference default.
     */
    private void setFontFamily(View rootView) {
        ArrayList<String> fontFamily = new ArrayList<>();
        fontFamily.add("Open Sans");
        fontFamily.add("Courier New");
        fontFamily.add("cursive");
        fontFamily.add("fantasy");
        fontFamily.add("monospace");
        fontFamilySpinner = (Spinner) rootView.findViewById(R.id.sp_font_family);
        FontFamilySpinnerAdapter adapter = new FontFamilySpinnerAdapter(context);
        adapter.setData(fontFamily);
        fontFamilySpinner.setAdapter(adapter);
        String prefFontFamily = DralanixSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getGetLocalBookData().getBookID() + "_font_family";
        fontFamilySpinner.setSelection(fontFamily.indexOf(Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", prefFontFamily, "Open Sans")));
        fontFamilySpinner.setOnItemSelectedListener(this);
    }

    /**
     * The layout is attached to this view, which lets initViews use this.findViewById; typeface
     * loading, view lookup, typeface application and labels must run in this order.
     */
    public void initializeContext(Context context, int resourceId, ThemeUserSettingVo themeUserSettingVo) {
        View rootView = LayoutInflater.from(context).inflate(resourceId, this, true);
        loadTypeface();
        initViews(rootView);
        applyTypeface();
        setAlignmentLabels();
    }

    /**
     * Each alignment button clears all borders, highlights itself and sends its code: left "1",
     * center "2", right "3", justify "4", the same codes initAlignmentViews reads back from
     * preferences.
     */
    @Override
    public void onClick(View view) {
        if (view == leftAlignText) {
            resetAlignmentBackgrounds();
            highlightAlignment(leftAlignText);
            listener.setPageTextAlignment("1");

        } else if (view == rightAlignText) {
            resetAlignmentBackgrounds();
            highlightAlignment(rightAlignText);
            listener.setPageTextAlignment("3");
        } else if (view == centerAlignText) {
            resetAlignmentBackgrounds();
            highlightAlignment(centerAlignText);
            listener.setPageTextAlignment("2");
        } else if (view == justifyText) {
            resetAlignmentBackgrounds();
            highlightAlignment(justifyText);
            listener.setPageTextAlignment("4");
        } else if (view == resetText) {
            String prefFontSizeName = DralanixSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getGetLocalBookData().getBookID() + "_font_size";
            // Writing goes through the epubreader Utility class, while reads elsewhere use the
            // commons Utils class with the same preference file and key.
            com.rentalio.epubreader.Utility.Utils.insertSharedPrefernceStringValues(context, "setting_panel_pref", prefFontSizeName, "textSizeOne");
            listener.setPageTextAlignment("1");
            resetAlignmentBackgrounds();
            highlightAlignment(leftAlignText);
            if (listener != null) {
                listener.fontSeekBarSize(textSizeIndex("textSizeOne"));
            }
            // A programmatic setProgress does not fire onStopTrackingTouch, so the listener is not
            // told about size 0 a second time.
            fontSizeSeekBar.setProgress(0);
        }
    }


    /**
     * Forwards the string form of whatever the adapter holds at the chosen position.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        String selectedFont = adapterView.getItemAtPosition(i).toString();
        listener.setFontFamily(selectedFont);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Max 4 gives five positions, 0 to 4, matching the five size ids handled by textSizeIndex.
     */
    private void initFontSizeSeekBar(View rootView) {
        fontSizeSeekBar = (SeekBar) rootView.findViewById(R.id.seek_font_size);
        fontSizeSeekBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.setting_seekbar));
        fontSizeSeekBar.setThumb(context.getResources().getDrawable(R.drawable.setting_seekbar_thumb));
        fontSizeSeekBar.setMax(4);
        String prefFontSizeName = DralanixSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getGetLocalBookData().getBookID() + "_font_size";
        String sFontSizeID = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", prefFontSizeName, "textSizeOne");
        int seekbarSize = textSizeIndex(sFontSizeID);
        fontSizeSeekBar.setProgress(seekbarSize);
        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reporting only when the drag ends means a drag from 0 across to 3 yields a
                // single fontSeekBarSize(3) call; this listener writes no preference.
                if (listener != null) {
                    listener.fontSeekBarSize(seekBar.getProgress());
                }
            }
        });
    }

    /**
     * Maps "textSizeOne" through "textSizeFive", ignoring case, to indexes 0 through 4; any other
     * string gives 0, for example "textSizeSix" yields 0. A null id throws NullPointerException
     * because equalsIgnoreCase is called on it.
     */
    private int textSizeIndex(String sFontSizeID) {
        int seekbarSize = 0;
        if (sFontSizeID.equalsIgnoreCase("textSizeOne")) {
            seekbarSize = 0;
        } else if (sFontSizeID.equalsIgnoreCase("textSizeTwo")) {
            seekbarSize = 1;
        } else if (sFontSizeID.equalsIgnoreCase("textSizeThree")) {
            seekbarSize = 2;
        } else if (sFontSizeID.equalsIgnoreCase("textSizeFour")) {
            seekbarSize = 3;
        } else if (sFontSizeID.equalsIgnoreCase("textSizeFive")) {
            seekbarSize = 4;
        }
        return seekbarSize;
    }

    private void initAlignmentViews(View rootView) {
        justifyHeadline = (TextView) rootView.findViewById(R.id.tv_justify_headline);
        justifyHeadline.setTextColor(Color.parseColor("#333333"));
        leftAlignText = (TextView) rootView.findViewById(R.id.text_left);
        centerAlignText = (TextView) rootView.findViewById(R.id.text_center);
        rightAlignText = (TextView) rootView.findViewById(R.id.text_right);
        justifyText = (TextView) rootView.findViewById(R.id.text_justify);
        // Both borders use a 2 pixel stroke and a corner radius of 7, differing only in colour;
        // one shared instance of each is set on several views.
        selectedBorder = new GradientDrawable();
        selectedBorder.setShape(GradientDrawable.RECTANGLE);
        selectedBorder.setStroke(2, Color.parseColor("#065c87")); //blue border with full opacity
        selectedBorder.setCornerRadius(7);
        unselectedBorder = new GradientDrawable();
        unselectedBorder.setShape(GradientDrawable.RECTANGLE);
        unselectedBorder.setStroke(2, Color.parseColor("#9e9e9e")); //grey border with full opacity
        unselectedBorder.setCornerRadius(7);
        String prefAlignment = DralanixSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getGetLocalBookData().getBookID() + "_text_alignment_mode";
        // The default "1" means a missing preference selects left alignment; any value other than
        // "2", "3" or "4" also falls through to left.
        String alignmentMode = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", prefAlignment, "1");
        if (alignmentMode != null && alignmentMode.equalsIgnoreCase("2")) {
            resetAlignmentBackgrounds();
            highlightAlignment(centerAlignText);
        } else if (alignmentMode != null && alignmentMode.equalsIgnoreCase("3")) {
            resetAlignmentBackgrounds();
            highlightAlignment(rightAlignText);
        } else if (alignmentMode != null && alignmentMode.equalsIgnoreCase("4")) {
            resetAlignmentBackgrounds();
            highlightAlignment(justifyText);
        } else {
            resetAlignmentBackgrounds();
            highlightAlignment(leftAlignText);
        }
        leftAlignText.setTextColor(Color.parseColor("#595959"));
        centerAlignText.setTextColor(Color.parseColor("#595959"));
        rightAlignText.setTextColor(Color.parseColor("#595959"));
        justifyText.setTextColor(Color.parseColor("#595959"));
        leftAlignText.setOnClickListener(this);
        centerAlignText.setOnClickListener(this);
        rightAlignText.setOnClickListener(this);
        justifyText.setOnClickListener(this);
    }

    /**
     * The lookups use this view's findViewById, which works because initializeContext attached the
     * inflated layout here.
     */
    private void initViews(View rootView) {


        mainPanel = (LinearLayout) findViewById(R.id.ll_setting_main_panel);
        RelativeLayout rlSeekbarMainPanel = (RelativeLayout) findViewById(R.id.rl_seekbar_main_panel);
        LinearLayout llJustifyPanel = (LinearLayout) findViewById(R.id.ll_justify_panel);

        final FrameLayout.LayoutParams mainPanelLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The side margins come from a dimension resource truncated to int, while the top margin
        // of 40 is raw pixels, not density-scaled.
        mainPanelLayoutParam.setMargins((int) this.context.getResources().getDimension(R.dimen.setting_left_right_margin), 40,
                (int) context.getResources().getDimension(R.dimen.setting_left_right_margin), 0);

        mainPanel.setLayoutParams(mainPanelLayoutParam);

        // Seek bar, alignment views and spinner each read their own saved preference while being
        // set up.
        initFontSizeSeekBar(rootView);

        initAlignmentViews(rootView);


        setFontFamily(rootView);

        // The reset control is looked up after the other views and painted red.
        resetText = findViewById(R.id.tv_set_setting);
        resetText.setOnClickListener(this);
        resetText.setTextColor(Color.RED);

    }

    /**
     * Called last in initializeContext, so the alignment texts come from PlayerUIConstants rather
     * than from the layout file.
     */
    private void setAlignmentLabels() {
        leftAlignText.setText(PlayerUIConstants.LEFT_ALIGN);
        centerAlignText.setText(PlayerUIConstants.CENTRE_ALIGN);
        rightAlignText.setText(PlayerUIConstants.RIGHT_ALIGN);
        justifyText.setText(PlayerUIConstants.JUSTIFY_ALIGN);
    }


    /**
     * Does not clear the other buttons itself; callers run resetAlignmentBackgrounds first.
     */
    private void highlightAlignment(TextView textView) {
        if (this.selectedBorder != null) {
            textView.setBackground(this.selectedBorder);
        }
    }
}
