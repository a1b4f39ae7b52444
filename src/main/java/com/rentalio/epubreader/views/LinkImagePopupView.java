/*
 * Builds the content of a dimmed image popup dialog: it inflates a caller-supplied layout, shows a
 * caption and a close control, and loads an image into it with Glide. With an ISBN the image path
 * is first resolved through ConversionUtils to a File; otherwise the path is loaded directly. The
 * dialog passed in is dismissed by the close control.
 */
package com.rentalio.epubreader.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentalio.bookreader.utils.encryptionFixed.ConversionUtils;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.epubreader.R;

import java.io.File;

public class LinkImagePopupView {
	private Context mContext;
	private Dialog mDialog;
	private LinearLayout mView;
	private ImageView mImageLayout;
	private String mImagePath;
	private TextView mClose;
	private TextView mImgCaption;
	private String _isbn;
	
	/**
	 * Stores only the context; dialog, views and image path stay unset.
	 */
	public LinkImagePopupView(Context context, Dialog dialog) {
		mContext = context;
	}
	
	/**
	 * The dialog must already be created because its window attributes are read and changed before
	 * the view is built.
	 */
	public LinkImagePopupView(Context context, String imgPath, int resId,Dialog dialog, String imageTitle, String isbn) {
		
		mContext = context;
		mDialog = dialog;

		android.view.WindowManager.LayoutParams wlmp = mDialog.getWindow()
				.getAttributes();
		// dimAmount ranges from 0 (no dimming) to 1 (fully dark) for the content behind the
		// dialog.
		wlmp.dimAmount = (float) 0.8; // dim amount
		mDialog.getWindow().setAttributes(wlmp);
		
		this.mImagePath = imgPath;
		_isbn=isbn;

		buildView(resId,imageTitle);
	}

	/**
	 * The layout resId must contain the image, close and caption ids, since the caption and close
	 * views are used without null checks.
	 */
	public void buildView(int resId,String imageTitle) {	
		
		LayoutInflater mInflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = (LinearLayout) mInflator.inflate(resId, null);
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		mImageLayout=(ImageView)mView.findViewById(R.id.imagelayoutepubreflow);
		mClose=(TextView)mView.findViewById(R.id.close);
		mImgCaption=(TextView)mView.findViewById(R.id.imgCaption);
		mImgCaption.setText(imageTitle);
		Typeface typeFace=Typefaces.get(mContext, mContext.getResources().getString(R.string.dralanix_font_file_name));
		
		
		mClose.setAllCaps(false);
		mClose.setTypeface(typeFace);
		// The label is drawn with the font loaded above rather than the default typeface.
		mClose.setText("2");
		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDialog != null){
					mDialog.dismiss();
				}
			}
		});	
		try{
			if (!TextUtils.isEmpty(_isbn)){
				// The asset key is the ISBN joined to the file name, e.g. ISBN 123 and path
				// /a/fig1.png give 123fig1.png.
				File pathImage=(File) ConversionUtils.getAssetFromPath(mContext, mImagePath, 4,_isbn+new File(mImagePath).getName());
				Glide.with(mContext).load(pathImage)
					.into(mImageLayout);
			}else{
				Glide.with(mContext).load(mImagePath)
				.into(mImageLayout);
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		// Dismisses the dialog when the inflated layout has no image view to show.
		if (mImageLayout == null){
			if (mDialog != null)
				mDialog.dismiss();
		}
	}

	public ImageView getImage() {
		return mImageLayout;
	}

	public View getView() {
		return mView;
	}
	
	/**
	 * Derives the MIME type from the URL extension, e.g. cover.png gives png and then image/png;
	 * unknown extensions yield null.
	 */
	public String getMimeType(String url){
	    String type = null;
	    String extension = MimeTypeMap.getFileExtensionFromUrl(url);
	    if (extension != null){
	        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
	    }
	    return type;
	}
	
	

	/**
	 * Replaces the stored reference without loading an image into it.
	 */
	public void setImage(ImageView meduiaImage) {
		this.mImageLayout = meduiaImage;
	}

}
