/*
 * Builds the reading-mode page of the settings panel: night, day and sepia buttons, a
 * vertical-scroll switch and a reset label. Their starting state comes from the
 * "setting_panel_pref" shared preferences, under keys built from the user ID and the current book
 * ID. Clicks and switch changes are sent to the IEpubSettingPanelListner given to the
 * four-argument constructor, and nothing is written to preferences here. Only that constructor
 * inflates the layout, after which initReaderPanel finds the panels, sets up the mode buttons and
 * the switch, and applies the saved mode backgrounds. The ignoreSwitchEvent flag stops the
 * restored switch state from being echoed to the listener.
 */
package com.rentalio.customui.settingPanel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.rentalio.commons.DralanixSDKModel;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.interfaces.IEpubSettingPanelListner;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.Utils;

public class ReaderSettingTab extends FrameLayout implements
        View.OnClickListener {
    private TextView nightModeText;
    private TextView sepiaModeText;
    private TextView dayModeText;
    private TextView resetText;
    private SwitchCompat scrollModeSwitch;
    /**
     * Unselected backgrounds for the three mode buttons, built with stroke width 0. The
     * *SelectedBackground fields below use the same fills with stroke width 2, and one button at a
     * time shows its selected version.
     */
    private GradientDrawable nightBackground;
    private GradientDrawable sepiaBackground;
    private GradientDrawable dayBackground;
    private GradientDrawable nightSelectedBackground;
    private GradientDrawable sepiaSelectedBackground;
    private GradientDrawable daySelectedBackground;
    private Context context = null;
    private LinearLayout readerMainPanel;
    private LinearLayout modePanel;
    private IEpubSettingPanelListner listener = null;
    private TextView modeTitleText;
    /**
     * Copied from isPadded. It chooses the vertical padding of the mode row in initModePanel.
     */
    private boolean modePanelPadded;
    private LinearLayout scrollLayout;
    /**
     * Set true just before a checked switch state is restored, so the change event from that
     * restore is consumed and reset instead of reaching the listener.
     */
    private boolean ignoreSwitchEvent;

    public ReaderSettingTab(Context context) {
        super(context);
    }

    public ReaderSettingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReaderSettingTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Stores the context only. No layout is inflated, so every view field stays null.
     */
    public ReaderSettingTab(Context context, int inverseColorImage) {
        super(context);
        this.context = context;
    }

    /**
     * modePanelPadded, the listener and the context must all be set before initializeContext,
     * because initModePanel and the resource lookups read them during setup.
     */
    public ReaderSettingTab(Context context, IEpubSettingPanelListner listener,
                            ThemeUserSettingVo themeUserSettingVo, boolean isPadded) {
        super(context);
        modePanelPadded = isPadded;
        this.listener = listener;
        this.context = context;
        initializeContext(context, R.layout.reader_settings_panel, themeUserSettingVo);
    }

    /**
     * Builds all six backgrounds with eight corner radius values of 8. It then selects one from
     * the saved mode at key userID_bookID_day_night_mode: nightMode highlights night, Sepia
     * highlights sepia, and anything else, including the default Day, highlights day. This
     * comparison is case-sensitive, unlike the scroll-mode check.
     */
    private void setThemeToView(ThemeUserSettingVo themeUserSettingVo) {
        String prefBgColor = DralanixSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getGetLocalBookData().getBookID() + "_day_night_mode";
        String bgColor = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", prefBgColor, "Day");
        nightSelectedBackground = Utils.getRectAngleDrawable(Color.parseColor("#000000"), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, Color.parseColor("#065c87"));
        daySelectedBackground = Utils.getRectAngleDrawable(Color.parseColor("#ffffff"), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, Color.parseColor("#065c87"));
        sepiaSelectedBackground = Utils.getRectAngleDrawable(Color.parseColor("#ffefc4"), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, Color.parseColor("#065c87"));
        nightBackground = Utils.getRectAngleDrawable(Color.parseColor("#000000"), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 0, getResources().getColor(R.color.light_grey));
        dayBackground = Utils.getRectAngleDrawable(Color.parseColor("#ffffff"), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 0, getResources().getColor(R.color.light_grey));
        sepiaBackground = Utils.getRectAngleDrawable(Color.parseColor("#ffefc4"), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 0, getResources().getColor(R.color.light_grey));
        if (bgColor.equals("nightMode")) {
            nightModeText.setBackground(nightSelectedBackground);
            dayModeText.setBackground(dayBackground);
            sepiaModeText.setBackground(sepiaBackground);
        } else if (bgColor.equals("Sepia")) {
            nightModeText.setBackground(nightBackground);
            dayModeText.setBackground(dayBackground);
            sepiaModeText.setBackground(sepiaSelectedBackground);
        } else {
            nightModeText.setBackground(nightBackground);
            dayModeText.setBackground(daySelectedBackground);
            sepiaModeText.setBackground(sepiaBackground);
        }
        // Text colours are fixed per button and do not depend on which button is selected.
        nightModeText.setTextColor(Color.parseColor("#fefefe"));
        dayModeText.setTextColor(Color.parseColor("#333333"));
        sepiaModeText.setTextColor(Color.parseColor("#804715"));
    }


    /**
     * Inflates into this view so that initReaderPanel can use this view's findViewById.
     */
    public void initializeContext(Context context, int resourceId, ThemeUserSettingVo themeUserSettingVo) {
        View rootView = LayoutInflater.from(context).inflate(resourceId, this, true);
        initReaderPanel(rootView, themeUserSettingVo);
    }

    @Override
    public void onClick(View view) {
        if (view == nightModeText) {
            if (listener != null) {
                listener.onNightmodePressed(Boolean.TRUE);
                nightModeText.setBackground(nightSelectedBackground);
                dayModeText.setBackground(dayBackground);
                sepiaModeText.setBackground(sepiaBackground);
            }
        } else if (view == dayModeText) {
            if (listener != null) {
                listener.onSepiaModeClicked(false);
                nightModeText.setBackground(nightBackground);
                dayModeText.setBackground(daySelectedBackground);
                sepiaModeText.setBackground(sepiaBackground);
            }
        } else if (view == sepiaModeText) {
            if (listener != null) {
                listener.onSepiaModeClicked(true);
                nightModeText.setBackground(nightBackground);
                dayModeText.setBackground(dayBackground);
                sepiaModeText.setBackground(sepiaSelectedBackground);
            }
        } else if (view == resetText) {
            if (listener != null) {
                listener.onSepiaModeClicked(false);
            }
            if (listener != null) {
                listener.setPageScrollMode(Boolean.FALSE);
            }
            scrollModeSwitch.setChecked(false);
        }
    }


    /**
     * Side margins come from setting_left_right_margin and the top margin from
     * reader_setting_margin_from_top. initModePanel must assign the mode TextViews before
     * setThemeToView sets their backgrounds.
     */
    private void initReaderPanel(View rootView, final ThemeUserSettingVo themeUserSettingVo) {
        readerMainPanel = (LinearLayout) findViewById(R.id.ll_reader_main_panel);

        final FrameLayout.LayoutParams mainPanelLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mainPanelLayoutParam.setMargins((int) this.context.getResources().getDimension(R.dimen.setting_left_right_margin), (int) this.context.getResources().getDimension(R.dimen.reader_setting_margin_from_top),
                (int) context.getResources().getDimension(R.dimen.setting_left_right_margin), 0
        );

        readerMainPanel.setLayoutParams(mainPanelLayoutParam);

        scrollLayout = (LinearLayout) findViewById(R.id.scroll_layout);
        // Forces the scroll row visible, whatever visibility the layout gives it.
        scrollLayout.setVisibility(VISIBLE);
        initModePanel(rootView);
        initScrollSwitch(rootView);

        applyTextDefaults();
        applyLayoutDefaults();
        setThemeToView(themeUserSettingVo);

        resetText = findViewById(R.id.tv_reset_setting);
        resetText.setOnClickListener(this);
        resetText.setTextColor(Color.RED);
    }

    private void applyTextDefaults() {

    }

    private void applyLayoutDefaults() {


    }

    /**
     * Tints the thumb and track with two-state lists. Entry 0 matches unchecked through the
     * negated state_checked and entry 1 matches checked, so the thumb is white when off and the
     * main colour when on.
     */
    private void initScrollSwitch(View rootView) {
        int[][] states2 = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };

        int[] thumbColors2 = new int[]{Color.WHITE, context.getResources().getColor(R.color.dralanix_main_color)};
        int[] trackColors2 = new int[]{Color.GRAY, context.getResources().getColor(R.color.transparent_dralanix_main_color)};
        scrollModeSwitch = (SwitchCompat) rootView.findViewById(R.id.scroll_mode);

        Drawable thumbDrawable2 = scrollModeSwitch.getThumbDrawable();
        // Wrapping the drawable lets DrawableCompat.setTintList apply the colour list through the
        // compat layer.
        thumbDrawable2 = DrawableCompat.wrap(thumbDrawable2);
        DrawableCompat.setTintList(thumbDrawable2, new ColorStateList(states2, thumbColors2));

        Drawable trackDrawable2 = scrollModeSwitch.getTrackDrawable();
        trackDrawable2 = DrawableCompat.wrap(trackDrawable2);
        DrawableCompat.setTintList(trackDrawable2, new ColorStateList(states2, trackColors2));

        // Registered before the saved state is applied, so that ignoreSwitchEvent can absorb the
        // event produced by the restore.
        scrollModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // the first change after restoring the saved state is not reported
                if (!ignoreSwitchEvent) {
                    if (isChecked) {
                        if (listener != null) {
                            listener.setPageScrollMode(Boolean.TRUE);
                        }
                    } else {
                        if (listener != null) {
                            listener.setPageScrollMode(Boolean.FALSE);
                        }

                    }
                } else {
                    ignoreSwitchEvent = false;
                }
            }
        });
        // The key is userID_bookID_scroll_mode_H_V. HORIZONTAL, compared case-insensitively and
        // also the default, leaves the switch unchecked; any other value checks it.
        String prefScollLayoutName = DralanixSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getGetLocalBookData()
                .getBookID() + "_scroll_mode_H_V";
        String prefScrollValue = Utils.getSharedPreferenceStringValue(context,
                "setting_panel_pref", prefScollLayoutName, "HORIZONTAL");

        if (prefScrollValue.equalsIgnoreCase("HORIZONTAL")) {
            ignoreSwitchEvent = false;
            // The switch is already unchecked here, so this call fires no change event and the
            // flag stays false.
            scrollModeSwitch.setChecked(false);
        } else {
            // Setting the flag first means the event from setChecked(true) clears it instead of
            // reaching the listener, so opening the panel does not send vertical mode again.
            ignoreSwitchEvent = true;
            scrollModeSwitch.setChecked(true);
        }
    }

    /**
     * isPadded selects 9-pixel top and bottom padding for the mode row, or none. The three mode
     * buttons get fixed padding and share this class as their click listener.
     */
    private void initModePanel(View rootView) {
        modePanel = (LinearLayout) findViewById(R.id.ll_mode_panel);
        if (modePanelPadded) {
            modePanel.setPadding(0, 9, 0, 9);
        } else {
            modePanel.setPadding(0, 0, 0, 0);
        }

        modeTitleText = (TextView) rootView.findViewById(R.id.tv_mode_txt);

        nightModeText = (TextView) rootView.findViewById(R.id.tv_night_mode);
        dayModeText = (TextView) rootView.findViewById(R.id.tv_day_mode);
        sepiaModeText = (TextView) rootView.findViewById(R.id.tv_sepia_mode);

        nightModeText.setPadding(0, 5, 0, 15);
        dayModeText.setPadding(0, 5, 0, 15);
        sepiaModeText.setPadding(0, 5, 0, 15);

        modeTitleText.setTextColor(Color.parseColor("#333333"));
        nightModeText.setOnClickListener(this);
        dayModeText.setOnClickListener(this);
        sepiaModeText.setOnClickListener(this);
    }
}
