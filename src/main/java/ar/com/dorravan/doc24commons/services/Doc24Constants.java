/*
 * Holds the app's shared constants, grouped by concern into static nested classes: relative
 * web-service paths and timeouts, video capture settings, brand and cancellation codes, intent and
 * bundle keys, and link prefixes. Most fields are final, but FRAME_RATE, API_KEY, the three Mock
 * fields and LIMIT are plain public statics that any code can reassign at runtime. They therefore
 * act as process-wide shared state, and every reader sees the latest write. The only behavior is
 * Pager.OFFSET, which turns a page number into a row offset using the current LIMIT. Many paths
 * keep brace placeholders in the string for later substitution.
 */
package ar.com.dorravan.doc24commons.services;

public class Doc24Constants {
    /**
     * Every path here is relative and begins with "/ws", so a base address must be prepended
     * before use. Most paths are written out in full, while a few are assembled from the segment
     * constants below.
     */
    public static class Api {
        /**
         * WS_PATH has no trailing slash and the segment constants have a slash on both sides, so
         * they join cleanly: "/ws" + "/usr/" + "login-user" gives "/ws/usr/login-user".
         */
        public static final String WS_PATH = "/ws";
        public static final String PTE_PATH = "/pte/";
        public static final String TRA_PATH = "/tra/";
        public static final String COM_PATH = "/com/";
        public static final String USR_PATH = "/usr/";
        /**
         * Adding a new segment constant needs the same leading and trailing slash, or concatenated
         * paths lose or double a separator.
         */
        public static final String CHT_PATH = "/cht/";
        
        /**
         * Text in braces is kept literally in the string as a placeholder. The name inside must
         * match exactly whatever fills it, and the names vary between paths, for example
         * {idConsulta}, {consultationId} and {cid}.
         */
        public static final String GET_CHAT_BY_ID = "/ws/cht/get-consulta-chat-paciente/{idConsulta}";
        /**
         * This placeholder uses an underscore ({id_persona}), unlike the {pid} form used elsewhere
         * for a person, so the two names are not interchangeable.
         */
        public static final String GET_EVENTOS_DIARIO = "/ws/pte/get-phr-eventos/{id_persona}";
        public static final String CHECK_PAGO_CHAT = "/ws/cht/check-pago-chat";
        public static final String INSERTAR_CONSULTA_CHAT = "/ws/cht/insertar-consulta-chat";
        public static final String SEND_POST_CHAT = "/ws/cht/insertar-post-chat-paciente";
        public static final String ADJUNTAR_CONTENIDO_CHAT = "/ws/cht/adjuntar-contenido-chat-paciente";
        public static final String GET_POST_CHAT_PACIENTE = "/ws/cht/posts-chat-paciente/{idConsulta}";
        public static final String CONSULTORIOS_CHAT_DISPONIBLES = "/ws/cht/consultorios-chat-pago-electronico";
        public static final String CONSULTAS_ACTIVAS_CHAT_PACIENTE = "/ws/cht/get-consultas-chat-paciente";
        public static final String CANCELAR_CONSULTA_CHAT = "/ws/cht/cancelar-chat-paciente";
        public static final String CHAT_ROOM_BY_ID = "/ws/pte/get-consultorio-chat-especialidad";
        public static final String VOID_ATENCION = "/ws/pte/void-atencion";
        public static final String VALIDAR_CONSULTA_AC = "/ws/pte/validar-consulta-ac";
        public static final String CADUCAR_ATENCION = "/ws/pte/caducar-atencion";
        public static final String REPROGRAMAR_TURNO = "/ws/pte/reprogramar-turno";
        public static final String CANCELAR_TURNO = "/ws/pte/cancelar-turno";
        public static final String DELETE_PERSONA_ASOCIADA = "/ws/pte/delete-persona/{pid}";
        public static final String PERSONAS_ASOCIADAS_AGREGAR = "/ws/pte/personas-asociadas/agregar";
        public static final String INSERTAR_CONSULTA_PROGRAMADA = "/ws/pte/insertar-consulta-programada";
        public static final String GET_HISTORIAL_ATENCIONES = "/ws/pte/historial-atenciones/{pid}";
        public static final String GET_ESTADO_CONSULTA = "/ws/pte/get-estado-consulta/{idConsulta}";
        public static final String GET_TURNO_ID = "/ws/pte/get-turno/{idTurno}";
        public static final String GET_DISCLAIMER = "/ws/com/disclamer/{brand}";
        public static final String GET_DETALLE_CONSULTA = "/ws/pte/historial-consulta/{consultationId}";
        public static final String CHECK_CONSULTA_GRATIS = "/ws/pte/check-consulta-gratuita";
        public static final String USAR_CONSULTA_GRATUITA = "/ws/pte/consumir-consulta-gratuita";
        public static final String GET_PDF_MEDS_BY_ID = "/ws/pte/get-pdf-medicamentos-byid";
        public static final String GET_FINANCIADORES_CONVENIO = "/ws/pte/get-financiadores-convenio";
        public static final String CHECK_CONVENIO_FINANCIADOR = "/ws/pte/check-convenio-financiador/{idFinanciador}";
        public static final String TURNOS_DISPONIBLES_FINANCIADOR = "/ws/pte/turnos-disponibles-financiador";
        public static final String TURNOS_DISPONIBLES_PROMOCION = "/ws/pte/turnos-disponibles-promocion";
        public static final String TURNOS_DISPONIBLES_PAGO_ELECTRONICO = "/ws/pte/turnos-disponibles-pago-electronico";
        public static final String ESPECIALIDADES_GUARDIA = "/ws/pte/especialidades-guardia/{iid}";
        public static final String SPLASH_CONFIG = "/ws/usr/splash_config/{brand}";
        public static final String INFORMACION_CANCELACION = "/ws/pte/informacion-cancelacion/{languageTag}";
        /**
         * Built by concatenation, this yields "/ws/usr/register-user", the same form as the
         * literal CHECK_USER path below.
         */
        public static final String REGISTER_USER = WS_PATH + USR_PATH + "register-user";
        public static final String LOGIN_USER = WS_PATH + USR_PATH + "login-user";
        public static final String CHECK_USER = "/ws/usr/check-user";
        public static final String RESEND_ACTIVATION_LINK = "/ws/usr/resend-activation-mail";
        /**
         * A placeholder can sit inside a concatenated path too: this resolves to
         * "/ws/com/get-news/{tipoUser}".
         */
        public static final String GET_NEWS = WS_PATH + COM_PATH + "get-news/{tipoUser}";
        public static final String ASSOCIATE_SOCIAL_NETWORK = "/ws/usr/asociar-red-social";
        public static final String EXTERNAL_LOGIN = "/ws/usr/external-login";
        public static final String RESET_PASSWORD = "/ws/usr/reset_password";
        public static final String GET_TOKEN_PRECALL = WS_PATH + PTE_PATH + "get_token_precall";
        public static final String UPDATE_PACIENT = "/ws/pte/update-persona/{pid}";
        public static final String UPDATE_PROFILE = "/ws/pte/update-perfil-paciente";
        /**
         * This holds exactly the same string as GET_HISTORIAL_ATENCIONES, so both constants
         * address one endpoint.
         */
        public static final String GET_HISTORIAL_CONSULTAS = "/ws/pte/historial-atenciones/{pid}";
        public static final String GET_PERSONAS_ASOCIADAS = "/ws/pte/personas-asociadas";
        /**
         * Two placeholders are filled by name, not by position, so {application} and {platform}
         * must each receive their own value.
         */
        public static final String CHECK_VERSION = "/ws/com/check-version/{application}/{platform}";
        public static final String GET_TIPOS_FINANCIADOR = "/ws/pte/tipos-financiador";
        public static final String GET_FINANCIADORES = "/ws/pte/financiadores/{uid}";
        public static final String GET_ESTUDIOS_LABORATORIO = "/ws/pte/get-uploads-phr-laboratorio/{pid}";
        public static final String GET_ESTUDIOS_IMAGEN = "/ws/pte/get-uploads-phr-imagenes/{pid}";
        public static final String GET_ESTUDIOS_OTROS = "/ws/pte/get-uploads-phr-otros/{pid}";
        public static final String DELETE_CONTENT = "/ws/pte/eliminar-contenido";
        public static final String INSERTAR_ESTUDIO_LABORATORIO = "/ws/pte/insertar-phr-upload-laboratorio";
        public static final String INSERTAR_ESTUDIO_IMAGEN = "/ws/pte/insertar-phr-upload-imagenes";
        public static final String INSERTAR_ESTUDIO_OTRO = "/ws/pte/insertar-phr-upload-otros";
        public static final String INSERTAR_PARAMETROS = "/ws/pte/insertar-parametros-antropometricos";
        public static final String GET_PARAMETROS_PERSONAS = "/ws/pte/parametros-actuales/{pid}";
        public static final String FINALIZAR_ATENCION = "/ws/pte/finalizar-atencion";
        public static final String INGRESAR_ATENCION = "/ws/pte/ingresar-atencion";
        public static final String GET_TIPOS_ESTUDIOS = "/ws/pte/get-tipos-practicas";
        public static final String GET_TIPOS_EVENTOS = "/ws/pte/get-tipos-eventos";
        public static final String ADJUNTAR_CONTENIDO = "/ws/pte/adjuntar-contenido";
        public static final String INSERTAR_EVENTO = "/ws/pte/insertar-evento-paciente";
        public static final String GET_MOTIVOS_CONSULTA = "/ws/pte/motivos-consulta/{specialty}";
        public static final String GET_IDIOMAS = "/ws/com/idiomas";
        public static final String GET_PAISES = "/ws/com/paises";
        public static final String GET_MOTIVOS_CANCELACION = "/ws/pte/get-motivos-cancelacion";
        public static final String GET_TIPOS_IDENTIFICACION = "/ws/com/tipos-identificacion/{country}";
        public static final String GET_FINANCIADORES_TIPO_AFILIACION = "/ws/pte/financiadores-tipos-afiliacion";
        public static final String GET_FINANCIADORES_SITUACION = "/ws/pte/financiadores-situacion";
        public static final String GET_FINANCIADORES_PLANES = "/ws/pte/financiadores-planes/{iid}";
        /**
         * Both {iid} and {pid} appear in one path, and each needs its own substitution before the
         * path is usable.
         */
        public static final String GET_FINANCIADORES_PERSONA = "/ws/pte/financiadores-personas/{iid}/{pid}";
        public static final String SEARCH_INSURANCE = "/ws/pte/get-financiadores-inline/{financiador}";
        public static final String SEARCH_PRESTADORES = "/ws/pte/search_prestadores";
        public static final String AGREGAR_FINANCIADOR = "/ws/pte/agregar-financiador";
        public static final String AGREGAR_FINANCIADOR_MINIMAL = "/ws/pte/agregar-financiador-minimal";
        public static final String GET_VALOR_CONSULTA = "/ws/pte/get-valor-consulta";
        public static final String CHECK_PAGO = "/ws/pte/check-pago";
        public static final String CHECK_VOUCHER = "/ws/pte/check-vaucher";
        public static final String INSERTAR_CONSULTA_VOUCHER = "/ws/pte/insertar-consulta-vaucher";
        public static final String GET_BANNERS_SALA_ESPERA = "/ws/pte/get_banners_sala_espera";
        public static final String GET_PREGUNTAS_MOTIVO = "/ws/pte/preguntas-consulta/{cause}";
        public static final String CHECK_DOC24_CODE = "/ws/pte/validar-codigo-doc24";
        public static final String DEVOLVER_CONSULTA = "/ws/pte/devolver-consulta";
        public static final String INSERTAR_CONSULTA = "/ws/pte/insertar-consulta";
        public static final String GET_ACCESSO_ATENCION = "/ws/pte/get_acceso_atencion/{cid}";
        public static final String GET_CONSULTAS_ACTIVAS = "/ws/pte/get_consultas_activas";
        public static final String CUESTIONARIO_SALUD = "/ws/pte/cuestionario-salud";
        /**
         * This is CUESTIONARIO_SALUD with a trailing "/{pid}" segment, so the two constants differ
         * only by the person placeholder.
         */
        public static final String CUESTIONARIO_SALUD_PERSONA = "/ws/pte/cuestionario-salud/{pid}";
        public static final String AGENDA_TURNOS = WS_PATH + PTE_PATH + "agenda-turnos";
        public static final String CONFIRMAR_TURNO = WS_PATH + PTE_PATH + "confirmar-turno";
        public static final String GET_ESPECIALIDADES = "/ws/com/especialidades";
        public static final String MOCK_AUTOATENDER = WS_PATH + PTE_PATH + "auto-atender-consulta";
        public static final String GET_TOKEN_ACCESO = "/ws/pte/get-token-acceso";
        public static final String LOGOUT = WS_PATH + USR_PATH + "logout";
        public static final String SEARCH_DOCTOR = "/ws/pte/search-profesionales";
        public static final String GET_DOCTOR_ID = "/ws/pte/get-profesional-info/{idProfesional}";
        public static final String VIDEOS_HOME = "/ws/usr/get_videos_home";
        public static final String CANCELAR_CONSULTA = "/ws/pte/cancelar-consulta";
        public static final String UPDATE_PUSH_DATA = WS_PATH + PTE_PATH + "update-push-data";
        public static final String WAITING_ROOM_CONTENT = WS_PATH + PTE_PATH + "contenido-sala-espera/{tag_idioma}";
        public static final String CONSULTA_HABILITADA = WS_PATH + PTE_PATH + "consulta-habilitada";
        public static final String SHARE_INVITATION = WS_PATH + PTE_PATH + "share-invitacion";
        public static final String CALIFICAR_ATENCION = WS_PATH + PTE_PATH + "calificar-atencion";
        public static final String VALOR_CONSULTA = "/ws/pte/valor-consulta";
        public static final String GET_PDF_ATENCION = "/ws/pte/get-pdf-vc";
        public static final String GET_PDF_LABORATORIES = "/ws/pte/get-pdf-laboratorios";
        public static final String GET_PDF_IMAGES = "/ws/pte/get-pdf-imagenes";
        public static final String INSERT_VC_SHARED = "/ws/pte/insertar-consulta-shared";
        public static final String CONFIRM_SHARED_VC = "/ws/usr/confirmar-consulta-shared";
        /**
         * Three placeholders are embedded here; all of them must be replaced, otherwise the braces
         * remain in the request path.
         */
        public static final String GET_SHARED_VC_INFO = "/ws/usr/get-info-shared-vc/{channel}/{token}/{brand}";
        public static final String GET_SHARED_CHAT_INFO = "/ws/pte/get-shared-chat-info";
        public static final String GET_LINK_TRIAGE_VC = "/ws/usr/get-link-triage-vc";
        public static final String GET_PDF_MEDS = "/ws/pte/get-pdf-medicamentos";
        public static final String GET_PDF_OTHER_EXAM = "/ws/pte/get-pdf-otras";
        public static final String GET_CONSULTORIOS_2 = "/ws/pte/consultorios2";
        public static final String GET_FILES = "/ws/pte/obtener-adjuntos/{id_consulta_virtual}";
        public static final String UPLOADS_ATENCION = "/ws/pte/uploads-atencion/{aid}";

        /**
         * The timeouts are bare numbers with no unit attached, so the unit is whatever the code
         * reading them applies; the write timeout is twice the read timeout.
         */
        public static final long READ_TIMEOUT = 30;
        public static final long WRITE_TIMEOUT = 60;

        public static final String GET_CONSULTORIOS_ESPONTANEOS_DISPONIBLES= "/ws/pte/consultorios-espontaneos-disponibles";
    }

    public static class Video {
        public static final int PIXEL_FORMAT = 17;
        /**
         * At 640 by 480, a frame holds 307,200 pixels in a 4:3 ratio; at the default 15 frames
         * each second that is 4,608,000 pixels per second.
         */
        public static final int PREFERRED_CAPTURE_WIDTH = 640;
        public static final int PREFERRED_CAPTURE_HEIGHT = 480;
        /**
         * Not final, so a runtime assignment changes the frame rate seen by every later reader.
         */
        public static int FRAME_RATE = 15;
    }

    public static class OpenTok {
        /**
         * Not final, so the key can be assigned at runtime, and any reader sees whichever value
         * was stored last.
         */
        public static String API_KEY = "YOUR_OPENTOK_API_KEY";
    }

    public static class ImageResource {
        /**
         * The prefix ends with a slash, so an image file name is appended directly after it.
         */
        public static final String IMG_PATH_SPECIALTIES =
                "https://assets.example/resources/images/especialidades/";
    }

    public static class Mock {
        /**
         * Both defaults share the same int value, so the value alone does not tell a cause from a
         * clinic.
         */
        public static int DEFAULT_CAUSE = 9999999;
        public static int DEFAULT_CLINIC = 9999999;
        /**
         * A mutable global flag that starts false; any code can flip it, and the change is visible
         * app-wide.
         */
        public static boolean ConsultationAccess = false;
    }

    public static class Pager {
        /**
         * Not final, so changing LIMIT also changes every offset OFFSET computes afterwards.
         */
        public static int LIMIT = 5;

        /**
         * Converts a 1-based page to a row offset, clamping pages below 1 to page 1: page 0 or -2
         * gives 0, page 1 gives 0, and page 3 gives (3 - 1) * 5 = 10.
         */
        public static int OFFSET(int page) {
            // The product is plain int arithmetic, so a page large enough to push (page - 1) *
            // LIMIT past Integer.MAX_VALUE wraps to a negative offset.
            return ((page < 1 ? 1 : page) - 1) * LIMIT;
        }
    }

    public static class Brand {
        /**
         * Brand codes are distinct ids, not a contiguous or ordered range, so compare them for
         * equality rather than by range.
         */
        public static final int BRAND_DOC24_PATIENT = 1;
        public static final int BRAND_OSDE = 6;
        public static final int BRAND_OSDE_ON = 93;
        public static final int BRAND_OSDE_ORIENTACION_ONLINE = 26;

    }

    public static class Gender {
        /**
         * Single uppercase letters; comparisons against these are case-sensitive unless the caller
         * normalizes the case.
         */
        public static final String GENDER_MALE = "M";
        public static final String GENDER_FEM = "F";
    }

    public static class Margins {
        public static final int ZERO = 0;
        public static final int TEN = 10;
    }

    public static class DelayMilliseconds {
        public static final long ONE_HUNDRED = 100L;
    }

    public static class LanguageTag {
        /**
         * An uppercase two-letter tag; equals would not match a lowercase "es".
         */
        public static final String SPANISH = "ES";
    }

    public static class IntentExtras {
        /**
         * Each key's text equals its constant name, and the sender and receiver of an intent must
         * use the same key to find the extra.
         */
        public static final String VALID_INVITATION = "VALID_INVITATION";
        public static final String SHOW_DIALOG = "SHOW_DIALOG";
        public static final String CLICKED = "CLICKED";
        public static final String BAD_REVIEW = "BAD_REVIEW";
        public static final String CANCELLED = "CANCELLED";
        public static final String CHANGE_DEVICE = "CHANGE_DEVICE";
        public static final String ACTIVE_CONSULTATION = "ACTIVE_CONSULTATION";
        public static final String ACTIVE_CONSULTATION_FROM_MAIN = "ACTIVE_CONSULTATION_FROM_MAIN";
        public static final String RETRIES = "RETRIES";
    }

    public static class WebViewParameters {
        /**
         * When used as the mime-type and encoding arguments of the platform WebView loadData call,
         * "base64" means the data string passed alongside must already be base64 text.
         */
        public static final String MIME_TYPE = "text/html; charset=utf-8";
        public static final String ENCODING = "base64";
    }

    public static class BundleArgsKey {
        /**
         * Bundle keys are case-sensitive, so the camel-case "toolBarHeight" must be read back
         * exactly as written.
         */
        public static final String CONTENT = "content";
        public static final String TOOL_BAR_HEIGHT = "toolBarHeight";
    }

    /**
     * The declaration order does not follow the numeric order: the values run from -1 to 5, with
     * patient 0, admin 1, returned 2, professional 3 and not-completed 5.
     */
    public static class IntentExtrasCancelledReasons {
        public static final int CANCELLED_BY_PATIENT = 0;
        public static final int CANCELLED_BY_PROFESSIONAL = 3;
        public static final int CANCELLED_BY_ADMIN = 1;
        public static final int RETURNED_BY_DOCTOR = 2;
        /**
         * CANCELLED_DEFAULT and CANCELLED_BY_ADMIN_OR_LENDER both hold 4, so a receiver cannot
         * tell them apart, and a switch cannot list both as cases.
         */
        public static final int CANCELLED_DEFAULT = 4;
        public static final int CANCELLED_MINUS_ONE = -1;
        public static final int CANCELLED_BY_ADMIN_OR_LENDER = 4;
        public static final int CANCELLED_FOR_NOT_COMPLETED = 5;
    }

    public static class CommunicationResources {
        public static final String DEFAULT_WHATSAPP_NUMBER = "+54 9 11 5555 0100";
        /**
         * Both store prefixes end in "id=", so an application package name is appended directly,
         * for example MARKET_URI followed by the package-name constant below.
         */
        public static final String PLAY_STORE_WEB_URL = "https://play.google.com/store/apps/details?id=";

        public static final String MARKET_URI = "market://details?id=";
        public static final String OSDE_APP_PACKAGE_NAME = "ar.com.osde.ads";
        /**
         * The prefix ends with a slash, so the phone number text is appended after it.
         */
        public static final String WHATSAPP_API = "https://wa.me/";
    }

    public static class NotificationIntent {
        /**
         * These strings equal the platform's Settings extra and action for an app's notification
         * settings screen; the extra carries the package name of the app to open.
         */
        public final static String EXTRA_APP_PACKAGE = "android.provider.extra.APP_PACKAGE";
        public final static String ACTION_NOTIFICATION_SETTINGS = "android.settings.APP_NOTIFICATION_SETTINGS";
    }
}
