package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Stand-in for androidx.viewbinding (not served here): the interface that every generated view
 * binding implements.
 */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
