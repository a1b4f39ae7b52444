/*
 * Shows a focusable popup with a grid of colour swatches, reports the tapped colour to a listener
 * and then closes itself. A caller gets a ready popup from the static newInstance with colours, or
 * calls newInstance(Context) and then initialize, which inflates the layout, sizes the window and
 * binds the inner ColorAdapter to the grid. ColorAdapter reads the colours array and the context
 * from the outer popup. It draws each swatch by colouring an icon or text through
 * setupIconsAccToName.
 */
package com.rentalio.customui.pentool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.customui.iconify.IconDrawable;
import com.rentalio.customui.iconify.Utils;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerDialogDash extends PopupWindow {

	public interface OnColorSelectedListener {
    	public void onColorSelected(int color, boolean selected);
    	public void onDismiss();
	}

	/**
	 * Starts empty so the adapter built later holds no items if it is created before any colours
	 * are given.
	 */
	private int[] colors = new int[] {};
	private GridView gridView;
    private LinearLayout container;
    
    protected int selectedColor;
    private int itemLayout = R.layout.dash_grid_item_color;
    private int columnCount = 5;

    protected OnColorSelectedListener colorSelectedListener;
    protected Context context;
    private ColorAdapter adapter;

	public ColorPickerDialogDash(Context context) {
		super(context);
		this.context = context;
	}

    public static ColorPickerDialogDash newInstance(Context context) {
        return new ColorPickerDialogDash(context);
    }

    /**
     * Must run before the popup is shown, because it inflates the content view and creates the
     * grid, adapter and click handler.
     */
    public void initialize(int paletteName, int[] colors, int selectedColor, int columns, ThemeUserSettingVo vo) {
        this.colors = colors;
        this.columnCount = columns;
    	this.selectedColor = selectedColor;
    	
    	LayoutInflater layoutInflater
        = (LayoutInflater)context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          View popupView = layoutInflater
           .inflate(R.layout.dash_dialog_colors, null);

           setBackgroundDrawable(new BitmapDrawable());

           

           // Height and width come from dimension resources converted to whole pixels, so the
           // popup has a fixed size whatever the number of colours.
           setHeight((int) context.getResources().getDimension(R.dimen
        		   .color_popup_height));
           setWidth((int) context.getResources().getDimension(R.dimen
        		   .color_popup_width));
           setFocusable(true);
           setContentView(popupView);

        container =(LinearLayout)popupView.findViewById(R.id.color_grid_container);

        gridView = (GridView) popupView.findViewById(R.id.color_grid);
        
        // Frames the grid in white with 40-pixel corner radii on all four corners and the theme's
        // main colour parsed from the settings object, so that string must be one Color.parseColor
        // accepts.
        container.setBackgroundDrawable(Utils.getRectAngleDrawable(Color.WHITE, new float[]{40, 40, 40, 40, 40, 40, 40, 40} 
        , 2, Color.parseColor(vo.getmDralanixMainColor())));

        gridView.setNumColumns(this.columnCount);
        
        // The adapter is built only once and copies the colours array when it is created, so a
        // later initialize reuses the items copied by the first one.
        if (adapter == null) {
			adapter = new ColorAdapter();
		}

		if (adapter != null && gridView != null) {
			adapter.setSelectedColor(this.selectedColor);
			gridView.setAdapter(adapter);
		}        
   
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (colorSelectedListener != null) {
					// The listener gets the colour value itself, not its position, and the popup
					// closes whether or not a listener is set.
					colorSelectedListener.onColorSelected(adapter.getItem(position), true);
				}
				dismiss();
			}
		});
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
		colorSelectedListener = listener;
	}

	/**
	 * Serves one Integer per colour, in array order, and marks the one that equals the selected
	 * colour.
	 */
	private class ColorAdapter extends BaseAdapter {
 	    private int selected;
        private List<Integer> items = new ArrayList<Integer>();

		private ColorAdapter() {
			for (int val : colors) {
				items.add(val);
			}
		}
		
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View mView = convertView;
			
			// Recycled cells are reused as they are, and only new cells are inflated from the item
			// layout.
			if (mView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);				
				mView = inflater.inflate(itemLayout, parent, false);

			}
			
			int val = this.getItem(position);

			// For the selected colour, the cell's parent layout gets a background that draws
			// nothing.
			if (val == this.selected) {
				
				if(Build.VERSION.SDK_INT > 15) {
					  mView.findViewById(R.id.layoutParent).setBackground(new Drawable() {
					   
					   @Override
					   public void setColorFilter(ColorFilter cf) {
					   }
					   
					   @Override
					   public void setAlpha(int alpha) {
					   }
					   
					   @Override
					   public int getOpacity() {
					    return 0;
					   }
					   
					   @Override
					   public void draw(Canvas canvas) {
					   }
					  });
					 } else {
					  mView.findViewById(R.id.layoutParent).setBackground(new Drawable() {
					   
					   @Override
					   public void setColorFilter(ColorFilter cf) {
					   }
					   
					   @Override
					   public void setAlpha(int alpha) {
					   }
					   
					   @Override
					   public int getOpacity() {
					    return 0;
					   }
					   
					   @Override
					   public void draw(Canvas canvas) {
					   }
					  });
					 }
			}

			// The swatch view is coloured by its type. An ImageView gets a tinted icon, a TextView
			// gets coloured text, and any other view is left as it is.
			applyColorToView(mView.findViewById(R.id.color_view), val);

						
			return mView;
		}

        private void applyColorToView(View mView, int val) {
            if(mView instanceof ImageView)
            {
                ImageView iconImageView = (ImageView) mView;

                setupIconsAccToName(iconImageView, PlayerUIConstants.PT_DEFAULT_IC_TEXT, val);
            }
            else if(mView instanceof TextView)
            {
                TextView textView = (TextView)mView;
                textView.setTextColor(val);
            }
        }

        @Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Integer getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the colour value as the row id, so two equal colours share an id.
			return getItem(position);
		}

		/**
		 * Refreshes the grid only on a real change. The field starts at 0, so passing 0 first does
		 * not trigger a refresh.
		 */
		public void setSelectedColor(int color) {
			if (selected != color) {
				selected = color;
				notifyDataSetChanged();
			}
		}
 
	}

	/**
	 * Builds the icon from the font path given by the commons utility, in action-bar size and
	 * tinted with the swatch colour.
	 */
	public void setupIconsAccToName(ImageView imgViewIcon, String failedResName, int val) {
		IconDrawable iconFailed = new IconDrawable(context,
				failedResName, com.rentalio.commons.utils.Utils.getFontFilePath());
		iconFailed.actionBarSize().color(val);
		imgViewIcon.setImageDrawable(iconFailed);
	}

	/**
	 * Differs from the ImageView version only in where the icon font comes from, here a string
	 * resource.
	 */
	public void setupIconsAccToName(ImageButton imageButton, String failedResName, int val) {
		IconDrawable iconFailed = new IconDrawable(context,
				failedResName, context.getResources().getString(R.string.dralanix_font_file_name));
		iconFailed.actionBarSize().color(val);
		imageButton.setImageDrawable(iconFailed);
	}
 
	/**
	 * Creates the popup and runs initialize in one step, so the result is ready to show.
	 */
	public static ColorPickerDialogDash newInstance(Context mContext, int paletteId, int[] colors, int selectedColor, int columns, ThemeUserSettingVo vo) {
        ColorPickerDialogDash fragment = ColorPickerDialogDash.newInstance(mContext);
        fragment.initialize(paletteId, colors, selectedColor, columns, vo);
        return fragment;
    }
	
}
