/*
 * Builds a table-of-contents panel as a vertical stack of expandable rows. initView loads the
 * reader typeface, finds the container in the inflated layout and adds one level-0
 * ExpandingViewGroup per entry. Each row builds its content through getView, which fills a
 * ViewHolder made by createViewHolder. Tapping a row's arrow area (wrapParent) adds its children
 * as rows one level deeper, or removes them if they are shown. Tapping the row itself reports a
 * folio ID and page ID to the TocItemClickListener, then removes fragments tagged "toc". Colors
 * come from themeSettings when it is set, otherwise from fixed resource colors.
 */
package com.rentalio.customui.toc;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.utils.Utils;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.database.datamodel.TableOfContentVO;
import com.rentalio.epubreader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * TOC panel built from nested ExpandingViewGroup rows rather than from an adapter-backed list.
 */
public class TOCEnterpriseView extends TOCBaseView {

	private Context context;
	private ScrollView scrollView;
	private LinearLayout container;
	private int totalDepth;
	private ArrayList<TableOfContentVO> tocItems;
	/**
	 * When non-null, its color strings are passed to Color.parseColor for row colors;
	 * setThemeColor replaces it.
	 */
	private ThemeUserSettingVo themeSettings;
	/**
	 * Parsed with Integer.parseInt as an sp text size for title, unit and page text, so it must
	 * stay a plain decimal integer string.
	 */
	public static String DEFAULT_PANEL_PAGE_FONT_SIZE = "16";
	private Typeface typeface;
	/**
	 * Passed unchanged as the clickFlag argument of every onTocitemClick call made by the rows.
	 */
	private boolean clickFlag;

	/**
	 * Interface to handle TOC item click
	 * 
	 */
	public interface TocItemClickListener {
		/**
		 * to handle toc item click actions when user clicks on toc element in
		 * TOC
		 */
		public void onTocitemClick(String FolioID, String tocIsbnCfi,
				String location, boolean clickFlag, int pageID);
	}

	public TOCEnterpriseView(Context context,
			ArrayList<TableOfContentVO> tocItems,
			TocItemClickListener itemListener, boolean clickFlag,
			ThemeUserSettingVo theme1) {
		super(context, R.layout.toc_enterprise, tocItems);
		// The base class keeps the listener; initView reads it back through getListener and hands
		// it to each top-level row.
		super.setListener(itemListener);
		this.themeSettings = theme1;
		this.clickFlag = clickFlag;
		super.initializeContext(context, R.layout.toc_enterprise, tocItems);

		this.context = context;
	}

	/**
	 * Picks the font file from Utils.getFontFilePath when it is non-null and non-empty, otherwise
	 * the bundled font file; createViewHolder applies the result to the arrow glyph text.
	 */
	private void getReaderTyface() {

		String strpath = Utils.getFontFilePath();
		if (strpath != null && !strpath.isEmpty()) {
			typeface = Typefaces.get(context, strpath);
		} else {
			typeface = Typefaces.get(context, "kitabooread.ttf");
		}
	}

	/**
	 * For removing all fragments associated with activity as per needed
	 * 
	 * @param mCurrentActivity
	 *            :instance of current activity
	 * @param removeAllFragment
	 *            : true if it needs to remove all fragments
	 * @param fragmentTags
	 *            : list of tags of fragments that needs to be removed
	 */
	public static void removeFragements(Context mCurrentActivity,
			boolean removeAllFragment, ArrayList<String> fragmentTags) {
		// The context is cast to FragmentActivity inside the try, so a context of another type,
		// like any other exception here, ends the call with nothing removed.
		try {
			List<Fragment> fragmentList = ((FragmentActivity) mCurrentActivity)
					.getSupportFragmentManager().getFragments();
			if (fragmentList == null)
				return;

			if (removeAllFragment) {
				for (Fragment fragment : fragmentList) {
					// Fragments without a tag are skipped in both modes, so untagged fragments are
					// never removed.
					if (fragment == null || fragment.getTag() == null)
						continue;
					((FragmentActivity) mCurrentActivity)
							.getSupportFragmentManager().beginTransaction()
							.remove(fragment).commit();
				}
			} else {
				for (Fragment fragment : fragmentList) {
					if (fragment == null || fragment.getTag() == null)
						continue;
					for (String tag : fragmentTags) {
						// Tags match ignoring case, so the list ["toc"] also removes a fragment
						// tagged "TOC".
						if (fragment.getTag().equalsIgnoreCase(tag)) {
							((FragmentActivity) mCurrentActivity)
									.getSupportFragmentManager()
									.beginTransaction().remove(fragment)
									.commit();
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * This method returns the max depth of toc items
	 * 
	 * @return : int
	 */
	@Override
	public int getTotalDepth() {
		return totalDepth;
	}

	/**
	 * References to one row's subviews; getView stores it as the inflated view's tag so a recycled
	 * view can skip the lookups.
	 */
	class ViewHolder {
		TextView title;
		TextView pageNum;
		TextView nextToc;
		TextView unitNum;
		View selectedView;
		RelativeLayout wrapParent;
		View divider;
	}

	/**
	 * ExpandingViewGroup is a custom viewgroup class which represents each row
	 * in TOC list
	 * 
	 * 
	 */
	public class ExpandingViewGroup extends LinearLayout implements
			View.OnClickListener {
		/**
		 * Entry shown by this row; onClick sets it to null after reporting a click.
		 */
		private TableOfContentVO data;
		private LinearLayout titleContainer;
		private LinearLayout childContainer;
		/**
		 * Nesting depth; setData indents the row by level * 50 pixels, and expanded children get
		 * level + 1.
		 */
		private int level;

		private LayoutTransition layoutTransition = new LayoutTransition();

		private TocItemClickListener listener;

		/**
		 * Two vertical stacks: titleContainer holds this row's own content view, childContainer
		 * holds the nested rows added on expand.
		 */
		public ExpandingViewGroup(Context context, int level) {
			super(context);
			this.level = level;
			this.setOrientation(LinearLayout.VERTICAL);
			setOnClickListener(this);

			titleContainer = new LinearLayout(getContext());
			titleContainer.setOrientation(LinearLayout.VERTICAL);

			childContainer = new LinearLayout(getContext());
			childContainer.setOrientation(LinearLayout.VERTICAL);

			addView(titleContainer);
			addView(childContainer);

			// Here we are setting a changing animation on the child container
			// and each element will
			// now animate on add and remove
			childContainer.setLayoutTransition(layoutTransition);

			setupAnimations();
		}

		/**
		 * Replaces the transition's default appear and disappear animators with translationY
		 * animators, keeping the default durations. The heights and offsets are read here in the
		 * constructor, before any measure pass, so the values are fixed at that moment.
		 */
		private void setupAnimations() {
			ObjectAnimator down = ObjectAnimator.ofFloat(null, "translationY",
					-childContainer.getMeasuredHeight(),
					titleContainer.getTranslationY()).setDuration(
					layoutTransition.getDuration(LayoutTransition.APPEARING));
			layoutTransition.setAnimator(LayoutTransition.APPEARING, down);

			ObjectAnimator up = ObjectAnimator.ofFloat(null, "translationY",
					titleContainer.getTranslationY(),
					-childContainer.getMeasuredHeight()).setDuration(
					layoutTransition.getDuration(LayoutTransition.DISAPPEARING));
			layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, up);
		}

		@Override
		public void onClick(View v) {
			// True when the tap lands on the group itself; taps on wrapParent carry that view's id
			// and take the expand or collapse branch below.
			if (v.getId() == getId()) {
				int pageNumber = data.getPageid();
				// Entries without a positive page id fall back to their first child's page id. For
				// example, pageid 0 with no children becomes 1 and passes the check below, while
				// pageid -2 with no children becomes -1 and the click is ignored.
				if (pageNumber < 1) {
					pageNumber++;
					if (data.getChildren().size() > 0)
						pageNumber = data.getChildren().get(0).getPageid();
				}

				if (pageNumber < 0)
					return;

				// Entries with their own page id report their own folio ID; entries with page id 0
				// report their first child's folio ID while still passing 0 as the page ID.
				if (data.getPageid() != 0) {
					listener.onTocitemClick(data.getFolioID(), "", "",
							clickFlag, data.getPageid());

					ArrayList<String> arrList = new ArrayList<String>();
					arrList.add("toc");
					// Closes the fragment tagged "toc" once a destination has been reported.
					removeFragements(getContext(), false, arrList);
					data = null;
				} else {
					if (data.getChildren() != null
							&& data.getChildren().size() > 0
							&& data.getChildren().get(0).getFolioID() != null) {
						listener.onTocitemClick(
								data.getChildren().get(0).getFolioID(), "", "",
								clickFlag, data.getPageid());

						ArrayList<String> arrList = new ArrayList<String>();
						arrList.add("toc");
						removeFragements(getContext(), false, arrList);
						data = null;
					} else {
						// Shown when a page-less entry has no child with a folio ID, so nothing is
						// reported.
						Toast.makeText(context,
								context.getResources().getString(R.string.resource_not_available), Toast.LENGTH_SHORT).show();
					}

				}
			} else {

				if (v.getId() == R.id.wrapParent) {
					// Leaf entries have nothing to expand.
					if (data.getChildren().size() <= 0)
						return;

					// Built from titleContainer, so the lookups find the views inside this row's
					// single content view. createViewHolder also resets colors, sizes, page
					// visibility and the arrow to down before the branches below change them.
					ViewHolder holder = createViewHolder(titleContainer);

					// An empty childContainer means the row is collapsed, so this tap expands it.
					if (childContainer.getChildCount() == 0) {
						holder.nextToc.setText(PlayerUIConstants.UP_ARROW_IC_TEXT);
						if (themeSettings != null) {
							holder.selectedView.setBackgroundColor(Color.parseColor(themeSettings
								.get_reader_icon_color()));
						} else if (themeSettings != null) {
							holder.selectedView.setBackgroundColor(Color.parseColor(themeSettings
								.get_reader_icon_color()));
						} else {
							holder.selectedView.setBackgroundColor(getResources().getColor(
								R.color.dralanix_main_color));
						}
						// createViewHolder made pageNum visible, so it must be hidden again when
						// folio ids are configured off.
						if (!getResources().getBoolean(
								R.bool.show_toc_folio_id))
							holder.pageNum.setVisibility(View.GONE);

						// Child i is numbered i + 1 by getView and shares this row's listener, so
						// a click at any depth reaches the same handler.
						for (int i = 0; i < data.getChildren().size(); i++) {
							ExpandingViewGroup itemLayout = new ExpandingViewGroup(
									getContext(), level + 1);
							itemLayout.setData(data.getChildren().get(i), i);
							itemLayout.setListener(listener);
							childContainer.addView(itemLayout);
						}

					} else {
						// Collapsing drops the nested rows together with any rows they had
						// expanded, so reopening rebuilds them collapsed.
						childContainer.removeAllViews();
						holder.nextToc.setText(PlayerUIConstants.DOWN_ARROW_IC_TEXT);
						if (themeSettings != null) {
							holder.selectedView.setBackgroundColor(Color.parseColor(themeSettings
								.get_reader_icon_color()));
						} else {
							holder.selectedView.setBackgroundColor(getResources().getColor(
								R.color.dralanix_main_color));
						}
						if (!getResources().getBoolean(
								R.bool.show_toc_folio_id))
							holder.pageNum.setVisibility(View.GONE);
					}
				}
			}
		}

		/**
		 * Method to set particular element data to expandable list item.
		 * 
		 * @param data
		 *            :table of content element which needs to be shown in
		 *            expandable list row.
		 * @param pos
		 *            : position of the element in expandable list
		 */

		public void setData(TableOfContentVO data, int pos) {
			// Passes no view to reuse, so getView always inflates a fresh row layout.
			this.data = data;
			LinearLayout contentView = (LinearLayout) TOCEnterpriseView.this
					.getView(data, pos, null);
			ViewHolder holderChild = (ViewHolder) contentView.getTag();
			// Routes arrow-area taps to this group's onClick, where the wrapParent id selects the
			// expand or collapse branch.
			holderChild.wrapParent.setOnClickListener(this);

			View mainTocRootLayout = (View) contentView
					.findViewById(R.id.mainTocRootLayout);

			if (themeSettings != null) {
				mainTocRootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			}else {
				mainTocRootLayout.setBackgroundColor(Color.WHITE);
			}
						
			// Indents by depth in pixels, for example 0 at level 0 and 100 at level 2.
			mainTocRootLayout.setPadding(level * 50, 0, 0, 0);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Leaves a one-pixel gap between stacked rows.
			layoutParams.bottomMargin = 1;
			contentView.setLayoutParams(layoutParams);
			titleContainer.addView(contentView);
		}

		public void setListener(TocItemClickListener listener) {
			this.listener = listener;
		}
	}

	/**
	 * Left empty; row clicks are handled in ExpandingViewGroup.onClick.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void OnClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void initView(View view, ArrayList<TableOfContentVO> tocItems) {

		this.tocItems = tocItems;
		// Must run before rows are built, because createViewHolder applies this typeface to each
		// arrow.
		getReaderTyface();
		// Expects the ScrollView to be the first child of the root view.
		scrollView = (ScrollView) ((ViewGroup) view).getChildAt(0);
		container = (LinearLayout) view.findViewById(R.id.expandListContainer);
		Typefaces.get(getContext(), getContext().getResources()
				.getString(R.string.text_font_file));
		if(themeSettings != null){
			view.setBackgroundColor(Color.parseColor("#ffffff"));
			container.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		// Each top-level entry becomes a level-0 row whose position i shows as unit number i + 1.
		for (int i = 0; i < this.tocItems.size(); i++) {
			ExpandingViewGroup view1 = null;
			view1 = new ExpandingViewGroup(getContext(), 0);
			view1.setData(this.tocItems.get(i), i);
			view1.setListener(super.getListener());
			container.addView(view1);
		}
	}

	/**
	 * Rows built or toggled later use the new theme; the panel background is repainted only once
	 * initView has run and scrollView is set.
	 */
	public void setThemeColor(ThemeUserSettingVo themeText) {
		this.themeSettings = themeText;

		if (scrollView != null) {
			scrollView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			container.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
	}

	private ViewHolder createViewHolder(View v) {
		ViewHolder holder = new ViewHolder();
		holder.unitNum = (TextView) v.findViewById(R.id.txtViewUnitNum);
		holder.title = (TextView) v.findViewById(R.id.txtViewTitle);
		holder.nextToc = (TextView) v.findViewById(R.id.txtnexttoc);
		holder.pageNum = (TextView) v.findViewById(R.id.txtViewPageNum);
		holder.wrapParent = (RelativeLayout) v.findViewById(R.id.wrapParent);
		holder.selectedView = (View) v.findViewById(R.id.selectedview);
		holder.divider = (View) v.findViewById(R.id.divider);
		// With a theme, the selected marker takes the icon color and the text takes the reader
		// font color, both parsed by Color.parseColor, which throws IllegalArgumentException on
		// strings it cannot read.
		if (themeSettings != null) {
			v.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.selectedView.setBackgroundColor(Color.parseColor(themeSettings
				.get_reader_icon_color()));
		} else {
			holder.selectedView.setBackgroundColor(getResources().getColor(
				R.color.dralanix_main_color));
			v.setBackgroundColor(Color.WHITE);
		}
		holder.divider.setBackgroundColor(getResources().getColor(
				R.color.toc_divider_color));
		holder.pageNum.setVisibility(View.VISIBLE);
		holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				Integer.parseInt(DEFAULT_PANEL_PAGE_FONT_SIZE));
		holder.unitNum.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				Integer.parseInt(DEFAULT_PANEL_PAGE_FONT_SIZE));
		holder.pageNum.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				Integer.parseInt(DEFAULT_PANEL_PAGE_FONT_SIZE));
		// The arrow is drawn as glyph text in the reader typeface, starting in the collapsed
		// (down) state.
		holder.nextToc.setTypeface(typeface);
		holder.nextToc.setAllCaps(false);
		holder.nextToc.setText(PlayerUIConstants.DOWN_ARROW_IC_TEXT);

		if (themeSettings != null) {
			holder.selectedView.setBackgroundColor(
					Color.parseColor(themeSettings.get_reader_icon_color()));
			holder.nextToc.setTextColor(
					Color.parseColor(themeSettings.getReaderFont()));
			holder.pageNum.setTextColor(
					Color.parseColor(themeSettings.getReaderFont()));
			holder.unitNum.setTextColor(
					Color.parseColor(themeSettings.getReaderFont()));
			holder.title.setTextColor(
					Color.parseColor(themeSettings.getReaderFont()));
		} else {
			holder.nextToc.setTextColor(Color.parseColor("#000000"));
			holder.unitNum.setTextColor(Color.parseColor("#000000"));
			holder.title.setTextColor(Color.parseColor("#000000"));
			holder.pageNum.setTextColor(Color.parseColor("#000000"));
		}
		return holder;
	}

	public View getView(TableOfContentVO data, int position, View v) {
		ViewHolder holder = null;
		if (data != null) {
			// A view is reused only if it carries a holder tag; any other view is replaced by a
			// newly inflated one.
			if (v != null) {
				if (v.getTag() == null) {
					v = null;
				}
			}
			if (v == null) {
				v = LayoutInflater.from(getContext()).inflate(
						R.layout.tocenterpriselistitem, null);
				if(themeSettings != null){
					v.setBackgroundColor(Color.parseColor("#ffffff"));
				} else {
					v.setBackgroundColor(Color.WHITE);
				}
				holder = createViewHolder(v);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			// The selected marker shows only on nested rows; the parentId branch below decides the
			// rest.
			holder.selectedView.setVisibility(View.INVISIBLE);
			holder.unitNum.setVisibility(View.VISIBLE);
			holder.unitNum.setText(position + 1 + "");
			// Top-level rows (parentId 0) show the unit number and a page label built from the
			// first child's folio ID, or from their own folio ID when they have no children.
			if (data.getParentId() == 0) {
				if (data.getChildren().size() > 0) {
					holder.unitNum.setVisibility(View.VISIBLE);
					holder.unitNum.setText(position + 1 + "");
					if (themeSettings != null) {
						holder.pageNum.setTextColor(
								Color.parseColor(themeSettings.getReaderFont()));
						holder.title.setTextColor(
								Color.parseColor(themeSettings.getReaderFont()));
					} else {
						holder.pageNum.setTextColor(Color.parseColor("#000000"));
					    holder.title.setTextColor(Color.parseColor("#000000"));
					}
					
					if (getResources().getBoolean(R.bool.show_toc_folio_id)) {
						String folioId = "";
						if (data.getChildren().size() > 0)
							folioId = data.getChildren().get(0).getFolioID();
						else
							folioId = data.getFolioID();

						holder.pageNum.setText(getContext().getResources()
								.getString(R.string.reader_page)
								+ folioId);
					} else
						holder.pageNum.setVisibility(View.GONE);
				} else {
					if (getResources().getBoolean(R.bool.show_toc_folio_id))
						holder.pageNum.setText(getContext().getResources()
								.getString(R.string.reader_page)
								+ data.getFolioID());
					else
						holder.pageNum.setVisibility(View.GONE);
				}
			} else {
				// Nested rows show the selected marker, hide the unit number and label the page
				// with the entry's page id.
				holder.selectedView.setVisibility(View.VISIBLE);
				
				if (themeSettings != null) {
					holder.pageNum.setTextColor(
							Color.parseColor(themeSettings.getReaderFont()));
					holder.title.setTextColor(
							Color.parseColor(themeSettings.getReaderFont()));
				} else {
					holder.pageNum.setTextColor(Color.parseColor("#000000"));
				    holder.title.setTextColor(Color.parseColor("#000000"));
				}
				holder.unitNum.setVisibility(View.INVISIBLE);
				if (getResources().getBoolean(R.bool.show_toc_folio_id))
					holder.pageNum.setText(context.getResources().getString(
							R.string.ugc_mydata_page_label)
							+ data.getPageid());
				else
					holder.pageNum.setVisibility(View.GONE);
			}
			holder.title.setText(data.getTitle().trim());
		} else {
			// Null data yields an empty TextView with no tag, which a later call would not reuse.
			v = new TextView(getContext());
			v.setTag(null);
		}
		if (data != null) {
			// INVISIBLE keeps the arrow's space, so leaf rows stay aligned with expandable ones
			// but offer nothing to tap.
			if (data.getChildren().size() == 0)
				holder.wrapParent.setVisibility(View.INVISIBLE);
			else
				holder.wrapParent.setVisibility(View.VISIBLE);
		}
		return v;
	}

	@Override
	public void openNextLevel(int position) {

	}
}
