package com.js.helpers.google.gpg;

import android.content.Context;

/**
 * The four messages GameHelper shows when sign-in fails, as string resources the app passes in.
 */
public class GameHelperUtils
{
	static final int R_SIGN_IN_FAILED = 0;
	static final int R_APP_MISCONFIGURED = 1;
	static final int R_LICENSE_FAILED = 2;
	static final int R_UNKNOWN_ERROR = 3;

	private static int[] sResources;

	public static void setResources( int signInFailed, int appMisconfigured, int licenseFailed, int unknownError )
	{
		sResources = new int[] { signInFailed, appMisconfigured, licenseFailed, unknownError };
	}

	/**
	 * Null until setResources has run.
	 */
	static String getString( Context context, int which )
	{
		return sResources == null ? null : context.getString( sResources[which] );
	}
}
