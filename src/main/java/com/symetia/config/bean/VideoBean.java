/*
 * Models AVSM as four lists, MAIN, MOB, REP and SUB, each of its own entity type, all Serializable
 * and sharing the value 3 from Constants so the whole tree can go through Java serialization. MOB
 * and SUB add VEN to the MAIN fields, while REP carries a VPLAN whose RSI holds S, E, T triples.
 */
package com.symetia.config.bean;

import java.io.Serializable;
import java.util.List;

import com.symetia.config.constant.Constants;

public class VideoBean implements Serializable{

	public static final long serialVersionUID = Constants.VideoBeanSerialversionUid;
	
	public AVSMEntity AVSM;
	
	
	
	
	public static class AVSMEntity implements Serializable{

		public static final long serialVersionUID = Constants.VideoBeanSerialversionUid;
		
		/**
		 * The lists start null, and serializing works only if the List objects stored here are
		 * themselves Serializable, as ArrayList is.
		 */
		public List<MAINEntity> MAIN;
		public List<MOBEntity> MOB;
		public List<REPEntity> REP;
		public List<SUBEntity> SUB;
		
		
		public static class MAINEntity implements Serializable{

			public static final long serialVersionUID = Constants.VideoBeanSerialversionUid;
			
			public int BR;
			public int BRM;
			public int FR;
			public int QLT;
			public int ET;
			public int GOP;
			public int RST;
		}
		
		public static class MOBEntity implements Serializable{

			public static final long serialVersionUID = Constants.VideoBeanSerialversionUid;
			
			public int VEN;
			public int BR;
			public int BRM;
			public int FR;
			public int QLT;
			public int ET;
			public int GOP;
			public int RST;
		}
		
		public static class REPEntity implements Serializable{

			public static final long serialVersionUID = Constants.VideoBeanSerialversionUid;
			
			
			public int EN;
			public int RM;
			public int FT;
			public int ISA;
			public int VOL;
			public int MRS;
			public VPLANEntity VPLAN;
			
			public static class VPLANEntity implements Serializable{
				public static final long serialVersionUID = Constants.VideoBeanSerialversionUid;
				/**
				 * Two list levels, so RSI.get(i).get(j) reaches one RSIEntity.
				 */
				public List<List<RSIEntity>> RSI;
				
				public static class RSIEntity implements Serializable{
					public static final long serialVersionUID = Constants.VideoBeanSerialversionUid;
					public int S;
					public int E;
					public int T;
				}
			}
		}
		
		
		public static class SUBEntity implements Serializable{

			public static final long serialVersionUID = Constants.VideoBeanSerialversionUid;
			
			public int VEN;
			public int BR;
			public int BRM;
			public int FR;
			public int QLT;
			public int ET;
			/**
			 * GOP is a String and Gop an int; Java names are case-sensitive, so these are two
			 * separate fields.
			 */
			public String GOP;
			public int Gop;
			public int RST;
		}
		
	}

}
