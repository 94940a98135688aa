// Stand-in for the ad service's banner (an outside service not part of this build): it shows
// nothing.
package standin;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String adUnitId) {
        super(context);
    }
}
