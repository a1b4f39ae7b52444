/*
 * Base for frame views that show a book's external resources: construction inflates the given
 * layout straight into the frame, then hands it to the subclass's initView together with the book,
 * theme settings and item listener, so every subclass is fully built once the constructor returns.
 */
package com.rentalio.customui.toc.TabsResource;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.rentalio.commons.datamodel.IBook;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.customui.toc.standard.OnTocItemClick;
import com.rentalio.customui.toc.tor.OnTORItemClick;

public abstract class ExternalResourcesBaseView extends FrameLayout
		implements OnTocItemClick, AdapterView.OnItemClickListener {

	public ExternalResourcesBaseView(Context context, int resId, IBook book,
			ThemeUserSettingVo themeSetting, OnTORItemClick listener) {
		super(context);
		inflateView(context, resId, book, themeSetting, listener);
	}

	private void inflateView(Context context, int resId, IBook book,
			ThemeUserSettingVo themeSetting, OnTORItemClick listener) {
		ExternalResourcesHelper helper = new ExternalResourcesHelper();
		// Because this frame is passed as parent with attach set to true, the layout becomes a
		// child of this view and the returned view is this frame itself.
		View rootView = LayoutInflater.from(context).inflate(resId, this, true);

		// Runs inside the superclass constructor, so subclass field initializers have not run yet
		// when initView executes.
		this.initView(rootView, book, themeSetting, listener);

	}

	public abstract void initView(View rootView, IBook book,
			ThemeUserSettingVo themeSetting, OnTORItemClick listener);

	public abstract int getTotalDepth();

	@Override
	public abstract void OnClick(AdapterView<?> parent, View view, int position,
			long id);

}
