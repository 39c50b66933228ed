package sdk.core;

/************************************************************************
 * A wrapper class containing a token, its shared secret and a label.
 */
public final class TokenBundle {

  private String label;
  private String token;
  private String secret;

  // Getters
  public final String getToken() {
    return token;
  }

  public final String getSecret() {
    return secret;
  }

  // Setters
  public final void setLabel(String label) {
    this.label = label;
  }

  public final void setSecret(String secret) {
    this.secret = secret;
  }
}
