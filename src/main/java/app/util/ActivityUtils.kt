/*
 * Launches activities and adds fragments from code that may not hold an Activity, finding the
 * foreground Activity by reflection over the framework's ActivityThread. startIntent asks
 * getTopContext for a context, which prefers that Activity and falls back to
 * ContextHolder.context. launch then adds FLAG_ACTIVITY_NEW_TASK when the fallback is used. The
 * object keeps no state between calls.
 */
package app.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import app.option.appPackageName

import java.lang.reflect.InvocationTargetException

object ActivityUtils {

    @JvmStatic
    fun startIntent(intent: Intent) {
        // Example: when every activity is paused, ContextHolder.context is used and the intent
        // gains FLAG_ACTIVITY_NEW_TASK before starting.
        launch(intent, getTopContext(), null)
    }

    private fun launch(intent: Intent, context: Context, bundle: Bundle?) {
        // 非 Activity 上下文启动需要新任务栈
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        if (bundle != null) {
            context.startActivity(intent, bundle)
        } else {
            context.startActivity(intent)
        }
    }

    fun addFragment(
        fragmentManager: FragmentManager,
        fragment: Fragment?,
        @IdRes id: Int
    ) {
        fragmentManager.beginTransaction().let {
            // A null fragment skips both add and commit, so the transaction that was begun is
            // dropped without effect.
            fragment?.let { f ->
                it.add(id, f)
                it.commit()
            }
        }
    }

    fun newIntentForClass(classname: String): Intent {
        // Targets a class in this app by its fully qualified name string. NEW_TASK is always added
        // so the intent can also be started from a non-Activity context.
        return Intent().apply {
            setClassName(appPackageName(), classname)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    @JvmStatic
    fun getTopActivity(): Activity? = findCurrentActivity()

    fun getTopContext(): Context {
        return findCurrentActivity() ?: ContextHolder.context
    }

    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    fun findCurrentActivity(): Activity? {
        var currentActivity: Activity? = null
        // Any of the five caught reflection failures is printed and leaves the result null. Other
        // exception types propagate to the caller.
        try {
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val activityThread =
                activityThreadClass.getMethod("currentActivityThread").invoke(null)
            val activitiesField = activityThreadClass.getDeclaredField("mActivities")
            activitiesField.isAccessible = true
            // The map's values are per-activity records. The first record, in map iteration order,
            // whose paused field is false is taken as the current Activity.
            val activities = activitiesField[activityThread] as Map<*, *>

            for (activityRecord in activities.values) {
                val activityRecordClass: Class<*>? = activityRecord?.javaClass
                val pausedField = activityRecordClass?.getDeclaredField("paused")
                pausedField?.isAccessible = true
                if (pausedField != null && !pausedField.getBoolean(activityRecord)) {
                    val activityField = activityRecordClass!!.getDeclaredField("activity")
                    activityField.isAccessible = true
                    currentActivity = activityField[activityRecord] as? Activity
                    break
                }
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }
        return currentActivity
    }

}
