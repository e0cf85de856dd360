package unnamed

import android.os.Looper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.MainDispatcherFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
@OptIn(InternalCoroutinesApi::class)
class CoroutineServiceLoaderTest {

    @Test
    fun mainDispatcherRunsOnTheMainThreadAndEachCallIsFresh() {
        val factory = CoroutineServiceLoader.mainDispatcherFactories().next() as MainDispatcherFactory
        assertNotSame(factory, CoroutineServiceLoader.mainDispatcherFactories().next())
        val dispatcher = factory.createDispatcher(emptyList())
        var ranOn: Thread? = null
        Executors.newSingleThreadExecutor().submit {
            dispatcher.dispatch(EmptyCoroutineContext, Runnable { ranOn = Thread.currentThread() })
        }.get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Looper.getMainLooper().thread, ranOn)
        assertTrue(CoroutineServiceLoader.exceptionHandlers().next() is CoroutineExceptionHandler)
    }
}
