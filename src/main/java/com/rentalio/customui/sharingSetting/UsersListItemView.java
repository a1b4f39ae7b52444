/*
 * Renders one row of a user-sharing list, bound to a ListItemUserDAO. The constructor inflates the
 * row layout into this FrameLayout, picks a font for the check-mark text and styles the name and
 * checkbox views once. setData then applies either section-header or person styling, and sets the
 * check text and opacity from the item's selected and enabled flags. getData returns null until
 * setData has run.
 */
package com.rentalio.customui.sharingSetting;

import com.rentalio.kitaboocloud.datamodel.ListItemUserDAO;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.utils.Utils;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.epubreader.R;

public class UsersListItemView extends FrameLayout
{
	private ListItemUserDAO data;

	private LayoutInflater inflater;
	private View itemView;

	private TextView personNameView;
	private TextView checkBoxView;

	private Typeface typeface;

	public UsersListItemView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);

		// A null or empty configured font path falls back to the bundled default font file.
		String fontFilePath = Utils.getFontFilePath();
		if (fontFilePath == null || fontFilePath.isEmpty())
		{
			typeface = Typefaces.get(context,
					"kitabooread.ttf");
		} 
		else 
		{
			typeface = Typefaces.get(context,
					fontFilePath);
		}

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);        

		// Passing this as the root attaches the inflated layout to this view and returns this
		// view, so itemView is this object and the lookups below search the attached layout.
		itemView = inflater.inflate(R.layout.ugc_users_list_item, this);

		personNameView = (TextView) itemView.findViewById(R.id.personName);
		personNameView.setTextColor(getResources().getColor(R.color.reader_font_color));

		checkBoxView = (TextView) itemView.findViewById(R.id.checkBox);

		checkBoxView.setTypeface(typeface);
		checkBoxView.setAllCaps(false);
		checkBoxView.setBackgroundDrawable(com.rentalio.customui.iconify.Utils.getRectAngleDrawable(0, new float[] {0, 0, 0, 0,0, 0, 0, 0}, 2, getResources().getColor(R.color.dralanix_main_color)));
		checkBoxView.setTextColor(getResources().getColor(R.color.reader_font_color));
	}

	public ListItemUserDAO getData() 
	{
		return data;
	}

	public void setData(ListItemUserDAO data) 
	{
		this.data = data;

		if(data.isSection())
		{
			// These params only take effect if personNameView's parent in the row layout is a
			// LinearLayout; width 0 with weight 8 gives the name a weighted share of the leftover
			// row width.
			LinearLayout.LayoutParams linearLP = new LinearLayout.LayoutParams(
					0, LayoutParams.WRAP_CONTENT, 8.0F);
			linearLP.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
			linearLP.setMargins(0, 0, 0, 0);

			personNameView.setLayoutParams(linearLP);

			personNameView.setText((data.getDisplayName()));
			personNameView.setTextColor(getResources().getColor(R.color.dralanix_main_color));
			checkBoxView.setVisibility(View.VISIBLE);
		}
		else
		{
			// Person rows join first and last name with a space; a role of exactly INSTRUCTOR
			// hides the checkbox and removes its space from the layout.
			personNameView.setText(data.getFirstName() + " " + data.getLastName());
			if ("INSTRUCTOR".equals(data.getRoleName())) {
				checkBoxView.setVisibility(View.GONE);
			} else {
				checkBoxView.setVisibility(View.VISIBLE);
			}
		}

		// A selected and disabled item fades to half opacity, while an unselected item clears the
		// text and restores full opacity. Alpha is left as it was for a selected, enabled item.
		if(this.data.isSelected())
		{
			checkBoxView.setText(PlayerUIConstants.UD_SHARE_ITEM_CHECKBOX_TEXT);
			this.data.setSelected(true);
			if (!this.data.isEnabled()) {
				setAlpha((float)0.5);
			}
		}

		else
		{
			checkBoxView.setText("");
			setAlpha((float)1.0);
			this.data.setSelected(false);
			
		}
	}
}
