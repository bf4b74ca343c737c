/*
 * A hand-written suspend lambda. invoke builds a fresh copy through create and runs invokeSuspend
 * on it. At label 0 it moves to label 1 and then awaits the job, so if await suspends, resuming
 * later lands in case 1 with the job's outcome. The value it returns is the awaited result, or a
 * rethrown failure.
 */
package app.listeners;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Deferred;

/**
 * Coroutine body that awaits the job of an error report and gives its result.
 */
public final class ErrorReportSendTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Deferred job;
    /**
     * 0 before the first step and 1 once the await has begun; any other value reaches the default
     * branch and throws.
     */
    public int label;

    public ErrorReportSendTask(Deferred job, Continuation<? super ErrorReportSendTask> continuation) {
        super(2, (Continuation) continuation);
        this.job = job;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ErrorReportSendTask) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Only the job is carried over, so the new instance starts again at label 0.
        return new ErrorReportSendTask(this.job, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                // Rethrows if the value passed in is a failed Result.
                ResultKt.throwOnFailure(result);
                label = 1;
                result = job.await(this);
                // await returns the COROUTINE_SUSPENDED marker while the job is unfinished;
                // returning it yields, and the coroutine later resumes into case 1.
                if (result == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // On resume, a failure of the awaited job arrives as a failed Result and is
                // rethrown here.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return result;
    }
}
