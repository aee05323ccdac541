package com.renvano.gardenframe;

/**
 * One grid entry: an image URI string plus whether it can be picked.
 */
public class PAS_AlphabateModel {

	public String SuitPath;
	public Boolean IsAvailable;

	public PAS_AlphabateModel(String SuitPath, Boolean IsAvailable) {
		this.SuitPath = SuitPath;
		this.IsAvailable = IsAvailable;
	}

}
