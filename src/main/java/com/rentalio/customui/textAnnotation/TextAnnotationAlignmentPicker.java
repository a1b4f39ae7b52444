/*
 * A popup that shows a row of text buttons for choosing a text annotation alignment and reports
 * the clicked button's id. Callers create it through newInstance with labels, ids, colors, theme
 * and typeface. initialize inflates the layout and fills its container, and the owner registers a
 * callback to receive clicks. Each button's view id is the value from buttonIds, so the callback
 * receives exactly those ids.
 */
package com.rentalio.customui.textAnnotation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalio.customui.iconify.Utils;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TextAnnotationAlignmentPicker extends PopupWindow implements View.OnClickListener{

    protected Context context;
    private onAlignmentCallback alignmentCallback;

    public static TextAnnotationAlignmentPicker newInstance(Context context) {
        TextAnnotationAlignmentPicker textAnnotationAlignmentPicker = new TextAnnotationAlignmentPicker(context);
        return textAnnotationAlignmentPicker;
    }

    public static TextAnnotationAlignmentPicker newInstance(Context context, HashMap<Integer ,String> textList, ArrayList<Integer> buttonIds,
                                                  int textColor, ThemeUserSettingVo themeUserSettingVo, Typeface typeface) {
        // Creates the popup, then initializes it; the one-argument newInstance alone leaves it
        // without content.
        TextAnnotationAlignmentPicker picker = TextAnnotationAlignmentPicker.newInstance(context);
        picker.initialize(context, textList, buttonIds, textColor, themeUserSettingVo,typeface);
        return picker;
    }

    public void initialize(Context context,HashMap<Integer ,String> textList,ArrayList<Integer> buttonIds,
                           int textColor, ThemeUserSettingVo themeUserSettingVo, Typeface typeface) {
        // The inflater comes from the context saved by the constructor, while the buttons use the
        // context argument.
        LayoutInflater inflater =
                (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view =inflater.inflate(R.layout.annotation_alignment_pciker,null);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setContentView(view);

        buttonContainer = (LinearLayout) view.findViewById(R.id.text_views_container);
        buttonContainer.setBackgroundDrawable(Utils.getRectAngleDrawable(Color.WHITE, new float[]{20, 20, 20, 20, 20, 20, 20, 20}, 1, Color.parseColor(themeUserSettingVo.getmDralanixMainColor())));

        // One TextView per id, labelled by textList.get(id); an id missing from textList gives a
        // button with no text.
        for (int i = 0; i < buttonIds.size(); i++) {
            TextView btn = new TextView(context);
            btn.setText(textList.get(buttonIds.get(i)));
            btn.setAllCaps(false);
            btn.setTypeface(typeface);
            btn.setTextColor(Color.parseColor(themeUserSettingVo.getmDralanixMainColor()));
            btn.setId(buttonIds.get(i));
            btn.setTextSize(30);
            btn.setGravity(Gravity.CENTER);
            btn.setOnClickListener(this);
            buttonContainer.addView(btn);
            // The margin is set after addView because LinearLayout assigns the button's
            // LayoutParams then. The first button gets none, so buttons are spaced 50px apart.
            if (i != 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btn.getLayoutParams();
                layoutParams.leftMargin = 50;
                btn.setLayoutParams(layoutParams);
            }
        }

    }

    private LinearLayout buttonContainer;


    public TextAnnotationAlignmentPicker(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public void onClick(View view) {
        // setAlignmentCallback must be called before any button is clicked, because the callback
        // is used without a null check.
        alignmentCallback.onAlignmentBtnClicked(view.getId());
    }

    public void setAlignmentCallback(onAlignmentCallback alignmentCallback) {
        this.alignmentCallback = alignmentCallback;
    }

    public interface onAlignmentCallback {
        public void onAlignmentBtnClicked(int id);
    }
}
