package com.rentalio.customui.toc.standard;

import com.rentalio.customui.Standard.TableOfTEKSVo;

import java.util.ArrayList;
import java.util.TreeMap;

/** The book's standards (TEKS) as a tree, as the standards panel shows them. */
public class TEKSHelper {

	/**
	 * Each entry goes under the entry whose resource id is its parent key; the entries of the lowest parent key
	 * are the roots.
	 */
	public ArrayList<TableOfTEKSVo> getTEKSColl(ArrayList<TableOfTEKSVo> teksList) {
		TreeMap<Integer, ArrayList<TableOfTEKSVo>> byParent = new TreeMap<Integer, ArrayList<TableOfTEKSVo>>();
		for (TableOfTEKSVo vo : teksList) {
			if (!byParent.containsKey(vo.getParentKey())) {
				byParent.put(vo.getParentKey(), new ArrayList<TableOfTEKSVo>());
			}
			byParent.get(vo.getParentKey()).add(vo);
		}
		for (TableOfTEKSVo vo : teksList) {
			if (byParent.containsKey(vo.getResourceID()) && vo.getChildren() != null) {
				vo.getChildren().addAll(byParent.get(vo.getResourceID()));
			}
		}
		return byParent.isEmpty() ? new ArrayList<TableOfTEKSVo>() : byParent.firstEntry().getValue();
	}
}
