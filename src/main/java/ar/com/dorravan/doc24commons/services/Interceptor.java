/*
 * Logs each HTTP call passing through an OkHttp chain, at the verbosity chosen by setLevel. It
 * writes a start line, optionally the request headers and body, then calls chain.proceed. After
 * that comes a result line with status, URL and elapsed time, optionally followed by the response
 * headers and body. JSON bodies of 200 responses are re-indented by logJSON, while other bodies
 * are logged as raw text. The level field is the only mutable state: intercept copies it once per
 * call, and while it is still null only the start and result lines are written. The response body
 * is read from a cloned buffer, so the caller can still consume it.
 */
package ar.com.dorravan.doc24commons.services;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An OkHttp interceptor which logs request and response information, pretty-printing JSON
 * response bodies.
 */
public class Interceptor implements okhttp3.Interceptor {
    /**
     * The default charset used when a body's media type declares none.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private HttpLoggingInterceptor.Logger logger;

    /**
     * Stays null until setLevel runs. A null level matches neither NONE, BODY nor HEADERS, so
     * intercept then logs only the two summary lines.
     */
    private HttpLoggingInterceptor.Level level;

    /**
     * Only the logger is set here; setLevel must be called afterwards to get header or body
     * output.
     */
    public Interceptor(HttpLoggingInterceptor.Logger logger) {
        this.logger = logger;
    }

    /**
     * Change the level at which this interceptor logs.
     */
    public Interceptor setLevel(HttpLoggingInterceptor.Level level) {
        // Fails fast with a NullPointerException instead of storing null; NONE is the way to turn
        // logging off.
        Objects.requireNonNull(level, "level == null. Use Level.NONE instead.");
        this.level = level;
        // Returns this, so construction and configuration can be chained in one expression.
        return this;
    }

    @Override public Response intercept(Chain chain) throws IOException {
        // The field is read once, so a setLevel call from another thread cannot change the
        // verbosity halfway through a call.
        HttpLoggingInterceptor.Level level = this.level;

        Request request = chain.request();
        if (level == HttpLoggingInterceptor.Level.NONE) {
            return chain.proceed(request);
        }

        boolean logBody = level == HttpLoggingInterceptor.Level.BODY;
        // BODY implies HEADERS, so at BODY level both flags are true.
        boolean logHeaders = logBody || level == HttpLoggingInterceptor.Level.HEADERS;

        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;

        String requestStartMessage = "--> "
                + request.method()
                + ' ' + request.url() + " HTTP/1.1";
        if (!logHeaders && hasRequestBody) {
            // An unknown length is reported by contentLength as -1, which shows up here as
            // "(-1-byte body)".
            requestStartMessage += " (" + requestBody.contentLength() + "-byte body)";
        }
        logger.log(requestStartMessage);

        if (logHeaders) {
            if (hasRequestBody) {
                // Request body headers are only present when installed as a network interceptor. Force
                // them to be included (when available) so there values are known.
                if (requestBody.contentType() != null) {
                    logger.log("Content-Type: " + requestBody.contentType());
                }
                // A length of -1 means unknown, so no Content-Length line is written in that case.
                if (requestBody.contentLength() != -1) {
                    logger.log("Content-Length: " + requestBody.contentLength());
                }
            }

            Headers headers = request.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                String name = headers.name(i);
                // Skip headers from the request body as they are explicitly logged above.
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                    logger.log(name + ": " + headers.value(i));
                }
            }

            if (!logBody || !hasRequestBody) {
                logger.log("--> END " + request.method());
            } else {
                Buffer buffer = new Buffer();
                // The body is serialized into a separate in-memory buffer just for logging, and
                // the request passed to proceed is left unchanged.
                requestBody.writeTo(buffer);

                Charset charset = UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    // When the media type has no charset parameter, this returns the UTF-8
                    // default.
                    charset = contentType.charset(UTF8);
                }

                logger.log("");
                if (charset != null) {
                    logger.log(buffer.readString(charset));
                }

                logger.log("--> END " + request.method()
                        + " (" + requestBody.contentLength() + "-byte body)");
            }
        }

        // The elapsed time covers everything downstream of this interceptor, including network
        // time and any later interceptors.
        long startNs = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody responseBody = response.body();
        long contentLength = responseBody != null ? responseBody.contentLength() : 0;
        // For example, 512 becomes "512-byte", -1 becomes "unknown-length", and a missing body
        // counts as 0.
        String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";
        // The URL comes from the request attached to the response, which is the final one if
        // downstream steps replaced the request.
        logger.log("<-- "
                + response.code()
                + ' ' + response.message()
                + ' ' + response.request().url()
                + " (" + tookMs + "ms"
                + (!logHeaders ? ", " + bodySize + " body" : "")
                + ')');

        if (logHeaders) {
            Headers headers = response.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                logger.log(headers.name(i) + ": " + headers.value(i));
            }

            // hasBody is false for responses that carry no body by protocol, such as replies to
            // HEAD requests or 204 and 304 statuses.
            if (!logBody || !HttpHeaders.hasBody(response)) {
                logger.log("<-- END HTTP");
            } else if (responseBody == null) {
                // Nothing to log without a response body.
            } else {
                BufferedSource source = responseBody.source();
                if (source != null) {
                    // Forces the whole body into memory, so very large responses are held entirely
                    // before they are logged.
                    source.request(Long.MAX_VALUE); // Buffer the entire body.
                    // Reads from a clone so the source's own buffer, which the caller reads later,
                    // is not consumed.
                    Buffer buffer = source.buffer().clone();

                    Charset charset = UTF8;
                    MediaType contentType = responseBody.contentType();
                    if (contentType != null) {
                        charset = contentType.charset(UTF8);
                    }

                    String responseBodyRead = "";
                    if (charset != null) {
                        // A second clone keeps buffer full, so the byte count at the END HTTP line
                        // is still correct.
                        responseBodyRead = buffer.clone().readString(charset);
                    }

                    logger.log("START RESPONSE -->");
                    // Non-200 bodies are logged raw. A 200 with a known length of 0 prints
                    // nothing, while an unknown length (-1) is still passed to logJSON.
                    if (response.code() != 200) {
                        logger.log(responseBodyRead);
                    } else if (contentLength != 0) {
                        logger.log("");
                        logJSON(responseBodyRead);
                    }
                    logger.log("<-- END RESPONSE");

                    // The size logged here is the count of buffered bytes, not the Content-Length
                    // header.
                    logger.log("<-- END HTTP (" + buffer.readByteArray().length + "-byte body)");
                }
            }
        }

        return response;
    }

    /**
     * Only text whose first character is "[" or "{" is printed, indented by 4 spaces. Other text,
     * including JSON with leading whitespace, logs nothing, and a parse failure falls back to the
     * raw string.
     */
    private void logJSON(String json) {
        try {
            if (json.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json);
                logger.log(jsonArray.toString(4));
            } else if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                logger.log(jsonObject.toString(4));
            }
        } catch (Exception ignore) {
            logger.log(json);
        }
    }
}
