/*
 * Base for frame views that show a book's chapters in a tab: the constructor inflates the layout
 * resource into this frame and immediately passes it, along with the chapter list, book, listener
 * and theme settings, to the subclass's initView.
 */
package com.rentalio.customui.toc.TabsResource;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.rentalio.commons.datamodel.IBook;
import com.rentalio.commons.datamodel.UserChapterVO;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.customui.toc.tor.OnTORItemClick;

import java.util.ArrayList;

public abstract class TabsResourceBaseView extends FrameLayout {

	public TabsResourceBaseView(Context context, int resId, ArrayList<UserChapterVO> chapters,
			IBook book, OnTORItemClick listener,ThemeUserSettingVo themeSetting) {

		super(context);
		inflateView(context, resId, chapters, book, listener,themeSetting);
	}

	private void inflateView(Context context, int resId, ArrayList<UserChapterVO> chapters, IBook book,
			OnTORItemClick listener,ThemeUserSettingVo themeSetting) {
		// Attaching to this frame means the returned root is this frame itself.
		View rootView = LayoutInflater.from(context).inflate(resId, this, true);
		// Called during the superclass constructor, before subclass fields are initialized, so
		// initView must rely only on its arguments.
		initView(rootView, chapters, book, listener,themeSetting);
	}

	


	/**
	 * Receives the inflated root plus the chapter list and theme settings, and must build the
	 * tab's content from them.
	 */
	public abstract void initView(View rootView, ArrayList<UserChapterVO> chapters, IBook book,
			OnTORItemClick listener,ThemeUserSettingVo themeSetting);

	public abstract int getTotalDepth();

	public abstract void OnClick(AdapterView<?> parent, View view, int position,
			long id);

}
