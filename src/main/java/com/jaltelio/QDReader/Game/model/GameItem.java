/*
 * Holds one store game's id, name, image URL, rank and version, filled through setters.
 * ExpandableAdapter reads the rank of a group's first game and passes it as the "rank" extra to
 * GameMoreActivity.
 */
package com.jaltelio.QDReader.Game.model;

/**
 * A game of the game store lists.
 */
public final class GameItem {
	private String gameId;
	private String gameName;
	private String imageUrl;
	private String rank;
	private String version;

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
