/*
 * A Toast that, when isHandlerHookNeeded allows it (API level 25 unless a subclass changes that),
 * replaces the callback of its internal handler with one that catches anything thrown while a
 * message is handled, and then shows as usual. Reflection helpers locate a field by walking up the
 * class hierarchy, read it, or write it after making it accessible and, for a final field,
 * clearing the final bit first. The hook is installed only in show(), just before super.show(), on
 * every call.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class SafeToast extends Toast {

    /**
     * Searches the target's class and each superclass below Object, returning the first declared
     * field with that name, or null.
     */
    private static Field findField(Object target, String name) {
        for (Class type = target.getClass(); type != Object.class; type = type.getSuperclass()) {
            if (type != null) {
                try {
                    return type.getDeclaredField(name);
                } catch (NoSuchFieldException ignored) {
                }
            }
        }

        return null;
    }

    private static Object getFieldValue(Object target, String name) {
        // Returns null when the field is missing or cannot be read.
        return readFieldValue(target, findField(target, name));
    }

    private static Object readFieldValue(Object target, Field field) {
        if (field != null) {
            try {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                return field.get(target);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    private static boolean setFieldValue(Object target, String name, Object value) {
        Field field;
        if ((field = findField(target, name)) != null) {
            try {
                // Clear the final modifier so the field can be overwritten
                if (Modifier.isFinal(field.getModifiers())) {
                    Field accessFlagsField;
                    (accessFlagsField = Field.class.getDeclaredField("accessFlags")).setAccessible(true);
                    // -17 has every bit set except 16, the value of Modifier.FINAL; for example 18
                    // (private final) becomes 2 (private).
                    accessFlagsField.setInt(field, field.getModifiers() & -17);
                }

                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                field.set(target, value);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    // Routes the toast's internal handler through a callback that swallows exceptions
    private void hookToastHandler() {
        try {
            Object tn;
            Object handlerObject;
            // Both lookups must succeed; if either field is missing or null, the toast is shown
            // without the hook, and any throwable is swallowed.
            if ((tn = getFieldValue(this, "mTN")) != null && (handlerObject = getFieldValue(tn, "mHandler")) != null) {
                Handler handler = (Handler) handlerObject;
                // Handler.dispatchMessage consults mCallback before handleMessage, so the hook now
                // sees every message.
                setFieldValue(handler, "mCallback", new HandlerHook(handler));
            }

        } catch (Throwable ignored) {
        }
    }

    public void show() {
        if (this.isHandlerHookNeeded()) {
            this.hookToastHandler();
        }

        super.show();
    }

    public SafeToast(Context context) {
        super(context);
    }

    /**
     * SDK_INT 25 is Android 7.1; subclasses can override this to widen or disable the hook.
     */
    protected boolean isHandlerHookNeeded() {
        return Build.VERSION.SDK_INT == 25;
    }

    private static class HandlerHook implements Handler.Callback {
        private final Handler handler;

        public HandlerHook(Handler handler) {
            this.handler = handler;
        }

        public boolean handleMessage(Message message) {
            try {
                this.handler.handleMessage(message);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Returning true tells dispatchMessage the message is handled, so handleMessage,
            // already called inside the try, does not run a second time.
            return true;
        }
    }
}
