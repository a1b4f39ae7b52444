package com.rentalio.customui.actionbar;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.rentalio.commons.utils.Utils;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.customui.interfaces.IBehaviours;

import java.util.ArrayList;
import java.util.List;

/**
 * DralanixActionbarBuilder class is used to create {@link DralanixActionbar} used in Dralanix SDK
 */
public class DralanixActionbarBuilder implements IBehaviours{
	/**
	 * Menu display option {Not Used yet}  
	 */
	public enum DISPLAYTYPE{
		DRALANIX_DEFAULT;
	}
	private List<DralanixActionItemView> menuItems = new ArrayList<DralanixActionItemView>();
	private DralanixActionBarMenuClick menuClickListener;
	private Typeface typeface;
	
	private void loadTypeface(Context context) {
    	context.getApplicationContext().getAssets();
    	String fontName = Utils.getFontFilePath();
    	if(fontName != null && !fontName.isEmpty()){
    		typeface = Typefaces.get(context, fontName);
    	}else{
    		typeface = Typefaces.get(context, "kitabooread.ttf");
    	}
	}
	
	
	/**
	 * Add menu item that has to be added in actionbar
	 */
	public DralanixActionbarBuilder addMenuItem(DralanixActionItemView menuItem){
		menuItems.add(menuItem);
		return this;
	}
	
	/**
	 * Set listener for menu item click
	 */
	public DralanixActionbarBuilder addMenuItemClick(DralanixActionBarMenuClick menuClickListener){
		this.menuClickListener = menuClickListener;
		return this;
	}
	
	/**
	 * Create DralanixActionbar
	 */
	public DralanixActionbar build(Context context){
		loadTypeface(context);
		DralanixActionbar dralanixActionBarView=new  DralanixActionbar(context, menuClickListener, typeface);
		return dralanixActionBarView;
	}
	
	/**
	 * Selection of display menu position {Not Used yet}
	 */
	public void setDisplayOption(DISPLAYTYPE displayTypeTheme){
		
	}

	/**
	 * Callback interface for actionBarMenu
	 */
	public interface DralanixActionBarMenuClick {
		/**
		 * Propogate added menu item click
		 */
		void onMenuItemClick(View menuItemClickView);
	}


	@Override
	public DralanixActionbarBuilder isPentoolShowen(boolean isPentoolOnSDK) {
		return this;
	}


	@Override
	public DralanixActionbarBuilder isStickyNoteShowen(boolean isStickyNoteOnSDK) {
		return this;
	}
}
