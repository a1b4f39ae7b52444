/*
 * Holds one glossary entry: an ID, a term, its pronunciation, definition and translation, and
 * audio, video, image and url strings, all stored without checks.
 */
package com.rentalio.database.datamodels;

public class GlossaryVO {

	private String glossaryId;
	private String term;
	private String pronunciation;
	private String definition;
	private String translation;
	private String audio;
	private String video;
	private String image;
	private String url;
	
	/**
	 * The no-argument constructor leaves every field null, so each value arrives through a setter.
	 */
	public GlossaryVO()
	{}
	public String getAudio() {
		return audio;
	}

	/**
	 * getDefination and setDefination read and write the definition field. getPronouncition and
	 * setPronouncition do the same for pronunciation, and getGlossary_id and setGlossary_id for
	 * glossaryId.
	 */
	public String getDefination() {
		return definition;
	}

	public String getGlossary_id() {
		return glossaryId;
	}

	public String getImage() {
		return image;
	}

	public String getPronouncition() {
		return pronunciation;
	}

	public String getTerm() {
		return term;
	}

	public String getTranslation() {
		return translation;
	}

	public String getUrl() {
		return url;
	}

	public String getVideo() {
		return video;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public void setDefination(String definition) {
		this.definition = definition;
	}

	public void setGlossary_id(String glossaryId) {
		this.glossaryId = glossaryId;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setPronouncition(String pronunciation) {
		this.pronunciation = pronunciation;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public void setTranslation(String translation) {
		this.translation = translation;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVideo(String video) {
		this.video = video;
	}

}
