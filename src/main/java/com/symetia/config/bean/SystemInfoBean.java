/*
 * Groups two serializable records under one object: DEVEMM holding SSP with DEVN and UID, and NWSM
 * with three strings, all null or zero until assigned.
 */
package com.symetia.config.bean;

import java.io.Serializable;

import com.symetia.config.constant.Constants;

public class SystemInfoBean implements Serializable{
	/**
	 * Every nested class shares 5 from Constants, so one change to that value invalidates stored
	 * copies of every level at once.
	 */
	private static final long serialVersionUID = Constants.InfoBeanSerialversionUid;
	
	public DEVEMMEntity DEVEMM;
	public NWSMEntity NWSM;
	
	public static class DEVEMMEntity implements Serializable{

		private static final long serialVersionUID = Constants.InfoBeanSerialversionUid;
		public SSPEntity SSP;
		
		public static class SSPEntity implements Serializable{
			
			private static final long serialVersionUID = Constants.InfoBeanSerialversionUid;
			
			public String DEVN;
			public int UID;
		}
	}
	
	public static class NWSMEntity implements Serializable{

		private static final long serialVersionUID = Constants.InfoBeanSerialversionUid;
		
		public String FW;
	    public String SN;
	    public String MAC;
	}
}
