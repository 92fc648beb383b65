/*
 * Holds a handler, a class, fields and methods found when the object is first used. The class and
 * the methods are looked up at once through find and stay null when missing. The two fields are
 * lazy, so a missing field throws on first access instead.
 */
package recreation

import android.app.Activity
import android.content.res.Configuration
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import java.lang.reflect.Field
import java.lang.reflect.Method

// Reflective handles into the activity thread, looked up once, for relaunching an activity
// below API 28. A handle that can't be found is null, or throws where it is used.
object ReflectionCache {

    /**
     * A handler on the main looper, created together with the object.
     */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /**
     * Null when the class can't be loaded; each clazz!! below then throws inside find, which
     * leaves that method null as well.
     */
    @JvmField
    val clazz: Class<*>? = find { Class.forName("android.app.ActivityThread") }

    /**
     * Kotlin's lazy retries a failed initializer on the next access, so a missing field throws
     * each time it is read.
     */
    val tokenField: Field by lazy { accessible(Activity::class.java.getDeclaredField("mToken")) }

    val threadField: Field by lazy { accessible(Activity::class.java.getDeclaredField("mMainThread")) }

    // performStopActivity(token, saveState, reason).
    @JvmField
    val primaryHook: Method? = find {
        // Boolean::class.java is the primitive boolean, which matches the method's primitive
        // parameter.
        clazz!!.getDeclaredMethod("performStopActivity", IBinder::class.java, Boolean::class.java, String::class.java)
    }

    // performStopActivity(token, saveState), its older form.
    @JvmField
    val secondaryHook: Method? = find { clazz!!.getDeclaredMethod("performStopActivity", IBinder::class.java, Boolean::class.java) }

    // requestRelaunchActivity, which API 26 and 27 relaunch through.
    @JvmField
    val method: Method? = find {
        // Int and Boolean here are primitive types and List is the Java interface; any signature
        // mismatch leaves method null.
        clazz!!.getDeclaredMethod(
            "requestRelaunchActivity", IBinder::class.java, List::class.java, List::class.java, Int::class.java,
            Boolean::class.java, Configuration::class.java, Configuration::class.java, Boolean::class.java, Boolean::class.java
        )
    }

    /**
     * Any Throwable, including errors raised while loading a class, turns into null.
     */
    private fun <T> find(lookup: () -> T): T? = try {
        lookup()
    } catch (e: Throwable) {
        null
    }

    private fun accessible(field: Field): Field {
        // Lifts access checks so that get works on non-public fields.
        field.isAccessible = true
        return field
    }
}
