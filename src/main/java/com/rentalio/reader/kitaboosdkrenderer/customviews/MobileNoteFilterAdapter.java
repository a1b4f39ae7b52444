/*
 * Shows five colour toggles for filtering notes in a RecyclerView, one for each of the first five
 * colours in the reader theme's day-mode highlight palette. init runs on the first
 * onCreateViewHolder call. It loads the font and colours, builds the five FilterData entries once,
 * and marks them from the colour selection given to setCurrentSelectedCheckBox, or marks all of
 * them when that selection is null. Each bound row shows a glyph tinted with its colour. A tap
 * toggles the glyph, rebuilds the selected colours in palette order and sends them to the
 * listener's onNoteFilterApplyButtonClicked.
 */
package com.rentalio.reader.kitaboosdkrenderer.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalio.commons.utils.Utils;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.exoplayer3.util.Log;
import com.rentalio.reader.kitaboosdkrenderer.R;
import com.rentalio.reader.kitaboosdkrenderer.sdkreadertheme.themePojo.ReaderThemeSettingVo;

import java.util.ArrayList;
import java.util.List;

public class MobileNoteFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FilterData> filterDataList;
    private Context mContext;
    private AddMyDataFilterListener listener;
    /**
     * The colour selection applied by init; null means every entry starts selected. Each tap
     * replaces it with a freshly built list.
     */
    private ArrayList<String>mSelectedColorList;
    /**
     * The first five palette colours. They are later passed to Color.parseColor, so each must be a
     * colour string that it accepts.
     */
    private String color0, color1, color2, color3, color4;
    private ReaderThemeSettingVo mReaderThemeSettingVo;
    private Typeface typeFace;
    private ArrayList<String> mCurrentContextNote;
    private ArrayList<String> mCurrentNote;
    private int mShareSetting;

    public MobileNoteFilterAdapter(Context _context, ReaderThemeSettingVo _readerThemeSettingVo, int _shareSetting) {
        mContext = _context;
        mReaderThemeSettingVo = _readerThemeSettingVo;
        mShareSetting = _shareSetting;
        filterDataList = new ArrayList<>();
    }
    /**
     * Colours are loaded before the entries are built, because setUpFilterList copies
     * color0..color4 into them. The size check ensures the five entries are added only on the
     * first run.
     */
    private void init() {
        Log.d("Hello","Adapter is running");
        setReaderTyface();
        setUpColors();
        if (filterDataList.size() == 0) {
            setUpFilterList();
        }
        // With no selection, every entry is marked selected. Otherwise selectCheckbox marks the
        // matching entries and leaves the others with their current glyph.
        if(mSelectedColorList == null){
            for(FilterData data: filterDataList){
                data.setText("\u048e");
            }
        }else {
            selectCheckbox();
        }
    }

    public void setListener(AddMyDataFilterListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the colour selection that init applies the next time a view holder is created,
     * together with the context-note list.
     */
    public void setCurrentSelectedCheckBox(ArrayList<String> filter,ArrayList<String>currentContextNote) {
        this.mSelectedColorList = filter;
        this.mCurrentContextNote = currentContextNote;
    }

    /**
     * Takes the font path from Utils when it is non-empty, otherwise the bundled kitabooread.ttf.
     * The row glyphs are drawn in this typeface.
     */
    private void setReaderTyface() {
        String fontFilePath = Utils.getFontFilePath();
        if (fontFilePath != null && !fontFilePath.isEmpty()) {
            typeFace = Typefaces.get(mContext, fontFilePath);
        } else {
            typeFace = Typefaces.get(mContext, "kitabooread.ttf");
        }
    }


    /**
     * Each selected colour is checked against all five palette colours, ignoring case. A match
     * switches that index to the selected glyph, and nothing is ever switched back. For example, a
     * selection of ["#00ff00", "#0000FF"] with color1 "#00FF00" and color4 "#0000ff" marks indexes
     * 1 and 4.
     */
    private void selectCheckbox(){
        for (int i=0; mSelectedColorList.size()>i; i++){

            if(mSelectedColorList.get(i).equalsIgnoreCase(color0)){
                filterDataList.get(0).setText("\u048e");
            }
            if(mSelectedColorList.get(i).equalsIgnoreCase(color1) ){
                filterDataList.get(1).setText("\u048e");
            }
            if(mSelectedColorList.get(i).equalsIgnoreCase(color2)){
                filterDataList.get(2).setText("\u048e");
            }
            if(mSelectedColorList.get(i).equalsIgnoreCase(color3)){
                filterDataList.get(3).setText("\u048e");
            }
            if(mSelectedColorList.get(i).equalsIgnoreCase(color4)){
                filterDataList.get(4).setText("\u048e");
            }
        }
    }

    /**
     * Creates the five entries in palette order, all unselected, at size 22, caps off, with the
     * reader typeface. getItemCount and the fixed indexes in selectCheckbox assume this layout.
     */
    private void setUpFilterList(){
        FilterData filterData_one = new FilterData();
        filterData_one.setText("\u048d");
        filterData_one.setAllCaps(false);
        filterData_one.setBacgroundColor(color0);
        filterData_one.setTextSize(22);
        filterData_one.setTypeface(typeFace);

        FilterData filterData_two = new FilterData();
        filterData_two.setText("\u048d");
        filterData_two.setAllCaps(false);
        filterData_two.setBacgroundColor(color1);
        filterData_two.setTextSize(22);
        filterData_two.setTypeface(typeFace);

        FilterData filterData_three = new FilterData();
        filterData_three.setText("\u048d");
        filterData_three.setAllCaps(false);
        filterData_three.setBacgroundColor(color2);
        filterData_three.setTextSize(22);
        filterData_three.setTypeface(typeFace);

        FilterData filterData_four = new FilterData();
        filterData_four.setText("\u048d");
        filterData_four.setAllCaps(false);
        filterData_four.setBacgroundColor(color3);
        filterData_four.setTextSize(22);
        filterData_four.setTypeface(typeFace);

        FilterData filterData_five = new FilterData();
        filterData_five.setText("\u048d");
        filterData_five.setAllCaps(false);
        filterData_five.setBacgroundColor(color4);
        filterData_five.setTextSize(22);
        filterData_five.setTypeface(typeFace);

        filterDataList.add(filterData_one);
        filterDataList.add(filterData_two);
        filterDataList.add(filterData_three);
        filterDataList.add(filterData_four);
        filterDataList.add(filterData_five);
    }

    /**
     * Takes the day-mode highlight colours from the theme. Fewer than five entries makes the array
     * access throw, and entries after the fifth are ignored.
     */
    private void setUpColors(){
        String[] colors = mReaderThemeSettingVo.getReader().getDayMode().getHighlight().getHighlightColor().toArray(new String[0]);
        color0 = colors[0];
        color1 = colors[1];
        color2 = colors[2];
        color3 = colors[3];
        color4 = colors[4];
    }

    /**
     * Every new holder triggers init, which reloads the colours and reapplies the stored selection
     * before binding. The row background uses the day theme's table-of-contents tab colour.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_note_filter_item, parent, false);
        view.setBackgroundColor(Color.parseColor(mReaderThemeSettingVo.getReader().getDayMode().getTableofcontents().getTabBg()));
        init();
        return new ItemViewHolder(view);
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final FilterData filterData = filterDataList.get(position);

        // Applies the entry's glyph, size, caps setting and typeface to the row, and tints the
        // glyph with the entry's colour.
        itemViewHolder.tvCheckBox.setText(filterData.getText());
        itemViewHolder.tvCheckBox.setTextSize(filterData.getTextSize());
        itemViewHolder.tvCheckBox.setTextColor(Color.parseColor(filterData.getBacgroundColor()));
        itemViewHolder.tvCheckBox.setAllCaps(filterData.isAllCaps());
        itemViewHolder.tvCheckBox.setTypeface(filterData.getTypeface());

        // Flips the glyph on both the view and the stored entry, so rebinding the row keeps the
        // state that was just chosen.
        itemViewHolder.tvCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = (TextView) v;
                if ("\u048d".equals(textView.getText().toString())){
                    textView.setText("\u048e");
                    filterDataList.get(position).setText("\u048e");
                }
                else {
                    textView.setText("\u048d");
                    filterDataList.get(position).setText("\u048d");
                }


                // Collects the colour of every entry that now shows the selected glyph, in palette
                // order. For example, if only entry 2 is selected, the list is [color2].
                mSelectedColorList = new ArrayList<>();
                for (FilterData filterData :filterDataList){
                    if (filterData.getText().equals("\u048e")){
                        mSelectedColorList.add(filterData.getBacgroundColor());
                    }
                }

                // Reports the colour list as the first argument and null as the second, and only
                // when a listener has been set.
                if(listener!=null)
                    listener.onNoteFilterApplyButtonClicked(mSelectedColorList,null);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Always five, matching the entries from setUpFilterList.
        return 5;
    }

    /**
     * Holds the filter_check TextView that each row uses as its toggle.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCheckBox;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCheckBox = itemView.findViewById(R.id.filter_check);
        }
    }

    /**
     * State for one toggle: its glyph, which also serves as the selected flag, its colour string,
     * text size, caps setting and typeface.
     */
    static class FilterData {
        private String text;
        private boolean allCaps;
        private String bacgroundColor;
        private int textSize;
        private Typeface typeface;
        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
        public Typeface getTypeface() {
            return typeface;
        }

        public void setTypeface(Typeface typeface) {
            this.typeface = typeface;
        }

        public boolean isAllCaps() {
            return allCaps;
        }

        public void setAllCaps(boolean allCaps) {
            this.allCaps = allCaps;
        }

        public int getTextSize() {
            return textSize;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }

        public String getBacgroundColor() {
            return bacgroundColor;
        }

        public void setBacgroundColor(String bacgroundColor) {
            this.bacgroundColor = bacgroundColor;
        }

    }
}
