// Stand-in for androidx.viewbinding (not served by the registries reached here): the one member the app calls.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
