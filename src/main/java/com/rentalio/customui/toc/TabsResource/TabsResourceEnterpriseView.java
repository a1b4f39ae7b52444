/*
 * Builds a panel with up to two tabs, one for a book's internal chapter resources and one for its
 * external resources, and acts as the content factory for both tabs. initView finds the TabHost in
 * the inflated layout. It adds the internal tab only when chapters exist and the external tab only
 * when the book lists external resources, and styles the indicator of each added tab.
 * createTabContent then maps each tab's tag to a TORView or an ExternalResourcesEnterpriseView,
 * built from the fields initView stored, so those fields must be set before any tab is added.
 */
package com.rentalio.customui.toc.TabsResource;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import com.rentalio.commons.datamodel.IBook;
import com.rentalio.commons.datamodel.UserChapterVO;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.customui.toc.tor.OnTORItemClick;
import com.rentalio.customui.toc.tor.TORView;
import com.rentalio.epubreader.R;

import java.util.ArrayList;

public class TabsResourceEnterpriseView extends TabsResourceBaseView implements TabHost.TabContentFactory {

	private TabHost tabHost;
	private Typeface typeface;
	private Context context;
	private IBook book;
	private ArrayList<UserChapterVO> chapters;
	private OnTORItemClick clickListener;
	private ThemeUserSettingVo themeSettings;

	/**
	 * Passes the enterprise layout and all inputs to the base view, then keeps them in fields for
	 * later content creation.
	 */
	public TabsResourceEnterpriseView(Context context, ArrayList<UserChapterVO> chapters,
			IBook book, OnTORItemClick listener,ThemeUserSettingVo themeSetting) {

		super(context, R.layout.standard_enterprise_fragment, chapters, book, listener,themeSetting);
		this.book = book;
		this.chapters = chapters;
		this.clickListener = listener;
		this.themeSettings = themeSetting;

	}

	
	/**
	 * The tag "EXTERNAL RESOURCE" must match the case-insensitive check in createTabContent, or
	 * the tab gets null content.
	 */
	private TabHost.TabSpec createExternalTabSpec(Context context, TabHost tabHost) {

		TabHost.TabSpec spec = tabHost.newTabSpec("EXTERNAL RESOURCE")
				.setIndicator("External Resources").setContent(this);
		return spec;

	}

	
	@Override
	public View createTabContent(String arg0) {
		if (arg0.equalsIgnoreCase("INTERNAL RESOURCE")) {
			TORView strView = new TORView(this.context,chapters, clickListener, themeSettings, typeface);
			return strView;
		} else if (arg0.equalsIgnoreCase("EXTERNAL RESOURCE")) {

			ExternalResourcesEnterpriseView exview = new ExternalResourcesEnterpriseView(
					this.context, book,themeSettings, clickListener);

			return exview;
		}

		else {
			return null;
		}

	}

	@Override
	public void initView(View rootView, ArrayList<UserChapterVO> chapters, IBook book,
			OnTORItemClick listener,final ThemeUserSettingVo themeSetting) {
		// The context comes from the root view here, not from the constructor. It must be set
		// before addTab, because adding the first tab makes it current and triggers
		// createTabContent.
		this.context = rootView.getContext();
		this.book = book;
		this.chapters = chapters;
		this.clickListener = listener;
		this.themeSettings = themeSetting;
		tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
		// setup() is required before addTab for a TabHost found by id rather than hosted by a
		// TabActivity.
		tabHost.setup();


		if (chapters != null && chapters.size() > 0) {
			TabHost.TabSpec tabSpec=createInternalTabSpec(this.context,tabHost);
			tabHost.addTab(tabSpec);
			// Tab 0 here is the internal tab, since it is the first one added; it gets the main
			// color tint and a light, small title without all caps.
			tabHost.getTabWidget().getChildAt(0).getBackground().setColorFilter(getResources().getColor(R.color.dralanix_main_color), PorterDuff.Mode.SRC_ATOP);
			TextView title = (TextView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
			title.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
			title.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);
			title.setAllCaps(false);
		}

		if (book.getExternalResourcesVocoll() != null && book.getExternalResourcesVocoll().size() != 0) {

			TabHost.TabSpec externalSpec=createExternalTabSpec(this.context, tabHost);
			tabHost.addTab(externalSpec);
			// Which indicator gets styled depends on both tests. When chapters exist and the first
			// one has resources, the external tab is index 1. Otherwise index 0 is styled, which
			// is the external tab only when no internal tab was added.
			if (chapters != null && chapters.size() > 0 && chapters.get(0).getResourcelist().size() != 0) {

				tabHost.getTabWidget().getChildAt(1).getBackground().setColorFilter(getResources().getColor(R.color.dralanix_main_color), PorterDuff.Mode.SRC_ATOP);
				TextView title = (TextView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
				title.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
				title.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);
				title.setAllCaps(false);
			} else {

				tabHost.getTabWidget().getChildAt(0).getBackground().setColorFilter(getResources().getColor(R.color.dralanix_main_color), PorterDuff.Mode.SRC_ATOP);
				TextView title = (TextView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
				title.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
				title.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);
				title.setAllCaps(false);
			}

		}

		// Removes the separators drawn between tab indicators.
		tabHost.getTabWidget().setDividerDrawable(null);
	    // On each tab change the current tab is tinted and every title is reset to the light,
	    // small style, then the current title gets that style again.
	    tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                int i = tabHost.getCurrentTab();
			    tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).getBackground().setColorFilter(getResources().getColor(R.color.dralanix_main_color), PorterDuff.Mode.SRC_ATOP);
			    for(int j=0;j<tabHost.getTabWidget().getChildCount();j++){
					TextView textView = (TextView) tabHost.getTabWidget().getChildAt(j).findViewById(android.R.id.title);
					textView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
					textView.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);
			    }
			    
				TextView textView = (TextView) tabHost.getCurrentTabView().findViewById(android.R.id.title);
				
				textView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
				textView.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);
               
            }
        });

	}

	private TabHost.TabSpec createInternalTabSpec(Context context, TabHost tabHost) {

		TabHost.TabSpec spec = tabHost.newTabSpec("INTERNAL RESOURCE")
				.setIndicator("Internal Resources").setContent(this);
		return spec;

	}

	/**
	 * Item clicks are not handled by this view.
	 */
	@Override
	public void OnClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public int getTotalDepth() {
		return 0;
	}

}
