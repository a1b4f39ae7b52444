// Stand-in for the New Relic Android agent (not served on Maven Central): the called static
// members only, each doing the call it wraps, without the agent's tracing.
package com.newrelic.agent.android.instrumentation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import java.io.InputStream;

public final class BitmapFactoryInstrumentation {
    private BitmapFactoryInstrumentation() {}

    public static Bitmap decodeFile(String path) { return BitmapFactory.decodeFile(path); }

    public static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeStream(InputStream stream) { return BitmapFactory.decodeStream(stream); }

    public static Bitmap decodeStream(InputStream stream, Rect outPadding, BitmapFactory.Options options) {
        return BitmapFactory.decodeStream(stream, outPadding, options);
    }
}
