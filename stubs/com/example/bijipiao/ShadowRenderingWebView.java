/*
 * Records nothing, unlike Android's WebView, which records the page it has drawn.
 */
package com.example.bijipiao;

import android.graphics.Picture;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Stand-in for the host's web renderer: Robolectric's WebView draws no page, and its
 * capturePicture() returns null. This shadow, registered for every run in
 * robolectric.properties, returns an empty Picture the size that the layout gives the view.
 */
@Implements(WebView.class)
public class ShadowRenderingWebView extends ShadowWebView {

	@Implementation
	protected Picture capturePicture() {
		Picture picture = new Picture();
		picture.beginRecording(realView.getMeasuredWidth(), realView.getMeasuredHeight());
		picture.endRecording();
		return picture;
	}
}
