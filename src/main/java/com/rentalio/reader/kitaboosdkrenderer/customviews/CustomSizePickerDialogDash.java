/*
 * Pops up a narrow picker of five glyph buttons, each standing for a fixed size value: 3, 8, 14,
 * 18 or 24. newInstance stores the current size in a static field, builds the popup and calls
 * initialize. initialize inflates the layout, dims every option and then fully lights the one that
 * matches the stored size. A click maps the tapped view to its size, keeps it in that same static
 * field, hands it to the registered listener and dismisses the popup.
 */
package com.rentalio.reader.kitaboosdkrenderer.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.customui.iconify.Utils;
import com.rentalio.reader.kitaboosdkrenderer.PlayerActivity;
import com.rentalio.reader.kitaboosdkrenderer.R;
import com.rentalio.reader.kitaboosdkrenderer.sdkreadertheme.themePojo.ReaderThemeSettingVo;

public class CustomSizePickerDialogDash extends PopupWindow implements View.OnClickListener {
	protected Context mContext;
	protected OnSizeSelectedListener mListener;

	private TextView setSize1, setSize2, setSize3, setSize4, setSize5;
	private TextView[] sizePicker;

	private Typeface typeFace;
	/**
	 * Static, so all instances share it; newInstance overwrites it before initialize reads it.
	 */
	private static int setPicker;
	/**
	 * Static and assigned after initialize, which reads its argument directly instead.
	 */
	private static ReaderThemeSettingVo mReaderThemeSettingVo;

	public CustomSizePickerDialogDash(PlayerActivity context) {
		super(context);

		mContext = context;
	}

	public static CustomSizePickerDialogDash newInstance(PlayerActivity context,
			ReaderThemeSettingVo themeUserSettingVo, int size) {
		// Must be set before initialize, which highlights an option from this field.
		setPicker = size;

		CustomSizePickerDialogDash cdd = newInstance(context);
		cdd.initialize(themeUserSettingVo);
		mReaderThemeSettingVo = themeUserSettingVo;
		return cdd;
	}

	private static CustomSizePickerDialogDash newInstance(PlayerActivity c) {
		CustomSizePickerDialogDash frag = new CustomSizePickerDialogDash(c);
		return frag;
	}

	@Override
	public void onClick(View v) {
		// Views are matched by id; a click from any other view leaves setPicker unchanged and
		// still notifies the listener.
		if (v.getId() == setSize1.getId()) {
			setPicker = 3;
		} else if (v.getId() == setSize2.getId()) {
			setPicker = 8;
		} else if (v.getId() == setSize3.getId()) {
			setPicker = 14;
		} else if (v.getId() == setSize4.getId()) {
			setPicker = 18;
		} else if (v.getId() == setSize5.getId()) {
			setPicker = 24;
		}
		// setOnSizeSelectedListener must have been called before any click, because the listener
		// is invoked with no null check.
		this.mListener.onSizeSelected(setPicker);
		dismiss();
	}

	/**
	 * Truncating conversion; e.g. 50dp at density 2 gives the 100px popup width.
	 */
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
		int px = (int) (dp * (displayMetrics.density));
		Log.i(displayMetrics.density + " dpToPx", String.valueOf(dp * (displayMetrics.density)));
		return px;
	}

	public void initialize(ReaderThemeSettingVo themeUserSettingVo) {
		setReaderTyface();
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.custom_dash_grid_item_size, null);

		setSize1 = (TextView) view.findViewById(R.id.size_view1);
		setSize2 = (TextView) view.findViewById(R.id.size_view2);
		setSize3 = (TextView) view.findViewById(R.id.size_view3);
		setSize4 = (TextView) view.findViewById(R.id.size_view4);
		setSize5 = (TextView) view.findViewById(R.id.size_view5);

		sizePicker = new TextView[] { setSize1, setSize2, setSize3, setSize4, setSize5 };

		// Every option starts at 40% opacity, so selectedColorPicker only needs to raise the
		// chosen one.
		for (int i = 0; i < sizePicker.length; i++) {
			sizePicker[i].setOnClickListener(this);
			sizePicker[i].setTypeface(typeFace);
			sizePicker[i].setAllCaps(false);
			sizePicker[i].setTextSize(25);
			sizePicker[i].setAlpha(0.4f);

		}
		setSize1.setText("\u048f");
		setSize2.setText("\u0490");
		setSize3.setText("\u0491");
		setSize4.setText("\u0492");
		setSize5.setText("\u0492");

		this.setBackgroundDrawable(new BitmapDrawable());
		// Rounded rectangle with radius 10 for each of the eight values (x and y for four
		// corners), filled and bordered with colors from the day-mode pen settings;
		// Color.parseColor throws IllegalArgumentException if either string is not a valid color.
		view.setBackgroundDrawable(Utils.getRectAngleDrawable(
				Color.parseColor(themeUserSettingVo.getReader().getDayMode().getPentool().getPen().getPopupBackground()),
				new float[] { 10f, 10f, 10f, 10f, 10f, 10f, 10f, 10f }, 0,
				Color.parseColor(themeUserSettingVo.getReader().getDayMode().getPentool().getPen().getPopupBorder())));
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setWidth(dpToPx(50));
		this.setFocusable(true);
		this.setContentView(view);
		selectedColorPicker(setPicker);
	}

	/**
	 * Sizes other than the five listed leave every option dimmed; it only raises alpha and relies
	 * on initialize having dimmed the rest.
	 */
	public void selectedColorPicker(int setPickerSize) {
		Log.i("sizePicker", String.valueOf(setPickerSize));
		switch (setPickerSize) {
		case 3:
			setSize1.setAlpha(1.0f);
			break;

		case 8:
			setSize2.setAlpha(1.0f);
			break;

		case 14:
			setSize3.setAlpha(1.0f);
			break;

		case 18:
			setSize4.setAlpha(1.0f);
			break;

		case 24:
			setSize5.setAlpha(1.0f);
			break;
		}

	}

	private void setReaderTyface() {
		String filePath = com.rentalio.commons.utils.Utils.getFontFilePath();
		// A null or empty path falls back to a fixed font file name.
		if (filePath != null && !filePath.isEmpty()) {
			typeFace = Typefaces.get(mContext, filePath);
		} else {
			typeFace = Typefaces.get(mContext, "kitabooread.ttf");
		}
	}

	public void setOnSizeSelectedListener(OnSizeSelectedListener l) {
		mListener = l;
	}

	/**
	 * Host callback; onSizeSelected receives one of the five size values.
	 */
	public interface OnSizeSelectedListener {
		public void onSizeSelected(int size);

		public void onDismiss();
	}
}
