// Stand-in for Android-skin-support's skin.support.app.SkinLayoutInflater (not served by any Maven
// registry): creates a skinnable view for a layout tag, or null to leave the tag alone.
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public interface SkinLayoutInflater {
    View createView(Context context, String name, AttributeSet attrs);
}
