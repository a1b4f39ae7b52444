package com.rentalio.customui.toc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.rentalio.customui.toc.standard.OnTocItemClick;
import com.rentalio.customui.toc.TOCEnterpriseView.TocItemClickListener;
import com.rentalio.database.datamodel.TableOfContentVO;

import java.util.ArrayList;

/**
 * The TOC panel: inflates its layout into itself and hands the view and the entries to the subclass, which builds
 * the rows and tells the listener which entry was tapped.
 */
public abstract class TOCBaseView extends FrameLayout implements OnTocItemClick, AdapterView.OnItemClickListener {

	private TocItemClickListener listener;

	public TOCBaseView(Context context, int layout, ArrayList<TableOfContentVO> tocItems) {
		super(context);
	}

	/** Inflates the panel's layout (once the subclass has its listener and theme) and lets it build the rows. */
	public void initializeContext(Context context, int layout, ArrayList<TableOfContentVO> tocItems) {
		View view = LayoutInflater.from(context).inflate(layout, this, true);
		initView(view, tocItems);
	}

	public abstract void initView(View view, ArrayList<TableOfContentVO> tocItems);

	public abstract int getTotalDepth();

	public abstract void openNextLevel(int position);

	public TocItemClickListener getListener() {
		return listener;
	}

	public void setListener(TocItemClickListener listener) {
		this.listener = listener;
	}
}
