/*
 * Gives typed access to the customize_time layout's cancel button, enter button and
 * DisableCopyEditText field. Both inflate overloads build the view tree and hand its root to bind,
 * and bind also accepts a root inflated elsewhere. bind finds every child before constructing
 * anything, so a returned binding never holds a null view; an absent child ends in a
 * NullPointerException naming its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.liusheng.metronome.AppResources;
import com.example.liusheng.metronome.widget.DisableCopyEditText;

import androidx.viewbinding.ViewBindings;

public final class CustomizeTimeBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button cancelButton;
    @NonNull
    public final Button enterButton;
    @NonNull
    public final DisableCopyEditText inputEditText;

    private CustomizeTimeBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
            @NonNull Button enterButton, @NonNull DisableCopyEditText inputEditText) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.enterButton = enterButton;
        this.inputEditText = inputEditText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomizeTimeBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the root is not attached and gets no parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomizeTimeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout root rather than the parent; a
        // given parent only supplies layout params.
        View root = inflater.inflate(AppResources.layout.customize_time, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it before bind
        // runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomizeTimeBinding bind(@NonNull View rootView) {
        // Each lookup sets id first so the exception can name the missing view.
        int id;
        missingId: {
            id = AppResources.id.customize_cancel;
            Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = AppResources.id.customize_enter;
            Button enterButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (enterButton == null) {
                break missingId;
            }

            id = AppResources.id.customize_et;
            DisableCopyEditText inputEditText = (DisableCopyEditText) ViewBindings.findChildViewById(rootView, id);
            if (inputEditText == null) {
                break missingId;
            }

            return new CustomizeTimeBinding((LinearLayout) rootView, cancelButton, enterButton,
                    inputEditText);
        }
        // id still holds the lookup that failed; if customize_enter is absent, for example, the
        // message names it and customize_et is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
