package com.rentalio.customui.toc.standard;

import com.rentalio.customui.Standard.TableOfELPSVo;

import java.util.ArrayList;
import java.util.HashMap;

/** The book's ELPS standards as a tree (each entry under its parent key), as TEKSHelper builds the TEKS. */
public class ELPSHelper {

	public ArrayList<TableOfELPSVo> getELPSColl(ArrayList<TableOfELPSVo> elpsList) {
		HashMap<Integer, TableOfELPSVo> byId = new HashMap<Integer, TableOfELPSVo>();
		for (TableOfELPSVo vo : elpsList) {
			byId.put(vo.getResourceID(), vo);
		}
		ArrayList<TableOfELPSVo> roots = new ArrayList<TableOfELPSVo>();
		for (TableOfELPSVo vo : elpsList) {
			TableOfELPSVo parent = byId.get(vo.getParentKey());
			if (parent != null && parent != vo && parent.getChildren() != null) {
				parent.getChildren().add(vo);
			} else {
				roots.add(vo);
			}
		}
		return roots;
	}
}
