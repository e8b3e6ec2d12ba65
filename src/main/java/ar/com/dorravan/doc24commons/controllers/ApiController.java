/*
 * Wraps the app's backend HTTP API for Android callers, turning each operation into one
 * asynchronous request whose outcome goes to a callback as either an exception or a result object.
 * The constructor builds three Retrofit interfaces. They share one Gson date format and one lazily
 * built OkHttpClient, and nearly every public method goes through the one bound to the configured
 * endpoint. Nearly every method checks its inputs first, then connectivity through the stored
 * Context, then enqueues the call, and it maps HTTP 401, other non-200 codes and transport
 * failures to distinct exception types. Methods that take a User send its ps_token and id_usuario
 * as credentials, and login and externalLogin return a User built from the server's reply. signup
 * and attachVideoCallImage skip Retrofit and post multipart bodies with the shared client
 * directly.
 */
package ar.com.dorravan.doc24commons.controllers;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.exceptions.Error404Exception;
import ar.com.dorravan.doc24commons.exceptions.LoginException;
import ar.com.dorravan.doc24commons.exceptions.MethodAuthException;
import ar.com.dorravan.doc24commons.exceptions.NoConnectivityException;
import ar.com.dorravan.doc24commons.exceptions.NullConsultationException;
import ar.com.dorravan.doc24commons.exceptions.SignupException;
import ar.com.dorravan.doc24commons.exceptions.StateException;
import ar.com.dorravan.doc24commons.interfaces.ListCallback;
import ar.com.dorravan.doc24commons.interfaces.ObjectCallback;
import ar.com.dorravan.doc24commons.model.Ad;
import ar.com.dorravan.doc24commons.model.Atention;
import ar.com.dorravan.doc24commons.model.CauseCancelConsultation;
import ar.com.dorravan.doc24commons.model.Consultation;
import ar.com.dorravan.doc24commons.model.ConsultationDetail;
import ar.com.dorravan.doc24commons.model.ConsultationState;
import ar.com.dorravan.doc24commons.model.Content;
import ar.com.dorravan.doc24commons.model.Country;
import ar.com.dorravan.doc24commons.model.IdentificationType;
import ar.com.dorravan.doc24commons.model.InfoCancelConsultation;
import ar.com.dorravan.doc24commons.model.Language;
import ar.com.dorravan.doc24commons.model.LinkConfig;
import ar.com.dorravan.doc24commons.model.News;
import ar.com.dorravan.doc24commons.model.PatientConsultations;
import ar.com.dorravan.doc24commons.model.PushUser;
import ar.com.dorravan.doc24commons.model.Session;
import ar.com.dorravan.doc24commons.model.SharedConsultation;
import ar.com.dorravan.doc24commons.model.SharedVc;
import ar.com.dorravan.doc24commons.model.State;
import ar.com.dorravan.doc24commons.model.Terms;
import ar.com.dorravan.doc24commons.model.Token;
import ar.com.dorravan.doc24commons.model.Upload;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.model.VersionApp;
import ar.com.dorravan.doc24commons.model.Video;
import ar.com.dorravan.doc24commons.parser.FileParser;
import ar.com.dorravan.doc24commons.parser.UserParser;
import ar.com.dorravan.doc24commons.services.ApiService;
import ar.com.dorravan.doc24commons.services.Doc24Constants;
import ar.com.dorravan.doc24commons.services.StateService;
import ar.com.dorravan.doc24commons.utils.Utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds no per-request state; each method builds its own Call, so one instance can run several
 * requests at once. Results of the Retrofit-based methods come back on the Android main thread,
 * which is Retrofit's default on Android.
 */
public class ApiController {

    /**
     * Used for the connectivity check at the start of most methods and, in signup, for the cache
     * directory that holds the temporary picture file.
     */
    private Context context;
    /**
     * The Retrofit interface bound to WS_ENDPOINT; every Retrofit-based call in this class goes
     * through this instance.
     */
    private ApiService service;
    /**
     * The same ApiService interface bound to a Foursquare API host; like serviceGPlace, it reuses
     * the Gson instance and the shared OkHttpClient built in the constructor.
     */
    private ApiService serviceFoursquare;
    private ApiService serviceGPlace;
    /**
     * Base URL for the Retrofit service and the prefix for the raw OkHttp requests, whose paths
     * are appended as strings beginning with "/", so the value is expected without a trailing
     * slash.
     */
    private String WS_ENDPOINT;
    /**
     * Filled in by client() on first use, which happens inside the constructor, so it is non-null
     * for the rest of the object's life.
     */
    private OkHttpClient rest;
    /**
     * Public base URLs for callers; the constructor uses only the endpoint string it is given and
     * never reads these constants itself.
     */
    public static final String PROD_ENDPOINT = "https://api.doc24.com.ar";
    public static final String DEV_ENDPOINT =  "https://dapi.doc24.com.ar";
    public static final String TEST_ENDPOINT = "https://tapi.doc24.com.ar";
    public static final String DEMO_ENDPOINT = "https://demoapiaws.doc24.com.ar";

    /**
     * Builds the OkHttpClient once and returns the same instance afterwards, so the three Retrofit
     * interfaces and the two raw multipart uploads share one connection pool and one dispatcher.
     * Read and write timeouts come from Doc24Constants in seconds; the connect timeout keeps
     * OkHttp's default.
     */
    private OkHttpClient client() {
        if (rest == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(Doc24Constants.Api.READ_TIMEOUT, TimeUnit.SECONDS);
            builder.writeTimeout(Doc24Constants.Api.WRITE_TIMEOUT, TimeUnit.SECONDS);
            rest = builder.build();
        }
        return rest;
    }

    public ApiController(Context context, String WS_ENDPOINT) {
        this.context = context;
        this.WS_ENDPOINT = WS_ENDPOINT;
        // Date fields are written and parsed with this pattern: seconds followed by a numeric zone
        // offset such as -0300, with no milliseconds. All three Retrofit interfaces use this
        // single Gson instance.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
        // Retrofit.Builder.baseUrl throws IllegalArgumentException for a string it cannot parse as
        // an HTTP URL, so a malformed endpoint fails here in the constructor rather than on the
        // first request.
        service = new Retrofit.Builder()
                .baseUrl(this.WS_ENDPOINT)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client())
                .build()
                .create(ApiService.class);
        serviceFoursquare = new Retrofit.Builder()
                .baseUrl("https://api.foursquare.com/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client())
                .build()
                .create(ApiService.class);
        serviceGPlace = new Retrofit.Builder()
                .baseUrl("https://maps.googleapis.com/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client())
                .build()
                .create(ApiService.class);
    }

    /**
     * Sends credentials plus device and push details, and returns the User built from the reply.
     * The User's ps_token and id_usuario are what the authenticated methods below send.
     */
    public void login(String mail, String password, String app_version, String platform, String platform_version,
                      String manufacturer, String model, String carrier, PushUser pushUser,
                      int brand, final ObjectCallback callback) {
        // When there is no connection the callback runs at once on the caller's thread and no
        // request is created; the same early exit recurs in most methods below.
        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException(), null);
            return;
        }

        // Only a null pushUser is replaced, and then all three push values become empty strings; a
        // non-null pushUser passes its fields through as they are, nulls included.
        String pushUserId = pushUser == null ? "" : pushUser.userId;
        String pushRegistrationId = pushUser == null ? "" : pushUser.registrationId;
        String firebaseToken = pushUser == null ? "" : pushUser.firebaseToken;

        Call<User> call = service.login(mail, password, app_version, platform, platform_version,
                manufacturer, model, carrier, pushUserId, pushRegistrationId, firebaseToken, brand);
        call.enqueue(new retrofit2.Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // A 401 here means rejected credentials, so the raw error body text goes inside
                // LoginException for the caller to show. If reading that body throws, the stack
                // trace is printed and the callback is not called.
                if (response.code() == 401) {
                    try {
                        callback.done(new LoginException(response.errorBody().string()), null);
                    } catch (IOException e) { e.printStackTrace(); }
                    return;
                }
                // isSuccessful() accepts any 2xx, but the code check narrows this to exactly 200;
                // a 201, a 404 or a 500 all become Error404Exception.
                if (response.code() != 200 || !response.isSuccessful()) {
                    callback.done(new Error404Exception(), null);
                    return;
                }

                // A 200 reply can still describe a failed login: a body whose id_usuario is 0
                // becomes a LoginException with no message. The body is read without a null check.
                if (response.body().id_usuario == 0) {
                    callback.done(new LoginException(), null);
                    return;
                }

                callback.done(null, response.body());
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // Network and conversion failures arrive here; the throwable goes to the callback
                // as it is, and a null throwable produces no callback at all.
                if (t != null) {
                    callback.done((Exception) t, null);
                }
            }
        });
    }

    /**
     * The null-user check runs before the connectivity check, so a missing user offline reports
     * MethodAuthException, not NoConnectivityException; the same order holds in the other
     * user-based methods.
     */
    public void getPrecallToken(final User user, final ObjectCallback callback) {
        if (user == null) {
            callback.done(new MethodAuthException(), null);
            return;
        }

        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException(), null);
            return;
        }

        // Authenticated calls send the session token and the numeric user id taken from the User
        // returned by login or externalLogin.
        Call<Session> call = service.precall(user.ps_token, user.id_usuario);
        call.enqueue(new retrofit2.Callback<Session>() {
            @Override
            public void onResponse(Call<Session> call, Response<Session> response) {
                // For authenticated calls a 401 means the session was rejected, so it becomes
                // MethodAuthException rather than the LoginException that login uses.
                if (response.code() == 401) {
                    callback.done(new MethodAuthException(), null);
                    return;
                }
                if (response.code() != 200) {
                    callback.done(new Error404Exception(), null);
                    return;
                }
                // The deserialized Session goes to the caller without any check of its fields.
                callback.done(null, response.body());
            }

            @Override
            public void onFailure(Call<Session> call, Throwable t) {
                if (t != null) {
                    callback.done((Exception) t, null);
                }
            }
        });
    }

    /**
     * Needs no user, and it has no 401 branch, so an unauthorized reply is reported as
     * Error404Exception like any other non-200 code.
     */
    public void getNews(String pe_novedades, final ListCallback callback) {
        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException(), null);
            return;
        }
        // The pe_novedades string goes to the service unchanged.
        Call<ArrayList<News>> call = service.news(pe_novedades);
        call.enqueue(new retrofit2.Callback<ArrayList<News>>() {
            @Override
            public void onResponse(Call<ArrayList<News>> call, Response<ArrayList<News>> response) {
                if (response.code() != 200) {
                    callback.done(new Error404Exception(), null);
                    return;
                }
                callback.done(null, response.body());
            }

            @Override
            public void onFailure(Call<ArrayList<News>> call, Throwable t) {
                if (t != null) {
                    callback.done((Exception) t, null);
                }
            }
        });
    }

    /**
     * Same shape as getPrecallToken, but it returns a Token object built from the reply.
     */
    public void getAccessToken(final User user, final ObjectCallback callback) {
        if (user == null) {
            callback.done(new MethodAuthException(), null);
            return;
        }

        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException(), null);
            return;
        }

        // Uses the same credential pair as getPrecallToken.
        Call<Token> call = service.accessToken(user.ps_token, user.id_usuario);
        call.enqueue(new retrofit2.Callback<Token>() {
            @Override
            public void onResponse(Call<Token> call, Response<Token> response) {
                if (response.code() == 401) {
                    callback.done(new MethodAuthException(), null);
                    return;
                }
                if (response.code() != 200) {
                    callback.done(new Error404Exception(), null);
                    return;
                }
                callback.done(null, response.body());
            }

            @Override
            public void onFailure(Call<Token> call, Throwable t) {
                if (t != null) {
                    callback.done((Exception) t, null);
                }
            }
        });
    }

    /**
     * The brand comes from the static CommonApp.BRAND, not from a parameter, so it reflects
     * whatever that field holds when this method runs.
     */
    public void getTerms(final ObjectCallback callback) {
        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException(), null);
            return;
        }

        Call<Terms> call = service.disclaimer(CommonApp.BRAND);
        call.enqueue(new retrofit2.Callback<Terms>() {
            @Override
            public void onResponse(Call<Terms> call, Response<Terms> response) {
                // Any status other than 200 becomes Error404Exception; this method has no separate
                // 401 handling.
                if (response.code() != 200 || !response.isSuccessful()) {
                    callback.done(new Error404Exception(), null);
                    return;
                }
                callback.done(null, response.body());
            }

            @Override
            public void onFailure(Call<Terms> call, Throwable t) {
                if (t != null) {
                    callback.done((Exception) t, null);
                }
            }
        });
    }

    /**
     * Returns the full country list with no filtering; a caller can pass an element to
     * getIdentificationTypes.
     */
    public void getCountries(final ListCallback callback) {
        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException(), null);
            return;
        }

        Call<ArrayList<Country>> call = service.countries();
        call.enqueue(new retrofit2.Callback<ArrayList<Country>>() {
            @Override
            public void onResponse(Call<ArrayList<Country>> call, Response<ArrayList<Country>> response) {
                if (response.code() != 200 || !response.isSuccessful()) {
                    callback.done(new Error404Exception(), null);
                    return;
                }
                callback.done(null, response.body());
            }

            @Override
            public void onFailure(Call<ArrayList<Country>> call, Throwable t) {
                if (t != null) {
                    callback.done((Exception) t, null);
                }
            }
        });
    }

    /**
     * country is dereferenced without a null check, so callers must pass one.
     */
    public void getIdentificationTypes(final Country country, final ListCallback callback) {
        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException(), null);
            return;
        }

        // The country id is upper-cased before sending, for example "ar" becomes "AR".
        // toUpperCase() without an argument uses the device's default locale.
        Call<ArrayList<IdentificationType>> call = service.identificationTypes(country.id_pais.toUpperCase());
        call.enqueue(new retrofit2.Callback<ArrayList<IdentificationType>>() {
            @Override
            public void onResponse(Call<ArrayList<IdentificationType>> call, Response<ArrayList<IdentificationType>> response) {
                if (response.code() != 200 || !response.isSuccessful()) {
                    callback.done(new Error404Exception(), null);
                    return;
                }
                callback.done(null, response.body());
            }

            @Override
            public void onFailure(Call<ArrayList<IdentificationType>> call, Throwable t) {
                if (t != null) {
                    callback.done((Exception) t, null);
                }
            }
        });
    }

    /**
     * The server answers with a list, but the ObjectCallback receives at most one Video.
     */
    public void getHomeVideo(final ObjectCallback callback) {
        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException(), null);
            return;
        }

        Call<ArrayList<Video>> call = service.homeVideo();
        call.enqueue(new Callback<ArrayList<Video>>() {
            @Override
            public void onResponse(Call<ArrayList<Video>> call, Response<ArrayList<Video>> response) {
                // An empty or missing list has no video to pass on either.
                if (response.code() != 200 || !response.isSuccessful() || response.body() == null || response.body().isEmpty()) {
                    callback.done(new Error404Exception(), null);
                    return;
                }

                // With three videos in the reply, only index 0 reaches the callback and the others
                // are dropped.
                ArrayList<Video> videos = response.body();
                callback.done(null, videos.get(0));
            }

            @Override
            public void onFailure(Call<ArrayList<Video>> call, Throwable t) {
                if (t != null) {
                    callback.done((Exception) t, null);
                }
            }
        });
    }

    /**
     * Registers a user with a raw OkHttp multipart POST instead of Retrofit. Its results come back
     * on an OkHttp worker thread, not the main thread, because nothing here posts them to a
     * Looper.
     */
    public void signup(User user, Bitmap picture, String brand, String app_version, String platform,
                       String platform_version, String manufacturer, String model, String carrier,
                       PushUser pushUser, final ObjectCallback callback) {
        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException(), null);
            return;
        }
        // A null manufacturer or model gets a fixed fallback text; carrier gets no default here
        // and is sent as given.
        if(manufacturer == null) {
            manufacturer = "Manufacturer Unknown";
        }
        if (model == null) {
            model = "Model Unknown";
        }
        // Only the push user and registration ids are sent; signup reads no firebase token, unlike
        // login.
        String pushUserId = pushUser == null ? "" : pushUser.userId;
        String pushRegistrationId = pushUser == null ? "" : pushUser.registrationId;

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // Field names are the server's form keys; the password comes from user.getPass() and the
        // language id is sent under "p_id_idioma".
        builder.addFormDataPart("apellido", user.apellido)
                .addFormDataPart("nombre", user.nombre)
                .addFormDataPart("id_tipo_identificacion", String.valueOf(user.id_tipo_identificacion))
                .addFormDataPart("valor_identificacion", user.valor_identificacion)
                .addFormDataPart("id_pais", user.id_pais)
                .addFormDataPart("fecha_nacimiento", user.fecha_nacimiento)
                .addFormDataPart("sexo", user.sexo)
                .addFormDataPart("p_id_idioma", String.valueOf(user.id_idioma))
                .addFormDataPart("email", user.email)
                .addFormDataPart("password", user.getPass())
                .addFormDataPart("brand", brand)
                .addFormDataPart("app_version", app_version)
                .addFormDataPart("platform", platform)
                .addFormDataPart("platform_version", platform_version)
                .addFormDataPart("manufacturer", manufacturer)
                .addFormDataPart("model", model)
                .addFormDataPart("carrier", carrier)
                .addFormDataPart("push_user_id", pushUserId)
                .addFormDataPart("push_registration_id", pushRegistrationId);

        // The picture is written to a file under the cache directory first, because the upload
        // part below is built from a File. The random suffix keeps repeated signups from sharing a
        // path; the file is deleted once the request has ended.
        final String randomJpegFile = context.getCacheDir().getAbsolutePath() + File.separator + "file_" + String.valueOf(Math.random());
        // With a null picture no attachment part is added and no file is written; the later delete
        // calls then find nothing and return false.
        if (picture != null) {
            try {
                FileOutputStream out = new FileOutputStream(randomJpegFile);
                // Compresses as JPEG at quality 60 on a 0 to 100 scale before writing to the cache
                // file.
                picture.compress(Bitmap.CompressFormat.JPEG, 60, out);
                // The stream is closed before the file is wrapped, so the request body reads the
                // finished JPEG. Any exception in this block is reported on the caller's thread
                // and the method returns before any request is made.
                out.close();
                File file = new File(randomJpegFile);
                builder.addFormDataPart("contenido_adjunto", "user_picture.jpg",
                        RequestBody.create(MediaType.parse("image/jpg"), file));
            } catch (Exception e) {
                callback.done(e, null);
                return;
            }
        }

        Request.Builder raw = new Request.Builder();
        // The endpoint path is joined by plain string concatenation onto WS_ENDPOINT.
        raw.url(WS_ENDPOINT + "/ws/usr/register-user");
        raw.post(builder.build());
        // OkHttp calls back on its own dispatcher thread, so every callback.done below runs off
        // the main thread.
        client().newCall(raw.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // The temporary picture file is removed on both the failure and the response path,
                // so it does not stay in the cache.
                new File(randomJpegFile).delete();
                if (e != null) {
                    callback.done(e, null);
                }
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                new File(randomJpegFile).delete();
                // Any code other than 200 closes the response without reading it and reports
                // Error404Exception.
                if (response.code() != 200 || !response.isSuccessful()) {
                    response.close();
                    callback.done(new Error404Exception(), null);
                    return;
                }

                // Reading the body as a string also closes it. A null parse result gives
                // SignupException with the HTTP reason phrase; state 1 means success; any other
                // state gives SignupException with the server's message, so state 0 with message
                // "x" yields SignupException("x").
                User user = UserParser.Parse(response.body().string());
                if (user == null) {
                    callback.done(new SignupException(response.message()), null);
                } else if (user.state == 1) {
                    callback.done(null, user);
                } else {
                    callback.done(new SignupException(user.message), null);
                }
            }
        });
    }

    /**
     * Returns the language list with no user or token; any non-200 reply becomes
     * Error404Exception.
     */
    public void getLanguages(final ListCallback callback) {
        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException(), null);
            return;
        }

        Call<ArrayList<Language>> call = service.languages();
        call.enqueue(new retrofit2.Callback<ArrayList<Language>>() {
            @Override
            public void onResponse(Call<ArrayList<Language>> call, Response<ArrayList<Language>> response) {
                if (response.code() != 200 || !response.isSuccessful()) {
                    callback.done(new Error404Exception(), null);
                    return;
                }
                callback.done(null, response.body());
            }

            @Override
            public void onFailure(Call<ArrayList<Language>> call, Throwable t) {
                if (t != null) {
                    callback.done((Exception) t, null);
                }
            }
        });
    }

    /**
     * Loads the banner ads for the waiting room with the user's credentials and passes back the
     * list as received.
     */
    public void getWaitingRoomAds(final User user, final ListCallback callback) {
        if (user == null) {
            callback.done(new MethodAuthException(), null);
            return;
        }

        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException(), null);
            return;
        }

        // The list goes to the caller unfiltered; the token and user id are its only other inputs.
        Call<ArrayList<Ad>> call = service.waitingRoomBanners(user.ps_token, user.id_usuario);
        call.enqueue(new retrofit2.Callback<ArrayList<Ad>>() {
            @Override
            public void onResponse(Call<ArrayList<Ad>> call, Response<ArrayList<Ad>> response) {
                if (response.code() == 401) {
                    callback.done(new MethodAuthException(), null);
                    return;
                }
                if (response.code() != 200) {
                    callback.done(new Error404Exception(), null);
                    return;
                }
                callback.done(null, response.body());
            }

            @Override
            public void onFailure(Call<ArrayList<Ad>> call, Throwable t) {
                if (t != null) {
                    callback.done((Exception) t, null);
                }
            }
        });
    }

    /**
     * Uses the one-argument Callback, and the reply is handled by StateService. The consultation
     * is read without a null check, unlike in the overload below.
     */
    public void cancelConsultation(User user, Consultation consultation, final ar.com.dorravan.doc24commons.interfaces.Callback callback)  {
        if (user == null) {
            callback.done(new MethodAuthException());
            return;
        }

        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException());
            return;
        }

        // Sends the consultation id, patient id, clinic id and waiting time taken from the
        // Consultation object.
        Call<State> call = service.cancelConsultation(consultation.id, consultation.pacientId, consultation.clinicId, consultation.waitingTime, user.ps_token, user.id_usuario);
        call.enqueue(new StateService(callback));
    }

    /**
     * A cancellation that also sends a cause id, a free-text description and a rating. A
     * null consultation is reported as NullConsultationException before anything is sent.
     */
    public void cancelConsultation(User user, Consultation consultation, int causeCancelConsultation, String description, double rating, final ar.com.dorravan.doc24commons.interfaces.Callback callback)  {
        if (user == null) {
            callback.done(new MethodAuthException());
            return;
        }

        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException());
            return;
        }

        // The consultation check comes after both the user and connectivity checks, so it only
        // runs when online with a user.
        if (consultation == null) {
            callback.done(new NullConsultationException());
            return;
        }

        // The rating is truncated toward zero before sending, so only its integer part reaches the
        // server. For example, 1.9 becomes 1 and 0.5 becomes 0.
        int intRating = (int)rating;
        Call<State> call = service.cancelConsultation(consultation.id, consultation.pacientId, consultation.clinicId, consultation.waitingTime, causeCancelConsultation, description, intRating, user.ps_token, user.id_usuario);
        call.enqueue(new StateService(callback));
    }

    /**
     * Lists the user's active consultations; a 401 becomes MethodAuthException and other non-200
     * codes become Error404Exception.
     */
    public void getActiveConsultations(final User user, final ListCallback callback) {
        if (user == null) {
            callback.done(new MethodAuthException(), null);
            return;
        }

        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException(), null);
            return;
        }

        Call<ArrayList<Consultation>> call = service.activeConsultations(user.ps_token, user.id_usuario);
        call.enqueue(new retrofit2.Callback<ArrayList<Consultation>>() {
            @Override
            public void onResponse(Call<ArrayList<Consultation>> call, Response<ArrayList<Consultation>> response) {
                if (response.code() == 401) {
                    callback.done(new MethodAuthException(), null);
                    return;
                }
                if (response.code() != 200) {
                    callback.done(new Error404Exception(), null);
                    return;
                }
                callback.done(null, response.body());
            }

            @Override
            public void onFailure(Call<ArrayList<Consultation>> call, Throwable t) {
                if (t != null) {
                    callback.done((Exception) t, null);
                }
            }
        });
    }

    /**
     * Only consultation.id is read, with no null check; the attentions come back as a list.
     */
    public void getConsultationAccess(User user, final Consultation consultation, final ListCallback callback) {
        if (user == null) {
            callback.done(new MethodAuthException(), null);
            return;
        }

        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException(), null);
            return;
        }

        Call<ArrayList<Atention>> call = service.getConsultationAccess(consultation.id, user.ps_token, user.id_usuario);
        call.enqueue(new retrofit2.Callback<ArrayList<Atention>>() {
            @Override
            public void onResponse(Call<ArrayList<Atention>> call, Response<ArrayList<Atention>> response) {
                if (response.code() == 401) {
                    callback.done(new MethodAuthException(), null);
                    return;
                }
                if (response.code() != 200) {
                    callback.done(new Error404Exception(), null);
                    return;
                }
                callback.done(null, response.body());
            }

            @Override
            public void onFailure(Call<ArrayList<Atention>> call, Throwable t) {
                if (t != null) {
                    callback.done((Exception) t, null);
                }
            }
        });
    }

    /**
     * Both onResponse and onFailure call done(null), so the caller sees the same completion
     * whatever the status code, and network errors are not reported. The reply body is ignored.
     */
    public void mockConsultationAccess(User user, Consultation consultation, ar.com.dorravan.doc24commons.interfaces.Callback callback) {
        if (user == null) {
            callback.done(new MethodAuthException());
            return;
        }

        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException());
            return;
        }

        // Sends the user's pushUserId with the consultation id and credentials.
        Call<Consultation> call = service.mockConsultationAccess(consultation.id, user.pushUserId, user.ps_token, user.id_usuario);
        call.enqueue(new retrofit2.Callback<Consultation>() {
            @Override
            public void onResponse(Call<Consultation> call, Response<Consultation> response) {
                callback.done(null);
            }

            @Override
            public void onFailure(Call<Consultation> call, Throwable t) {
                callback.done(null);
            }
        });
    }

    /**
     * atention is read before the consultation null check, so it must be non-null even when
     * consultation is null.
     */
    public void rateConsultation(User user, Consultation consultation, Atention atention, ar.com.dorravan.doc24commons.interfaces.Callback callback) {
        if (user == null) {
            callback.done(new MethodAuthException());
            return;
        }

        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException());
            return;
        }

        // Null detail texts become empty strings before sending, so the server always receives
        // both fields.
        String professionalDetail = (atention.professionalDetail == null ? "" : atention.professionalDetail);
        String platformDetail = (atention.platformDetail == null ? "" : atention.platformDetail);

        if (consultation != null) {
            // Uses atention.id rather than consultation.id; both rates are cast to int, and the
            // finish date and professional id come from the Atention.
            Call<State> call = service.rateConsultation(atention.id, consultation.clinicId, atention.finishDate, (int) atention.professionalRate, (int) atention.platformRate, professionalDetail, platformDetail, atention.professionalId, user.ps_token, user.id_usuario);
            call.enqueue(new StateService(callback));
        } else {
            // The null-consultation error is reported after the atention fields were already read
            // above.
            callback.done(new NullConsultationException());
        }
    }

    /**
     * Sends the patient id and the attention id from the Consultation; the consultation is not
     * null-checked.
     */
    public void expireConsultation(User user, Consultation consultation, ar.com.dorravan.doc24commons.interfaces.Callback callback) {
        if (user == null) {
            callback.done(new MethodAuthException());
            return;
        }

        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException());
            return;
        }

        Call<State> call = service.expireConsultation(consultation.pacientId, consultation.atentionId, user.ps_token, user.id_usuario);
        call.enqueue(new StateService(callback));
    }

    /**
     * Unlike the StateService-based methods, this one hands the State body straight to the
     * ObjectCallback, so the caller must check its state value itself.
     */
    public void enterConsultation(User user, Consultation consultation, Atention atention, String deviceName, final ObjectCallback callback) {
        if (user == null) {
            callback.done(new MethodAuthException(), null);
            return;
        }

        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException(), null);
            return;
        }

        // Either a null consultation or a null atention gives the same NullConsultationException.
        if (consultation == null || atention == null) {
            callback.done(new NullConsultationException(), null);
            return;
        }

        // Sends the clinic id, the professional id, the attention id, the waiting time and the
        // caller's device name.
        Call<State> call = service.enterConsultation(consultation.clinicId, atention.professionalId, consultation.atentionId, consultation.waitingTime, deviceName, user.ps_token, user.id_usuario);
        call.enqueue(new retrofit2.Callback<State>() {
            @Override
            public void onResponse(Call<State> call, Response<State> response) {
                if (response.code() == 401) {
                    callback.done(new MethodAuthException(), null);
                    return;
                }
                if (response.code() != 200) {
                    callback.done(new Error404Exception(), null);
                    return;
                }
                callback.done(null, response.body());
            }

            @Override
            public void onFailure(Call<State> call, Throwable t) {
                if (t != null) {
                    callback.done((Exception) t, null);
                }
            }
        });
    }

    /**
     * Sends consultation.callTime, whereas the cancel, enter and return methods send waitingTime.
     * Neither consultation nor atention is null-checked.
     */
    public void endConsultation(User user, Consultation consultation, Atention atention, ar.com.dorravan.doc24commons.interfaces.Callback callback) {
        if (user == null) {
            callback.done(new MethodAuthException());
            return;
        }

        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException());
            return;
        }

        // The reply is handed to StateService with the caller's one-argument callback.
        Call<State> call = service.endConsultation(consultation.clinicId, atention.professionalId, consultation.atentionId, consultation.callTime, user.ps_token, user.id_usuario);
        call.enqueue(new StateService(callback));
    }

    /**
     * Returns the okhttp3.Call so the caller can cancel the upload; it returns null whenever a
     * check fails before any request exists.
     */
    public okhttp3.Call attachVideoCallImage(User user, Consultation consultation, String description, File file, String mime, String size, String name, final ObjectCallback callback) {
        if (user == null) {
            callback.done(new MethodAuthException(), null);
            return null;
        }

        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException(), null);
            return null;
        }

        // A multipart form carries the description, file size and file name as text parts beside
        // the file.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("descripcion", description);
        builder.addFormDataPart("tamanio_archivo", size);
        builder.addFormDataPart("nombre_archivo", name);
        // An attention id of 0 selects the virtual consultation instead: atentionId 0 sends
        // id_consulta_virtual with consultation.id, while atentionId 57 sends id_atencion=57.
        if(consultation.atentionId == 0) {
            builder.addFormDataPart("id_consulta_virtual", String.valueOf(consultation.id));
        } else {
            builder.addFormDataPart("id_atencion", String.valueOf(consultation.atentionId));
        }

        try {
            final String randomJpegFile = context.getCacheDir().getAbsolutePath() + "file_" + String.valueOf(Math.random());
            Log.i("here",randomJpegFile);
            // A file-based RequestBody reads the file when the request is written, so the file
            // must stay on disk until the call completes.
            builder.addFormDataPart("contenido_adjunto", name, RequestBody.create(MediaType.parse(mime), file));
        } catch (Exception e) {
            e.printStackTrace();
            callback.done(e, null);
            return null;
        }

        Request.Builder raw = new Request.Builder();
        // Credentials travel in the query string rather than the form. For ps_token "abc" and id
        // 42 the query is "?psToken=abc&psIdUsuario=42"; values are joined without encoding, so
        // they are expected to be URL-safe.
        String query = "?psToken=" + user.ps_token + "&psIdUsuario=" + user.id_usuario;
        raw.url(WS_ENDPOINT + "/ws/pte/adjuntar-contenido" + query);
        raw.post(builder.build());

        // The same call object is enqueued here and returned below; cancelling it makes OkHttp
        // invoke onFailure with an IOException, which is also posted to the main thread.
        okhttp3.Call call = client().newCall(raw.build());
        // Results are delivered on the main thread
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                 // Posting keeps the failure on the main thread like every other outcome of this
                 // method.
                 new Handler(Looper.getMainLooper()).post(() -> {
                    if (e != null) {
                        callback.done(e, null);
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                // OkHttp calls onResponse on one of its own threads. The body is read (and the
                // response closed) here, off the main thread; all handling, including every
                // callback.done, is posted to the main looper, so callers get the same thread as
                // the Retrofit-based methods.
                String read = null;
                IOException readError = null;
                try {
                    read = (response.body() != null ? response.body().string() : null);
                } catch (IOException e) {
                    readError = e;
                }
                // Final copies let the posted lambda read the body text or the read error captured
                // on the OkHttp thread.
                final String body = read;
                final IOException bodyError = readError;
                new Handler(Looper.getMainLooper()).post(() -> {
                    // Status codes are checked before the read error, so a 401 or another non-200
                    // code wins even if reading the body failed.
                    if (response.code() == 401) {
                        callback.done(new MethodAuthException(), null);
                        return;
                    }
                    if (response.code() != 200 || !response.isSuccessful()) {
                        callback.done(new Error404Exception(), null);
                        return;
                    }

                    if (bodyError != null) {
                        callback.done(bodyError, null);
                        return;
                    }

                    // FileParser turns the body into a model File; state 1 returns it as the
                    // result, and any other state becomes StateException carrying the server
                    // message when there is one.
                    ar.com.dorravan.doc24commons.model.File attachedFile = FileParser.Companion.parse(body);
                    if (attachedFile.state == 1) {
                        callback.done(null, attachedFile);
                    } else {
                        if (attachedFile.message != null) {
                            callback.done(new StateException(attachedFile.message), null);
                        } else {
                            callback.done(new StateException(), null);
                        }
                    }
                });
            }
        });

        return call;
    }

    /**
     * Sends the code with the user id before the token, the reverse of the credential order used
     * by most methods here.
     */
    public void getInfoCancelConsultation(final User user, final String code, final ObjectCallback callback) {
        if (user == null) {
            callback.done(new MethodAuthException(), null);
            return;
        }

        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException(), null);
            return;
        }

        Call<InfoCancelConsultation> call = service.getInfoCancelConsultation(code, user.id_usuario, user.ps_token);
        call.enqueue(new retrofit2.Callback<InfoCancelConsultation>() {
            @Override
            public void onResponse(Call<InfoCancelConsultation> call, Response<InfoCancelConsultation> response) {
                if (response.code() == 401) {
                    callback.done(new MethodAuthException(), null);
                    return;
                }
                if (response.code() != 200) {
                    callback.done(new Error404Exception(), null);
                    return;
                }
                // The InfoCancelConsultation body is passed on as received.
                callback.done(null, response.body());
            }

            @Override
            public void onFailure(Call<InfoCancelConsultation> call, Throwable t) {
                if (t != null) {
                    callback.done((Exception) t, null);
                }
            }
        });
    }

    /**
     * Ends the session on the server and hands the reply to StateService.
     */
    public void logout(User user, ar.com.dorravan.doc24commons.interfaces.Callback callback) {
        if (user == null) {
            callback.done(new MethodAuthException());
            return;
        }

        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException());
            return;
        }

        // The fixed trailing argument 1 is passed with every logout.
        Call<State> call = service.logout(user.ps_token, user.id_usuario,1);
        call.enqueue(new StateService(callback));
    }

    /**
     * Upload list for the attention identified by consultation.atentionId; the consultation is not
     * null-checked.
     */
    public void getUploads(User user, Consultation consultation, final ListCallback callback) {
        if (user == null) {
            callback.done(new MethodAuthException(), null);
            return;
        }

        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException(), null);
            return;
        }

        Call<ArrayList<Upload>> call = service.uploadsAtention(consultation.atentionId, user.ps_token, user.id_usuario);
        call.enqueue(new retrofit2.Callback<ArrayList<Upload>>() {
            @Override
            public void onResponse(Call<ArrayList<Upload>> call, Response<ArrayList<Upload>> response) {
                if (response.code() == 401) {
                    callback.done(new MethodAuthException(), null);
                    return;
                }
                if (response.code() != 200) {
                    callback.done(new Error404Exception(), null);
                    return;
                }
                callback.done(null, response.body());
            }

            @Override
            public void onFailure(Call<ArrayList<Upload>> call, Throwable t) {
                if (t != null) {
                    callback.done((Exception) t, null);
                }
            }
        });
    }

    /**
     * Looks up a state by the consultation id passed as cvId instead of by a Consultation object.
     */
    public void getConsultationState(User user, final int cvId, final ObjectCallback callback) {
        if (user == null) {
            callback.done(new MethodAuthException(), null);
            return;
        }

        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException(), null);
            return;
        }

        Call<ConsultationState> call = service.getConsultationState(cvId, user.ps_token, user.id_usuario);
        call.enqueue(new retrofit2.Callback<ConsultationState>() {
            @Override
            public void onResponse(Call<ConsultationState> call, Response<ConsultationState> response) {
                if (response.code() == 401) {
                    callback.done(new MethodAuthException(), null);
                    return;
                }
                if (response.code() != 200) {
                    callback.done(new Error404Exception(), null);
                    return;
                }
                callback.done(null, response.body());
            }

            @Override
            public void onFailure(Call<ConsultationState> call, Throwable t) {
                if (t != null) {
                    callback.done((Exception) t, null);
                }
            }
        });
    }

    /**
     * Needs no user; a 401 still becomes MethodAuthException and other non-200 codes become
     * Error404Exception.
     */
    public void checkVersion(String platform, String application, ObjectCallback callback) {
        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException(), null);
            return;
        }

        // The service takes application before platform, the reverse of this method's order.
        Call<VersionApp> call = service.checkVersion(application, platform);
        call.enqueue(new retrofit2.Callback<VersionApp>() {
            @Override
            public void onResponse(Call<VersionApp> call, Response<VersionApp> response) {
                if (response.code() == 401) {
                    callback.done(new MethodAuthException(), null);
                    return;
                }
                if (response.code() != 200) {
                    callback.done(new Error404Exception(), null);
                    return;
                }
                callback.done(null, response.body());
            }

            @Override
            public void onFailure(Call<VersionApp> call, Throwable t) {
                if (t != null) {
                    callback.done((Exception) t, null);
                }
            }
        });
    }

    /**
     * Sends fixed literal arguments and has no connectivity check, so offline the failure arrives
     * through onFailure instead of NoConnectivityException.
     */
    public void getTestToken(final ObjectCallback callback) {
        Call<Token> call = service.getTestToken(6, "Test", "Apple", "1980-01-01", "test.user@mail.example", "1100000000", "2 210", 4, "MET 999999999999", 999, "99999999999");
        call.enqueue(new retrofit2.Callback<Token>() {
            @Override
            public void onResponse(Call<Token> call, Response<Token> response) {
                // A 401 becomes a LoginException without a message, unlike login, which attaches
                // the error body.
                if (response.code() == 401) {
                    callback.done(new LoginException(), null);
                    return;
                }
                if (response.code() != 200 || !response.isSuccessful()) {
                    callback.done(new Error404Exception(), null);
                    return;
                }
                callback.done(null, response.body());
            }

            @Override
            public void onFailure(Call<Token> call, Throwable t) {
                if (t != null) {
                    callback.done((Exception) t, null);
                }
            }
        });
    }

    /**
     * Fetches shared-consultation data by channel, hash and brand with no user and no connectivity
     * check.
     */
    public void getInfoSharedVc(final int channel, final String vcHash, final int brand, final ObjectCallback callback) {
        Call<SharedVc> call = service.sharedVcInfo(channel, vcHash, brand);
        call.enqueue(new retrofit2.Callback<SharedVc>() {
            @Override
            public void onResponse(Call<SharedVc> call, Response<SharedVc> response) {
                // Treats 401 as LoginException, as getTestToken does.
                if (response.code() == 401) {
                    callback.done(new LoginException(), null);
                    return;
                }
                if (response.code() != 200 || !response.isSuccessful()) {
                    callback.done(new Error404Exception(), null);
                    return;
                }
                callback.done(null, response.body());
            }

            @Override
            public void onFailure(Call<SharedVc> call, Throwable t) {
                if (t != null) {
                    callback.done((Exception) t, null);
                }
            }
        });
    }

    /**
     * Confirms a shared consultation from the SharedVc fetched with getInfoSharedVc, adding the
     * adult's details and device data; the reply is a SharedConsultation.
     */
    public void confirmSharedVc(final SharedVc sharedVc, final PushUser pushUser, final String adult_firstname, final String adult_lastname, final String adult_document_number, final String adult_relation, final String app_version, final String app_build, final String platform, final String platform_version, final String manufacturer, final String model, final String carrier, final ObjectCallback callback) {
        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException(), null);
            return;
        }
        // Null manufacturer, model and carrier each get a fixed fallback text, so all three device
        // fields always carry a value.
        String mManufacturer = manufacturer;
        if(manufacturer == null) {
            mManufacturer = "Manufacturer Unknown";
        }
        String mModel = model;
        if(model == null) {
            mModel = "Model Unknown";
        }
        String mCarrier = carrier;
        if(carrier == null) {
            mCarrier = "Carrier Unknown";
        }

        // Each push id is checked on its own, so a present pushUser with a null id still sends "".
        // firebaseToken is replaced only when pushUser itself is null.
        String pushUserId = pushUser == null || pushUser.userId == null ? "" : pushUser.userId;
        String pushRegistrationId = pushUser == null || pushUser.registrationId == null ? "" : pushUser.registrationId;
        String firebaseToken = pushUser == null ? "" : pushUser.firebaseToken;
        // sharedVc and its vcData are read without null checks; the third argument is a fixed "M".
        Call<SharedConsultation> call = service.confirmSharedVc(sharedVc.vcToken, sharedVc.brand,"M", sharedVc.vcData.lastName, sharedVc.vcData.firstName, sharedVc.vcData.birthdate, sharedVc.channel, pushUserId, pushRegistrationId, firebaseToken, adult_firstname, adult_lastname, adult_document_number, adult_relation, app_version, app_build, platform, platform_version, mManufacturer, mModel, mCarrier);
        call.enqueue(new retrofit2.Callback<SharedConsultation>() {
            @Override
            public void onResponse(Call<SharedConsultation> call, Response<SharedConsultation> response) {
                if (response.code() == 401) {
                    callback.done(new MethodAuthException(), null);
                    return;
                }
                if (response.code() != 200) {
                    callback.done(new Error404Exception(), null);
                    return;
                }
                // The SharedConsultation body goes to the caller unchanged.
                callback.done(null, response.body());
            }

            @Override
            public void onFailure(Call<SharedConsultation> call, Throwable t) {
                if (t != null) {
                    callback.done((Exception) t, null);
                }
            }
        });
    }

    /**
     * Fetches the cancellation causes whose ids can be passed to the cancelConsultation overload
     * that takes a cause.
     */
    public void getCancelConsultationCauses(User user, final ListCallback callback) {
        if (user == null) {
            callback.done(new MethodAuthException(), null);
            return;
        }

        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException(), null);
            return;
        }

        Call<ArrayList<CauseCancelConsultation>> call = service.cancelConsultationCauses(user.ps_token, user.id_usuario);
        call.enqueue(new retrofit2.Callback<ArrayList<CauseCancelConsultation>>() {
            @Override
            public void onResponse(Call<ArrayList<CauseCancelConsultation>> call, Response<ArrayList<CauseCancelConsultation>> response) {
                if (response.code() == 401) {
                    callback.done(new MethodAuthException(), null);
                    return;
                }
                if (response.code() != 200) {
                    callback.done(new Error404Exception(), null);
                    return;
                }
                callback.done(null, response.body());
            }

            @Override
            public void onFailure(Call<ArrayList<CauseCancelConsultation>> call, Throwable t) {
                if (t != null) {
                    callback.done((Exception) t, null);
                }
            }
        });
    }

    /**
     * Three returnConsultation overloads share the same checks and StateService handling. They
     * differ only in adding a description, or a description plus a return-cause id.
     */
    public void returnConsultation(User user, Consultation consultation, ar.com.dorravan.doc24commons.interfaces.Callback callback) {
        if (user == null) {
            callback.done(new MethodAuthException());
            return;
        }

        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException());
            return;
        }

        Call<State> call = service.returnConsultation(consultation.id, consultation.waitingTime, user.ps_token, user.id_usuario);
        call.enqueue(new StateService(callback));
    }

    /**
     * The description is sent as given; the consultation is not null-checked.
     */
    public void returnConsultation(User user, Consultation consultation, String description, ar.com.dorravan.doc24commons.interfaces.Callback callback) {
        if (user == null) {
            callback.done(new MethodAuthException());
            return;
        }

        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException());
            return;
        }

        Call<State> call = service.returnConsultation(consultation.id, consultation.waitingTime, description, user.ps_token, user.id_usuario);
        call.enqueue(new StateService(callback));
    }

    /**
     * Sends the return-cause id before the description.
     */
    public void returnConsultation(User user, Consultation consultation, int idDevolutionCause, String description, ar.com.dorravan.doc24commons.interfaces.Callback callback) {
        if (user == null) {
            callback.done(new MethodAuthException());
            return;
        }

        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException());
            return;
        }

        Call<State> call = service.returnConsultation(consultation.id, consultation.waitingTime, idDevolutionCause, description, user.ps_token, user.id_usuario);
        call.enqueue(new StateService(callback));
    }

    /**
     * The brand id and the access token are passed through unchanged. A 401 from the server
     * is reported as MethodAuthException.
     */
    public void externalLogin(int brandId, String accessToken, final ObjectCallback callback) {
        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException(), null);
            return;
        }

        // The reply is a User, as in login, but with no check of id_usuario.
        Call<User> call = service.externalLogin(brandId, accessToken);
        call.enqueue(new retrofit2.Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.code() == 401) {
                    callback.done(new MethodAuthException(), null);
                    return;
                }
                if (response.code() != 200) {
                    callback.done(new Error404Exception(), null);
                    return;
                }
                callback.done(null, response.body());
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                if (t != null) {
                    callback.done((Exception) t, null);
                }
            }
        });
    }

    /**
     * Updates device and push data for an existing session; user is read for its credentials
     * without a null check.
     */
    public void updatePushData(User user, String app_version, String app_build, String platform, String platform_version, String manufacturer, String model, String carrier, PushUser pushUser, final ObjectCallback callback) {
        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException(), null);
            return;
        }

        // Same fallback texts as confirmSharedVc for null manufacturer, model and carrier.
        String mManufacturer = manufacturer;
        if(manufacturer == null) {
            mManufacturer = "Manufacturer Unknown";
        }
        String mModel = model;
        if(model == null) {
            mModel = "Model Unknown";
        }
        String mCarrier = carrier;
        if(carrier == null) {
            mCarrier = "Carrier Unknown";
        }
        String pushUserId = pushUser == null || pushUser.userId == null ? "" : pushUser.userId;
        String pushRegistrationId = pushUser == null || pushUser.registrationId == null ? "" : pushUser.registrationId;
        String firebaseToken = pushUser == null ? "" : pushUser.firebaseToken;
        Call<User> call = service.updatePushData(app_version, app_build, platform, platform_version, mManufacturer, mModel, mCarrier, pushUserId, pushRegistrationId, firebaseToken, user.ps_token, user.id_usuario);
        call.enqueue(new retrofit2.Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // As in login, a 401 returns the raw error body text inside LoginException; if
                // reading it fails, no callback is made.
                if (response.code() == 401) {
                    try {
                        callback.done(new LoginException(response.errorBody().string()), null);
                    } catch (IOException e) { e.printStackTrace(); }
                    return;
                }
                if (response.code() != 200 || !response.isSuccessful()) {
                    callback.done(new Error404Exception(), null);
                    return;
                }
                callback.done(null, response.body());
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                if (t != null) {
                    callback.done((Exception) t, null);
                }
            }
        });
    }

    /**
     * Selects consultations by user.id_persona, a different id from the id_usuario sent as
     * credential.
     */
    public void getPreviousConsultations(User user, ObjectCallback callback) {
        if (user == null) {
            callback.done(new MethodAuthException(), null);
            return;
        }

        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException(), null);
            return;
        }

        Call<PatientConsultations> call =service.getPreviousConsultations(user.id_persona, user.ps_token, user.id_usuario);
        call.enqueue(new retrofit2.Callback<PatientConsultations>() {
            @Override
            public void onResponse(Call<PatientConsultations> call, Response<PatientConsultations> response) {
                if (response.code() == 401) {
                    callback.done(new MethodAuthException(), null);
                    return;
                }
                if (response.code() != 200) {
                    callback.done(new Error404Exception(), null);
                    return;
                }
                callback.done(null, response.body());
            }

            @Override
            public void onFailure(Call<PatientConsultations> call, Throwable t) {
                if (t != null) {
                    callback.done((Exception) t, null);
                }
            }
        });
    }

    /**
     * Fetches one consultation by numeric id and returns its ConsultationDetail unchanged.
     */
    public void getConsultationDetail(User user, int consultationId, ObjectCallback callback) {
        if (user == null) {
            callback.done(new MethodAuthException(), null);
            return;
        }

        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException(), null);
            return;
        }

        Call<ConsultationDetail> call = service.getConsultationDetail(consultationId, user.ps_token, user.id_usuario);
        call.enqueue(new retrofit2.Callback<ConsultationDetail>() {
            @Override
            public void onResponse(Call<ConsultationDetail> call, Response<ConsultationDetail> response) {
                if (response.code() == 401) {
                    callback.done(new MethodAuthException(), null);
                    return;
                }
                if (response.code() != 200) {
                    callback.done(new Error404Exception(), null);
                    return;
                }

                callback.done(null, response.body());
            }

            @Override
            public void onFailure(Call<ConsultationDetail> call, Throwable t) {
                if (t != null) {
                    callback.done((Exception) t, null);
                }
            }
        });
    }

    /**
     * Fetches waiting-room content selected by code, with the user's credentials.
     */
    public void getWaitingRoomContent(User user, String code, ObjectCallback callback) {
        if (user == null) {
            callback.done(new MethodAuthException(), null);
            return;
        }

        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException(), null);
            return;
        }

        Call<Content> call = service.getWaitingRoomContent(code, user.ps_token, user.id_usuario);
        call.enqueue(new retrofit2.Callback<Content>() {
            @Override
            public void onResponse(Call<Content> call, Response<Content> response) {
                if (response.code() == 401) {
                    callback.done(new MethodAuthException(), null);
                    return;
                }
                if (response.code() != 200) {
                    callback.done(new Error404Exception(), null);
                    return;
                }

                callback.done(null, response.body());
            }

            @Override
            public void onFailure(Call<Content> call, Throwable t) {
                if (t != null) {
                    callback.done((Exception) t, null);
                }
            }
        });
    }

    /**
     * Needs only a brand id, but still maps 401 to MethodAuthException.
     */
    public void getLinkConfig(int brandId, final ObjectCallback callback) {
        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException(), null);
            return;
        }

        Call<LinkConfig> call = service.getLinkConfig(brandId);
        call.enqueue(new retrofit2.Callback<LinkConfig>() {
            @Override
            public void onResponse(Call<LinkConfig> call, Response<LinkConfig> response) {
                if (response.code() == 401) {
                    callback.done(new MethodAuthException(), null);
                    return;
                }
                if (response.code() != 200) {
                    callback.done(new Error404Exception(), null);
                    return;
                }
                callback.done(null, response.body());
            }

            @Override
            public void onFailure(Call<LinkConfig> call, Throwable t) {
                if (t != null) {
                    callback.done((Exception) t, null);
                }
            }
        });
    }

    /**
     * user is read without a null check; the user id is sent before the token.
     */
    public void deleteFile(final User user, int consultationId, int fileId, final ObjectCallback callback) {
        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException(), null);
            return;
        }

        Call<State> call = service.deleteFile(consultationId, fileId, user.id_usuario, user.ps_token);
        call.enqueue(new Callback<State>() {
            @Override
            public void onResponse(Call<State> call, Response<State> response) {
                if (response.code() == 401) {
                    callback.done(new MethodAuthException(), null);
                    return;
                }
                if (response.code() != 200) {
                    callback.done(new Error404Exception(), null);
                    return;
                }
                // A state of 0 becomes StateException with the server message if present. Any
                // other state, and a null body, count as success; state 1 therefore returns the
                // State object.
                State state = response.body();
                if (state != null && state.state == 0) {
                    if (state.message != null) {
                        callback.done(new StateException(state.message), null);
                    } else {
                        callback.done(new StateException(), null);
                    }
                } else {
                    callback.done(null, response.body());
                }
            }

            @Override
            public void onFailure(Call<State> call, Throwable t) {
                // The failure is passed on with no null check on the throwable, so this callback
                // always runs.
                callback.done((Exception) t, null);
            }
        });
    }

    /**
     * No User is needed: the user id and token come as arguments. The files are selected by
     * consultation.
     */
    public void getFileList(int userId, String psToken, int idConsultation, ListCallback callback) {
        if (!Utils.isConnected(context)) {
            callback.done(new NoConnectivityException(), null);
            return;
        }
        // The consultation id comes first, then the user id and token.
        Call<ArrayList<ar.com.dorravan.doc24commons.model.File>> call = service.getFileList(idConsultation, userId, psToken);
        call.enqueue(new Callback<ArrayList<ar.com.dorravan.doc24commons.model.File>>() {
            @Override
            public void onResponse(Call<ArrayList<ar.com.dorravan.doc24commons.model.File>> call, Response<ArrayList<ar.com.dorravan.doc24commons.model.File>> response) {
                if (response.code() == 401) {
                    callback.done(new MethodAuthException(), null);
                    return;
                }
                if (response.code() != 200) {
                    callback.done(new Error404Exception(), null);
                    return;
                }

                // A null body on a 200 reply becomes StateException, and the list argument is then
                // null.
                if (response.body() != null) {
                    callback.done(null, response.body());
                } else {
                    callback.done(new StateException(), response.body());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ar.com.dorravan.doc24commons.model.File>> call, Throwable t) {
                // As in deleteFile, the callback always runs here, even for a null throwable.
                callback.done((Exception) t, null);
            }
        });
    }
}
