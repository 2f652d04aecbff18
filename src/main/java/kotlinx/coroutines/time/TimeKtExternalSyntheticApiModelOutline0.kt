/*
 * Static one-line wrappers that forward to JDK APIs: a class-keyed lookup on
 * ClassValueCtorCacheCache1, date-time conversions, a new CompletableFuture, predicate combination
 * and collection streaming. No state is shared.
 */
package kotlinx.coroutines.time

import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.temporal.TemporalAccessor
import java.util.concurrent.CompletableFuture
import java.util.function.Predicate
import java.util.stream.Stream
import kotlinx.coroutines.internal.ClassValueCtorCacheCache1

object TimeKtExternalSyntheticApiModelOutline0 {
    @JvmStatic
    fun getCachedValue(classValueCtorCacheCache1: ClassValueCtorCacheCache1, cls: Class<*>): Any? {
        return classValueCtorCacheCache1.get(cls)
    }

    @JvmStatic
    fun localDateTimeFrom(temporalAccessor: TemporalAccessor): LocalDateTime {
        // Throws DateTimeException when the accessor cannot supply both a date and a time.
        return LocalDateTime.from(temporalAccessor)
    }

    @JvmStatic
    fun offsetDateTimeFrom(temporalAccessor: TemporalAccessor): OffsetDateTime {
        // Also needs an offset, so a bare LocalDateTime fails here.
        return OffsetDateTime.from(temporalAccessor)
    }

    @JvmStatic
    fun <T> getCachedValue(): CompletableFuture<T> {
        // Creates a fresh, uncompleted future on each call.
        return CompletableFuture<T>()
    }

    @JvmStatic
    fun <T> getCachedValue(predicate: Predicate<T>, predicate2: Predicate<in T>): Predicate<T> {
        // Short-circuits: predicate2 is tested only when predicate passes.
        return predicate.and(predicate2)
    }

    @JvmStatic
    fun <T> getCachedValue(collection: Collection<T>): Stream<T> {
        return collection.stream()
    }

    @JvmStatic
    fun <T> predicateOr(predicate: Predicate<T>, predicate2: Predicate<in T>): Predicate<T> {
        // Short-circuits: predicate2 is tested only when predicate fails.
        return predicate.or(predicate2)
    }
}
