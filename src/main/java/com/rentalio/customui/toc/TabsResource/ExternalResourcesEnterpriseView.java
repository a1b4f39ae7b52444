/*
 * Flattens the book's tree of external resources into one depth-first list. The resource objects
 * go into rows and their titles into a parallel list, which a plain ArrayAdapter shows, so list
 * position n maps straight to rows.get(n). initView builds and wires the list. addRows recurses
 * and records the deepest level reached. A tap passes through onItemClick to OnClick, which hands
 * the resource's url and object to the OnTORItemClick listener.
 */
package com.rentalio.customui.toc.TabsResource;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rentalio.commons.datamodel.IBook;
import com.rentalio.customui.Standard.TableOfExternalResourcesVo;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.customui.toc.tor.OnTORItemClick;
import com.rentalio.customui.views.EmptyMsg;
import com.rentalio.epubreader.R;

import java.util.ArrayList;

/** The "External Resources" tab: the book's external resources in tree order; a tap opens the resource. */
public class ExternalResourcesEnterpriseView extends ExternalResourcesBaseView {

	/**
	 * Same order and size as the titles list, which is what lets OnClick turn a row position into
	 * its resource.
	 */
	private ArrayList<TableOfExternalResourcesVo> rows;
	private OnTORItemClick listener;
	/**
	 * Deepest level addRows has seen, counting top entries as 1; it stays 0 only when the book's
	 * collection is null.
	 */
	private int depth;

	public ExternalResourcesEnterpriseView(Context context, IBook book, ThemeUserSettingVo themeSetting,
			OnTORItemClick listener) {
		super(context, R.layout.tob_list_view, book, themeSetting, listener);
	}

	@Override
	public void initView(View rootView, IBook book, ThemeUserSettingVo themeSetting, OnTORItemClick listener) {
		this.listener = listener;
		// rows is rebuilt on each call, but depth is not reset, so across calls it can only grow.
		rows = new ArrayList<TableOfExternalResourcesVo>();
		ArrayList<String> titles = new ArrayList<String>();
		if (book.getExternalResourcesVocoll() != null) {
			// Example: top entries A (with child A1) and B give rows A, A1, B, titles in the same
			// order and depth 2.
			addRows(book.getExternalResourcesVocoll(), 1, titles);
		}
		ListView listView = (ListView) rootView.findViewById(R.id.list_view);
		listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, titles));
		listView.setOnItemClickListener(this);
		EmptyMsg emptyMsg = (EmptyMsg) rootView.findViewById(R.id.empty);
		// The message is only ever shown here, never hidden; when rows exist the layout's own
		// visibility stands.
		if (rows.isEmpty()) {
			emptyMsg.setVisibility(VISIBLE);
			emptyMsg.setData(getResources().getString(R.string.alert_tor_no_resources_found), Color.BLACK);
		}
	}

	private void addRows(ArrayList<TableOfExternalResourcesVo> level, int levelDepth, ArrayList<String> titles) {
		// One stack frame per tree level, so the recursion is as deep as the tree.
		depth = Math.max(depth, levelDepth);
		for (TableOfExternalResourcesVo vo : level) {
			rows.add(vo);
			titles.add(vo.getResourceTitle());
			if (vo.getChildren() != null) {
				addRows(vo.getChildren(), levelDepth + 1, titles);
			}
		}
	}

	@Override
	public int getTotalDepth() {
		return depth;
	}

	@Override
	public void OnClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes rows directly because the adapter lists titles in the same order.
		TableOfExternalResourcesVo vo = rows.get(position);
		if (listener != null) {
			listener.onExternalResourceClick(vo.getUrl(), vo);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OnClick(parent, view, position, id);
	}
}
