/*
 * Shows one page thumbnail with its folio label in the phone layout. The constructor inflates the
 * item layout into this view and binds its children. setData picks the image file and hands it to
 * Picasso. setSelected recolours the label strip and the image background from the theme settings
 * given at construction.
 */
package com.rentalio.customui.thumbnails;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.database.datamodel.ThumbnailVO;
import com.rentalio.epubreader.R;
import com.squareup.picasso.Picasso;

import java.io.File;

public class MobileThumbLayout extends FrameLayout {

	private ImageView thumbImage;
	private TextView pageText;
	private String thumbnailPath;
	public static final String THUMBNAIL_PATH = "assets/images/thumbnails/";
	private ThemeUserSettingVo themeSettings;
	private FrameLayout textContainer;
	private RelativeLayout imageContainer;
	View rootView;

	/**
	 * Builds each candidate by plain concatenation, so folderPath must end with a separator. With
	 * "/b/thumbs/", page id "p12" and ".jpg", it first tests "/b/thumbs/p12.jpg" and then the
	 * folio-id name.
	 */
	public static String getBookFolderPathCompat(String folderPath,
			ThumbnailVO thumbVO, String extension) {
		String path = folderPath;

		// Prefer a file named by page id, then by folio id, else the bare prefix
		if (new File(folderPath + thumbVO.getPageID() + extension).exists())
			path = folderPath + thumbVO.getPageID() + extension;
		else if (new File(folderPath + thumbVO.getFolioID() + extension)
				.exists()) {
			path = folderPath + thumbVO.getFolioID() + extension;
		}

		return path;
	}

	public MobileThumbLayout(Context context, ThemeUserSettingVo settings) {
		super(context);
		themeSettings = settings;
		rootView = LayoutInflater.from(getContext()).inflate(
				R.layout.image_thumb_view, this);

		thumbImage = (ImageView) findViewById(R.id.thumbView);
		pageText = (TextView) findViewById(R.id.tpageView);
		textContainer = (FrameLayout) findViewById(R.id.textcontainer);
		imageContainer = (RelativeLayout) findViewById(R.id.imageContainer);

	}

	public void setData(String thumbnailPath, ThumbnailVO thumbVO,
			String extension) {
		pageText.setText(thumbVO.getFolioID());
		this.thumbnailPath = getBookFolderPathCompat(thumbnailPath, thumbVO,
				extension);
		// Clears the old bitmap first, because Picasso loads asynchronously and the previous
		// picture would otherwise stay visible until the new file decodes.
		thumbImage.setImageResource(R.drawable.transparent);

		// Both resize arguments use the item width, so the image is fitted inside a square. The
		// cast truncates the float pixel size, so 96.5 becomes 96.
		Picasso.with(getContext())
				.load(new File(this.thumbnailPath))
				.centerInside()
				.resize((int) getResources().getDimension(
						R.dimen.book_gallery_thumbnail_item_width),
						(int) getResources().getDimension(
								R.dimen.book_gallery_thumbnail_item_width))
				.into(thumbImage);
	}

	@Override
	public void setSelected(boolean isSelected) {

		// Theme values go through Color.parseColor, which throws IllegalArgumentException on a
		// string it cannot parse.
		if (isSelected) {
			textContainer.setBackgroundColor(Color
					.parseColor(themeSettings
							.get_reader_thumbnail_panel_selection()));
			imageContainer.setBackgroundColor(Color
					.parseColor(themeSettings.get_reader_tab_color()));

		} else {
			textContainer.setBackgroundColor(Color
					.parseColor(themeSettings.get_reader_thumbnail_panel_background()));
			// Alpha runs from 0 to 255, so 200 leaves the unselected label strip about 78 percent
			// opaque.
			textContainer.getBackground().setAlpha(200);
			imageContainer.setBackgroundColor(Color.TRANSPARENT);

		}

		pageText.setTextColor(Color.parseColor(themeSettings
				.get_reader_thumbnail_panel_color()));
	}

	public MobileThumbLayout(Context context, AttributeSet attrs,
			ThemeUserSettingVo settings) {
		super(context, attrs);
		themeSettings = settings;
		rootView = LayoutInflater.from(getContext()).inflate(
				R.layout.image_thumb_view, this);

		thumbImage = (ImageView) findViewById(R.id.thumbView);
		pageText = (TextView) findViewById(R.id.tpageView);

	}
}
