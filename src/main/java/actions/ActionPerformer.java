/*
 * Declares one operation that applies an Action to a target View and returns a boolean result. It
 * also nests empty abstract gesture types, such as tap, drag, pinch and swipe, each extending the
 * nested Action base.
 */
package actions;

import android.view.View;

public interface ActionPerformer {

    boolean perform(View target, Action action);

    public abstract class DoubleTapAction extends Action {
    }

    public abstract class Action {
    }

    public abstract class DragAction extends Action {
    }

    public abstract class LongPressAction extends Action {
    }

    public abstract class PinchAction extends Action {
    }

    public abstract class ScrollAction extends Action {
    }

    public abstract class SwipeAction extends Action {
    }

    public abstract class TapAction extends Action {
    }
}
