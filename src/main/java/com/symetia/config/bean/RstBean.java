/*
 * Holds GETRSTLIST, a plain list of strings, implementing neither Serializable nor Parcelable.
 */
package com.symetia.config.bean;

import java.util.List;

/**
 * 主码流分辨率使用类型初始化
 */

public class RstBean  {

    public List<String> GETRSTLIST;
}
