/*
 * Forwards a coroutine's uncaught exception to a pre-handler fetched by reflection from Thread,
 * but only below Android P. On P and later the method does nothing. findPreHandler does the lookup
 * and stores its result in a volatile field, so later calls reuse the method it found.
 * handleException then invokes that method statically and passes the exception on if the result is
 * an UncaughtExceptionHandler.
 */
package app.crash;

import android.os.Build;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class PreHandlerExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    // holds "this" until the pre-handler lookup has run, then the found method or null
    private volatile Object _preHandler = this;

    public PreHandlerExceptionHandler() {
        // Registering under CoroutineExceptionHandler.Key is what lets a coroutine context find
        // this element as its exception handler.
        super(CoroutineExceptionHandler.Key);
    }

    private final Method findPreHandler() {
        Object obj = _preHandler;
        if (obj != this) {
            return (Method) obj;
        }
        Method method = (Method) null;
        try {
            Method getPreHandlerMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
            // Only a public static method is kept, because it is later invoked with a null
            // receiver.
            if (Modifier.isPublic(getPreHandlerMethod.getModifiers()) && Modifier.isStatic(getPreHandlerMethod.getModifiers())) {
                method = getPreHandlerMethod;
            }
        } catch (Throwable e) {
        }

        _preHandler = method;
        return method;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        Thread.UncaughtExceptionHandler preHandler = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Method suspect = findPreHandler();
            // Exceptions from the reflective call propagate to the caller, wrapped as unchecked.
            Object obj;
            try {
                obj = suspect != null ? suspect.invoke(null) : null;
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new RuntimeException(e);
            }
            // A null or non-handler result leaves preHandler null, so the exception is not
            // forwarded anywhere.
            if (obj instanceof Thread.UncaughtExceptionHandler) {
                preHandler = (Thread.UncaughtExceptionHandler) obj;
            }
            if (preHandler != null) {
                preHandler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
