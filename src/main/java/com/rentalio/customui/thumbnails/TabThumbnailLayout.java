/*
 * Renders one entry of the tablet thumbnail strip, which is either a chapter heading or a one- or
 * two-page thumbnail spread. The constructors inflate the item layout into this view and load the
 * label typeface. setData makes every section visible again, builds the thumbnail path prefix
 * through initView, then picks a branch from the ThumbnailVO and sizes this view to one or two
 * item widths. Because of that reset, each entry is drawn from its own data rather than from
 * whatever an earlier call left behind.
 */
package com.rentalio.customui.thumbnails;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.database.datamodel.ThumbnailVO;
import com.rentalio.epubreader.R;
import com.squareup.picasso.Picasso;

import java.io.File;

public class TabThumbnailLayout extends FrameLayout {

	/**
	 * The path is relative to the book folder, so initView puts a separator in front of it.
	 */
	public static final String THUMBNAIL_PATH = "assets/images/thumbnails/";
	/**
	 * Holds the result of inflate called with this view as root, and Android returns the root
	 * itself. Layout params set on rootView therefore size this item.
	 */
	View rootView;
	LayoutInflater inflater;

	private Typeface typeface;
	private Context context;
	private String thumbnailPathPrefix;

	public TabThumbnailLayout(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public TabThumbnailLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		this.inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.rootView = inflater.inflate(R.layout.enterprise_image_thumb_view,
				this);
		typeface = Typefaces.get(context, context.getResources().getString(
				R.string.text_font_file));
	}

	public static String getBookFolderPathCompat(String folderPath) {

		if (new File(folderPath).exists())
			return folderPath;
		return folderPath;

	}

	/**
	 * Must run before any image load, because setData reads thumbnailPathPrefix. For book folder
	 * "/data/book" the prefix becomes "/data/book/assets/images/thumbnails/page_", and page id "7"
	 * with ".png" then loads ".../page_7.png".
	 */
	public void initView(String bookFolderPath) {

		this.thumbnailPathPrefix = getBookFolderPathCompat(bookFolderPath)
				+ File.separator
				+ TabThumbnailLayout.THUMBNAIL_PATH
				+ "page_";
	}

	public void setData(ThumbnailVO thumbnailVO, String bookFolderPath,
			String extension, boolean selected, boolean isDataThumb,
			ThemeUserSettingVo themeSettings) {

		LinearLayout chapterlayout = (LinearLayout) rootView
				.findViewById(R.id.chapter_layout);
		RelativeLayout thumbholder = (RelativeLayout) rootView
				.findViewById(R.id.thumbnails_holder);
		// Both sub-layouts contain views with the same ids, so each child lookup below is scoped
		// to its own sub-layout to keep the first page's views apart from the second's.
		RelativeLayout thumbLayout1 = (RelativeLayout) thumbholder
				.findViewById(R.id.thumb_layout_1);
		RelativeLayout thumbLayout2 = (RelativeLayout) thumbholder
				.findViewById(R.id.thumb_layout_2);
		View verticalView = (View) findViewById(R.id.verticalView);

		TextView txtChapterNo = (TextView) chapterlayout
				.findViewById(R.id.txtchapterNO);

		TextView txtChapterName = (TextView) chapterlayout
				.findViewById(R.id.txtchapterName);

		ImageView imgView1 = (ImageView) thumbLayout1
				.findViewById(R.id.thumbView);
		TextView pagetext1 = (TextView) thumbLayout1
				.findViewById(R.id.tpageView);
		FrameLayout textContainer1 = (FrameLayout) thumbLayout1
				.findViewById(R.id.textcontainer);

		ImageView imgView2 = (ImageView) thumbLayout2
				.findViewById(R.id.thumbView);
		TextView pagetext2 = (TextView) thumbLayout2
				.findViewById(R.id.tpageView);
		FrameLayout textContainer2 = (FrameLayout) thumbLayout2
				.findViewById(R.id.textcontainer);

		// Resets every section to visible before the branches hide whatever this entry does not
		// use.
		thumbholder.setVisibility(View.VISIBLE);
		chapterlayout.setVisibility(View.VISIBLE);
		thumbLayout2.setVisibility(View.VISIBLE);
		initView(bookFolderPath);

		txtChapterNo.setTextColor(Color.parseColor(themeSettings
				.get_reader_thumbnail_panel_color()));
		txtChapterName.setTextColor(Color.parseColor(themeSettings
				.get_reader_thumbnail_panel_color()));
		txtChapterName.setTypeface(null, Typeface.BOLD);

		txtChapterNo.setText("" + thumbnailVO.getChapterNumber());
		txtChapterName.setText(thumbnailVO.getChapterName());
		// Chapter 1 hides the divider with INVISIBLE rather than GONE, so the row keeps its
		// spacing.
		if (thumbnailVO.getChapterNumber() == 1) {
			verticalView.setVisibility(View.INVISIBLE);
		} else {

			verticalView.setVisibility(View.VISIBLE);
		}
		if (thumbnailVO.getIsChapter()) {

			thumbholder.setVisibility(View.GONE);
			chapterlayout.setVisibility(View.VISIBLE);
			// A chapter heading takes a single item width and height. getDimension returns float
			// pixels, and the cast truncates them.
			LinearLayout.LayoutParams tabItemLayoutParams = new LinearLayout.LayoutParams(
					(int) getResources().getDimension(
							R.dimen.book_gallery_thumbnail_item_width),
					(int) getResources().getDimension(
							R.dimen.book_gallery_thumbnail_item_height));
			rootView.setLayoutParams(tabItemLayoutParams);

		} else {
			chapterlayout.setVisibility(View.GONE);
			thumbholder.setVisibility(View.VISIBLE);

			// A null page collection leaves the holder visible with nothing loaded and no size
			// change. Any length other than 1 or 2 falls through the same way.
			if (thumbnailVO.getPageColl() != null) {
				if (thumbnailVO.getPageColl().length == 1) {

					thumbLayout2.setVisibility(View.GONE);

					Picasso.with(getContext())
							.load(new File(this.thumbnailPathPrefix
									+ thumbnailVO.getPageColl()[0]
											.getPageID() + extension))
							.into(imgView1);

					pagetext1.setText(thumbnailVO.getPageColl()[0].getFolioID());
					pagetext1.setTextColor(Color.parseColor(themeSettings
							.get_reader_thumbnail_panel_color()));
					pagetext1.setTypeface(typeface,Typeface.BOLD);

					// Both states give the label strip the same colour. Selection only changes the
					// first sub-layout's background, to the theme panel colour or to transparent.
					if (selected) {
						textContainer1
								.setBackgroundColor(getResources().getColor(
										R.color.Thumb));
						thumbLayout1.setBackgroundColor(Color
								.parseColor(themeSettings
										.get_reader_thumbnail_panel_color()));
					} else {
						textContainer1
								.setBackgroundColor(getResources().getColor(
										R.color.Thumb));
						thumbLayout1.setBackgroundColor(Color.TRANSPARENT);
					}

					// A data thumb overwrites the colours just set, so it gets the selected look
					// whatever the value of selected.
					if (thumbnailVO.getPageColl().length == 1 && isDataThumb) {
						if (isDataThumb) {
							textContainer1.setBackgroundColor(getResources()
									.getColor(R.color.Thumb));
							thumbLayout1.setBackgroundColor(Color
									.parseColor(themeSettings
											.get_reader_thumbnail_panel_color()));
						} else {
							textContainer1.setBackgroundColor(getResources()
									.getColor(R.color.Thumb));
							thumbLayout1.setBackgroundColor(Color.TRANSPARENT);
						}
					}

					LinearLayout.LayoutParams tabItemLayoutParams = new LinearLayout.LayoutParams(
							(int) getResources()
									.getDimension(
											R.dimen.book_gallery_thumbnail_item_width),
							(int) getResources()
									.getDimension(
											R.dimen.book_gallery_thumbnail_item_height));
					rootView.setLayoutParams(tabItemLayoutParams);

				}
				// The two-page branch ignores selected and isDataThumb. It colours both labels
				// from a fixed resource colour instead of the theme.
				if (thumbnailVO.getPageColl().length == 2) {
					thumbLayout2.setVisibility(View.VISIBLE);

					Picasso.with(getContext())
							.load(new File(this.thumbnailPathPrefix
									+ thumbnailVO.getPageColl()[0]
											.getPageID() + extension))
							.into(imgView1);
					pagetext1.setText(thumbnailVO.getPageColl()[0].getFolioID());
					pagetext1.setTextColor(getResources().getColor(
							R.color.dralanix_main_color));
					pagetext1.setTypeface(typeface,Typeface.BOLD);

					Picasso.with(getContext())
							.load(new File(this.thumbnailPathPrefix
									+ thumbnailVO.getPageColl()[1]
											.getPageID() + extension))
							.into(imgView2);
					pagetext2.setText(thumbnailVO.getPageColl()[1].getFolioID());
					pagetext2.setTextColor(getResources().getColor(
							R.color.dralanix_main_color));
					pagetext2.setTypeface(typeface,Typeface.BOLD);

					// A two-page spread takes double the item width
					LinearLayout.LayoutParams tabItemLayoutParams = new LinearLayout.LayoutParams(
							(int) getResources()
									.getDimension(
											R.dimen.book_gallery_thumbnail_item_width) * 2,
							(int) getResources()
									.getDimension(
											R.dimen.book_gallery_thumbnail_item_height));
					// The width is truncated before it is doubled, so an item width of 120.6
					// pixels gives 240, not 241.
					rootView.setLayoutParams(tabItemLayoutParams);
				}
			}

		}

	}
}
