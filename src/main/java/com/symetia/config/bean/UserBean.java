package com.symetia.config.bean;

/**
 * The GetUserRigth request: whose rights to read.
 */
public class UserBean {
    public String USERNAME;
}
