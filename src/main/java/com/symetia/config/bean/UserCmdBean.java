/*
 * Holds a single int MANAGECMD, zero until assigned, with no serialization support.
 */
package com.symetia.config.bean;

public class UserCmdBean {
	public int MANAGECMD;
}
