/*
 * Sends one error report over HTTP as the body of a Kotlin coroutine. invoke uses create to build
 * a fresh copy carrying the same context, class name and message, then runs invokeSuspend.
 * invokeSuspend URL-encodes the app name, class name, error text, device brand, model and API
 * level into a form body, writes it to the connection and opens the response stream. The result is
 * a boxed boolean: true once the response stream opens, and false on any exception inside the try.
 */
package app.listeners;

import android.content.Context;
import android.os.Build;

import com.elrotor.twin.photo.maker.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ErrorReportSender extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final String className;
    public final String errorMessage;

    public ErrorReportSender(Context context, String className, String errorMessage, Continuation<? super ErrorReportSender> continuation) {
        // Arity 2 matches the Function2 invoke, which takes a scope and a continuation.
        super(2, (Continuation) continuation);
        this.context = context;
        this.className = className;
        this.errorMessage = errorMessage;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ErrorReportSender) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ErrorReportSender(this.context, this.className, this.errorMessage, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        boolean success = false;
        // This rethrows if the coroutine was resumed with a failure. It sits outside the try, so
        // such a failure is not turned into false.
        ResultKt.throwOnFailure(result);
        try {
            // Posts the error details as form data to the report endpoint
            String data = URLEncoder.encode("AppName", "UTF-8") + "=" + URLEncoder.encode(context.getResources().getString(R.string.app_name), "UTF-8");
            // Each name and value is UTF-8 encoded, so spaces become + and the separators are
            // escaped: a class name of A&B is sent as A%26B.
            data += "&" + URLEncoder.encode("ClassName", "UTF-8") + "=" + URLEncoder.encode(className, "UTF-8") + "&" + URLEncoder.encode("Error", "UTF-8") + "=" + URLEncoder.encode(errorMessage, "UTF-8");
            data += "&" + URLEncoder.encode("Brand", "UTF-8") + "=" + URLEncoder.encode(Build.BRAND, "UTF-8") + "&" + URLEncoder.encode("Model", "UTF-8") + "=" + URLEncoder.encode(Build.MODEL, "UTF-8");
            data += "&" + URLEncoder.encode("ApiLevel", "UTF-8") + "=" + URLEncoder.encode("" + Build.VERSION.SDK_INT, "UTF-8");
            // The twin.report.url system property overrides the endpoint; without it the built-in
            // default is used.
            URL url = new URL(System.getProperty("twin.report.url", "https://reports.example/error.php"));
            URLConnection conn = url.openConnection();
            // Enabling output makes an HTTP connection send a POST carrying the body written
            // below.
            conn.setDoOutput(true);
            try (OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream())) {
                wr.write(data);
                wr.flush();
            }
            // Opening the input stream completes the exchange. It throws for an unreachable host
            // or an HTTP error status, which leaves success false.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                success = true;
            }
        } catch (Exception e) {
            // Reporting is best effort; a failure is returned as false
        }
        return success;
    }
}
