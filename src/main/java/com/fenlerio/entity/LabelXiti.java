/*
 * Carries two string identifiers, HW_ID and STU_ID, both null until set and never validated.
 */
package com.fenlerio.entity;

public class LabelXiti {
	
	private String HW_ID;
	private String STU_ID;
	
	public String getHW_ID() {
		return HW_ID;
	}
	public void setHW_ID(String hW_ID) {
		HW_ID = hW_ID;
	}
	public String getSTU_ID() {
		return STU_ID;
	}
	public void setSTU_ID(String sTU_ID) {
		STU_ID = sTU_ID;
	}

}
