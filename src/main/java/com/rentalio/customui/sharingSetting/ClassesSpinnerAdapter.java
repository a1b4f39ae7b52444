package com.rentalio.customui.sharingSetting;

import android.content.Context;

import com.rentalio.customui.teacherassesment.ClassAdapater;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IClass;

import java.util.ArrayList;

/** The classes of the book in the share screen's drop-down: the class list rows, none of them checked. */
public class ClassesSpinnerAdapter extends ClassAdapater {

	public ClassesSpinnerAdapter(Context context) {
		super(context);
	}

	public void setData(ArrayList<IClass> classes) {
		setdata(classes == null ? new ArrayList<IClass>() : classes);
		notifyDataSetChanged();
	}
}
