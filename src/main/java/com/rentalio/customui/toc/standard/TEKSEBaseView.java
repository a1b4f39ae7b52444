/*
 * Base view for a TEKS table of contents that inflates a given layout into itself and passes it,
 * with the theme settings and chapter list, to a subclass. Both constructors follow the same path
 * through `init`. That path registers the hosting `Context` as the item-click listener and then
 * inflates the layout, all before any subclass constructor body runs.
 */
package com.rentalio.customui.toc.standard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;

import com.rentalio.customui.Standard.TableOfTEKSVo;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.customui.toc.TOCEnterpriseView.TocItemClickListener;

import java.util.ArrayList;

public abstract class TEKSEBaseView extends FrameLayout implements OnTocItemClick,OnItemClickListener {

	public TEKSEBaseView(Context context, int layout,ThemeUserSettingVo setting, ArrayList<TableOfTEKSVo> mChapterList)
	{
	
			super(context);
			
			init(context,layout,setting,mChapterList);
			
	}

	private void init(Context context, int layout,ThemeUserSettingVo setting, ArrayList<TableOfTEKSVo> mChapterList) {
		 new TEKSHelper();
		  // The `Context` must implement `TocItemClickListener`, or this cast throws
		  // `ClassCastException`. The listener is set before inflation, so it is already in place
		  // when `initView` runs.
		  SetListner((TocItemClickListener) context);
		  LayoutInflater inflater = LayoutInflater.from(context);
	      // Because `attachToRoot` is true, `view` is this `FrameLayout` itself rather than the
	      // layout's own root.
	      View view =	inflater.inflate(layout, this, true);
	      initView(view, setting,mChapterList);
		
	}
	/**
	 * Takes the same inflation path as the other constructor, but also passes the XML attributes
	 * to `FrameLayout`.
	 */
	public TEKSEBaseView(Context context, AttributeSet attrs,int layout,ThemeUserSettingVo setting, ArrayList<TableOfTEKSVo> mChapterList) {
		super(context, attrs);
		init(context,layout,setting,mChapterList);
	}
	public abstract void initView(View view,ThemeUserSettingVo setting, ArrayList<TableOfTEKSVo> mChapterList);
	public abstract void OnClick(AdapterView<?> arg0, View arg1, int arg2, long arg3);
	public abstract void SetListner(TocItemClickListener Listener);
	public abstract int getTotalDepth();
	
}
