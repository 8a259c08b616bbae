// Stand-in for the GS Group GameKit SDK's account of the signed-in user.
package com.gsgroup.sdk;

public class Account {
	public int id;
	public String login;
	public String name;
	public String gender;
}
