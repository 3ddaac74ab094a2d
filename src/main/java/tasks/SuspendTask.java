/*
 * Abstract task whose execute takes an input and a Continuation and returns an Object.
 */
package tasks;

import coroutines.Continuation;

public abstract class SuspendTask {
    public abstract Object execute(Object input, Continuation continuation);
}
