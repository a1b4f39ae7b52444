/*
 * Shows a focusable popup with a grid of colour swatches, reports the tapped colour to a listener
 * and then closes. The six-argument newInstance builds the popup, runs initialize to inflate the
 * layout, size the window and bind a ColorGridAdapter over the colours, and then stores the theme
 * in a static field. Rows read that static theme when they are drawn during layout. Because it is
 * static, every instance shares it, and the latest newInstance call sets the ring colour for all
 * of them.
 */
package com.rentalio.customui.textAnnotation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.customui.iconify.Utils;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

import java.util.ArrayList;
import java.util.List;

public class TextAnnotationBackgroundColorPickerDialog extends PopupWindow {

	protected Context context;
	private int[] colors = {};
	protected int selectedColor;
	private GridView colorGrid;
	private ColorGridAdapter colorAdapter;
	protected OnColorSelectedListener colorSelectedListener;

	private int itemLayoutRes = R.layout.text_annotation_color_picker;

	private int numColumns = 5;

	private LinearLayout gridContainer;
	/**
	 * This field is static and shared across dialogs, and setupIconsAccToName reads it rather than
	 * the theme passed to initialize.
	 */
	private static ThemeUserSettingVo themeSetting;
	
	public interface OnColorSelectedListener {

		void onColorSelected(int color);

		void onDismiss();
	}

	public TextAnnotationBackgroundColorPickerDialog(Context context) {
		super(context);
		this.context = context;
	}

	public static TextAnnotationBackgroundColorPickerDialog newInstance(Context context) {
		return new TextAnnotationBackgroundColorPickerDialog(context);
	}

	/**
	 * Must run before the popup is shown. colors has to be assigned before the adapter is built,
	 * because the adapter copies the array when it is constructed. colorType, not defaultColor,
	 * becomes the highlighted colour.
	 */
	public void initialize(int defaultColor, int[] colors, int colorType, int numColumns,ThemeUserSettingVo themeSetting) {
		this.colors = colors;
		this.numColumns = numColumns;
		selectedColor = colorType;
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dash_dialog_colors, null);
		setBackgroundDrawable(new BitmapDrawable());
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth((int) context.getResources().getDimension(R.dimen.color_popup_width));
		setFocusable(true);
		setContentView(view);

		gridContainer = (LinearLayout) view.findViewById(R.id.color_grid_container);
		colorGrid = (GridView) view.findViewById(R.id.color_grid);
		// Reads the themeSetting parameter, so the frame can be built before the static field is
		// set. It passes a light grey fill, eight radius values of 10 and the theme main colour to
		// Utils.getRectAngleDrawable.
		gridContainer.setBackgroundDrawable(Utils.getRectAngleDrawable(Color.parseColor("#f2f2f2"), new float[]{10, 10, 10, 10, 10, 10, 10, 10}, 1, Color.parseColor(themeSetting.getmDralanixMainColor())));
		colorGrid.setNumColumns(this.numColumns);
		// The adapter is created only once per dialog, so calling initialize again keeps the
		// colour list copied on the first call.
		if (colorAdapter == null) {
			colorAdapter = new ColorGridAdapter();
		}
		if (colorAdapter != null && colorGrid != null) {
			colorAdapter.setSelectedColor(selectedColor);
			colorGrid.setAdapter(colorAdapter);
		}
		// The listener gets the colour value at the tapped position, and the popup closes whether
		// or not a listener is set.
		colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (colorSelectedListener != null) {
					colorSelectedListener.onColorSelected(colorAdapter.getItem(position));
				}
				dismiss();
			}
		});
	}

	public void setOnColorSelectedListener(OnColorSelectedListener listener) {
		colorSelectedListener = listener;
	}
	
	/**
	 * Sets the swatch to an icon-font glyph drawn in the swatch colour, with 21sp text on devices
	 * that are not phones. When the colour equals the dialog's selectedColor, the given layout
	 * gets an oval with a 1px stroke in the theme main colour, so the static themeSetting must be
	 * set by then.
	 */
	public void setupIconsAccToName(TextView view, String colorName,int color,LinearLayout layout) {
		
		view.setTypeface(Typefaces.get(context, "kitabooread_new_27_12_2018.ttf"));
		view.setAllCaps(false);
		view.setText(colorName);
		if(!com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(context)){
			view.setTextSize(21f);
		}
		view.setTextColor(color);
		
		if(selectedColor==color){
			GradientDrawable drawable = new GradientDrawable();
			drawable.setShape(GradientDrawable.OVAL);
			drawable.setStroke(1, Color.parseColor(themeSetting.getmDralanixMainColor()));
			layout.setBackgroundDrawable(drawable);
		}
	}

	
	/**
	 * The static theme is assigned after initialize returns, and the rows that read it are bound
	 * later, during layout.
	 */
	public static TextAnnotationBackgroundColorPickerDialog newInstance(Context context, int defaultColor, int[] colors, int colorType, int numColumns,ThemeUserSettingVo themeSetting) {
		TextAnnotationBackgroundColorPickerDialog dialog = newInstance(context);
		dialog.initialize(defaultColor, colors, colorType, numColumns,themeSetting);
		TextAnnotationBackgroundColorPickerDialog.themeSetting = themeSetting;
		return dialog;
	}

	/**
	 * Simple grid adapter for the known list of colors that this dialog should
	 * support picking.
	 *
	 */
	private class ColorGridAdapter extends BaseAdapter {

		private List<Integer> colorList = new ArrayList<Integer>();
		private int selectedColor;
		private LinearLayout parentLayout;

		{
			for (int color : colors) {
				colorList.add(color);
			}
		}

		@Override
		public int getCount() {
			return colorList.size();
		}

		@Override
		public Integer getItem(int position) {
			return colorList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return getItem(position);
		}

		/**
		 * Skips the redraw when the colour is unchanged. The field starts at 0, so selecting
		 * colour 0 on a new adapter triggers no notify.
		 */
		public void setSelectedColor(int color) {
			if (selectedColor != color) {
				selectedColor = color;
				notifyDataSetChanged();
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(itemLayoutRes, parent, false);
				// Set only when a row is inflated, so it holds the layoutParent of the most
				// recently inflated row, and recycled rows also pass that layout to
				// applyColorToView.
				parentLayout = (LinearLayout) row.findViewById(R.id.layoutParent);
			}

			final int color = getItem(position);
			View colorView = row.findViewById(R.id.color_view);

			// For the adapter's selected colour, the row's layoutParent gets a drawable that
			// paints nothing and reports opacity 0. applyColorToView may then put the oval outline
			// on parentLayout.
			if (color == selectedColor)
				if (Build.VERSION.SDK_INT > 15)
					row.findViewById(R.id.layoutParent).setBackground(new Drawable() {
						@Override
						public void draw(Canvas canvas) {
						}

						@Override
						public void setAlpha(int alpha) {
						}

						@Override
						public void setColorFilter(ColorFilter cf) {
						}

						@Override
						public int getOpacity() {
							return 0;
						}
					});
				else
					row.findViewById(R.id.layoutParent).setBackground(new Drawable() {
						@Override
						public void draw(Canvas canvas) {
						}

						@Override
						public void setAlpha(int alpha) {
						}

						@Override
						public void setColorFilter(ColorFilter cf) {
						}

						@Override
						public int getOpacity() {
							return 0;
						}
					});
			
			applyColorToView(colorView, color,parentLayout);
			return row;
		}
	}

	/**
	 * Apply the color to the given view if it is a TextView.
	 * 
	 * @param view
	 *            View to change color of.
	 * @param color
	 *            Color to change to.
	 */
	private void applyColorToView(View view, int color, LinearLayout parentLayout) {
		// Only TextView colour views are styled, and any other view type is left unchanged.
		if (view instanceof TextView) {
			setupIconsAccToName(((TextView) view), PlayerUIConstants.ANNOTATION_TEXT_COLOR_POPUP_IC_TEXT, color, parentLayout);
		} else if (view instanceof TextView) {
			((TextView) view).setTextColor(color);
		}
	}
}
