/*
 * Holds the two boolean constants that name a user's logged-in and logged-out states.
 */
package com.zalmelia.fms.data;

public class LoginData {
	public static final boolean USER_ISLOGIN_YES = true;
	public static final boolean USER_ISLOGIN_NO = false;
}
