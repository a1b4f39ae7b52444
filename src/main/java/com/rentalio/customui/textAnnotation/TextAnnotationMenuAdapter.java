/*
 * Binds annotation menu entries to RecyclerView rows, taking each row's label from the labels map
 * by the item id at that position. Tapping an entry records its id as the selected item, forwards
 * the id to the click listener and redraws every row. Only the selected entry shows a filled
 * background in the theme main colour with white text. setCurrentItemPosition clears the
 * selection.
 */
package com.rentalio.customui.textAnnotation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TextAnnotationMenuAdapter extends RecyclerView.Adapter<TextAnnotationMenuAdapter.TextAnnotationViewHolder> {


    private HashMap<Integer, String> labels;
    private ArrayList<Integer> itemIds;
    /**
     * -1 means nothing is highlighted. It is compared with item ids, not positions.
     */
    private int selectedItem = -1;
    private TextAnnotationRecyclerItemClick itemClickListener;
    private ThemeUserSettingVo themeSetting;
    private Typeface typeface;

    public TextAnnotationMenuAdapter(HashMap<Integer, String> labels, ArrayList<Integer> itemIds, ThemeUserSettingVo themeSetting, Typeface typeface) {
        this.labels = labels;
        this.itemIds = itemIds;
        this.themeSetting = themeSetting;
        this.typeface = typeface;
    }

    @Override
    public int getItemCount() {
        return itemIds.size();
    }

    public void setCurrentItemPosition() {
        this.selectedItem = -1;
    }

    /**
     * Must be called before the first tap, because the click handler calls the listener without a
     * null check.
     */
    public void setListener(TextAnnotationRecyclerItemClick listener) {
        itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final TextAnnotationViewHolder viewHolder, final int position) {

        viewHolder.menuText.setAllCaps(false);
        viewHolder.menuText.setTypeface(this.typeface);
        viewHolder.menuText.setText(labels.get(itemIds.get(position)));
        viewHolder.menuText.setTextColor(Color.parseColor(themeSetting.getmDralanixMainColor()));
        // The view stores the id, not the position, so the click handler reports the entry's id.
        viewHolder.menuText.setTag(itemIds.get(position));
        viewHolder.menuText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                selectedItem = (int) view.getTag();
                itemClickListener.onAnnotationRecyclerItemClick((int) view.getTag());
                // A full redraw is needed so the previously highlighted row loses its background.
                notifyDataSetChanged();
            }
        });

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);

        if (selectedItem == itemIds.get(position)) {
            drawable.setColor(Color.parseColor(themeSetting.getmDralanixMainColor()));
            viewHolder.menuText.setTextColor(viewHolder.menuText.getContext().getResources().getColor(R.color.white));
        } else {
            // Holders are reused, so the background is cleared in case a recycled holder still
            // carries the highlight from a selected row.
            drawable = null;
            viewHolder.menuText.setTextColor(Color.parseColor(themeSetting.getmDralanixMainColor()));
        }
        viewHolder.menuText.setBackground(drawable);

    }

    @Override
    public TextAnnotationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater vi = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(R.layout.text_annotation_menu_view, parent, false);
        TextAnnotationViewHolder viewHolder = new TextAnnotationViewHolder(view);
        return viewHolder;
    }


    public class TextAnnotationViewHolder extends RecyclerView.ViewHolder {


        private TextView menuText;


        public TextAnnotationViewHolder(View view) {
            super(view);

            this.menuText = (TextView) view.findViewById(R.id.menu_text);
        }


    }
}
