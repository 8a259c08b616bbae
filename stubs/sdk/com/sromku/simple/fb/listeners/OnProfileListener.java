// Stand-in for the Simple Facebook library's listener of the profile.
package com.sromku.simple.fb.listeners;

public class OnProfileListener extends OnActionListener<com.sromku.simple.fb.entities.Profile> {
}
