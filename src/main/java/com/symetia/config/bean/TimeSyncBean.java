/*
 * Carries one string TIME inside STATUS and, unlike the beans with a serialVersionUID, implements
 * no Serializable.
 */
package com.symetia.config.bean;

public class TimeSyncBean {
	public STATUSEntity STATUS;
	
	public static class STATUSEntity {
		public String TIME;
	}
}
