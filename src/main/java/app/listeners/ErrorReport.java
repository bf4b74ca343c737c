/*
 * Starts sending one error report in the background. The constructor starts ErrorReportSender as a
 * Deferred on GlobalScope and launches ErrorReportSendTask to await it, so the caller returns at
 * once and neither coroutine is tied to a screen's lifecycle.
 */
package app.listeners;

import android.content.Context;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

/**
 * Sends one error report: ErrorReportSender runs as a coroutine and ErrorReportSendTask awaits it.
 */
public final class ErrorReport {
    public final Deferred result;

    public ErrorReport(Context context, String className, String message) {
        // The job is kept in result so that the awaiting task and any other holder share the same
        // Deferred; DEFAULT start schedules it at once.
        result = BuildersKt.async(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ErrorReportSender(context, className, message, null));
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ErrorReportSendTask(result, null));
    }
}
