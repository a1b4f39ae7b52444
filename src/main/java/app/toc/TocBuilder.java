/*
 * Turns a flat list of table-of-content entries into a tree with outline numbers. Entries are
 * grouped by parent key in a SparseArray, and the group with the smallest key becomes the top
 * level, numbered "1", "2" and so on. Each entry then receives as children the group keyed by its
 * own tocId, numbered from the parent's position as "1.1", "1.2". The result is cached in tocList
 * on the first getTocTree call.
 */
package app.toc;

import android.util.SparseArray;

import com.rentalio.database.datamodel.TableOfContentVO;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Builder to create table of content tree.
 * 
 */
public class TocBuilder {
	/**
	 * Top level of the built tree; null until the first getTocTree call builds it.
	 */
	private ArrayList<TableOfContentVO> tocList; 
	
	// Groups each entry under its parent key
	private void addToParentGroup(SparseArray<ArrayList<TableOfContentVO>> groups,
			TableOfContentVO i) {
		// A group list is created for the first entry with a given parent key and later entries
		// append to it, so each group keeps input order.
		if (groups.indexOfKey(i.getParentKey()) > -1) {
			groups.get(i.getParentKey()).add(i);
		} else {
			ArrayList<TableOfContentVO> array = new ArrayList<TableOfContentVO>();
			array.add(i);
			groups.put(i.getParentKey(), array);
		}
	}

	private void buildTree(ArrayList<TableOfContentVO> originalList) {
		final SparseArray<ArrayList<TableOfContentVO>> groups = new SparseArray<ArrayList<TableOfContentVO>>();
		groups.clear();
		// The list is copied but the entries are the same objects, so positions and children are
		// written into the caller's entries.
		ArrayList<TableOfContentVO> inputList= new ArrayList<TableOfContentVO>(originalList);
		for (int i = 0; i < inputList.size(); i++) {
			TableOfContentVO obj = inputList.get(i);
			addToParentGroup(groups, obj);
		}
		tocList=numberAndLink(groups);
	}
	
	/**
	 * Groups are visited by ascending key, so a parent is numbered before its children only when
	 * its own parent key sorts below its tocId. Example: root A (key 0, id 5) is "1", its child B
	 * (key 5, id 9) is "1.1", and B's child (key 9) is "1.1.1".
	 */
	private ArrayList<TableOfContentVO> numberAndLink(SparseArray<ArrayList<TableOfContentVO>> groups) {
		ArrayList<Integer> sortedKeys=sortedKeys(groups);
		//build and number first
		int counter=1;
		// With an empty input there are no keys, nothing is numbered and an empty list is
		// returned.
		if(!sortedKeys.isEmpty()){
			for (TableOfContentVO i : groups.get(sortedKeys.get(0))){
				i.setTOCDataPosition(""+counter);
				counter++;
			}
		}
		//Use sorted key to order sub parent before children 
		for (int i : sortedKeys) {
			for (TableOfContentVO j : groups.get(i)){
				attachChildren(groups,j);
			}
		}
		if(sortedKeys.size()>0){
			return groups.get(sortedKeys.get(0));
		}
		else{
			return new ArrayList<TableOfContentVO>();
		}
	}

	private ArrayList<Integer> sortedKeys(SparseArray<ArrayList<TableOfContentVO>> groups) {
		ArrayList<Integer> sortedKeys=new ArrayList<Integer>();
		for(int i=0;i<groups.size();i++){
			sortedKeys.add(groups.keyAt(i));
		}
		Collections.sort(sortedKeys);
		return sortedKeys;
	}

	/**
	 * Only the first call builds the tree; later calls return the cached tree and ignore their
	 * argument.
	 */
	public ArrayList<TableOfContentVO> getTocTree(ArrayList<TableOfContentVO> originalList) {
		if(tocList == null){
			buildTree(new ArrayList<TableOfContentVO>(originalList));
		}
		return tocList;
	}

	private void attachChildren(SparseArray<ArrayList<TableOfContentVO>> groups, TableOfContentVO j) {
		//Check if it has children
		if(groups.indexOfKey(j.getTocId())>-1){
			//Reset the counter for every children
			int counter=1;
			// The counter restarts at 1 for each parent; if a step throws, the exception is
			// dropped and the counter is not advanced, so the next sibling gets the same number.
			for(TableOfContentVO k:groups.get(j.getTocId())){
				try{
					//construct children no
					k.setTOCDataPosition(j.getTOCPosition()+"."+counter);
					//Add children
					j.getChildren().add(k);
					//counter
					counter++;
				}catch(Exception e){
					
				}
			}
		}
	}
}
