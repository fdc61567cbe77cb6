// Stand-in for androidx.viewbinding:viewbinding (its AAR can't be had here): the interface view bindings implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
