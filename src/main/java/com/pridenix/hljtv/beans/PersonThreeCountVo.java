/*
 * Carries three counts: clues, reviews and collections. Each is kept as a String rather than a
 * number, so a caller must parse it and handle null or non-numeric text before doing arithmetic.
 */
package com.pridenix.hljtv.beans;

public class PersonThreeCountVo extends RootVo {

	private String cluesCount;
	private String reviewCount;
	private String collectionCount;

	public String getCluesCount() {
		return cluesCount;
	}

	public void setCluesCount(String cluesCount) {
		this.cluesCount = cluesCount;
	}

	public String getReviewCount() {
		return reviewCount;
	}

	public void setReviewCount(String reviewCount) {
		this.reviewCount = reviewCount;
	}

	public String getCollectionCount() {
		return collectionCount;
	}

	public void setCollectionCount(String collectionCount) {
		this.collectionCount = collectionCount;
	}
	
}
