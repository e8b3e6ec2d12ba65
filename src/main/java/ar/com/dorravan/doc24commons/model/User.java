/*
 * User profile model filled two ways: Gson reads it through the key annotations, and UserParser
 * copies keys into it by hand from an org.json object. It extends State for status data and
 * implements Parcelable so it can travel in Android Intents and Bundles, but only a fixed subset
 * of fields crosses that boundary. The picture, password and terms flag are private, with plain
 * getters and setters.
 */
package ar.com.dorravan.doc24commons.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class User extends State implements Parcelable {

    @SerializedName("ps_token")
    public String ps_token;

    @SerializedName("id_usuario")
    public int id_usuario;

    @SerializedName("id_persona")
    public int id_persona;

    @SerializedName("nombre")
    public String nombre;

    @SerializedName("apellido")
    public String apellido;

    @SerializedName("email")
    public String email;

    @SerializedName("telefono")
    public String phone;

    @SerializedName("link_foto")
    public String picUrl;

    @SerializedName("id_tipo_identificacion")
    public int id_tipo_identificacion;

    @SerializedName("tipo_identificacion")
    public String tipo_identificacion;

    /**
     * Reading accepts valor_identificacion or numero_documento; writing uses valor_identificacion.
     */
    @SerializedName(value = "valor_identificacion", alternate = "numero_documento")
    public String valor_identificacion;

    @SerializedName("fecha_nacimiento")
    public String fecha_nacimiento;

    @SerializedName("edad")
    public int edad;

    @SerializedName("id_idioma")
    public  int id_idioma;

    @SerializedName("id_pais_iso")
    public String id_pais_iso;

    @SerializedName("sexo")
    public String sexo;

    @SerializedName("mansaje")
    public String message;

    @SerializedName("complete")
    public int complete;

    /**
     * Filled from idioma_tag or tag on reading.
     */
    @SerializedName(value = "idioma_tag", alternate = "tag")
    public String idioma_tag;

    @SerializedName("user_root")
    public int isUserRoot;

    private boolean termsAccepted;

    private Bitmap picture;

    @SerializedName(value = "pais_nombre_iso", alternate = "nombre_iso")
    public String pais_nombre_iso;

    @SerializedName("codigo_alfa2")
    public String codigo_alfa2;

    public String pushRegistrationId;
    public String pushUserId;

    @SerializedName("id_pais")
    public String id_pais;

    @SerializedName("idioma")
    public String idioma;

    @SerializedName("fecha_alta")
    public String fecha_alta;

    private String pass;

    public Bitmap getPicture() {
        return picture;
    }

    public void setPicture(Bitmap picture) {
        this.picture = picture;
    }

    public boolean isTermsAccepted() {
        return termsAccepted;
    }

    public void setTermsAccepted(boolean termsAccepted) {
        this.termsAccepted = termsAccepted;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    /**
     * Android uses this factory to rebuild users from a Parcel and to size typed arrays; it
     * delegates to the Parcel constructor.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 16 fields in a fixed order, and the Parcel constructor must read them back with the
     * same types in the same sequence. If the two sides differ, later values land in the wrong
     * fields: writing edad before id_idioma but reading id_idioma first would swap the two ints
     * silently. Fields not written here, such as state, message, complete, isUserRoot, picture,
     * pass, the push ids, id_pais, idioma and fecha_alta, come back with default values after
     * unparceling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ps_token);
        dest.writeInt(this.id_usuario);
        dest.writeInt(this.id_persona);
        dest.writeString(this.nombre);
        dest.writeString(this.apellido);
        dest.writeString(this.email);
        dest.writeString(this.phone);
        dest.writeString(this.picUrl);
        dest.writeInt(this.id_tipo_identificacion);
        dest.writeString(this.tipo_identificacion);
        dest.writeString(this.valor_identificacion);
        dest.writeString(this.fecha_nacimiento);
        dest.writeInt(this.edad);
        dest.writeInt(this.id_idioma);
        dest.writeString(this.id_pais_iso);
        dest.writeString(this.sexo);
    }

    /**
     * No-arg constructor used by UserParser; it leaves every field at its default.
     */
    public User() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    protected User(Parcel in) {
        this.ps_token = in.readString();
        this.id_usuario = in.readInt();
        this.id_persona = in.readInt();
        this.nombre = in.readString();
        this.apellido = in.readString();
        this.email = in.readString();
        this.phone = in.readString();
        this.picUrl = in.readString();
        this.id_tipo_identificacion = in.readInt();
        this.tipo_identificacion = in.readString();
        this.valor_identificacion = in.readString();
        this.fecha_nacimiento = in.readString();
        this.edad = in.readInt();
        this.id_idioma = in.readInt();
        this.id_pais_iso = in.readString();
        this.sexo = in.readString();
    }
}
