/*
 * Holds opening book settings (file name, maximum length, main-line preference, tournament mode
 * and a random factor) with a copy constructor and field-by-field equality.
 */
package com.fenlerio.biz.mini_games.minigamesStockfish;

public final class BookOptions
{
	public String filename = "";
	public int maxLength = 1000000;
	public boolean preferMainLines = false;
	public boolean tournamentMode = false;
	public double random = 0.0;

	public BookOptions(){
	}

	/**
	 * Copies every field; filename shares the same String reference as rhs.
	 */
	public BookOptions(BookOptions rhs)
	{
		filename = rhs.filename;
		maxLength = rhs.maxLength;
		preferMainLines = rhs.preferMainLines;
		tournamentMode = rhs.tournamentMode;
		random = rhs.random;
	}

	@Override
	public boolean equals(Object obj) {
		// Requires the exact same runtime class; null yields false.
		if (!(obj != null && obj.getClass() == this.getClass()))
		{
			return false;
		}
		BookOptions other = (BookOptions) obj;
		// filename is dereferenced, so it must be non-null; it defaults to empty.
		return filename.equals(other.filename) && maxLength == other.maxLength && preferMainLines == other.preferMainLines && tournamentMode == other.tournamentMode && random == other.random;
	}

	@Override
	public int hashCode() {
		// TODO: Implement this
		return 0;
	}


}
