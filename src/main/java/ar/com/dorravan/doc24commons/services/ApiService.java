/*
 * Declares the Retrofit contract for the app's HTTP endpoints: each method maps one server route
 * to a typed Call whose response body is converted into a model class from the model package.
 * Retrofit builds each request from the annotations alone. @Path values go into the URL, @Query
 * values into the query string, and @Field values into a form-encoded body, so the annotation
 * strings, not the Java parameter names, define the wire format. Most pte routes take the same
 * psToken and psIdUsuario query pair, while the com lookups and several usr routes take no
 * credentials. No request is sent until a caller executes or enqueues the returned Call.
 */
package ar.com.dorravan.doc24commons.services;

import ar.com.dorravan.doc24commons.model.Ad;
import ar.com.dorravan.doc24commons.model.Atention;
import ar.com.dorravan.doc24commons.model.CauseCancelConsultation;
import ar.com.dorravan.doc24commons.model.Consultation;
import ar.com.dorravan.doc24commons.model.ConsultationDetail;
import ar.com.dorravan.doc24commons.model.ConsultationState;
import ar.com.dorravan.doc24commons.model.Content;
import ar.com.dorravan.doc24commons.model.Country;
import ar.com.dorravan.doc24commons.model.File;
import ar.com.dorravan.doc24commons.model.IdentificationType;
import ar.com.dorravan.doc24commons.model.InfoCancelConsultation;
import ar.com.dorravan.doc24commons.model.Language;
import ar.com.dorravan.doc24commons.model.LinkConfig;
import ar.com.dorravan.doc24commons.model.News;
import ar.com.dorravan.doc24commons.model.PatientConsultations;
import ar.com.dorravan.doc24commons.model.Session;
import ar.com.dorravan.doc24commons.model.SharedConsultation;
import ar.com.dorravan.doc24commons.model.SharedVc;
import ar.com.dorravan.doc24commons.model.Specialty;
import ar.com.dorravan.doc24commons.model.State;
import ar.com.dorravan.doc24commons.model.Terms;
import ar.com.dorravan.doc24commons.model.Token;
import ar.com.dorravan.doc24commons.model.Upload;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.model.VersionApp;
import ar.com.dorravan.doc24commons.model.Video;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Implemented at runtime by a Retrofit instance through create. Because every route starts with a
 * slash, it resolves against the host root of the configured base URL, and any path segment in
 * that base URL is dropped. Each returned Call can run only once, so a retry needs clone().
 */
public interface ApiService {
    /**
     * The token and user id are query parameters here and on every other authenticated route, so
     * they end up in the request URL even for POST requests.
     */
    @GET("/ws/pte/get_token_precall")
    Call<Session> precall(@Query("psToken") String token, @Query("psIdUsuario") int pid);

    @GET("/ws/pte/get_consultas_activas")
    Call<ArrayList<Consultation>> activeConsultations(@Query("psToken") String token, @Query("psIdUsuario") int pid);

    /**
     * cid is URL-encoded into the path segment rather than sent as a query parameter; the
     * credential pair still follows in the query string.
     */
    @GET("/ws/pte/get_acceso_atencion/{cid}")
    Call<ArrayList<Atention>> getConsultationAccess(@Path("cid") int cid, @Query("psToken") String token, @Query("psIdUsuario") int pid);

    /**
     * aid fills the path segment, and the response is deserialized as a list of Upload.
     */
    @GET("/ws/pte/uploads-atencion/{aid}")
    Call<ArrayList<Upload>> uploadsAtention(@Path("aid") int aid, @Query("psToken") String token, @Query("psIdUsuario") int pid);

    @GET("/ws/pte/get-token-acceso")
    Call<Token> accessToken(@Query("psToken") String token, @Query("psIdUsuario") int pid);

    @GET("/ws/pte/personas-asociadas")
    Call<ArrayList<User>> associated(@Query("psToken") String token, @Query("psIdUsuario") int pid);

    @GET("/ws/pte/get_banners_sala_espera")
    Call<ArrayList<Ad>> waitingRoomBanners(@Query("psToken") String token, @Query("psIdUsuario") int pid);

    /**
     * The Java name psIdUsuario differs from the pid used elsewhere, but only the annotation value
     * reaches the server, so the request has the same shape.
     */
    @GET("/ws/pte/get-motivos-cancelacion")
    Call<ArrayList<CauseCancelConsultation>> cancelConsultationCauses(@Query("psToken") String token, @Query("psIdUsuario") int psIdUsuario);

    /**
     * Form fields go in the body in declaration order, and the credentials are appended to the
     * URL. A null String field such as a detail text is left out of the body rather than sent
     * empty.
     */
    @FormUrlEncoded
    @POST("/ws/pte/calificar-atencion")
    Call<State> rateConsultation(@Field("id_atencion") int idAtencion, @Field("id_consultorio") int idConsultorio, @Field("fecha_egreso_paciente") String fechaEgresoPaciente, @Field("calificacion_profesional") int calificacionProfesional, @Field("calificacion_plataforma") int calificacionPlataforma, @Field("detalle_profesional") String detalleProfesional, @Field("detalle_plataforma") String detallePlataforma, @Field("id_profesional") int idProfesional, @Query("psToken") String token, @Query("psIdUsuario") int pid);

    @FormUrlEncoded
    @POST("/ws/pte/caducar-atencion")
    Call<State> expireConsultation(@Field("id_persona") int psPaciente, @Field("id_atencion") int psIdAtencion, @Query("psToken") String token, @Query("psIdUsuario") int pid);

    /**
     * This is the first of three overloads for the same cancel route, and it sends the most
     * fields, including calificacion. The next overload drops calificacion, and the third also
     * drops the cause id and text. Java chooses the overload from the argument list at compile
     * time, so the caller picks the body shape by the arguments it passes.
     */
    @FormUrlEncoded
    @POST("/ws/pte/cancelar-consulta")
    Call<State> cancelConsultation(@Field("id_consulta") int idConsulta, @Field("id_persona") int idPersona, @Field("id_consultorio") int idConsultorio, @Field("segundos_espera") int segundosEspera, @Field("id_motivo_cancelacion") int idMotivoCancelacion, @Field("motivo_cancelacion") String motivoCancelacion, @Field("calificacion") int calificacion, @Query("psToken") String token, @Query("psIdUsuario") int pid);

    /**
     * This overload is the same as the one above but without calificacion, so that field is absent
     * from the body rather than sent as zero.
     */
    @FormUrlEncoded
    @POST("/ws/pte/cancelar-consulta")
    Call<State> cancelConsultation(@Field("id_consulta") int idConsulta, @Field("id_persona") int idPersona, @Field("id_consultorio") int idConsultorio, @Field("segundos_espera") int segundosEspera, @Field("id_motivo_cancelacion") int idMotivoCancelacion, @Field("motivo_cancelacion") String motivoCancelacion, @Query("psToken") String token, @Query("psIdUsuario") int pid);

    /**
     * This overload sends only the consultation, person, office and wait-time fields, with no
     * cancellation cause at all.
     */
    @FormUrlEncoded
    @POST("/ws/pte/cancelar-consulta")
    Call<State> cancelConsultation(@Field("id_consulta") int idConsulta, @Field("id_persona") int idPersona, @Field("id_consultorio") int idConsultorio, @Field("segundos_espera") int segundosEspera, @Query("psToken") String token, @Query("psIdUsuario") int pid);

    @FormUrlEncoded
    @POST("/ws/pte/ingresar-atencion")
    Call<State> enterConsultation(@Field("id_consultorio") int idConsultorio, @Field("id_profesional") int idProfesional, @Field("id_atencion") int idAtencion, @Field("segundos_espera") int segundosEspera, @Field("device") String device, @Query("psToken") String token, @Query("psIdUsuario") int pid);

    @FormUrlEncoded
    @POST("/ws/pte/finalizar-atencion")
    Call<State> endConsultation(@Field("id_consultorio") int idConsultorio, @Field("id_profesional") int idProfesional, @Field("id_atencion") int idAtencion, @Field("segundos_atencion") int segundosAtencion, @Query("psToken") String token, @Query("psIdUsuario") int pid);

    /**
     * This is the minimal return call. The two overloads below add a cause id with its text, or
     * the text alone. The last two differ in their parameter types: (int, int, int, String, ...)
     * versus (int, int, String, ...). That difference keeps them distinct overloads.
     */
    @FormUrlEncoded
    @POST("/ws/pte/devolver-consulta")
    Call<State> returnConsultation(@Field("id_consulta") int idConsulta, @Field("segundos_espera") int segundosEspera, @Query("psToken") String token, @Query("psIdUsuario") int pid);

    @FormUrlEncoded
    @POST("/ws/pte/devolver-consulta")
    Call<State> returnConsultation(@Field("id_consulta") int idConsulta, @Field("segundos_espera") int segundosEspera, @Field("id_motivo_cancelacion") int idMotivoCancelacion, @Field("motivo_cancelacion") String motivoCancelacion, @Query("psToken") String token, @Query("psIdUsuario") int pid);

    @FormUrlEncoded
    @POST("/ws/pte/devolver-consulta")
    Call<State> returnConsultation(@Field("id_consulta") int idConsulta, @Field("segundos_espera") int segundosEspera, @Field("motivo_cancelacion") String motivoCancelacion, @Query("psToken") String token, @Query("psIdUsuario") int pid);

    /**
     * The language tag is a free String in the path; Retrofit URL-encodes it by default, so
     * special characters cannot break the route.
     */
    @GET("/ws/pte/contenido-sala-espera/{tag_idioma}")
    Call<Content> getWaitingRoomContent(@Path("tag_idioma") String tagIdioma, @Query("psToken") String token, @Query("psIdUsuario") int psIdusuario);

    /**
     * No credentials are sent, so this call can run before any login; both path values are
     * URL-encoded.
     */
    @GET("/ws/com/check-version/{application}/{platform}")
    Call<VersionApp> checkVersion(@Path("application") String application, @Path("platform") String platform);

    /**
     * The user and pass credentials travel in the form body, not the URL. brand is a boxed
     * Integer, so passing null omits the brand field entirely, whereas the int parameters
     * elsewhere always send a value.
     */
    @FormUrlEncoded
    @POST("/ws/usr/login-user")
    Call<User> login(@Field("user") String user, @Field("pass") String pass, @Field("app_version") String app_version, @Field("platform") String platform, @Field("platform_version") String platform_version, @Field("manufacturer") String manufacturer, @Field("model") String model, @Field("carrier") String carrier, @Field("push_user_id") String one_signal_id, @Field("push_registration_id") String one_signal_register_id, @Field("token_firebase") String tokenFirestore, @Field("brand") Integer brand);

    @FormUrlEncoded
    @POST("/ws/usr/logout")
    Call<State> logout(@Query("psToken") String token, @Query("psIdUsuario") int pid, @Field("flag") int flag);

    /**
     * tipoUser fills the path and no credentials are sent.
     */
    @GET("/ws/com/get-news/{tipoUser}")
    Call<ArrayList<News>> news(@Path("tipoUser") String tipoUser);

    /**
     * This call returns a User rather than a State, unlike the other pte POST routes. A null value
     * for any String field drops that field from the body.
     */
    @FormUrlEncoded
    @POST("/ws/pte/update-push-data")
    Call<User> updatePushData(@Field("app_version") String app_version, @Field("app_build") String app_build, @Field("platform") String platform, @Field("platform_version") String platform_version, @Field("manufacturer") String manufacturer, @Field("model") String model, @Field("carrier") String carrier, @Field("push_user_id") String one_signal_id, @Field("push_registration_id") String one_signal_register_id, @Field("token_firebase") String tokenFirestore, @Query("psToken") String token, @Query("psIdUsuario") int pid);

    /**
     * No token pair is sent; all patient data, including the identification type and value, goes
     * in the form body. id_servicio is a String while id_especialidad is an int, so the two are
     * encoded differently.
     */
    @FormUrlEncoded
    @POST("/ws/usr/get-link-triage-vc")
    Call<Token> getTestToken(@Field("force_brand") int forceBrand, @Field("nombre") String nombre, @Field("apellido") String apellido, @Field("fecha_nacimiento") String fechaNacimiento, @Field("email") String email, @Field("telefono_paciente") String telefono, @Field("plan") String plan, @Field("id_especialidad") int especialidad, @Field("id_servicio") String servicios, @Field("id_tipo_identificacion") int idTipoIdentificacion, @Field("valor_identificacion") String valorIdentificacion);

    /**
     * brand and hash are the only inputs, both sent as form fields with no query credentials.
     */
    @FormUrlEncoded
    @POST("/ws/usr/external-login")
    Call<User> externalLogin(@Field("brand") int brand, @Field("hash") String hash);

    /**
     * The public lookups from here through specialties carry no credentials; brand or country is
     * the only input, placed in the path.
     */
    @GET("/ws/com/disclamer/{brand}")
    Call<Terms> disclaimer(@Path("brand") int brand);

    @GET("/ws/com/paises")
    Call<ArrayList<Country>> countries();

    @GET("/ws/com/idiomas")
    Call<ArrayList<Language>> languages();

    @GET("/ws/usr/splash_config/{brand}")
    Call<LinkConfig> getLinkConfig(@Path("brand") int brand);

    @GET("/ws/com/tipos-identificacion/{country}")
    Call<ArrayList<IdentificationType>> identificationTypes(@Path("country") String country);

    @GET("/ws/com/especialidades")
    Call<ArrayList<Specialty>> specialties();

    /**
     * pid fills the path while psUsuario fills psIdUsuario. These are separate arguments, and
     * nothing here requires them to be equal.
     */
    @GET("/ws/pte/historial-atenciones/{pid}")
    Call<PatientConsultations> getPreviousConsultations(@Path("pid") int pid, @Query("psToken") String psToken, @Query("psIdUsuario") int psUsuario);

    @GET("/ws/pte/get-estado-consulta/{idConsulta}")
    Call<ConsultationState> getConsultationState(@Path("idConsulta") int psIdConsulta, @Query("psToken") String psToken, @Query("psIdUsuario") int psUsuario);

    /**
     * psIdUsuario is declared before psToken, so the query string lists them in that order, the
     * reverse of most other routes.
     */
    @GET("/ws/pte/informacion-cancelacion/{languageTag}")
    Call<InfoCancelConsultation> getInfoCancelConsultation(@Path("languageTag") String languageTag, @Query("psIdUsuario") int psUsuario, @Query("psToken") String psToken);

    @GET("/ws/pte/historial-consulta/{consultationId}")
    Call<ConsultationDetail> getConsultationDetail(@Path("consultationId") int consultationId, @Query("psToken") String psToken, @Query("psIdUsuario") int psUsuario);

    /**
     * This route uses the same reversed credential order as the one above, with the consultation
     * id in the path.
     */
    @GET("/ws/pte/obtener-adjuntos/{id_consulta_virtual}")
    Call<ArrayList<File>> getFileList(@Path("id_consulta_virtual") int psIdConsultaVirtual, @Query("psIdUsuario") int psIdUsuario, @Query("psToken") String psToken);

    /**
     * This POST sends the two ids in the body and reverses the credential order in the query.
     */
    @FormUrlEncoded
    @POST("/ws/pte/eliminar-contenido")
    Call<State> deleteFile(@Field("id_consulta_virtual") int idConsultaVirtual, @Field("id_atencion_file") int idAtencionFile, @Query("psIdUsuario") int psIdUsuario, @Query("psToken") String psToken);

    //Home videos
    @GET("/ws/usr/get_videos_home")
    Call<ArrayList<Video>> homeVideo();

    /**
     * All three values are path segments, and the string token is URL-encoded there.
     */
    @GET("/ws/usr/get-info-shared-vc/{channel}/{token}/{brand}")
    Call<SharedVc> sharedVcInfo(@Path("channel") int channelId, @Path("token") String token, @Path("brand") int brand);

    /**
     * This call has no query credentials. Identity and device data, including optional adult
     * fields, go entirely in the form body, and any null String among them is omitted from the
     * body.
     */
    @FormUrlEncoded
    @POST("/ws/usr/confirmar-consulta-shared")
    Call<SharedConsultation> confirmSharedVc(@Field("token") String token, @Field("brand") int brand, @Field("device") String device,
                                             @Field("apellido") String lastName, @Field("nombre") String firstName,
                                             @Field("fecha_nacimiento") String birthDay, @Field("canal") int channelId, @Field("push_user_id") String pushUserId,
                                             @Field("push_registration_id") String pushRegistrationId, @Field("token_firebase") String tokenFirestore, @Field("nombre_adulto") String adultFName,
                                             @Field("apellido_adulto") String adultLName, @Field("valor_identificacion_adulto") String documentNumber,
                                             @Field("relacion_adulto") String relationId, @Field("app_version") String appVersion, @Field("app_build") String appBuild,
                                             @Field("platform") String platform, @Field("platform_version") String osVersion, @Field("manufacturer") String manufacturer,
                                             @Field("model") String model, @Field("carrier") String carrier);
    /**
     * This call returns a Consultation rather than a State. The push id goes in the body, and the
     * credentials go in the query.
     */
    @FormUrlEncoded
    @POST("/ws/pte/auto-atender-consulta")
    Call<Consultation> mockConsultationAccess(@Field("id_consulta_virtual") int idConsultaVirtual, @Field("push_user_id") String idPush, @Query("psToken") String psToken, @Query("psIdUsuario") int psUsuario);
}
