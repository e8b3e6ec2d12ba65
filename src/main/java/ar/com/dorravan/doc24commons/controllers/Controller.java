package ar.com.dorravan.doc24commons.controllers;

import android.content.Context;

/**
 * Base de los controladores de datos. Keeps the context and base URL, and builds the REST side
 * (api()) and the local database side (db()) once, on first use.
 */

public abstract class Controller {
    private final Context context;
    private final String baseUrl;
    private ApiController api;
    private DbController db;

    public
    Controller(Context context, String baseUrl) {
        this.context = context;
        this.baseUrl = baseUrl;
    }

    /**
     * Every REST call goes through this one ApiController, built against baseUrl.
     */
    protected
    ApiController api() {
        if (this.api == null) {
            this.api = new ApiController(this.context, this.baseUrl);
        }
        return this.api;
    }

    /**
     * Session and notification storage in the local SQLite database.
     */
    protected
    DbController db() {
        if (this.db == null) {
            this.db = new DbController(this.context);
        }
        return this.db;
    }
}
