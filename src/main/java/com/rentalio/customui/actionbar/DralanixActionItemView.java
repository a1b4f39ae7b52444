/*
 * A Button used as an action bar item that also stores an id, left margin, gravity and unique name
 * for the action bar to read back. getId is overridden to return its own stored id, which is -1
 * until setId(int, View) runs. The one-argument constructor also fixes the height and clears the
 * background.
 */
package com.rentalio.customui.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.rentalio.customui.interfaces.ITheme;

public class DralanixActionItemView extends Button implements ITheme{

	private Gravity gravity;
	private int leftMargin;
	/**
	 * Starts at -1, so getId reports -1 until setId(int, View) is called.
	 */
	private int viewId=-1;
	private String uniqueName;
	
	public DralanixActionItemView(Context context) {
		super(context);
		initView();
		// Only this constructor sets height (in pixels) and background; the attribute constructors
		// leave both to the XML attributes.
		this.setHeight(50);
		// Color.TRANSPARENT is an int, so this calls View.setBackgroundColor(int), not the Color
		// overload below.
		this.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public int getId() {
		// Returns the field rather than the View's own id, so a plain View.setId(int) on this
		// button does not change what getId reports.
		return viewId;
	}
	public int getLeftMargin() {
		return leftMargin;
	}
	
	public String getUniqueName() {
		return uniqueName;
	}
	
	public Gravity getViewGravity() {
		return gravity;
	}
	
	public void setCharatorManningChar(String formatedText) {
		this.setText(formatedText);
	}
	
	/**
	 * Takes a Gravity object, not int flags, and only stores it; the text gravity of the button is
	 * not changed.
	 */
	public void setGravity(Gravity gravity) {
		this.gravity=gravity;
	}
	
	/**
	 * For this view unique id is required so that it can be identified by action bar 
	 */
	public void setId(int viewId, View actionItemView) {
		// The id goes on the passed view, which need not be this button, while this button keeps
		// its copy for getId.
		actionItemView.setId(viewId);
		this.viewId=viewId;
	}
	
	public void setLeftMargin(int leftMargin) {
		this.leftMargin=leftMargin;
	}
	public void setUniqueName(String uniqueName) {
		this.uniqueName=uniqueName;
	}
	
	public DralanixActionItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public DralanixActionItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
	}

	@Override
	public void applyTheme() {
	}

	public void setBackgroundColor(Color green) {
	}

	public void setIconDrawable(Drawable icon) {
	}

	@Override
	public void setTheme() {
	}

}
