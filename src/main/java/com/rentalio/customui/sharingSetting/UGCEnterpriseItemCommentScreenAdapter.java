/*
 * Binds a list of comment records to a list view, one row per comment showing the author line, the
 * time and the text. The list is null until setData supplies it, and getCount reports zero rows
 * meanwhile. getView inflates a row only when no recycled view is offered, and keeps the row's
 * three text views in a holder stored as the view's tag.
 */
package com.rentalio.customui.sharingSetting;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentalio.customui.datamodel.CommentsVO;
import com.rentalio.customui.iconify.Utils;
import com.rentalio.epubreader.R;

import java.util.ArrayList;

/*************************************************************************
 * This adapter is for the comments of an individual item. 
 * It is used by  {@link UGCEnterpriseItemCommentsScreen}
 ************************************************************************/

public class UGCEnterpriseItemCommentScreenAdapter extends BaseAdapter {

	/**
	 * Held by reference, so later changes to the caller's list show on the next redraw.
	 */
	ArrayList<CommentsVO> comments; 
	private Context context;
	private LayoutInflater inflater;

	public UGCEnterpriseItemCommentScreenAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int arg0) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// A recycled row already carries its holder, so findViewById runs only once per inflated
		// row.
		CommentViewHolder holder = null;
		if (convertView == null) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.comment_list_item, arg2, false);

			holder = new CommentViewHolder();

			holder.personText = (TextView) convertView.findViewById(R.id.personDetailTvId);
			holder.dateText = (TextView) convertView.findViewById(R.id.dateTvId);
			holder.descriptionText = (TextView) convertView.findViewById(R.id.descriptionTvId);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		// The display name and the localized "wrote" string are joined before being passed to
		// getEncaptiveName.
		holder.personText.setText(Utils.getEncaptiveName(comments.get(position).getDisplayName()+context.getResources().getString(R.string.wrote)));
		holder.dateText.setText(Utils.getDateInLocalFormat(comments.get(position).getDateTime(),"hh:mm a dd MMM yyyy"));
		holder.descriptionText.setText(comments.get(position).getCommentData());
		// LinkMovementMethod lets links inside the comment text respond to taps.
		holder.descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
		return convertView;
	}
	
	public void setData(ArrayList<CommentsVO> comments){
		this.comments = comments;
	}

	class CommentViewHolder {
		TextView personText;
		TextView dateText;
		TextView descriptionText;
	}

}
