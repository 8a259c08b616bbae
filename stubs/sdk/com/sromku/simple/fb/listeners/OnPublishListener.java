// Stand-in for the Simple Facebook library's listener of publishing a story.
package com.sromku.simple.fb.listeners;

public class OnPublishListener extends OnActionListener<String> {
}
