/*
 * Lays out caller-supplied views as an action bar inside a RelativeLayout holder, placing each one
 * by its gravity: right, left or centre horizontal. Callers register views with addActionItem and
 * then call build, which reads the remaining screen width. Views that fit are attached and chained
 * to the previous view on the same side. The id of that previous view is kept in the
 * "dralanixSDKPreference" shared preferences between applyLayoutRule calls. Views that do not fit
 * in portrait go to a ListPopupWindow behind the overflow button, and every click is forwarded to
 * the single DralanixActionBarMenuClick listener.
 */
package com.rentalio.customui.actionbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;

import com.rentalio.commons.utils.Utils;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.customui.interfaces.IBuildUI;
import com.rentalio.customui.interfaces.IDestroyer;
import com.rentalio.customui.interfaces.ITheme;
import com.rentalio.epubreader.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 *@DralanixActionbar class is used for show Actionbar in Dralanix SDK
 *
 */
public class DralanixActionbar extends FrameLayout implements ITheme,IBuildUI,IDestroyer{
	/**
	 * Maps each item view to its gravity constant. Insertion order decides the order in which
	 * build places items, and so the order of each side's chain; putting the same view again only
	 * updates its gravity.
	 */
	private LinkedHashMap<View, Integer> menuItems= new LinkedHashMap<View, Integer>();
	/**
	 * Because this view is passed as the parent, inflate attaches the layout to this view and
	 * returns it, so rootView is the action bar itself.
	 */
	private View rootView;
	/**
	 * Assigned only in addActionItem, so build must follow at least one addActionItem call
	 * whenever items exist.
	 */
	private RelativeLayout menuIconHolder;
	private DralanixActionbarBuilder.DralanixActionBarMenuClick menuClickListener;
	private Typeface typeface;
	
	/**
	 * The typeface argument is overwritten by loadTypeface right after buildUI sets the background
	 * colour.
	 */
	public DralanixActionbar(Context context, final DralanixActionbarBuilder.DralanixActionBarMenuClick menuClickListener, Typeface typeface) {
		super(context);
		this.menuClickListener = menuClickListener;
		this.typeface = typeface;
		buildUI();
		loadTypeface(context);
		inflateLayout(context);
		menuItems=	new LinkedHashMap<View, Integer>();
	}
	
	/**
	 * Method is used to inflate the ActionBar Layout {@code R.layout.dralanix_action_bar} 
	 */
	private void inflateLayout(Context context) {
		rootView=FrameLayout.inflate(context, R.layout.dralanix_action_bar, this);
	}
	
	/**
	 * Unlike the other constructors, this one never calls buildUI, so the background colour is not
	 * set.
	 */
	public DralanixActionbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		loadTypeface(context);
		inflateLayout(context);
	}

	/**
	 * This constructor skips loadTypeface, so typeface stays null until defaultActionbarTypeface
	 * is called.
	 */
	public DralanixActionbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		buildUI();
		inflateLayout(context);
	}
	
	private void loadTypeface(Context context) {
    	context.getApplicationContext().getAssets();
    	String fontName = Utils.getFontFilePath();
    	// Falls back to the bundled "kitabooread.ttf" when no font path is configured, whether it
    	// is null or empty.
    	if(fontName != null && !fontName.isEmpty()){
    		typeface = Typefaces.get(context, fontName);
    	}else{
    		typeface = Typefaces.get(context, "kitabooread.ttf");
    	}
	}
	
	/**
	 * For getting customized view from user. 
	 */
	public DralanixActionbar addActionItem(View menuLayout, Integer menuPosition){
		menuIconHolder = ((RelativeLayout)rootView.findViewById(R.id.ll_menu_icon_holder));
		// Clears views attached by an earlier build, so the next build can re-add every stored
		// item without a view ending up with two parents.
		menuIconHolder.removeAllViews();
		menuItems.put(menuLayout,menuPosition);
		return this;
	}
	
	/**
	 * Add click listener for actionbar
	 */
	public DralanixActionbar addEventCallback(DralanixActionbarBuilder.DralanixActionBarMenuClick menuClickListener){
		this.menuClickListener = menuClickListener;
		return this;
	}
	
	/**
	 * Create Actionbar top bar; items that do not fit in portrait go to the overflow menu
	 */
	public DralanixActionbar build(){
		DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        
        // Resets the three chain anchors to 0 so that the first item on each side is pinned to the
        // parent edge, instead of to an id left over from a previous build.
        Utils.insertSharedPrefernceIntValues(getContext(), "dralanixSDKPreference", getResources().getString(R.string.right_view_id), 0);
        Utils.insertSharedPrefernceIntValues(getContext(), "dralanixSDKPreference", getResources().getString(R.string.left_view_id), 0);
        Utils.insertSharedPrefernceIntValues(getContext(), "dralanixSDKPreference", getResources().getString(R.string.center_view_id), 0);
        
        // Starts hidden; addToOverflow shows it only when at least one item overflows.
        rootView.findViewById(R.id.btn_overflow).setVisibility(View.GONE);
        
        ListPopupWindow listPopupWindow = new ListPopupWindow(getContext());
        List<OverflowItem> mItems = new ArrayList<OverflowItem>();
        ListPopupWindowAdapter listPopupWindowAdapter = new ListPopupWindowAdapter(getContext(), mItems);
        listPopupWindow.setAdapter(listPopupWindowAdapter);
        listPopupWindow.setAnchorView(rootView.findViewById(R.id.btn_overflow));
        // Width is given in pixels.
        listPopupWindow.setWidth(400);
        listPopupWindow.setModal(true);
        
        RelativeLayout.LayoutParams params = null;
        for(Map.Entry<View, Integer> menuDesign: menuItems.entrySet()){
        	// A non-zero minimum width becomes a fixed layout width; otherwise the item wraps its
        	// content. The height always wraps.
        	if(menuDesign.getKey().getMinimumWidth()!=0)
        		params = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(menuDesign.getKey().getMinimumWidth(), LayoutParams.WRAP_CONTENT));
        	else
        		params = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        	// For example, portrait, 1080 px wide, three items of 400 px: 1080 > 400 places the
        	// first (680 left), 680 > 400 places the second (280 left), 280 > 400 fails so the
        	// third overflows. Items of width 0 always fit, since the remaining width stays
        	// positive.
        	if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE || screenWidth > menuDesign.getKey().getMinimumWidth()){
        		applyLayoutRule(menuDesign, params);
        		menuDesign.getKey().setLayoutParams(params);
        		menuIconHolder.addView(menuDesign.getKey());
        		screenWidth = screenWidth - menuDesign.getKey().getMinimumWidth();
        	} else{
        		addToOverflow(menuDesign.getKey(),mItems,listPopupWindow,listPopupWindowAdapter);
        		
        	}
        	
        	// The listener reads the field at click time, so a later addEventCallback still takes
        	// effect, and this applies to overflowed items as well.
        	menuDesign.getKey().setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if(menuClickListener!=null){
						menuClickListener.onMenuItemClick(view);
					}
				}
			});
        }
		return this;
	}
	
	
	
	/**
	 * Each item is centred vertically, which -1 (RelativeLayout.TRUE) requests. Gravity values
	 * other than the three handled, such as Gravity.START or END, get no horizontal rule.
	 */
	private void applyLayoutRule(Map.Entry<View, Integer> menuDesign, RelativeLayout.LayoutParams params) {
		View menuItemView = menuDesign.getKey();
		params.addRule(RelativeLayout.CENTER_VERTICAL,-1);
		if(menuDesign.getValue() == Gravity.RIGHT){
			// Right items grow leftward: the first is pinned to the right edge with 15 px padding,
			// and each later one is placed LEFT_OF the id stored by the one before.
			int viewId = Utils.getSharedPreferenceIntValue(getContext(), "dralanixSDKPreference", getResources().getString(R.string.right_view_id), 0);
			if(viewId==0){
				menuDesign.getKey().setPadding(0, 0, 15, 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
			}else
				params.addRule(RelativeLayout.LEFT_OF, viewId);
			
			// Stores this view's id as the anchor for the next right item; the chain therefore
			// refers to items by getId().
			Utils.insertSharedPrefernceIntValues(getContext(), "dralanixSDKPreference", getResources().getString(R.string.right_view_id), menuItemView.getId());
		}
		else if(menuDesign.getValue() == Gravity.LEFT){
			// Mirror of the right branch: the first left item is pinned to the left edge, and
			// later ones are placed RIGHT_OF their predecessor.
			int viewId = Utils.getSharedPreferenceIntValue(getContext(), "dralanixSDKPreference", getResources().getString(R.string.left_view_id), 0);
			if(viewId ==0)
			{
				menuDesign.getKey().setPadding(15, 0, 0, 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
			}else
				params.addRule(RelativeLayout.RIGHT_OF, viewId);
			
			Utils.insertSharedPrefernceIntValues(getContext(), "dralanixSDKPreference", getResources().getString(R.string.left_view_id), menuItemView.getId());
		}
		
		else if(menuDesign.getValue() == Gravity.CENTER_HORIZONTAL){
			
			// The first centre item is centred in the parent; later ones follow to its right.
			int viewId = Utils.getSharedPreferenceIntValue(getContext(), "dralanixSDKPreference", getResources().getString(R.string.center_view_id), 0);
				
			if(viewId ==0){
				params.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
			}else
				params.addRule(RelativeLayout.RIGHT_OF, viewId);
			
			menuIconHolder.setGravity(Gravity.CENTER_HORIZONTAL);
			Utils.insertSharedPrefernceIntValues(getContext(), "dralanixSDKPreference", getResources().getString(R.string.center_view_id), menuItemView.getId());
		}
		
	}

	
	
	private void addToOverflow(View overflowView, List<OverflowItem> mItems, final ListPopupWindow listPopupWindow, ListPopupWindowAdapter listPopupWindowAdapter){
		// Shown as soon as any item overflows.
		rootView.findViewById(R.id.btn_overflow).setVisibility(View.VISIBLE);
		// Only DralanixActionItemView items produce a popup row, so any other overflowing view is
		// neither attached nor listed.
		if(overflowView instanceof DralanixActionItemView){
			DralanixActionItemView dralanixActionItemView = (DralanixActionItemView) overflowView;
			mItems.add(new OverflowItem(dralanixActionItemView.getUniqueName(), dralanixActionItemView.getText().toString(), dralanixActionItemView.getCurrentTextColor(), 20, overflowView.getId()));
		}
		
		// Each call replaces the button's listener, but every listener refers to the same popup
		// and list, so the result is identical.
		rootView.findViewById(R.id.btn_overflow).setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        	        @Override
        	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	        
        	        	if(menuClickListener!=null){
        					// The callback receives the popup row view, not the original menu item
        					// view.
        					menuClickListener.onMenuItemClick(view);
        				}
                                	
        	            if (listPopupWindow != null && listPopupWindow.isShowing()) {
                    		// Dismisses only while the host Activity is neither finishing nor
                    		// destroyed.
                    		if (!((Activity) getContext()).isFinishing()) {
                    			if (!((Activity) getContext()).isDestroyed()) {
                    				listPopupWindow.dismiss();
                    			}
                    		}
                    	}
        	        }
        	    });
        		listPopupWindow.show();
    		}	
    	});
		// Refreshes the popup list after the new row is appended to mItems.
		listPopupWindowAdapter.notifyDataSetChanged();
	}
	

	@Override
	public void init() {

	}

	@Override
	public void buildUI() {
		// Fixed light-grey background, which setBackColor can later override.
		this.setBackgroundColor(Color.parseColor("#f1f1f1"));
	}
	
	

	@Override
	public void addListners() {

	}

	@Override
	public void applyTheme() {

	}

	@Override
	public void clearMemory() {

	}


	public void closeSearchtextview() {
	}
	
	public Typeface defaultActionbarTypeface(Context context) {
		// Reloads the font on each call, so a changed font path is picked up.
		loadTypeface(context);
		return typeface;
	}
	
	public View getItem(int position) {
		if (menuItems != null && menuItems.keySet() !=null) {
			for (View view :menuItems.keySet()) {
				// Compares against each view's id, in insertion order, and returns the first match
				// or null.
				if (view.getId() == position) {
					return view;
				}
			}
		}
		return null;
	}
	
	/**
	 * This is the method to remove all menuItems from Action Bar
	 */
	public void removeAllActionBarItem() {
		if (menuItems !=null) {
			// Clears both the stored items and the attached views; the overflow popup built
			// earlier is left as it was.
			menuItems.clear();
			if (menuIconHolder != null) {
				menuIconHolder.removeAllViews();
				menuIconHolder.removeAllViews();
			}
		}
	}
	
	/***
	 * This method is used to change background theme of action bar
	 */
	public void setBackColor(int backColor) {
		
		if (rootView !=null) {
			// Colours the whole bar and, when it exists, the item holder too.
			rootView.setBackgroundColor(backColor);
		}
		
		if (menuIconHolder !=null) {
			menuIconHolder.setBackgroundColor(backColor);
		}
		
	}

	@Override
	public void setTheme() {
		applyTheme();
	}
	

	
}
