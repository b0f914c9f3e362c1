/*
 * Holds the app's permission names for GCM and ADM message delivery.
 */
package com.valneren.kids;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.valneren.kids.permission.C2D_MESSAGE";
		public static final String RECEIVE_ADM_MESSAGE = "com.valneren.kids.permission.RECEIVE_ADM_MESSAGE";
	}
}
