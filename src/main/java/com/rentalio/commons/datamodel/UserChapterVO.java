/*
 * Groups what the reader holds for one chapter: its ID, name and position, a BookMarkVO list,
 * resource lists split by type into TableOfResourceVo, TableOfTEKSVo, TableOfELPSVo, TableOfCCVo
 * and TableOfExternalResourcesVo entries, and one separate TableOfResourceVo. It only stores and
 * returns what callers give it and derives nothing.
 */
package com.rentalio.commons.datamodel;

import com.rentalio.customui.Standard.TableOfCCVo;
import com.rentalio.customui.Standard.TableOfELPSVo;
import com.rentalio.customui.Standard.TableOfExternalResourcesVo;
import com.rentalio.customui.Standard.TableOfTEKSVo;
import com.rentalio.customui.datamodel.BookMarkVO;

import java.util.ArrayList;

public class UserChapterVO {

    private int chapterID;
    private String chapterName;
    /**
     * The position is set on its own; nothing here ties it to chapterID or an index, or checks its
     * range.
     */
    private int postion;
    /**
     * Every list starts null, and the setters keep the caller's list by reference, so changes made
     * through a getter reach the same list the setter received.
     */
    private ArrayList<BookMarkVO> bookMarkList ;
    private ArrayList<TableOfResourceVo> resourcelist ;
    private ArrayList<TableOfTEKSVo> TEKSResourcelist;
    private ArrayList<TableOfELPSVo> ELPSResourcelist;
    private ArrayList<TableOfCCVo> CCResourcelist;
    private ArrayList<TableOfExternalResourcesVo> externalResourceslist;
    /**
     * Kept apart from resourcelist: setting it does not add it to that list, and adding to that
     * list does not change it.
     */
    private TableOfResourceVo resourceObj;

    public ArrayList<BookMarkVO> getBookMarkList() {
        return bookMarkList;
    }

    public ArrayList<TableOfCCVo> getCCResourcelist() {
        return CCResourcelist;
    }

    public int getChapterID() {
        return chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public ArrayList<TableOfELPSVo> getELPSResourcelist() {
        return ELPSResourcelist;
    }

    public ArrayList<TableOfExternalResourcesVo> getExternalResourceslist() {
        return externalResourceslist;
    }

    public int getPostion() {
        return postion;
    }

    public TableOfResourceVo getResourceObj() {
        return resourceObj;
    }

    public ArrayList<TableOfResourceVo> getResourcelist() {
        return resourcelist;
    }

    public ArrayList<TableOfTEKSVo> getTEKSResourcelist() {
        return TEKSResourcelist;
    }

    public void setBookMarkList(ArrayList<BookMarkVO> bookMarkList) {
        this.bookMarkList = bookMarkList;
    }

    public void setCCResourcelist(ArrayList<TableOfCCVo> CCResourcelist) {
        this.CCResourcelist = CCResourcelist;
    }

    public void setChapterID(int chapterID) {
        this.chapterID = chapterID;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setELPSResourcelist(ArrayList<TableOfELPSVo> ELPSResourcelist) {
        this.ELPSResourcelist = ELPSResourcelist;
    }

    public void setExternalResourceslist(ArrayList<TableOfExternalResourcesVo> externalResourceslist) {
        this.externalResourceslist = externalResourceslist;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public void setResourceObj(TableOfResourceVo resourceObj) {
        this.resourceObj = resourceObj;
    }

    public void setResourcelist(ArrayList<TableOfResourceVo> resourcelist) {
        this.resourcelist = resourcelist;
    }

    public void setTEKSResourcelist(ArrayList<TableOfTEKSVo> TEKSResourcelist) {
        this.TEKSResourcelist = TEKSResourcelist;
    }
}
