package sdk.core;

public final class ClientIdHolder {
    @json.JsonName("id")
    private String clientId;
}
