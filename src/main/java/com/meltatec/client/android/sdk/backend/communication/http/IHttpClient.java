/*
 * Sends one HttpRequest and returns its HttpResponse; transport failures surface as IOException.
 */
package com.meltatec.client.android.sdk.backend.communication.http;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public interface IHttpClient {
    @NotNull
    HttpResponse request(@NotNull HttpRequest httpRequest) throws IOException;
}
