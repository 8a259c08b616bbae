// Stand-in for the Simple Facebook library's listener of the app requests.
package com.sromku.simple.fb.listeners;

public class OnAppRequestsListener extends OnActionListener<java.util.List<com.sromku.simple.fb.entities.AppRequest>> {
}
