package com.jaltelio.QDReader.Game.model;

/**
 * One row of the game store list: two games side by side. The right one is null on an odd last row.
 */
public final class GameSummary {
	private String leftGameId;
	private String leftGameName;
	private String leftImageUrl;
	private String rightGameId;
	private String rightGameName;
	private String rightImageUrl;

	/** The id of the row's first (left) game. */
	public String getGameId() {
		return leftGameId;
	}

	public void setLeftGameId(String leftGameId) {
		this.leftGameId = leftGameId;
	}

	public String getLeftGameName() {
		return leftGameName;
	}

	public void setLeftGameName(String leftGameName) {
		this.leftGameName = leftGameName;
	}

	public String getLeftImageUrl() {
		return leftImageUrl;
	}

	public void setLeftImageUrl(String leftImageUrl) {
		this.leftImageUrl = leftImageUrl;
	}

	public String getRightGameId() {
		return rightGameId;
	}

	public void setRightGameId(String rightGameId) {
		this.rightGameId = rightGameId;
	}

	public String getRightGameName() {
		return rightGameName;
	}

	public void setRightGameName(String rightGameName) {
		this.rightGameName = rightGameName;
	}

	public String getRightImageUrl() {
		return rightImageUrl;
	}

	public void setRightImageUrl(String rightImageUrl) {
		this.rightImageUrl = rightImageUrl;
	}
}
