// Stand-in for the Simple Facebook library's listener of deleting a request.
package com.sromku.simple.fb.listeners;

public class OnDeleteListener extends OnActionListener<Void> {
}
