// Stand-in for the portal server's API: the user name and password a web service logs in with.
package com.lanvebex.pprgenericws;

public class UserNamePassword {
	private final String userName;
	private final String userPassword;

	public UserNamePassword(String userName, String userPassword) {
		this.userName = userName;
		this.userPassword = userPassword;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPassword() {
		return userPassword;
	}
}
