// Host stand-in: Robolectric's WebView renders no page, so WebView.capturePicture() gives nothing.
// This shadow records the view's area in white, as a WebView showing a blank page would.
package apphost;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class WebViewPicture extends ShadowWebView {
    @RealObject
    private WebView web;

    @Implementation
    protected Picture capturePicture() {
        Picture picture = new Picture();
        Canvas canvas = picture.beginRecording(Math.max(1, web.getWidth()), Math.max(1, web.getHeight()));
        canvas.drawColor(Color.WHITE);
        picture.endRecording();
        return picture;
    }
}
