package com.rentalio.customui.sharingSetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentalio.epubreader.R;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IClass;

import java.util.ArrayList;

/** The classes of the book in the share screen's drop-down, each shown by its name. */
public class ClassesSpinnerAdapter extends BaseAdapter {

	private final Context context;
	private ArrayList<IClass> classes = new ArrayList<IClass>();

	public ClassesSpinnerAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<IClass> classes) {
		this.classes = classes == null ? new ArrayList<IClass>() : classes;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return classes.size();
	}

	@Override
	public Object getItem(int position) {
		return classes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.simple_spinner_item, parent, false));
		view.setText(classes.get(position).getName());
		return view;
	}
}
