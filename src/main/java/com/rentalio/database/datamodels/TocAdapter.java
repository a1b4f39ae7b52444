/*
 * Feeds a list widget with table-of-contents rows: setdata supplies the TableOfContent, then
 * getCount, getItem and getView read its chapter list. setdata must run before the widget asks for
 * rows, as every read goes through tableOfContent without a null check. Rows reuse inflated views
 * through a TocItemHolder kept in each view's tag.
 */
package com.rentalio.database.datamodels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentalio.epubreader.R;

public class TocAdapter extends BaseAdapter {

	private TableOfContent tableOfContent;
	static class TocItemHolder {
		TextView titleView, pageNumberView;
	}

	private Context context;

	private LayoutInflater inflater;

	public TocAdapter(Context context) {

		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {

		// The count comes from getTotalSize while items are read from getChapterList, so the two
		// must agree for every position to be in range.
		return tableOfContent.getTotalSize();
	}

	@Override
	public Object getItem(int arg0) {

		return tableOfContent.getChapterList().get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TocItemHolder holder = null;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.toc_item_view, parent,
					false);

			holder = new TocItemHolder();

			holder.titleView = (TextView) convertView
					.findViewById(R.id.txttocname);
			holder.pageNumberView = (TextView) convertView
					.findViewById(R.id.txtpageno);

			convertView.setTag(holder);

		} else {

			holder = (TocItemHolder) convertView.getTag();
		}

		// A null chapter leaves a recycled row showing its previous text. The number shown is
		// position plus one, not a page: position 0 shows "1".
		if(tableOfContent.getChapterList().get(position)!=null){
			holder.titleView.setText(tableOfContent.getChapterList().get(position)
					.getTitle());
			holder.pageNumberView.setText(""+(position+1));
		}

		return convertView;
	}

	public void setdata(TableOfContent tableOfChapterContent) {

		tableOfContent = tableOfChapterContent;
	}

}
