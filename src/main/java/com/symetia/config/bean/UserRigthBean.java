/*
 * Holds UN, PW, UMAC, UR and BM plus a nested RIGHT record of six long fields, with no
 * Serializable on any class.
 */
package com.symetia.config.bean;

public class UserRigthBean {
	public String UN;
	public String PW;
	public String UMAC;
	public int UR;
	public RIGHTEntity RIGHT;
	public int BM;
	
	public static class RIGHTEntity{
		public long BP;
		public long PB;
		public long LV;
		public long RV;
		public long OP;
		public long PTZ;
	}
}
