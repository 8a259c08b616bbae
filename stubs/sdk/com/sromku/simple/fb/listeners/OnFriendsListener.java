// Stand-in for the Simple Facebook library's listener of the friends.
package com.sromku.simple.fb.listeners;

public class OnFriendsListener extends OnActionListener<java.util.List<com.sromku.simple.fb.entities.Profile>> {
}
