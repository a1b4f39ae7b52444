/*
 * Shows a borderless print-page glyph from an icon font and, when tapped, hands itself to a
 * PrintPageActionListner, which can then read back the page, folio id, size and width/left values
 * the caller stored on it. The caller fills those values with setData, setFolioId, setSize and
 * setWidthLeft and styles the button with setUpIconFonts. The getters only return what was stored,
 * or null or 0 if nothing was set. setlistner must be called before the first tap, because onClick
 * calls the listener without a null check.
 */
package com.rentalio.customui.printPage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.DralanixSDKModel;
import com.rentalio.commons.datamodel.IPage;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.interfaces.PrintPageActionListner;
import com.rentalio.epubreader.R;

public class PrintPageIconView extends AppCompatButton implements View.OnClickListener {

	Context context;
	PrintPageActionListner listener;
	private IPage pageDetail;
	private String folioId;
	private Point size;
	private int left;
	private int width;
	private Typeface typeface;

	public PrintPageIconView(Context context) {
		super(context);
		init(context);
	}

	public PrintPageIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PrintPageIconView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Every constructor ends here, so the button always keeps its context for font loading and
	 * sends its own clicks to onClick.
	 */
	private void init(Context context) {
		this.context = context;
		setAllCaps(false);

		SDKManager.getInstance().getmThemeUserSettingVo();
		this.setOnClickListener(this);

	}

	/**
	 * @return the left
	 */
	public int getLeftP() {
		return this.left;
	}

	/**
	 * @return the pageDetail
	 */
	public IPage getPageDetail() {
		return pageDetail;
	}

	/**
	 * @return the size
	 */
	public Point getSize() {
		return size;
	}

	/**
	 * @return the width
	 */
	public int getWidthP() {
		return width;
	}

	/**
	 * @return the mFolioId
	 */
	public String getmFolioId() {
		return this.folioId;
	}

	@Override
	public void onClick(View v) {
		// The cast holds because init registers this button as its own click listener, so v is
		// this view.
		listener.onPrintPageTap((PrintPageIconView) v);
	}

	/**
	 * @param pageDetail
	 *            the pageDetail to set
	 */
	public void setData(IPage pageDetail) {
		this.pageDetail = pageDetail;

	}

	/**
	 * @param mFolioId
	 *            the mFolioId to set
	 */
	public void setFolioId(String mFolioId) {
		this.folioId = mFolioId;
	}

	/**
	 * Only the view passed in gets the print-page id; this button's id changes only when it is
	 * passed itself.
	 */
	public void setResourceId(View v) {
		v.setId(R.id.action_print_page);

	}

	/**
	 * @param size
	 *            the size to set
	 */
	public void setSize(Point size) {
		this.size = size;
	}

	/**
	 * @param typefaceName
	 */
	public void setUpIconFonts(String typefaceName){

		// A null or empty name falls back to the bundled default icon font.
		if(typefaceName!=null && !typefaceName.isEmpty()){
			this.typeface = Typefaces.get(context, typefaceName);
		}else {
			this.typeface = Typefaces.get(context, "kitabooread.ttf");
		}

		setAllCaps(false);

		setTypeface(this.typeface);
		setPadding(0, 0, 0, 0);
		setBackgroundColor(PlayerUIConstants.BM_IC_UNSELECTED_BGC);
		setText(PlayerUIConstants.PP_IC_TEXT);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, PlayerUIConstants.BM_IC_FONT_SIZE);
		// An empty configured icon color falls back to a fixed gray; a non-empty one must be in a
		// format Color.parseColor accepts, or it throws IllegalArgumentException.
		if (!SDKManager.getInstance().getDefaultBookmarkIconColor().isEmpty()){
			setTextColor(Color.parseColor(SDKManager.getInstance().getDefaultBookmarkIconColor()));
		}else {
			setTextColor(Color.parseColor("#a9a9a9"));
		}
		// View.setZ exists only from API 21, so older devices skip lifting the button above its
		// siblings.
		if (Build.VERSION.SDK_INT >= 21)
			setZ(1f);
	}

	/**
	 * @param size
	 *            the width to set
	 * @param left
	 *            the left to set
	 */
	public void setWidthLeft(int size, int left) {

		this.width = size;
		this.left = left;
	}

	/**
	 * @param listener
	 */
	public void setlistner(PrintPageActionListner listener) {
		this.listener = listener;
	}
}
