/*
 * Turns a flat list of external-resource entries into a tree. Entries are grouped by parent key,
 * parent keys are sorted, and each entry gets the group whose parent key equals its own resource
 * ID added to its children. The group under the lowest parent key is returned as the root level.
 * The result is cached on the instance, so only the first list given is used.
 */
package com.rentalio.customui.toc.TabsResource;

import android.util.SparseArray;

import com.rentalio.customui.Standard.TableOfExternalResourcesVo;

import java.util.ArrayList;
import java.util.Collections;

public class ExternalResourcesHelper {
	
	 /**
	  * Root level of the built tree; null until the first getExternalResourcesColl call.
	  */
	 private ArrayList<TableOfExternalResourcesVo> resources;

	
	 /**
	  * Example: A(id 5, parent 0), B(id 7, parent 0), C(id 9, parent 5) give groups {0:[A,B],
	  * 5:[C]}, so C becomes A's child and [A,B] are the roots.
	  */
	 private void buildTree(
			 ArrayList<TableOfExternalResourcesVo> resourcelist) {
	        SparseArray<ArrayList<TableOfExternalResourcesVo>> groups = new SparseArray<ArrayList<TableOfExternalResourcesVo>>();
	        groups.clear();
	        for (int i = 0; i < resourcelist.size(); i++) {
	            groupByParent(groups, resourcelist.get(i));
	        }
	        resources = linkAndGetRoots(groups);
	    }

	
	 // Links every resource to its children; the group with the lowest parent key holds the roots.
	 private ArrayList<TableOfExternalResourcesVo> linkAndGetRoots(
	            SparseArray<ArrayList<TableOfExternalResourcesVo>> groups) {
	        ArrayList<Integer> keys = sortedKeys(groups);
	        for (Integer key : keys) {
	            for (TableOfExternalResourcesVo parent : groups.get(key)) {
	                attachChildren(groups, parent);
	            }
	        }
	        // An empty input list yields no keys, and then an empty list is returned.
	        return keys.size() > 0 ? groups.get(keys.get(0)) : new ArrayList<TableOfExternalResourcesVo>();
	    }

	
	 public  ArrayList<TableOfExternalResourcesVo> getExternalResourcesColl(
			 ArrayList<TableOfExternalResourcesVo> resourcelist) {
	        // Once the tree is built, later calls return it unchanged and ignore their argument.
	        if (resources == null) buildTree(resourcelist);
	        return resources;
	    }

	
	 /**
	  * Entries that share a parent key land in one list, in input order.
	  */
	 private void groupByParent(
	            SparseArray<ArrayList<TableOfExternalResourcesVo>> groups, TableOfExternalResourcesVo p) {
	        int parentKey = p.getParentKey();
	        if (groups.indexOfKey(parentKey) > -1) {
	            groups.get(parentKey).add(p);
	        } else {
	            ArrayList<TableOfExternalResourcesVo> parent = new ArrayList<TableOfExternalResourcesVo>();
	            parent.add(p);
	            groups.put(parentKey, parent);
	        }
	    }

	
	 private void attachChildren(
	            SparseArray<ArrayList<TableOfExternalResourcesVo>> groups, TableOfExternalResourcesVo p) {
	        int parentKey = p.getResourceID();

	        if (groups.indexOfKey(parentKey) > -1) {
	            ArrayList<TableOfExternalResourcesVo> children = groups.get(parentKey);
	            for (TableOfExternalResourcesVo child : children) {
	                try {
						// Children are only added when the entry already has a children list;
						// otherwise the entry stays a leaf.
						if(p.getChildren()!=null)
							p.getChildren().add(child);
					} catch (Exception e) {
						e.printStackTrace();
					}
	            }
	        }
	    }

	
	 private ArrayList<Integer> sortedKeys(SparseArray<ArrayList<TableOfExternalResourcesVo>> groups) {
	        ArrayList<Integer> keys = new ArrayList<Integer>(groups.size());
	        for (int i = 0; i < groups.size(); i++) {
	            keys.add(groups.keyAt(i));
	        }
	        // SparseArray keys are already kept in ascending order, and the sort makes that order
	        // explicit.
	        Collections.sort(keys);
	        return keys;
	    }

}
