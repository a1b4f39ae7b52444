/*
 * Builds the content view for an image preview dialog with a scrollable caption and a close
 * control. The constructor sets the dim amount and inflates the layout. setupView wires the
 * caption and makes the close text dismiss the dialog. For paths with a known image extension, it
 * asks EncryptedResourceLoader for a processed file and decodes that file's bytes into the
 * ImageView. The key argument passed to the loader depends on the SDK's epub encryption type. Any
 * failure falls back to loading the path directly.
 */
package com.rentalio.epubreader;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.Utility.EncryptedResourceLoader;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

@SuppressWarnings("ResourceType")
public class ImagePreviewDialog {

	private Context context;
	private Dialog dialog;
	private String path;
	private LinearLayout layout;
	private ImageView imageView;
	private TextView captionView,close;

	/**
	 * The dialog must be non-null. Only dimAmount is set here, without FLAG_DIM_BEHIND, so whether
	 * the backdrop dims depends on the dialog's own window flags.
	 */
	public ImagePreviewDialog(Context context, String path, int viewID,
			Dialog dialog,String caption) {
		this.context = context;
		this.dialog = dialog;
		WindowManager.LayoutParams lp = this.dialog.getWindow().getAttributes();
		lp.dimAmount = 0.80f;
		this.dialog.getWindow().setAttributes(lp);
		this.path = path;
		setupView(viewID,caption);
	}

	public void setupView(int viewID,String caption) {
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = (LinearLayout) li.inflate(viewID, null);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		imageView = (ImageView) layout.findViewById(R.id.imagelayoutepubreflow);
		
		close = (TextView) layout.findViewById(R.id.close);
		captionView = (TextView) layout.findViewById(R.id.imgCaption);
		captionView.setText(caption);
		// ScrollingMovementMethod lets a long caption scroll within the TextView when the layout
		// bounds its height.
		captionView.setMovementMethod(new ScrollingMovementMethod());
		Typeface font = Typefaces.get(context, context.getResources().getString(R.string.dralanix_font_file_name));
		close.setAllCaps(false);
		close.setTypeface(font);
		close.setText("2");

		// Only the close text dismisses; taps on the image do nothing in this dialog.
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog!=null){
					dialog.dismiss();
					}
			}
		});
		
		try {

			if (path.toLowerCase(Locale.getDefault()).endsWith(".png")
					|| path.toLowerCase(Locale.getDefault()).endsWith(".jpg")
					|| path.toLowerCase(Locale.getDefault()).endsWith(".jpeg")
					|| path.toLowerCase(Locale.getDefault()).endsWith(".bmp")
					|| path.toLowerCase(Locale.getDefault()).endsWith(".gif")) {

				try {
					File selectedImageFile = new File(path);
					File decryptedFile = null;

					// The match ignores case, so "v3" also qualifies. A null encryption type
					// throws, and the exception is caught below, which leads to the fallback.
					if(SDKManager.getInstance().getEpubEncryptionType().equalsIgnoreCase("V3")){
						String bookid = SDKManager.getInstance().getCurrentBookISBN();
						// The key is "store" plus the last four characters of the current ISBN, so
						// "9780000001234" gives "store1234". An ISBN shorter than four characters
						// throws StringIndexOutOfBoundsException, which ends in the fallback.
						String subbookId = bookid.substring(bookid.length() - 4);
						String password = "store" + subbookId;
						decryptedFile = (File) EncryptedResourceLoader.loadByType(context, selectedImageFile.getAbsolutePath(), 4, password);
					}else{
						// Non-V3 books pass the image's file name as the key argument, as
						// ImageButtonDialog does.
						decryptedFile = (File)EncryptedResourceLoader.loadByType(context,selectedImageFile.getAbsolutePath(), 4,selectedImageFile.getName());						}

					Bitmap bitmapImage = BitmapFactoryInstrumentation.decodeStream(new ByteArrayInputStream(FileUtils.readFileToByteArray(decryptedFile)));
					imageView.setImageBitmap(bitmapImage);

				} catch (Exception ex) {
					// Falls back to the raw file at path; a null drawable from createFromPath
					// leaves the image empty.
					imageView.setImageDrawable(Drawable.createFromPath(path));
					ex.printStackTrace();
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}

		

		if (imageView == null) {
			if (path.endsWith(".png")) {
				imageView.setImageDrawable(Drawable.createFromPath(path));
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(path, options);
				BitmapDrawable icc = new BitmapDrawable(bitmap);
				imageView.setImageDrawable(icc);
			}
		}

		if (imageView == null) {
			if(dialog!=null){
				dialog.dismiss();
				}
		}
	}

	/**
	 * Returns the layout built in setupView, for the caller to set as the dialog content.
	 */
	public View getView() {
		return layout;
	}
}
