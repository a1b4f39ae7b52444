/*
 * Backs a list of note comments. setData stores the caller's list by reference, and getCount,
 * getItem and getView read it by position, so setData must be called before the list view asks the
 * adapter for anything. getView inflates a row layout only when no recycled view is offered,
 * caching the row's child views in a ViewHolder kept as the view's tag. It then fills the author
 * line, the formatted time and the comment text.
 */
package com.rentalio.customui.note;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.commons.DralanixSDKModel;
import com.rentalio.customui.datamodel.CommentsVO;
import com.rentalio.customui.iconify.Utils;
import com.rentalio.epubreader.R;

import java.util.ArrayList;

public class NoteEnterpriseItemCommentScreenAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	ArrayList<CommentsVO> comments;

	public NoteEnterpriseItemCommentScreenAdapter(Context context2) {
		super();
		context = context2;
	}

	@Override
	public int getCount() {
		// This throws a NullPointerException if setData has not been called yet.
		return comments.size();
	}

	@Override
	public Object getItem(int index) {
		return comments.get(index);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup vg) {

		ViewHolder holder;

		if (convertView == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.note_comment_list_item, vg,
					false);

			holder = new ViewHolder();

			holder.personNameView = (TextView) convertView
					.findViewById(R.id.personDetailTvId);

			holder.dateView = (TextView) convertView
					.findViewById(R.id.dateTvId);

			holder.descriptionView = (TextView) convertView
					.findViewById(R.id.descriptionTvId);
			
			// Colours are set only on first inflation because recycled rows keep them.
			holder.personNameView.setTextColor(Color.BLACK);
			holder.descriptionView.setTextColor(Color.BLACK);

			holder.teacherImageView = (ImageView) convertView
					.findViewById(R.id.teacherImage);
			convertView.setTag(holder);
		}

		else {

			holder = (ViewHolder) convertView.getTag();
		}

		// Comments whose user id matches the SDK's current user show "Me". Any other comment shows
		// its display name followed by the localized "wrote" string.
		if (comments.get(index).getUserID() == DralanixSDKModel.getInstance().getUserID()) {

			holder.personNameView.setText("Me");
		} else {
			String name = comments.get(index).getDisplayName()
					+ context.getResources().getString(R.string.wrote);
			holder.personNameView.setText(Utils
					.getEncaptiveName(name));
		}

		// The pattern gives 12-hour time with AM/PM, a space, then the day, short month name and
		// year.
		holder.dateView.setText(Utils.getDateInLocalFormat(
				comments.get(index).getDateTime(),
				"hh:mm a ' 'dd MMM yyyy"));
		holder.descriptionView.setText(comments.get(index).getCommentData());

		// This makes links inside the comment text respond to taps.
		holder.descriptionView
				.setMovementMethod(LinkMovementMethod.getInstance());
		return convertView;
	}

	class ViewHolder {

		TextView personNameView;
		TextView dateView;

		TextView descriptionView;

		ImageView teacherImageView;
	}

	public void setData(ArrayList<CommentsVO> comments2) {
		comments = comments2;

	}

}
