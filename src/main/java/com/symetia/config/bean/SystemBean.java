/*
 * Nests DEVEMM, then SSP, then the int VSA as public Serializable fields that stay null or zero
 * until set.
 */
package com.symetia.config.bean;

import java.io.Serializable;

import com.symetia.config.constant.Constants;

public class SystemBean implements Serializable{

	/**
	 * All three levels take 8 from Constants, so changing it makes previously serialized copies
	 * unreadable.
	 */
	private static final long serialVersionUID = Constants.SystemBeanSerialversionUid;
	
	public DEVEMMEntity DEVEMM;
	
	public static class DEVEMMEntity implements Serializable{

		private static final long serialVersionUID = Constants.SystemBeanSerialversionUid;
		
		public SSPEntity SSP;
		
		public static class SSPEntity implements Serializable{

			private static final long serialVersionUID = Constants.SystemBeanSerialversionUid;
			
			public int VSA;
		}
	}
}
