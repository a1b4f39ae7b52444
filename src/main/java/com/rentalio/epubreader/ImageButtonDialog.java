/*
 * Builds the content view for a dialog that shows one image full size. The constructor dims the
 * window behind the dialog and inflates the layout. Tapping the image dismisses the dialog. For
 * paths with a known image extension, the file is passed through EncryptedResourceLoader and the
 * returned file's bytes are decoded into a bitmap. If that fails, the file at the path is loaded
 * directly instead. Callers put the view from getView into the dialog.
 */
package com.rentalio.epubreader;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.epubreader.Utility.EncryptedResourceLoader;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

public class ImageButtonDialog {
	
	private Context context;
	private Dialog dialog;
	private String path;
	private LinearLayout layout;
	private ImageView imageView;
	private Button closeButton;

	/**
	 * The dialog and its window must be non-null, or getWindow fails with NullPointerException
	 * before any view is built.
	 */
	public ImageButtonDialog(Context context, String path, int viewID,
			Dialog dialog,String caption) {
		this.context = context;
		this.dialog = dialog;
		WindowManager.LayoutParams lp = this.dialog.getWindow().getAttributes();
		lp.dimAmount = 0.80f;
		this.dialog.getWindow().setAttributes(lp);
		// dimAmount only has an effect while FLAG_DIM_BEHIND is set, so both are applied.
		this.dialog.getWindow().addFlags(	WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		this.path = path;
		setupView(viewID,caption);
	}

	@SuppressLint("NewApi")
	public void setupView(int viewID,String caption) {
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent drops the root's XML layout params. The layout's root must
		// be a LinearLayout that contains the imagelayoutepubreflow and close views.
		layout = (LinearLayout) li.inflate(viewID, null);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		imageView = (ImageView) layout.findViewById(R.id.imagelayoutepubreflow);
		
		// The image itself is the dismiss target here; the close button gets no click listener.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog!=null){
					dialog.dismiss();
					}
			}
		});
		
		closeButton = (Button) layout.findViewById(R.id.close);
		// The close button text is drawn with the font loaded from the file named by the
		// dralanix_font_file_name string.
		Typeface fonts = Typefaces.get(context, context.getResources().getString(R.string.dralanix_font_file_name));
		closeButton.setAllCaps(false);
		closeButton.setTypeface(fonts);
		closeButton.setText("2");

		
		try {

			// The extension test lowercases with the default locale, so "COVER.JPG" matches. Other
			// extensions skip loading and leave the ImageView empty.
			if (path.toLowerCase(Locale.getDefault()).endsWith(".png")
					|| path.toLowerCase(Locale.getDefault()).endsWith(".jpg")
					|| path.toLowerCase(Locale.getDefault()).endsWith(".jpeg")
					|| path.toLowerCase(Locale.getDefault()).endsWith(".bmp")
					|| path.toLowerCase(Locale.getDefault()).endsWith(".gif")) {

				try {

					File selectedImageFile = new File(path);
					// Loader type 4 is called with the file name as the last argument. Its result
					// is cast to File, so any other return type throws ClassCastException, which
					// is caught below.
					File decryptedFile =(File)EncryptedResourceLoader.loadByType(context,selectedImageFile.getAbsolutePath(), 4,selectedImageFile.getName());

					// The whole file is read into memory and decoded at full resolution.
					Bitmap bitmapImage = BitmapFactoryInstrumentation.decodeStream(new ByteArrayInputStream(FileUtils.readFileToByteArray(decryptedFile)));
					imageView.setImageBitmap(bitmapImage);

				} catch (Exception ex) {
					// The fallback reads the file at path unprocessed. Drawable.createFromPath
					// returns null when it cannot decode, which leaves the image blank.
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
	 * Returns the layout built in setupView, for the caller to install as the dialog's content.
	 */
	public View getView() {
		return layout;
	}
}
