/*
 * Builds expandable-list units from the top entries of a TEKS tree. An "All" unit comes first and
 * pools every unit's standards, followed by one unit per top entry holding that entry's children.
 * A child tap can arrive through the expandable list's child callback or through the flat
 * item-click path, where OnClick decodes the position into group and child. Either way,
 * onChildClick reads the standard back from the adapter and passes its url to the listener set by
 * SetListner.
 */
package com.rentalio.customui.toc.standard;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.rentalio.commons.datamodel.UserChapterVO;
import com.rentalio.customui.Standard.TableOfTEKSVo;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.customui.toc.TOCEnterpriseView.TocItemClickListener;
import com.rentalio.customui.views.EmptyMsg;
import com.rentalio.epubreader.R;

import java.util.ArrayList;

/**
 * The standards (TEKS) panel: each top entry of the book's TEKS tree is a numbered unit holding its standards; a tap
 * on a standard hands its page (the entry's url, a folio) to the host, the context's TocItemClickListener.
 * Like the table of resources, the unit list starts with "All" (position 0), which the adapter leaves out.
 */
public class TEKSEnterpriseView extends TEKSEBaseView implements ExpandableListView.OnChildClickListener {

	/**
	 * onChildClick calls this without a null check, so SetListner must run before the first child
	 * tap.
	 */
	private TocItemClickListener listener;
	private ExpandableListView listView;

	public TEKSEnterpriseView(Context context, ThemeUserSettingVo setting, ArrayList<TableOfTEKSVo> teks) {
		super(context, R.layout.enterprise_resource_fragment, setting, teks);
	}

	@Override
	public void initView(View view, ThemeUserSettingVo setting, ArrayList<TableOfTEKSVo> teks) {
		ArrayList<UserChapterVO> units = new ArrayList<UserChapterVO>();
		UserChapterVO all = new UserChapterVO();
		all.setChapterName(getResources().getString(R.string.ugc_data_all));
		// A fresh list of its own, so the addAll below fills "All" without touching any unit's
		// list.
		all.setTEKSResourcelist(new ArrayList<TableOfTEKSVo>());
		units.add(all);
		for (TableOfTEKSVo entry : teks) {
			UserChapterVO unit = new UserChapterVO();
			unit.setChapterName(entry.getResourceTitle());
			// Position equals the unit's index in units: the first top entry gets 1, since "All"
			// holds 0.
			unit.setPostion(units.size());
			// The unit shares the entry's own children list; a null children list would make the
			// addAll below throw.
			unit.setTEKSResourcelist(entry.getChildren());
			// Example: U1 with 3 standards and U2 with 2 give units All (5), U1 (3), U2 (2).
			all.getTEKSResourcelist().addAll(entry.getChildren());
			units.add(unit);
		}
		TEKSEnterpriseExpandapleListAdapter adapter = new TEKSEnterpriseExpandapleListAdapter(getContext(), setting);
		adapter.setData(units);
		listView = (ExpandableListView) view.findViewById(R.id.expendableListView);
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(this);
		// Tested on the input list, so top entries that all have empty children still show no
		// message.
		if (teks.isEmpty()) {
			EmptyMsg emptyMsg = (EmptyMsg) view.findViewById(R.id.empty);
			emptyMsg.setVisibility(VISIBLE);
			emptyMsg.setData(getResources().getString(R.string.alert_tor_no_resources_found), Color.BLACK);
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The standard is read back from the adapter rather than from units, so it follows the
		// adapter's layout of the groups.
		TableOfTEKSVo standard = (TableOfTEKSVo) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
		// Only the url varies; the two empty strings, true and 0 are the same for every standard.
		listener.onTocitemClick(standard.getUrl(), "", "", true, 0);
		return true;
	}

	@Override
	public void OnClick(AdapterView<?> parent, View view, int position, long id) {
		// Converts the flat list position into a packed group/child position; taps on group
		// headers pass this test's else side and do nothing here.
		long packed = listView.getExpandableListPosition(position);
		if (ExpandableListView.getPackedPositionType(packed) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			onChildClick(listView, view, ExpandableListView.getPackedPositionGroup(packed),
					ExpandableListView.getPackedPositionChild(packed), id);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OnClick(parent, view, position, id);
	}

	@Override
	public void SetListner(TocItemClickListener listener) {
		this.listener = listener;
	}

	/** Units and their standards. */
	@Override
	public int getTotalDepth() {
		return 2;
	}
}
