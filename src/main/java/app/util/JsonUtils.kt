/*
 * Turns objects into JSON and back with Gson, set up to tolerate loose server data. createGson,
 * used by fromJson2, fromJsonType and the default toJson2 path, builds a new Gson per call with
 * adapters that map JSON null to an empty string, zero or false and, for numbers and booleans,
 * replace unreadable values the same way. GSON_NO_NULLS is built once, knows only DateAdapter and
 * backs toJsonNoNulls. Only DateAdapter keeps state, its formatter.
 */
package app.util

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import java.io.IOException
import java.lang.reflect.Type
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

object JsonUtils {
    private val TAG = JsonUtils::class.java.name
    /**
     * Built once at object init and reused; it has DateAdapter only, so with toJson2(obj, false)
     * null fields are left out and numbers, strings and booleans use Gson's own handling.
     */
    private val GSON_NO_NULLS: Gson = buildGson(false)

    private fun buildGson(serializeNulls: Boolean): Gson {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(Date::class.java, DateAdapter())
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        // The second call replaces the first, so field names are used exactly as declared;
        // createGson does the same.
        builder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
        if (serializeNulls) {
            builder.serializeNulls()
        }
        return builder.create()
    }


    fun <V> fromJson(json: String, type: Class<V>): V? = fromJson2(json, type)

    /**
     * Builds a new Gson on every call. Gson gives null for empty input and throws
     * JsonSyntaxException on malformed JSON, which callers such as FamilyCache.loadAppRes catch.
     */
    fun <V> fromJson2(json: String, type: Class<V>) = createGson().fromJson(json, type)

    class DateAdapter @SuppressLint("SimpleDateFormat") constructor() :
        JsonDeserializer<Date>, JsonSerializer<Date> {
        // Holds a single pattern; deserialize tries the entries in order until one parses, and
        // serialize uses only entry 0.
        private val formats = arrayOfNulls<DateFormat>(1)

        init {
            formats[0] = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // 格式化时区为UTC+0
            val timeZone = TimeZone.getTimeZone("Zulu")
            for (format in formats) {
                if (format == null) {
                    continue
                }
                format.timeZone = timeZone
            }
        }

        // An empty or one-character string such as "0" or "-" gives null; a longer string that no
        // pattern parses is logged and becomes Date(0), the epoch, not null.
        override fun deserialize(
            json: JsonElement, typeOfT: Type,
            context: JsonDeserializationContext,
        ): Date? {
            // asString throws when the value is an object or array, and that exception is not
            // caught here.
            val dateAsString = json.asString
            if (!TextUtils.isEmpty(dateAsString)) {
                if (dateAsString.length == 1) {
                    return null
                }
            } else {
                return null
            }
            for (format in formats) {
                if (format == null) {
                    continue
                }
                try {
                    // SimpleDateFormat keeps parse state in the instance, and the adapter inside
                    // GSON_NO_NULLS is shared by all callers, so each use locks the format.
                    synchronized(format) {
                        return format.parse(dateAsString)
                    }
                } catch (e: ParseException) {
                    Log.e(tag, "日期转换错误， $dateAsString", e)
                }
            }
            return Date(0)
        }

        override fun serialize(
            src: Date, typeOfSrc: Type,
            context: JsonSerializationContext,
        ): JsonElement {
            var str = ""
            val format = formats[0]
            if (format != null) {
                synchronized(format) { str = format.format(src) }
            }
            return JsonPrimitive(str)
        }
    }

    /**
     * Use for generic targets, passing a TypeToken's type, for example for a List of a bean class.
     */
    fun <V> fromJsonType(json: String, type: Type): V {
        val gson = createGson()
        return gson.fromJson(json, type)
    }

    fun createGson(): Gson {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(Date::class.java, DateAdapter())
        builder.registerTypeAdapter(String::class.java, StringAdapter())
        // Boxed Integer and Long fields use IntegerAdapter and LongAdapter, while Integer.TYPE and
        // Long.TYPE below route primitive int and long fields to IntSerializer and LongSerializer,
        // so 1.00 becomes 0 in an Int? field but 1 in an Int field.
        builder.registerTypeAdapter(Integer::class.java, IntegerAdapter())
        builder.registerTypeAdapter(java.lang.Long::class.java, LongAdapter())
        builder.registerTypeAdapter(java.lang.Boolean::class.java, BooleanAdapter())
        builder.registerTypeAdapter(java.lang.Double::class.java, DoubleAdapter())
        // In Kotlin Float::class.java is the primitive float class, so this covers float fields;
        // java.lang.Double above is the boxed class.
        builder.registerTypeAdapter(Float::class.java, FloatAdapter())
        builder.registerTypeAdapter(Integer.TYPE, IntSerializer())
        builder.registerTypeAdapter(java.lang.Long.TYPE, LongSerializer())

        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        builder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
        builder.serializeNulls()
        return builder.create()
    }


    /**
     * true, the default, goes through createGson and its adapters; false uses the shared
     * GSON_NO_NULLS, which omits null fields and writes numbers, strings and booleans without
     * those adapters.
     */
    fun toJson2(obj: Any, serializeNulls: Boolean = true): String {
        return if (serializeNulls) {
            createGson().toJson(obj)
        } else {
            GSON_NO_NULLS.toJson(obj)
        }
    }

    fun toJsonNoNulls(obj: Any): String {
        return toJson2(obj, false)
    }


    /**
     * Only true and false tokens are accepted; a string such as "true" or a number such as 1 is
     * skipped and read as false, as is null.
     */
    class BooleanAdapter : TypeAdapter<Boolean?>() {
        override fun write(jsonWriter: JsonWriter, aBoolean: Boolean?) {
            try {
                if (aBoolean != null) {
                    jsonWriter.value(aBoolean)
                } else {
                    jsonWriter.value(false)
                }
            } catch (e: Exception) {
                jsonWriter.value(false)
            }
        }

        override fun read(jsonReader: JsonReader): Boolean? {
            try {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull()
                    return false
                }
                return jsonReader.nextBoolean()
            } catch (e: Throwable) {
                // skipValue consumes the rejected token so the reader stays on the next name or
                // element; the number adapters recover the same way.
                jsonReader.skipValue()
                return false
            }
        }
    }

    class DoubleAdapter : TypeAdapter<Double?>() {
        override fun write(jsonWriter: JsonWriter, value: Double?) {
            try {
                if (value != null) {
                    jsonWriter.value(value)
                } else {
                    jsonWriter.value(0.0)
                }
            } catch (e: Exception) {
                jsonWriter.value(0.0)
            }
        }

        /**
         * nextDouble also parses numeric strings, so "2.5" gives 2.5, while "abc" is skipped and
         * gives 0.0.
         */
        override fun read(jsonReader: JsonReader): Double? {
            try {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull()
                    return 0.0
                }
                return jsonReader.nextDouble()
            } catch (e: Throwable) {
                jsonReader.skipValue()
                return 0.0
            }
        }
    }

    class FloatAdapter : TypeAdapter<Float?>() {
        override fun write(jsonWriter: JsonWriter, value: Float?) {
            try {
                if (value != null) {
                    jsonWriter.value(value)
                } else {
                    jsonWriter.value(0f)
                }
            } catch (e: Exception) {
                jsonWriter.value(0f)
            }
        }

        override fun read(jsonReader: JsonReader): Float? {
            try {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull()
                    return 0f
                }
                // Read as double and narrowed, so values beyond float precision are rounded; for
                // example 0.1 comes back as the nearest float.
                return jsonReader.nextDouble().toFloat()
            } catch (e: Throwable) {
                jsonReader.skipValue()
                return 0f
            }
        }
    }


    class IntegerAdapter : TypeAdapter<Int?>() {
        @Throws(IOException::class)
        override fun read(reader: JsonReader): Int? {
            try {
                if (reader.peek() == JsonToken.NULL) {
                    // 遇到null的时候如何处理
                    reader.nextNull()
                    return 0
                }
                // nextString accepts both JSON numbers and strings. isDigitsOnly, after one leading
                // minus, rejects decimals, so "12", 12 and -3 keep their value but 1.00 gives 0. A
                // value past the Int range makes toIntOrNull give null, which also gives 0.
                val s = reader.nextString()
                if (!s.isNullOrEmpty() && TextUtils.isDigitsOnly(s.removePrefix("-"))) {
                    return s.toIntOrNull() ?: 0
                }
                return 0
            } catch (e: Throwable) {
                reader.skipValue()
                return 0
            }
        }

        @Throws(IOException::class)
        override fun write(writer: JsonWriter, value: Int?) {
            try {
                if (value != null) {
                    writer.value(value)
                } else {
                    writer.value(0)
                }
            } catch (e: Exception) {
                writer.value(0)
            }

        }
    }

    /***
     *  自定义 Int 解析器，当 json 数据中为 int 类型的数据并不是整数，而是如 `1.00` 这样的小数时，
     *  使用该解析器则可以转成 Int 整数。
     *
     *  在 Gson 的构建器中使用 `registerTypeAdapter` 的方式，注册这个自定义的解析器即可。
     */
    class IntSerializer : JsonDeserializer<Int>, JsonSerializer<Any?> {
        @Throws(JsonParseException::class)
        override fun deserialize(
            json: JsonElement, typeOfT: Type, context: JsonDeserializationContext,
        ): Int {
            var value = 0
            try {
                // asInt also reads numeric strings; a non-numeric string such as "abc" throws
                // NumberFormatException and leaves 0.
                value = json.asInt
            } catch (ignored: NumberFormatException) {
            }
            return value
        }

        override fun serialize(
            src: Any?, typeOfSrc: Type,
            context: JsonSerializationContext,
        ): JsonElement {
            // The cast assumes a Number; IntSerializer is registered only for Integer.TYPE, so src
            // arrives here as a boxed int.
            return toJsonElement((src as Number).toInt(), typeOfSrc, context)
        }

        fun toJsonElement(
            src: Int, typeOfSrc: Type,
            context: JsonSerializationContext,
        ): JsonElement {
            return JsonPrimitive(src)
        }
    }

    /***
     *  自定义 Long 解析器，当 json 数据中为 Long 类型的数据并不是整数，而是如 `1.00` 这样的小数时，
     *  使用该解析器则可以转成 Long 整数。
     *
     *  在 Gson 的构建器中使用 `registerTypeAdapter` 的方式，注册这个自定义的解析器即可。
     */
    class LongSerializer : JsonDeserializer<Long>, JsonSerializer<Any?> {
        @Throws(JsonParseException::class)
        override fun deserialize(
            json: JsonElement, typeOfT: Type, context: JsonDeserializationContext,
        ): Long {
            var value: Long = 0
            try {
                // Works like IntSerializer for long: "1.00" gives 1 and a non-numeric string gives
                // 0.
                value = json.asLong
            } catch (ignored: NumberFormatException) {
            }
            return value
        }

        override fun serialize(
            src: Any?, typeOfSrc: Type,
            context: JsonSerializationContext,
        ): JsonElement {
            return toJsonElement((src as Number).toLong(), typeOfSrc, context)
        }

        fun toJsonElement(
            src: Long, typeOfSrc: Type,
            context: JsonSerializationContext,
        ): JsonElement {
            return JsonPrimitive(src)
        }
    }

    class LongAdapter : TypeAdapter<Long?>() {
        @Throws(IOException::class)
        override fun read(reader: JsonReader): Long? {
            try {
                if (reader.peek() == JsonToken.NULL) {
                    // 遇到null的时候如何处理
                    reader.nextNull()
                    return 0L.toLong()
                }
                // nextLong also parses numeric strings and accepts decimals only when exact, so
                // "7" gives 7, 1.0 gives 1 and 1.5 is skipped and gives 0.
                return reader.nextLong()
            } catch (e: Throwable) {
                reader.skipValue()
                return 0L.toLong()
            }
        }

        @Throws(IOException::class)
        override fun write(writer: JsonWriter, value: Long?) {
            try {
                if (value != null) {
                    writer.value(value)
                } else {
                    writer.value(0L)
                }
            } catch (e: Throwable) {
                writer.value(0L)
            }
        }
    }


    class StringAdapter : TypeAdapter<String?>() {
        @Throws(IOException::class)
        override fun read(reader: JsonReader): String {
            // Numbers are returned as their text, so 12 gives "12", and null gives an empty
            // string; a boolean, object or array makes nextString throw, which is not caught here.
            return if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                ""
            } else reader.nextString().toString()
        }

        @Throws(IOException::class)
        override fun write(writer: JsonWriter, value: String?) {
            if (value != null) {
                writer.value(value)
            } else {
                writer.value("")
            }
        }
    }

    /**
     * Resolves to TAG, the class name of JsonUtils; DateAdapter passes it to Log.e.
     */
    @JvmStatic
    val tag: String
        get() = TAG
}
