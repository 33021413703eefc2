/*
 * Holds one permission name, built from the app package, as a constant.
 */
package com.dalratra.movies.tollywood;

public final class Manifest
{
	public static final class permission
	{
		public static final String C2D_MESSAGE = "com.dalratra.movies.tollywood.permission.C2D_MESSAGE";
	}
}
