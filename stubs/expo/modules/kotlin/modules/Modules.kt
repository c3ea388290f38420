// Stands in for expo-modules-core's modules: the host calls the functions by name with JS values.
package expo.modules.kotlin.modules

import android.content.Context
import expo.modules.kotlin.functions.Queues
import expo.modules.kotlin.records.Record

class AppContext(val reactContext: Context?, val onEvent: (String, Map<String, Any?>) -> Unit)

abstract class Module {
  lateinit var appContext: AppContext
  abstract fun definition(): ModuleDefinition
  fun sendEvent(name: String, body: Map<String, Any?>) = appContext.onEvent(name, body)
}

class ModuleDefinition(block: ModuleDefinition.() -> Unit) : HashMap<String, (Any?) -> Any?>() {
  init { block() }

  fun Name(name: String) {}
  fun Events(vararg names: String) {}
  fun OnCreate(body: () -> Unit) = put("OnCreate") { body() }
  fun OnDestroy(body: () -> Unit) = put("OnDestroy") { body() }

  fun AsyncFunction(name: String, body: () -> Any?) = apply { put(name) { body() } }

  inline fun <reified T> AsyncFunction(name: String, crossinline body: (T) -> Any?) =
    apply { put(name) { body(fromJs(T::class.java, it) as T) } }

  /**
   * The queue is ignored here and bodies run on the caller's thread; in expo-modules-core,
   * runOnQueue(Queues.MAIN) runs the function on the main thread.
   */
  fun runOnQueue(queue: Queues) = this

  // Turns a JS object into the Record asked for.
  fun fromJs(type: Class<*>, value: Any?): Any? =
    if (value !is Map<*, *> || !Record::class.java.isAssignableFrom(type)) value
    else type.getDeclaredConstructor().newInstance().also { record ->
      for (field in type.declaredFields.filter { it.name in value }) {
        field.isAccessible = true
        field.set(record, fromJs(field.type, value[field.name]))
      }
    }
}
