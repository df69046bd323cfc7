package com.fenlerio.entity;

/**
 * The level shown on the profile: its name and its title.
 */
public class People {
	private String name;
	private String honor;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHonor() {
		return honor;
	}

	public void setHonor(String honor) {
		this.honor = honor;
	}
}
