/*
 * Feeds an `ExpandableListView` from a list of `UserChapterVO`. Each chapter after the first
 * becomes a group and its TEKS resource list supplies that group's children. `setData` must be
 * called before the list asks for counts or rows, because `mChapterList` starts out null. Group
 * position n always maps to list index n+1. Rows take colors and font sizes from
 * `ThemeUserSettingVo`, and view holders kept in each row's tag avoid repeated `findViewById`
 * calls on recycled rows.
 */
package com.rentalio.customui.toc.standard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.datamodel.UserChapterVO;
import com.rentalio.customui.Standard.TableOfTEKSVo;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

import java.util.ArrayList;

public class TEKSEnterpriseExpandapleListAdapter extends BaseExpandableListAdapter {
	public Context mContext;
	/**
	 * Element 0 is never shown, and every accessor below adds 1 to the group position.
	 */
	public ArrayList<UserChapterVO> mChapterList;
	private ThemeUserSettingVo settings;
	/**
	 * Applied to titles and page numbers only when the login header font face setting is
	 * non-empty.
	 */
	private Typeface textTypeface;
	/**
	 * Icon font used to draw the arrow glyphs in both group and child rows.
	 */
	public Typeface mTypeface;
	
	public TEKSEnterpriseExpandapleListAdapter(Context context, ThemeUserSettingVo settings) {
		super();
		this.mContext = context;
		this.settings= settings;
		// Both typefaces are loaded once here instead of on every row bind.
		textTypeface = Typefaces.get(mContext,mContext.getResources().getString(R.string.text_font_file));
		mTypeface = Typefaces.get(mContext,mContext.getResources().getString(R.string.dralanix_font_file_name));
	}
	@Override
	 public Object getChild(int groupPosition, int childPosition) 
    { 
    	// For example, group 0, child 2 reads resource 2 of `mChapterList.get(1)`.
    	return mChapterList.get(groupPosition+1).getTEKSResourcelist().get(childPosition); 
    }
    
    @Override
    public long getChildId(int groupPosition, int childPosition) 
    {
    	// Each resource entry is cast to `TableOfTEKSVo`, so the resource lists must hold that
    	// type.
    	return ((TableOfTEKSVo) mChapterList.get(groupPosition+1).getTEKSResourcelist().get(childPosition)).getResourceID();
    }

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		 ChildViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Passing `parent` with `attachToRoot` false gives the row layout params from the
				// list without attaching it; the list adds the returned view itself.
				convertView = inflater.inflate(R.layout.teks_child_item_view,parent,false);
				holder = new ChildViewHolder();
				holder.title = (TextView)convertView.findViewById(R.id.txttitle);
				TextView captureChapter = (TextView) convertView.findViewById(R.id.imgresourcetype);
				holder.arrow=  (TextView) convertView.findViewById(R.id.btnArrow);
				holder.pageNumber = (TextView) convertView.findViewById(R.id.txtresourcepageno);
				// Visibility is set only when the row is created and later binds never change it,
				// so the arrow stays invisible on recycled rows as well.
				holder.arrow.setVisibility(View.INVISIBLE);
				convertView.setTag(holder);
			} else
			{
				holder = (ChildViewHolder) convertView.getTag();
				
			}
			
			// The font-size settings are strings parsed as integer sp values on every bind, so a
			// non-numeric value throws `NumberFormatException`.
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP,Integer.parseInt(settings.getDefaultPanelChapterFontSize()));
			holder.pageNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP,Integer.parseInt(settings.getDefaultPanelPageFontSize()));
			
			if(!settings.getLoginHeaderFontFace().isEmpty()) {
				holder.title.setTypeface(textTypeface);
				holder.pageNumber.setTypeface(textTypeface);
			}
			
			holder.arrow.setTypeface(mTypeface);
			holder.arrow.setAllCaps(false);
			holder.arrow.setText(PlayerUIConstants.BD_RESOURCES_ARROW_IC_TEXT);
	        holder.arrow.setTextColor(PlayerUIConstants.BD_RESOURCES_ARROW_IC_FC);
			holder.title.setText(((TableOfTEKSVo) mChapterList.get(groupPosition+1).getTEKSResourcelist().get(childPosition)).getResourceTitle());
			holder.title.setTextColor(Color.parseColor(settings.getDefaultChapterNameColor()));
			// The boolean resource chooses whether a page label is shown. The label reads "<label>
			// <resourceID>", so a label of "Page" and an ID of 12 give "Page 12".
			if (mContext.getResources().getBoolean(R.bool.show_toc_folio_id)){
			 	String pageLable = mContext.getResources().getString(R.string.ugc_mydata_page_label);
			 	String pageNo = pageLable + " "+((TableOfTEKSVo) mChapterList.get(groupPosition+1).getTEKSResourcelist().get(childPosition)).getResourceID();
			 	holder.pageNumber.setText(pageNo);
			 	holder.pageNumber.setTextColor(Color.parseColor(settings.getmReaderDefaultPanelHighlightData()));
			}else{
				// The flag comes from resources and does not change between binds, so a recycled
				// row takes this same branch again.
				holder.pageNumber.setVisibility(View.GONE);
			}
			 return convertView;    
			
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mChapterList.get(groupPosition+1).getTEKSResourcelist().size(); 
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mChapterList.get(groupPosition+1);  //ignore the first unit;
	}

	@Override
	public int getGroupCount() {
		// One less than the list size because the first chapter is skipped; a list of 5 chapters
		// shows 4 groups.
		return mChapterList.size()-1; //ignore the first unit;
		
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Uses the chapter's own position value rather than its index in the list.
		return mChapterList.get(groupPosition+1).getPostion();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		 GroupViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.teksenterprise_itemview, null);
				holder = new GroupViewHolder();
				holder.unitNumber = (TextView) convertView.findViewById(R.id.txtViewUnitNum);
				holder.title = (TextView) convertView.findViewById(R.id.txtViewTitle);
				holder.expandIcon = (TextView) convertView.findViewById(R.id.expandableIcon);
				holder.selectedView = (View) convertView.findViewById(R.id.selectedview);
				// Colors are set only when a group row is created, so recycled rows keep the
				// colors from when they were first built.
				holder.selectedView.setBackgroundColor(Color.parseColor(settings.get_reader_icon_color()));
				holder.expandIcon.setTextColor(Color.parseColor(settings.getReaderFont()));
				holder.title.setTextColor((Color.parseColor(settings.getDefaultChapterNameColor())));
				holder.unitNumber.setTextColor((Color.parseColor(settings.getDefaultChapterNameColor())));
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}
			
			holder.unitNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP,Integer.parseInt(settings.getDefaultPanelChapterFontSize()));
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP,Integer.parseInt(settings.getDefaultPanelChapterFontSize()));
			if(!settings.getLoginHeaderFontFace().isEmpty()) {
				holder.unitNumber.setTypeface(textTypeface);
				holder.title.setTypeface(textTypeface);
			}
			// Each bind first resets the row to the collapsed look, because a recycled row may
			// last have shown an expanded group.
			holder.selectedView.setVisibility(View.GONE);
			holder.expandIcon.setTypeface(mTypeface);
			holder.expandIcon.setText(PlayerUIConstants.DOWN_ARROW_IC_TEXT);
	       if (isExpanded) {
	    	   holder.selectedView.setVisibility(View.VISIBLE);
	    	   holder.expandIcon.setText(PlayerUIConstants.UP_ARROW_IC_TEXT);
	       }
		// A chapter whose position is 3 shows "3." as its unit number.
		holder.unitNumber.setText(mChapterList.get(groupPosition+1).getPostion()+".");
		holder.title.setText(mChapterList.get(groupPosition+1).getChapterName());
		return convertView;
	}
    class ChildViewHolder {
        TextView title;
        TextView arrow;
        TextView pageNumber;
    }
    
	
	  /**
	   * Keeps a reference to the caller's list rather than a copy, so later changes to that list
	   * appear on the next bind.
	   */
	  public void setData(ArrayList<UserChapterVO> chapterList) {
		  this.mChapterList = chapterList;
	  }
	@Override
	public boolean hasStableIds() {
		// Tells the list not to assume that group and child IDs stay the same when the data
		// changes.
		return false;
	}
	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		// Every child row is selectable, so clicks on children reach the list's child click
		// handling.
		return true;
	}

	
	class GroupViewHolder {
        TextView unitNumber;
        TextView title;
        TextView expandIcon;
        View selectedView;
    }

}
