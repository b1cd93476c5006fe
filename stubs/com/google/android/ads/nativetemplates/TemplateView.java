// Stand-in for the native-ad templates' TemplateView: a plain view that takes the style's
// background and shows that a native ad was set.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

public final class TemplateView extends TextView {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
        setBackground(styles.getMainBackgroundColor());
    }

    public void setNativeAd(NativeAd nativeAd) {
        setText("Ad");
    }
}
