/*
 * Holds one grid entry: an image URI string and whether it can be picked.
 */
package com.renvano.gardenframe;

public class PAS_AlphabateModel {

	public String LetterPath;
	public Boolean IsAvailable;

	public PAS_AlphabateModel(String LetterPath, Boolean IsAvailable) {
		this.LetterPath = LetterPath;
		this.IsAvailable = IsAvailable;
	}

}
