/*
 * Shows one book image in a supplied dialog, with an optional caption, a close button and pinch
 * zoom. The constructor darkens the window behind the dialog. `buildView` must be called next: it
 * inflates the layout, resolves the image path to a file, decodes it and adds it to the image
 * container. Callers then take the inflated root from `getView`. When no image can be produced,
 * the dialog is dismissed instead.
 */
package com.rentalio.epubreader.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalio.bookreader.utils.encryptionFixed.ConversionUtils;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.commons.utils.Utils;
import com.rentalio.epubreader.R;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.File;

import imagezoom.ZoomAttacher;

public class ImageViewer {
	private Context mContext;
	private Dialog mDialog;
	private RelativeLayout mView;
	private RelativeLayout mImageLayout;
	private ImageView mImage;
	private String mImagePath;
	private Button mClose;
	private ZoomAttacher mAttacher;
	private TextView mTvCaption;
	private Typeface typeFace;
	/**
	 * Sets the window's dim amount to 0.8 and adds `FLAG_DIM_BEHIND`, so content behind the dialog
	 * is darkened; the dialog must already have a window.
	 */
	public ImageViewer(Context context, Dialog dialog) {

		mContext = context;
		mDialog = dialog;
		
		android.view.WindowManager.LayoutParams wlmp = mDialog.getWindow()
				.getAttributes();
			wlmp.dimAmount = (float) 0.8; // dim amount
			mDialog.getWindow().setAttributes(wlmp);
			mDialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/**
	 * The layout in `resId` must contain the `imagelayout`, `mtvcaption` and `mclose` views, or
	 * the casts and calls below fail.
	 */
	public void buildView(int resId,String imgPath,String isbn,String imgCaption) {
		LayoutInflater mInflator = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = (RelativeLayout) mInflator.inflate(resId, null);
		_isbn=isbn;
		this.mImagePath = imgPath;

		mImageLayout = (RelativeLayout) mView.findViewById(R.id.imagelayout);		
		mTvCaption=(TextView) mView.findViewById(R.id.mtvcaption);
		if(imgCaption==null || TextUtils.isEmpty(imgCaption)){			
			mTvCaption.setVisibility(View.GONE);
		}else{
			mTvCaption.setVisibility(View.VISIBLE);
			mTvCaption.setText(imgCaption);
		}
		mClose = (Button) mView.findViewById(R.id.mclose);
		// API levels below 16 lack `setBackground`, so the deprecated `setBackgroundDrawable` is
		// used there.
		if (Build.VERSION.SDK_INT < 16) {
			mClose.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.close_bg));
		} else {
			mClose.setBackground(mContext.getResources().getDrawable(
					R.drawable.close_bg));
		}
		loadImageView(mClose);
		// Uses the configured font path when it is non-empty, otherwise the bundled
		// `kitabooread.ttf`.
		String fontFilePath = Utils.getFontFilePath();
		if(fontFilePath != null && !fontFilePath.isEmpty()){
			typeFace = Typefaces.get(mContext, fontFilePath);
	    }
	    else{
	    	typeFace = Typefaces.get(mContext, "kitabooread.ttf");
	    }

	    mClose.setAllCaps(false);
	    mClose.setTypeface(typeFace);
	    mClose.setText("2");
	    mClose.setVisibility(View.VISIBLE);
		
		try{
			// The resolved file is keyed by the isbn followed by the bare file name; for example,
			// isbn "123" and path "img/a.png" give "123a.png". Only `.png` paths are decoded in
			// this block.
			File pathImage=(File) ConversionUtils.getAssetFromPath(mContext, mImagePath, 4,_isbn+new File(mImagePath).getName());
			
			if(mImagePath.endsWith(".png")){
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false; 	
				// A sample size of 2 halves each dimension, so a 2000x1000 image decodes as
				// 1000x500, which is a quarter of the pixels.
				options.inSampleSize = 2;  
				Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(pathImage.getPath(), options); 
				mImage = new ImageView(mContext);
				Drawable drawable = new BitmapDrawable(bitmap);
				mImage.setImageDrawable(drawable); 
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		// This block is reached for non-png paths, or when png decoding threw before the image was
		// set. Png files are loaded straight from the raw path. Other types are resolved again,
		// and a failure there dismisses the dialog and returns early.
		if(mImage==null){
			mImage = new ImageView(mContext);
		if(mImagePath.endsWith(".png")){
			
			Drawable drawable = Drawable.createFromPath(mImagePath);
			mImage.setImageDrawable(drawable);
		}else{

			File pathImage = null;
			try {
				pathImage=(File) ConversionUtils.getAssetFromPath(mContext, mImagePath, 4,_isbn+new File(mImagePath).getName());
			} catch (Exception e) {
				e.printStackTrace();
				mImage = null;
				if (mDialog != null)
					mDialog.dismiss();
				return;
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false; 	
			options.inSampleSize = 2;  
			Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(pathImage.getPath(), options); 
			mImage = new ImageView(mContext);
			Drawable drawable = new BitmapDrawable(bitmap);
			mImage.setImageDrawable(drawable); 
		}
		}
		// Zoom handling is attached to the image, which then fills the image container.
		if (mImage != null) {
			mAttacher = new ZoomAttacher(mImage);
			mImageLayout.addView(mImage, RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
		} else {
			if (mDialog != null)
				mDialog.dismiss();
		}
	}

	public ImageView getImage() {
		return mImage;
	}

	public View getView() {
		return mView;
	}

	/**
	 * Any button passed here dismisses the dialog when clicked.
	 */
	public void loadImageView(Button back) {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDialog != null)
					mDialog.dismiss();
			}
		});
	}

	public void setData() {
	}

	/**
	 * Replaces only the stored reference; the view is not added to the layout.
	 */
	public void setImage(ImageView mImage) {
		this.mImage = mImage;
	}

	/**
	 * Set by `buildView` and used as the prefix of the resolved file's name.
	 */
	private String _isbn;

}
