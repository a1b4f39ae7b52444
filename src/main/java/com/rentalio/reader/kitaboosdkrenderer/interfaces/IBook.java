/*
 * Describes one book as data with paired getters and setters. Through IDownloadable and
 * IPreviewDownloadable, a book is also an item that moves through download, unzip and
 * preview-download states. Both parents extend Serializable, so every IBook is Serializable, and
 * an implementer's non-transient fields must be serializable for serialization to succeed.
 */
package com.rentalio.reader.kitaboosdkrenderer.interfaces;

import com.rentalio.reader.kitaboosdkrenderer.enums.EBookType;

import java.util.ArrayList;
import java.util.Date;

public interface IBook extends IDownloadable, IPreviewDownloadable {

	/**
	 * Ebook ID, book code and book ID are three separate long identifiers, and nothing here
	 * relates them.
	 */
	long getEbookID();

	void setEbookID(long bookCode);

	String getMetaDataPages();

	void setMetaDataPages(String metaDataPages);

	String getPreviousBookVersion();

	String getUpdatedBookVersion();

	boolean IsUgcChanged();

	void setUgcChangedStatus(boolean isUgcChanged);
	
	long getCategoryID();

	void setCategoryID(long categoryID);

	long getBookCode();

	void setBookCode(long bookCode);

	int getBookPages();

	void setBookPages(int bookPages);

	/**
	 * isFavourite, like isRecentlyAdded, isMoreInfoVisited and isLike, returns a String rather
	 * than a boolean, so callers compare text instead of testing a flag.
	 */
	String isFavourite();

	void setFavourite(String isFavourite);

	String getReflow();

	void setReflow(String reflow);

	boolean isHasPreview();

	void setHasPreview(boolean hasPreview);

	String getTestMode();

	void setTestMode(String testMode);

	/**
	 * Asset type is written and read back here as a String through getBookAssetType, while the
	 * inherited getAssetType returns the AssetType enum; nothing in the interface ties the two
	 * together.
	 */
	void setBookAssetType(String assetType);

	String isRecentlyAdded();

	void setRecentlyAdded(String recentlyAdded);

	String getCopyRightYear();

	void setCopyRightYear(String copyRightYear);

	String getBookSubject();

	void setBookSubject(String bookSubject);

	String getAssignedOn();

	void setAssignedOn(String assignedOn);

	int getBookCollectionID();

	void setBookCollectionID(int bookCollectionID);

	String getBookCollectionType();

	void setBookCollectionType(String bookCollectionType);

	String getBookCollectionThumbnail();

	void setBookCollectionThumbnail(String bookCollectionThumbnail);

	String getBookCollectionTitle();

	void setBookCollectionTitle(String bookCollectionTitle);

	String getAuthorName();

	void setAuthorName(String authorName);

	String getBookMode();

	void setBookMode(String bookMode);

	String isMoreInfoVisited();

	void setMoreInfoVisited(String moreInfoVisited);

	boolean isHasPrint();

	void setHasPrint(boolean hasPrint);

	String getBookSource();

	void setBookSource(String bookSource);

	String getThumbURI();

	void setBookFilePath(String bookFilePath);

	String getBookFilePath();

	String getBookFileSize();

	void setBookFileSize(String bookFileSize);

	String isLike();

	void setLike(String like);

	String getBookLikeCount();

	void setBookLikeCount(String bookLikeCount);

	String getBookshelfSearchText();

	void setBookshelfSearchText(String bookshelfSearchText);

	/**
	 * Re-declared from IDownloadable, and the setter beside each one makes it writable through
	 * IBook.
	 */
	@Override
	String getBookISBN();

	void setBookISBN(String ISBN);

	@Override
	String getBookTitle();

	void setBookTitle(String bookTitle);

	/**
	 * Timestamp is offered both as a String and as a Date, and nothing here guarantees that the
	 * two agree.
	 */
	String getBookTimestamp();

	Date getBookTimestampInDate();

	String getDescription();

	String getLastSyncDate();

	@Override
	String getPreviewUri();

	void setPreviewUri(String previewUri);

	/**
	 * isBookDownloaded and isBookDownloading have no setters, and the inherited setCurrentState is
	 * the only state setter visible.
	 */
	boolean isBookDownloaded();

	void setIsBookOpend(boolean opend);

	boolean isBookOpend();

	void setIsRecentlyViewed(boolean isRecentlyViewed);

	boolean isRecentlyViewed();

	void setRecentlyViewTimeStamp(String recentlyViewTimeStamp);

	String getRecentlyViewTimeStamp();

	/**
	 * A book's collections are themselves lists of IBook, so books can nest; the ArrayList is
	 * passed in and out directly.
	 */
	ArrayList<IBook> getBookCollections();

	void setBookCollections(ArrayList<IBook> bookCollections);

	String getBookChapterAccess();

	void setBookChapterAccess(String bookChapterAccess);

	String getKeywords();

	void setKeywords(String keywords);

	String getPublishedDate();

	void setPublishedDate(String publishedDate);

	boolean isDragging();

	void setDragging(boolean isDragging);

	String getLanguage();

	void setLanguage(String language);

	int getMaxHighlight();

	void setMaxHighlight(int maxHighlight);

	int getMaxWords();

	void setMaxWords(int maxWords);

	boolean isBookDownloading();

	boolean isShowFolio();

	void setShowFolio(boolean isShowFolio);

	String getClientSeries();

	void setClientSeries(String clientSeries);

	String getClientSkillLevel();

	void setClientSkillLevel(String clientSkillLevel);

	String getClientPublisher();

	void setClientPublisher(String clientPublisher);

	String getARLevel();

	void setARLevel(String aRLevel);

	String getInterestLevel();

	void setInterestLevel(String interestLevel);

	String getClientAudioPreviewUrl();

	void setClientAudioPreviewUrl(String clientAudioPreviewUrl);

	String getSubCategoryName();

	void setSubCategoryName(String subCategoryName);

	String getCategoryName();

	void setCategoryName(String categoryName);

	void setBookActive(boolean isActive);

	boolean isBookActive();

	String getProtractorEnable();

	void setProtractorEnable(String protractorEnable);

	String getMathkeyboardEnable();

	void setMathkeyboardEnable(String mathkeyboardEnable);

	String getDictionaryId();

	void setDictionaryId(String dictionaryId);

	/**
	 * These three flags and getClassList have no setters; the class list can be supplied only as
	 * JSON text through setClassJsonList.
	 */
	boolean IsClassAssociated();

	boolean IsPhysicalPackageAvailable();

	boolean IsPrepackedBook();

	ArrayList<IClass> getClassList();

	String getClassJsonList();

	void setClassJsonList(String classJsonList);

	String getPublisherName();

	void setPublisherName(String publisherName);

	String getPublisherLogo();

	void setPublisherLogo(String publisherLogo);

	EBookType getBookType();

	void setDirection(String direction);

	String getDirection();

	/**
	 * getBookID is declared in both IDownloadable and IPreviewDownloadable, so this one override
	 * satisfies both, and setBookID adds the write side.
	 */
	@Override
	long getBookID();

	void setBookID(long bookID);

	String getReadItemId();

	void setReadItemId(String readItemID);
	
	String getEpubEncryptionType();
	
	void setEpubEncryptionType(String epubEncryptionType);
	
	String getClientReferenceId();  
    void setClientReferenceId(String clientReferenceId);  
      
    String getLexileMeasure();  
    void setLexileMeasure(String lexileMeasure);
    
	boolean isBookEncrypt();
	
	void setBookEncrypt(boolean isBookEncrypt);

	String getSeriesTitle();
	
	void setSeriesTitle(String seriesTitle);
	
	String getBookAssetType();
}
